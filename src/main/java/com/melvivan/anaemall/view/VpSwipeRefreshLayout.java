package com.melvivan.anaemall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves horizontal drags to its children (a ViewPager or a web page
 * scrolling sideways) instead of starting a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    /**
     * 是否正在横向拖动
     */
    private boolean horizontalDragging;
    private final int touchSlop;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDragging) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // Once a drag is mostly sideways it stays with the child until the finger lifts.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    horizontalDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
