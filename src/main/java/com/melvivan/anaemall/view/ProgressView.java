package com.melvivan.anaemall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Horizontal progress bar with round ends. The progress is a length in pixels (capped at the
 * view width) and grows from zero to it when startProgressAnimation runs.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    /**
     * 目标长度(px)
     */
    private float progress;
    /**
     * 当前绘制长度(px)
     */
    private float currentProgress;
    private float radius;
    private int duration = 500;
    private ValueAnimator animator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, progress);
        currentProgress = this.progress;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void startProgressAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, progress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row must not keep animating off screen.
        if (animator != null) {
            animator.cancel();
            currentProgress = progress;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The corner radius is capped at half the height, so large radii give semicircle ends.
        float cornerRadius = Math.min(radius, getHeight() / 2f);
        // Track: the bar colour at a fifth of its alpha, over the full width.
        int color = paint.getColor();
        paint.setAlpha(Color.alpha(color) / 5);
        barRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        paint.setColor(color);
        float width = Math.min(currentProgress, getWidth());
        if (width > 0) {
            barRect.set(0, 0, width, getHeight());
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        }
    }
}
