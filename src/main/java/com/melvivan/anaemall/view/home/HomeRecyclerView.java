package com.melvivan.anaemall.view.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Goods list inside a page of the home feed. It tells its listener whether it is scrolled to its
 * top, that is whether the outer home list may take vertical drags back (and refresh).
 */
public class HomeRecyclerView extends RecyclerView {

    public interface InterceptListener {
        void onRefreshEnabledChanged(boolean isEnabled);
    }

    private InterceptListener interceptListener;
    /**
     * 上次通知的是否在顶部
     */
    private boolean atTop = true;

    public HomeRecyclerView(Context context) {
        super(context);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedIntercepectListener(InterceptListener listener) {
        this.interceptListener = listener;
        if (listener != null) {
            listener.onRefreshEnabledChanged(atTop);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        boolean top = !canScrollVertically(-1);
        // Only changes are reported, not every scrolled frame.
        if (top != atTop) {
            atTop = top;
            if (interceptListener != null) {
                interceptListener.onRefreshEnabledChanged(top);
            }
        }
    }
}
