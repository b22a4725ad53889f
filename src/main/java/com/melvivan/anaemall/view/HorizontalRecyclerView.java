/*
 * RecyclerView that decides for itself when a drag becomes a scroll, so a list nested in another
 * scrolling container only takes gestures that run mostly along a direction its layout manager can
 * scroll. ACTION_DOWN and ACTION_POINTER_DOWN store the tracked pointer and its position. Each
 * later move that has not yet started a drag is measured from that position against the slop kept
 * in touchSlop. Every other case falls through to RecyclerView's own interception.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HorizontalRecyclerView extends RecyclerView {

    private static final int      INVALID_POINTER_ID = -1;
    /**
     * Pointer whose movement is measured; a new finger going down replaces it.
     */
    private              int      activePointerId    = INVALID_POINTER_ID;
    private              int touchSlop;
    /**
     * Rounded x of the tracked pointer's down position, the origin of dx on each move.
     */
    private              int downX;
    private              int downY;

    public HorizontalRecyclerView(Context context) {
        super(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Slop in pixels that a move must exceed before this view will take the gesture.
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // The base class keeps its own slop, and onInterceptTouchEvent compares against this
        // separate copy. Constants other than the two handled here leave touchSlop unchanged.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);
        int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // A down event carries exactly one pointer, at index 0.
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 12.6 becomes 13.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked pointer is not in this event, so the move is not intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Once RecyclerView is already dragging, it keeps handling the move itself.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {

                    final int dx = x - downX;
                    final int dy = y - downY;

                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // Example with touchSlop 8 and a horizontal-only layout manager: dx 20, dy 30
                    // fails the |dx| >= |dy| test, so startScroll stays false; dx 30, dy 20
                    // passes. When the layout manager can also scroll vertically, passing the slop
                    // in either direction is enough.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    // 如果垂直方向可以滑动
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Only a move past the slop in a supported direction reaches RecyclerView.
                    // Otherwise false leaves the gesture with the child or parent.
                    if (startScroll) {
                        return super.onInterceptTouchEvent(e);
                    }
                    return false;
                }
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger becomes the tracked one, and its position becomes the new origin,
                // so dx and dy restart from zero.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            default:
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

}
