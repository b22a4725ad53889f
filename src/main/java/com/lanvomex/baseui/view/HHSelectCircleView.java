/*
 * Draws page-indicator dots of radius 3 dp, spaced one diameter apart and centred in the view.
 * setCount and setSelectPosition keep the selection within the count. onMeasure sizes the view to
 * fit the dots plus padding.
 */
package com.lanvomex.baseui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots: count dots, centred, the selected one drawn in the highlight colour.
 */
public class HHSelectCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never negative, because setCount clamps it.
     */
    private int count;
    /**
     * Reset to 0 whenever the count shrinks to it or below.
     */
    private int selectPosition;
    private int normalColor = Color.parseColor("#CCCCCC");
    private int selectColor = Color.parseColor("#FF4A4A");

    public HHSelectCircleView(Context context) {
        super(context);
    }

    public HHSelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHSelectCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selectPosition >= this.count) {
            selectPosition = 0;
        }
        // A layout request is needed as well as a redraw, because the measured width depends on
        // count.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelectPosition(int position) {
        // Out-of-range positions are ignored, so selecting before setCount has any effect is
        // dropped.
        if (position < 0 || position >= count) {
            return;
        }
        selectPosition = position;
        invalidate();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setColors(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        invalidate();
    }

    private float radius() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        // Width is count diameters plus count-1 gaps of one diameter each. For example, 5 dots at
        // r = 6 px give 5*12 + 4*12 = 108 px before padding.
        int width = (int) (count * 2 * r + Math.max(0, count - 1) * 2 * r) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * r) + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and gives way to an EXACTLY size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float r = radius();
        float total = count * 2 * r + (count - 1) * 2 * r;
        // The first centre sits half the leftover width in from the left edge, plus one radius.
        // Padding does not shift the drawing.
        float x = (getWidth() - total) / 2 + r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selectPosition ? selectColor : normalColor);
            canvas.drawCircle(x, y, r, paint);
            // Each step covers one dot diameter plus one gap, 4r in all.
            x += 4 * r;
        }
    }
}
