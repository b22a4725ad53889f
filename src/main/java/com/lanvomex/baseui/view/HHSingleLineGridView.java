/*
 * Measures the grid as if its height were unbounded, then cuts the height down to one row. That
 * row is the first item's height plus vertical padding, never more than the full measure.
 */
package com.lanvomex.baseui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that shows its first row only: its height is that row's, however many items follow.
 */
public class HHSingleLineGridView extends GridView {
    public HHSingleLineGridView(Context context) {
        super(context);
    }

    public HHSingleLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHSingleLineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a measure spec, so AT_MOST with it lets
        // GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // With a missing or empty adapter, the unbounded measure stands.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        int rowHeight;
        // Children exist only after a layout pass. Before that, the first item is built from the
        // adapter and measured here.
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null) {
            rowHeight = first.getMeasuredHeight();
        } else {
            View item = getAdapter().getView(0, null, this);
            // Measured at the column width, or at the grid's width when the column width is still
            // 0, with unbounded height.
            item.measure(MeasureSpec.makeMeasureSpec(getColumnWidth() > 0 ? getColumnWidth() : getMeasuredWidth(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = item.getMeasuredHeight();
        }
        // min keeps the grid no taller than the full measure, for example when row height plus
        // padding exceeds it.
        int height = Math.min(getMeasuredHeight(), rowHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
