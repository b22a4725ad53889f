/*
 * ScrollView that reports each vertical scroll change to one listener, with the old offset, the
 * new offset, and whether the offset decreased.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听的滚动view，回调滚动位置和方向
 */

public class ObservableScrollView extends ScrollView {
    private OnScrollListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != this.scrollListener) {
            // Example: going from 150 to 200 reports scrollUp false, and going from 200 to 150
            // reports true; a change that leaves the vertical offset equal, such as a
            // horizontal-only change, reports nothing.
            if (oldt < t) {
                this.scrollListener.onScroll(oldt, t, false);
            } else {
                if (oldt > t) {
                    this.scrollListener.onScroll(oldt, t, true);
                }
            }
        }
    }

    /**
     * Only one listener is kept: a new one replaces the previous one, and null stops reporting.
     */
    public void setOnScrollListener(OnScrollListener onScroll) {
        this.scrollListener = onScroll;
    }

    public interface OnScrollListener {
        void onScroll(int oldT, int T, boolean scrollUp);
    }
}
