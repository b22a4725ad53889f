/*
 * A RelativeLayout coupon template that reads its upper_dash and ll_coupon_acquire children on
 * each draw. From them it places a horizontal dashed line just below upper_dash and a vertical
 * dashed line above it, with triangular notches cut into the left and right edges at the
 * horizontal line. The notches are filled with the light background color, outlined in gray and
 * drawn after the dashes. updateLayoutMetrics must run first, since the path builders read dashY,
 * dashX and viewWidth.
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

/**
 * 优惠券模板View
 */
public class HHCouponView extends RelativeLayout {
    /**
     * The bottom of upper_dash in this view's coordinates; the notches start here and the
     * horizontal line sits 25 px below.
     */
    private float dashY;
    private float dashX;// 垂直虚线X坐标
    private int viewWidth;//View宽度
    // 三角形缺口半高
    private static final int NOTCH_RADIUS = 25;
    // 缺口长度
    private static final int NOTCH_HEIGHT = 50;

    public HHCouponView(Context context) {
        super(context);
    }

    public HHCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 更新View布局属性
        updateLayoutMetrics();

        // 绘制虚线线
        drawDashes(canvas);

        // 绘制三角形缺口
        drawNotches(canvas);
    }

    private void drawDashes(Canvas canvas) {
        Paint dashPaint = getDashPaint();
        canvas.drawPath(getHoriDashPath(), dashPaint);
        canvas.drawPath(getVertDashPath(), dashPaint);
    }

    private void drawNotches(Canvas canvas) {
        Path leftTrigPath = getLeftTrigPath();
        Path rightTrigPath = getRightTrigPath();

        Paint backgroudPaint = getBackgroudPaint();
        Paint trigStrokePaint = getTrigStrokePaint();

        // 绘制背景色 + 背景边框
        canvas.drawPath(leftTrigPath, backgroudPaint);
        canvas.drawPath(leftTrigPath, trigStrokePaint);
        canvas.drawPath(rightTrigPath, backgroudPaint);
        canvas.drawPath(rightTrigPath, trigStrokePaint);
    }

    /**
     * 更新View布局属性
     */
    private void updateLayoutMetrics() {
        // Both children must exist with these ids and types, or the casts or property reads fail
        // during drawing.
        RelativeLayout upperDash = (RelativeLayout) findViewById(R.id.upper_dash);
        dashY = upperDash.getY() + upperDash.getHeight();

        viewWidth = getWidth();
        // 垂直虚线X坐标
        LinearLayout couponAcquireLayout = (LinearLayout) findViewById(R.id.ll_coupon_acquire);
        // The child's left edge minus its gap to this view's right edge: a child at x 380 with
        // width 200 in a 600 view gives 360.
        dashX = 2 * couponAcquireLayout.getX() + couponAcquireLayout.getWidth() - getWidth();
    }

    // 水平虚线路径
    private Path getHoriDashPath() {
        Path horiDashPath = new Path();
        horiDashPath.moveTo(NOTCH_RADIUS, dashY + NOTCH_RADIUS);
        // Spans from x 25 to width - 25, meeting the two notch tips at height dashY + 25.
        horiDashPath.lineTo(getWidth() - NOTCH_RADIUS, dashY + NOTCH_RADIUS);
        return horiDashPath;
    }

    // 垂直虚线路径
    private Path getVertDashPath() {
        Path vertDashPath = new Path();
        vertDashPath.moveTo(dashX, NOTCH_HEIGHT / 2 - 5);
        // Runs from y 20 to dashY + 5, ending 20 px above the horizontal line.
        vertDashPath.lineTo(dashX, dashY + NOTCH_RADIUS - (NOTCH_HEIGHT / 2 - 5));
        return vertDashPath;
    }

    // 虚线
    private Paint getDashPaint() {
        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(getResources().getColor(R.color.gray));
        // 20 px dashes with 12 px gaps, phase 5, stroke 5 px.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 12, 20, 12}, 5));
        dashPaint.setStrokeWidth(5);

        return dashPaint;
    }

    // 背景色
    private Paint getBackgroudPaint() {
        Paint backgroudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroudPaint.setDither(true);
        backgroudPaint.setStyle(Paint.Style.FILL);
        backgroudPaint.setColor(getResources().getColor(R.color.color_f8f8f8));

        return backgroudPaint;
    }

    // 镂空背景色边框
    private Paint getTrigStrokePaint() {
        Paint trigStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trigStrokePaint.setDither(true);
        trigStrokePaint.setStyle(Paint.Style.STROKE);
        trigStrokePaint.setStrokeWidth(5);
        trigStrokePaint.setColor(getResources().getColor(R.color.gray));

        return trigStrokePaint;
    }

    // 左边三角形缺口
    private Path getLeftTrigPath() {
        Path leftTrigParh = new Path();
        // An open path from (0, dashY) to (25, dashY + 25) to (0, dashY + 50). Filling closes it
        // along the left edge into a notch 25 deep and 50 tall; the stroke outlines only the
        // slanted sides.
        leftTrigParh.moveTo(0, dashY);
        leftTrigParh.lineTo(NOTCH_RADIUS, dashY + NOTCH_RADIUS);
        leftTrigParh.lineTo(0, dashY + NOTCH_HEIGHT);
        return leftTrigParh;
    }

    // 右边三角形缺口
    private Path getRightTrigPath() {
        Path rightTrigParh = new Path();
        // Mirrors the left notch against viewWidth, which is cached in updateLayoutMetrics.
        rightTrigParh.moveTo(viewWidth, dashY);
        rightTrigParh.lineTo(viewWidth - NOTCH_RADIUS, dashY + NOTCH_RADIUS);
        rightTrigParh.lineTo(viewWidth, dashY + NOTCH_HEIGHT);
        return rightTrigParh;
    }
}
