/*
 * Lays out a header above one content view, both shifted down by currentPos, and moves them
 * together as a downward drag pulls, damped by resistance. Touch handling sits in
 * dispatchTouchEvent, so it sees each event before the children. A vertical move past the slop
 * that the PtrHandler permits goes to movePos, and the children get one cancel. updatePos moves
 * the status through INIT, PREPARE, LOADING and COMPLETE and reports each change and position to
 * the PtrUIHandler. On release, onRelease may start the refresh and animates back, and
 * refreshComplete from the handler ends the refresh.
 */
package com.melvivan.anaemall.view.stickynavlayout.framelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout holding one content view and a header above it. A downward drag, when
 * the {@link PtrHandler} allows it, pulls the content and header down; releasing past the refresh
 * offset starts a refresh that lasts until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * At rest the status is INIT; it becomes PREPARE once the header starts to show, LOADING from
     * performRefresh until refreshComplete, and COMPLETE while closing. Reaching position 0 from
     * PREPARE or COMPLETE returns it to INIT.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private PtrUIHandler ptrUIHandler;

    /**
     * Finger movement is divided by this value: at 1.7, a 17 px drag moves the header 10 px.
     */
    private float resistance = 1.7f;
    /**
     * With a 100 px header the refresh offset is 120 px.
     */
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    /**
     * When true the header stays out at its own height during a refresh; when false it closes
     * while the refresh runs.
     */
    private boolean keepHeaderWhenRefresh = true;
    private boolean pullToRefresh = false;

    /**
     * The header is placed at -headerHeight + currentPos, so at position 0 it sits fully above the
     * content.
     */
    private int headerHeight;
    /**
     * 头部当前拉出的距离
     */
    private int currentPos;
    /**
     * 拖动中不足 1px 的余量
     */
    private float moveRemainder;
    /**
     * Y of the previous event; each move is applied as the difference from it.
     */
    private float lastY;
    private float downX;
    private float downY;
    private boolean underTouch;
    /**
     * Set once this layout has taken the drag; after that the slop and direction checks are
     * skipped for the rest of the gesture.
     */
    private boolean moving;
    /**
     * Makes sure the children get at most one cancel per gesture.
     */
    private boolean cancelSent;
    private final int touchSlop;
    /**
     * Non-null only while an animation runs; cleared when it ends or is cancelled.
     */
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child other than the header becomes the content; if there are several, the last one
        // wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
            }
        }
        if (headerView != null) {
            // Moves the header to the end of the child order, so it is drawn over the content.
            headerView.bringToFront();
        }
    }

    protected void setHeaderView(View header) {
        if (headerView != null) {
            // A replaced header is removed, but ptrUIHandler is reassigned only when the new
            // header implements PtrUIHandler.
            removeView(headerView);
        }
        headerView = header;
        if (header instanceof PtrUIHandler) {
            ptrUIHandler = (PtrUIHandler) header;
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    /**
     * Time to move back after a release, either to the top or to the header height.
     */
    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    /**
     * Time to close the header after a refresh completes.
     */
    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        this.keepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * true: refresh as soon as the pull reaches the refresh offset; false: on release past it.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Ends the refresh and closes the header (at once if no finger is on it).
     */
    public void refreshComplete() {
        // Does nothing unless a refresh is running, so a second call is ignored.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIRefreshComplete(this);
        }
        // If the header is already closed, the status resets at once. If a finger still holds it,
        // the header stays out until release, where onRelease sees COMPLETE and closes it.
        if (currentPos == 0) {
            status = PTR_STATUS_INIT;
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIReset(this);
            }
        } else if (!underTouch) {
            animateTo(0, durationToCloseHeader);
        }
    }

    private int getOffsetToRefresh() {
        // Truncated; e.g. a 95 px header with ratio 1.2 gives 114.
        return (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header gets its natural height with no limit, and the content gets this layout's
            // own height spec.
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerView.getMeasuredHeight();
        }
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            // At currentPos 0 the header ends exactly at the top padding; using currentPos here
            // keeps a relayout in step with the offsets already applied.
            int headerTop = top - headerHeight + currentPos;
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerHeight);
        }
        if (contentView != null) {
            int contentTop = top + currentPos;
            contentView.layout(left, contentTop, left + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When the layout is disabled or a child is missing, touches pass through unchanged.
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                underTouch = true;
                moving = false;
                cancelSent = false;
                downX = e.getX();
                downY = e.getY();
                lastY = e.getY();
                moveRemainder = 0;
                // A new touch stops any close animation, so the finger holds the header where it
                // is.
                cancelAnimation();
                // The children still get the down so they can react to taps, while returning true
                // keeps the rest of the gesture coming here.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken before the checks, so lastY follows every event, even those
                // passed on to the children.
                float offsetY = e.getY() - lastY;
                lastY = e.getY();
                if (!moving) {
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    // Sideways drags (the tab pager) and moves within the slop stay with the children.
                    if (dy <= touchSlop || dx > dy) {
                        return super.dispatchTouchEvent(e);
                    }
                }
                boolean moveDown = offsetY > 0;
                // While the header is out, an upward drag pushes it back in before the content
                // scrolls.
                boolean canMoveUp = currentPos > 0;
                // At rest, a pull down starts only when the handler agrees; with no handler it
                // never starts.
                if (moveDown && currentPos == 0 && (ptrHandler == null
                        || !ptrHandler.checkCanDoRefresh(this, contentView, headerView))) {
                    return super.dispatchTouchEvent(e);
                }
                if (moveDown || canMoveUp) {
                    moving = true;
                    sendCancelEvent(e);
                    // Both directions go through movePos with the damped delta; upward moves stop
                    // at 0, where canMoveUp turns false and later upward moves go to the children.
                    movePos(offsetY / resistance);
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                // A release with the header out leads to the refresh decision or a close
                // animation. If this layout had the drag, the up is consumed here, since the
                // children were already cancelled when the drag began.
                if (currentPos > 0) {
                    onRelease();
                    if (moving) {
                        sendCancelEvent(e);
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    /**
     * Once the header moves, the children get a cancel so a press doesn't turn into a click.
     */
    private void sendCancelEvent(MotionEvent e) {
        if (cancelSent) {
            return;
        }
        cancelSent = true;
        // The copy keeps the event's coordinates and only changes the action; it is recycled after
        // dispatch.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void movePos(float deltaY) {
        // Fractions are carried over, so slow drags divided by the resistance still add up.
        float exact = Math.max(0f, currentPos + moveRemainder + deltaY);
        int to = (int) exact;
        moveRemainder = exact - to;
        if (to != currentPos) {
            updatePos(to);
        }
    }

    /**
     * Every position change passes through here, from drags and animations alike. Status
     * transitions are checked before the views move, so the UI handler hears the status that is
     * already updated.
     */
    private void updatePos(int to) {
        int change = to - currentPos;
        int last = currentPos;
        currentPos = to;
        if (last == 0 && to > 0 && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIRefreshPrepare(this);
            }
        }
        if (to == 0 && last > 0 && (status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE)) {
            status = PTR_STATUS_INIT;
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIReset(this);
            }
        }
        // With pullToRefresh the refresh starts mid-drag when the offset is first reached; the
        // status then leaves PREPARE, so it fires only once.
        if (pullToRefresh && underTouch && status == PTR_STATUS_PREPARE && to >= getOffsetToRefresh()) {
            performRefresh();
        }
        // The children are shifted by the difference instead of being laid out again, so a move
        // needs no layout pass.
        headerView.offsetTopAndBottom(change);
        contentView.offsetTopAndBottom(change);
        invalidate();
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIPositionChange(this, underTouch, status, currentPos, getOffsetToRefresh());
        }
    }

    private void onRelease() {
        // Release to refresh: a pull that reached the offset while in PREPARE starts the refresh
        // here.
        if (status == PTR_STATUS_PREPARE && currentPos >= getOffsetToRefresh()) {
            performRefresh();
        }
        if (status == PTR_STATUS_LOADING) {
            if (keepHeaderWhenRefresh) {
                // The header is only pulled back to its own height when it is further out; a
                // shorter pull stays where it is while loading.
                if (currentPos > headerHeight) {
                    animateTo(headerHeight, durationToClose);
                }
            } else {
                animateTo(0, durationToCloseHeader);
            }
        } else if (status == PTR_STATUS_COMPLETE) {
            animateTo(0, durationToCloseHeader);
        } else {
            // Any other release, such as PREPARE short of the offset, snaps back with
            // durationToClose.
            animateTo(0, durationToClose);
        }
    }

    private void performRefresh() {
        // The status is set before the callbacks, so a handler that calls refreshComplete at once
        // finds LOADING.
        status = PTR_STATUS_LOADING;
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Animates the header position to the given distance.
     */
    private void animateTo(int to, int duration) {
        cancelAnimation();
        // Already there, so there is nothing to animate and animator stays null.
        if (to == currentPos) {
            return;
        }
        animator = ValueAnimator.ofInt(currentPos, to);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through updatePos, so animated moves cause the same status
                // changes as drags; e.g. reaching 0 resets to INIT.
                updatePos((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            // The field is cleared before cancel, because cancel runs the end listener.
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animation so that it does not move the views after detach.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
