/*
 * A RelativeLayout coupon card that, on each draw, takes a notch position from its child
 * ll_brand_coupon_acquire. At that x it paints a gray vertical dashed line and a white, gray-edged
 * triangular notch cut into the top and bottom edges. updateLayoutMetrics must run before the path
 * builders, which read height and notchX.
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
 * 领取优惠券View，带三角形缺口
 */
public class HHBrandCouponView extends RelativeLayout {
    /**
     * The x of the dashed line and the notch tips, recomputed in every onDraw.
     */
    private float notchX;
    private float height;

    // 缺口大小
    private static final int NOTCH_SIZE = 50;

    public HHBrandCouponView(Context context) {
        super(context);
    }

    public HHBrandCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHBrandCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is cut to five sixths while keeping the spec mode, so a 720 px width is measured
        // as 600.
        int MeasureWidth = MeasureSpec.getSize(widthMeasureSpec) * 5 / 6;// 重新设置宽度，否则其子控件LinearLayout.LayoutParams设置的Weight不明显
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureWidth, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shapes are drawn after super, over the layout's own drawing. The dash comes first so
        // the notch fill hides the part of it that runs into the bottom notch.
        super.onDraw(canvas);

        // 更新View布局属性
        updateLayoutMetrics();

        // 绘制虚线线
        drawDashLine(canvas);
        // 绘制三角形缺口
        drawNotches(canvas);
    }

    private void drawDashLine(Canvas canvas) {
        Paint dashPaint = getDashPaint();
        canvas.drawPath(getVertDashPath(), dashPaint);
    }

    private void drawNotches(Canvas canvas) {
        Path topTrigPath = getTopTrigPath();
        Path bottomTrigPath = getBottomTrigPath();

        Paint backgroudPaint = getBackgroudPaint();
        Paint trigStrokePaint = getTrigStrokePaint();

        // 绘制背景色 + 背景边框
        canvas.drawPath(topTrigPath, backgroudPaint);
        canvas.drawPath(topTrigPath, trigStrokePaint);
        canvas.drawPath(bottomTrigPath, backgroudPaint);
        canvas.drawPath(bottomTrigPath, trigStrokePaint);
    }

    /**
     * 更新View布局属性
     */
    private void updateLayoutMetrics() {
        //初始化高度
        height = getHeight();

        // The layout must contain a LinearLayout with this id, or the cast or getX call fails
        // during drawing.
        LinearLayout couponAcquireLayout = (LinearLayout) findViewById(R.id.ll_brand_coupon_acquire);
        // Equals the child's left edge minus its gap to this view's right edge: a child at x 380
        // with width 200 in a 600 view gives 760 + 200 - 600 = 360.
        notchX = 2 * couponAcquireLayout.getX() + couponAcquireLayout.getWidth() - getWidth();
    }

    // 垂直虚线路径
    private Path getVertDashPath() {
        Path vertDashPath = new Path();
        vertDashPath.moveTo(notchX, NOTCH_SIZE / 2 - 5);
        // Runs from y 20, the top notch tip, to height + 5, past the bottom notch tip at height -
        // 20.
        vertDashPath.lineTo(notchX, height + NOTCH_SIZE / 2 - (NOTCH_SIZE / 2 - 5));
        return vertDashPath;
    }

    // 虚线画笔
    private Paint getDashPaint() {
        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(getResources().getColor(R.color.gray));
        // 10 px dashes with 10 px gaps, phase 5.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 5));
        dashPaint.setStrokeWidth(3.5f);

        return dashPaint;
    }

    // 背景色
    private Paint getBackgroudPaint() {
        Paint backgroudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroudPaint.setDither(true);
        backgroudPaint.setStyle(Paint.Style.FILL);
        backgroudPaint.setColor(getResources().getColor(R.color.white));

        return backgroudPaint;
    }

    // 镂空背景色边框
    private Paint getTrigStrokePaint() {
        Paint trigStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trigStrokePaint.setDither(true);
        trigStrokePaint.setStyle(Paint.Style.STROKE);
        trigStrokePaint.setStrokeWidth(2);
        trigStrokePaint.setColor(getResources().getColor(R.color.gray));

        return trigStrokePaint;
    }

    /**
     * 画上面缺口三角形
     */
    private Path getTopTrigPath() {
        Path triangle = new Path();
        // An open path of the two slanted sides. Filling closes it along the top edge into a
        // triangle 50 wide and 20 deep; the stroke paint outlines only the slanted sides.
        triangle.moveTo(notchX - NOTCH_SIZE / 2, 0);
        triangle.lineTo(notchX, NOTCH_SIZE / 2 - 5);
        triangle.lineTo(notchX + NOTCH_SIZE / 2, 0);
        return triangle;
    }

    /**
     * 画下面缺口三角形
     */
    private Path getBottomTrigPath() {
        Path triangle = new Path();
        triangle.moveTo(notchX - NOTCH_SIZE / 2, height);
        triangle.lineTo(notchX, height - NOTCH_SIZE / 2 + 5);
        triangle.lineTo(notchX + NOTCH_SIZE / 2, height);
        return triangle;
    }
}
