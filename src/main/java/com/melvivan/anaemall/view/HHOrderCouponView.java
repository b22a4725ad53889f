/*
 * Draws a gray dashed vertical line over this layout after its children have been drawn. Each
 * onDraw call first recomputes dashX from the position of the ll_coupon_value child, then builds a
 * fresh paint and path and strokes the line.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivan.anaemall.R;

public class HHOrderCouponView extends RelativeLayout{

	/**
	 * The x coordinate of the dashed line, recomputed on every draw before the path is built.
	 */
	private float dashX;

	public HHOrderCouponView(Context context) {
		super(context);
	}

	public HHOrderCouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHOrderCouponView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateDashX();
		drawDashLine(canvas);
	}

	private void drawDashLine(Canvas canvas) {
		Paint dashPaint = getDashPaint();
		Path vertDashPath = getVertDashPath();

		// draw vertical line
		canvas.drawPath(vertDashPath, dashPaint);
	}

	private void updateDashX() {
		// Requires a descendant with id ll_coupon_value that is a LinearLayout.
		LinearLayout llCouponValue = (LinearLayout) findViewById(R.id.ll_coupon_value);
		// Mirrors the child's right margin to the left of its left edge: with x 300, width 200 and
		// parent width 600, the right margin is 100, so dashX is 300 - 100 = 200.
		this.dashX = llCouponValue.getX() * 2 + llCouponValue.getWidth() - getWidth();
	}

	/**
	 * get the vertical path
	 */
	private Path getVertDashPath() {
		Path vertPath = new Path();
		vertPath.moveTo(dashX, 16);
		vertPath.lineTo(dashX, getHeight() - 16);
		return vertPath;
	}

	/**
	 * get the dash paint with custom color
	 */
	private Paint getDashPaint() {
		Paint dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(getResources().getColor(R.color.gray));
		// 20 pixels drawn and then 10 pixels skipped, with the pattern shifted by 5.
		dashPaint.setPathEffect(new DashPathEffect(
				new float[] { 20, 10, 20, 10 }, 5f));
		dashPaint.setStrokeWidth(5f);
		return dashPaint;
	}
}
