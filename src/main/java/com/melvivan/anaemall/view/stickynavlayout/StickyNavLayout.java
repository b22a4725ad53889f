/*
 * Stacks a top view, a navigation bar and a ViewPager, and scrolls the whole layout by up to the
 * top view's height, so the bar can stick at the top while the pager still fills the screen.
 * onMeasure makes the layout taller than its measured height by the top view's height, and
 * onLayout stores that height in topViewHeight. The overridden scrollTo clamps every drag, fling
 * and relayout to 0..topViewHeight. onInterceptTouchEvent claims a vertical drag from the scroll
 * position and canPageScrollUp. onTouchEvent then scrolls by the finger movement and passes the
 * release velocity to an OverScroller, which computeScroll steps through frame by frame.
 */
package com.melvivan.anaemall.view.stickynavlayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.melvivan.anaemall.R;

/**
 * Vertical layout of a top view, a navigation bar and a ViewPager. Dragging up first scrolls the
 * top view away until the navigation bar sticks at the top; then the page's own list scrolls.
 * Dragging down brings the top view back once the page's list is at its top.
 */
public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View navView;
    private ViewPager viewPager;
    /**
     * Scroll range in px, read again on every layout; scrollTo, the intercept test and fling all
     * use it as the upper bound.
     */
    private int topViewHeight;

    /**
     * Drives flings started on ACTION_UP; computeScroll reads its position on each frame.
     */
    private final OverScroller scroller;
    /**
     * Obtained lazily on the first touch event and recycled on up, cancel or detach, so it is null
     * between gestures.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maximumVelocity;
    private final int minimumVelocity;
    /**
     * Y of the last applied move; it keeps the fraction that scrollBy could not use.
     */
    private float lastY;
    private float downX;
    private float downY;
    /**
     * Shared by both touch methods: once the intercept claims a drag, onTouchEvent scrolls from
     * its first move without checking the slop again.
     */
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        // Slop and fling limits use the device's scaled values, so they match the system's own
        // scrolling.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If an id is missing the field stays null and onMeasure keeps the plain LinearLayout
        // measurement.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        navView = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (topView == null || navView == null || viewPager == null) {
            return;
        }
        // The pager fills what is left under the navigation bar, so with the top view scrolled
        // away the bar and the pager fill the whole layout.
        topView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, with a measured height of 1920 px and a 120 px bar the pager gets 1800 px;
        // with a 600 px top view the layout measures 2520 px, which leaves 600 px to scroll.
        int pagerHeight = getMeasuredHeight() - navView.getMeasuredHeight();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = pagerHeight;
        viewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(),
                topView.getMeasuredHeight() + navView.getMeasuredHeight() + pagerHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The top view's height is read again after each layout; if it shrank below the current
        // scroll, the scroll is pulled back to the new range.
        topViewHeight = topView != null ? topView.getMeasuredHeight() : 0;
        if (getScrollY() > topViewHeight) {
            scrollTo(0, topViewHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only records the start point here; the down itself goes on to the children.
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // The drag is measured from the down point, not from the last move, and must pass
                // the slop and be more vertical than horizontal, so sideways swipes stay with the
                // ViewPager.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean topHidden = getScrollY() >= topViewHeight;
                    // Take the drag while the top view still shows, or when pulling down a page
                    // whose list is already at its top.
                    if (!topHidden || (dy > 0 && !canPageScrollUp())) {
                        dragging = true;
                        // Reset to the point where the intercept happened, so the first move in
                        // onTouchEvent scrolls only by movement after that point, with no jump.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event of the gesture, the down included, goes into the tracker, so the release
        // velocity covers the whole drag.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it where it is, and the finger takes over from the
                // current scroll.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = ev.getY();
                downY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // This path is reached without an intercept when no child consumed the touch, so
                // the slop test is repeated here.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Whole pixels only; the rest stays in lastY for the next move.
                    int dy = (int) (ev.getY() - lastY);
                    // A finger moving down (dy > 0) lowers the scroll and brings the top view
                    // back. E.g. lastY 100.0 and the finger at 105.7 give dy 5 and scrollBy(0,
                    // -5); lastY becomes 105.0, and the 0.7 carries into the next move.
                    scrollBy(0, -dy);
                    lastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in px per second, capped at the system maximum; releases slower
                    // than the minimum just stop.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        // The sign flips because an upward finger, with a negative velocity, must
                        // increase the scroll.
                        fling(-velocityY);
                    }
                }
                recycleVelocityTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocityY) {
        // minY 0 and maxY topViewHeight bound the fling to the same range as scrollTo, and with no
        // overscroll given it stops at either end.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        // Starts the computeScroll loop on the next frame.
        postInvalidateOnAnimation();
    }

    /**
     * Whether the list on the current page can still scroll up (towards its start).
     */
    private boolean canPageScrollUp() {
        if (viewPager == null) {
            return false;
        }
        // Pages lie side by side, so the page on screen has its left edge at the pager's scrollX;
        // while a swipe sits between two pages, no page matches and the result is false.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // The page shown is the one lying at the pager's current scroll position.
            if (page.getLeft() == viewPager.getScrollX() && canScrollUp(page)) {
                return true;
            }
        }
        return false;
    }

    private boolean canScrollUp(View view) {
        // Hidden or gone views are skipped, so an invisible list cannot hold the pull back.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // The whole subtree is searched depth first, so any nested view that can still scroll up
        // counts, not just the page root.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only the top view's height can be scrolled.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current Y and asks for another frame;
        // scrollTo keeps the position in range.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the tracker if the view leaves the window in the middle of a gesture.
        recycleVelocityTracker();
        super.onDetachedFromWindow();
    }
}
