// Stand-in for Google flexbox-layout (not served for the support library): com.google.android.flexbox
// .FlexboxLayout as a row layout: children go left to right, and with FlexWrap.WRAP a child that no longer
// fits starts a new row (WRAP_REVERSE stacks the rows upwards). The layout attribute app:flexWrap
// (nowrap | wrap | wrap_reverse) is read when a layout file sets it.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {
    private int flexWrap = FlexWrap.NOWRAP;
    private final List<int[]> lines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This reads only flexWrap from the layout; the real class also reads flexDirection,
     * justifyContent, alignItems and its other flex attributes, and they have no effect here.
     */
    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("flexWrap".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    flexWrap = "wrap".equals(value) ? FlexWrap.WRAP : "wrap_reverse".equals(value) ? FlexWrap.WRAP_REVERSE
                            : "nowrap".equals(value) ? FlexWrap.NOWRAP : attrs.getAttributeIntValue(i, FlexWrap.NOWRAP);
                }
            }
        }
    }

    public void setFlexWrap(int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    /** Measures the children and splits them into rows: {first child, end child, row height}. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean wrap = flexWrap != FlexWrap.NOWRAP && widthMode != MeasureSpec.UNSPECIFIED;
        lines.clear();
        int lineStart = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With NOWRAP, every child stays in one row at its measured width and may run past the
            // edge; the real class shrinks the children to fit by their flexShrink, which defaults
            // to 1.
            if (wrap && lineWidth > 0 && lineWidth + w > available) {
                lines.add(new int[]{lineStart, i, lineHeight});
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        lines.add(new int[]{lineStart, getChildCount(), lineHeight});
        maxWidth = Math.max(maxWidth, lineWidth);
        totalHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        if (flexWrap == FlexWrap.WRAP_REVERSE) {
            top = b - t - getPaddingBottom();
        }
        for (int[] line : lines) {
            if (flexWrap == FlexWrap.WRAP_REVERSE) top -= line[2];
            int left = getPaddingLeft();
            for (int i = line[0]; i < line[1]; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Each child is placed from the left at the top of its row; the real class's
                // justifyContent and alignItems, which can spread the children out or stretch
                // them, do not apply here.
                int x = left + lp.leftMargin;
                int y = top + lp.topMargin;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                left = x + child.getMeasuredWidth() + lp.rightMargin;
            }
            if (flexWrap != FlexWrap.WRAP_REVERSE) top += line[2];
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /**
     * These params carry only margins; the real class's params also hold order, flexGrow,
     * flexShrink and alignSelf.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
