package com.lanvomex.baseui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside scrolling parents and list items.
 */
public class HHAtMostGridView extends GridView {
    public HHAtMostGridView(Context context) {
        super(context);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid report the full height of all its rows.
        // MAX_VALUE >> 2 fits in the spec's 30 size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
