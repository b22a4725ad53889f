package com.melvivan.anaemall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one content view: pulling down past the header height
 * refreshes, pulling up past the footer height loads more. The header and footer receive the
 * pull progress through {@link PullRefreshListener}.
 */
public class PullRefreshView extends ViewGroup {

    /**
     * Implemented by header and footer views to follow the pull.
     */
    public interface PullRefreshListener {
        void onPullProgress(View rootView, int currentOffset, int percentOfThreshold);

        void onRefreshStart(View rootView);

        void onRefreshFinish(View rootView);
    }

    public interface OnPullDownRefreshListener {
        void onRefresh();
    }

    public interface OnPullUpRefreshListener {
        void onLoadMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING_DOWN = 1;
    private static final int STATE_PULLING_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /**
     * 手指移动距离与视图移动距离之比
     */
    private static final float RESISTANCE = 2f;
    private static final int ANIMATION_DURATION = 250;

    private View contentView;
    private View headerView;
    private View footerView;
    private OnPullDownRefreshListener pullDownListener;
    private OnPullUpRefreshListener pullUpListener;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = false;

    private int state = STATE_IDLE;
    /**
     * 内容偏移: 正数为下拉, 负数为上拉
     */
    private int offset;
    private float downY;
    private float downX;
    private float dragStartY;
    private final int touchSlop;
    private final int defaultThreshold;
    private ValueAnimator animator;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        headerView = new HeadRefreshView(getContext());
        addView(headerView);
        footerView = new FooterView(getContext());
        addView(footerView);
    }

    public void setOnPullDownRefreshListener(OnPullDownRefreshListener listener) {
        this.pullDownListener = listener;
    }

    public void setOnPullUpRefreshListener(OnPullUpRefreshListener listener) {
        this.pullUpListener = listener;
    }

    public void setPullDownEnabled(boolean enabled) {
        this.pullDownEnabled = enabled;
    }

    public void setPullUpEnabled(boolean enabled) {
        this.pullUpEnabled = enabled;
    }

    /**
     * Ends a running refresh or load-more and moves the content back.
     */
    public void finishRefresh() {
        if (state == STATE_REFRESHING && headerView instanceof PullRefreshListener) {
            ((PullRefreshListener) headerView).onRefreshFinish(headerView);
        } else if (state == STATE_LOADING && footerView instanceof PullRefreshListener) {
            ((PullRefreshListener) footerView).onRefreshFinish(footerView);
        }
        state = STATE_IDLE;
        animateOffsetTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = contentView.getMeasuredHeight();
            }
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(childWidthSpec, childHeightSpec);
        }
        if (footerView != null) {
            footerView.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Header sits just above the top edge and footer just below the bottom edge; scrolling
        // the container by the offset brings them into view.
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || state >= STATE_REFRESHING || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                state = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                break;
        }
        return false;
    }

    /**
     * Starts a pull once the finger has moved vertically past the touch slop towards an edge the
     * content can't scroll past any more.
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && pullDownEnabled && !canScroll(contentView, -1)) {
            state = STATE_PULLING_DOWN;
        } else if (dy < 0 && pullUpEnabled && !canScroll(contentView, 1)) {
            state = STATE_PULLING_UP;
        }
        if (state != STATE_IDLE) {
            // A pull that starts while the content is still moving back continues from there.
            cancelAnimation();
            dragStartY = ev.getY() - offset * RESISTANCE;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_IDLE && contentView != null) {
            // No child took the touch: follow it here until it becomes a pull.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                return true;
            }
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startDragIfNeeded(ev)) {
                return true;
            }
        }
        if (state != STATE_PULLING_DOWN && state != STATE_PULLING_UP) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - dragStartY) / RESISTANCE);
                if (state == STATE_PULLING_DOWN) {
                    setOffset(Math.max(0, pulled));
                } else {
                    setOffset(Math.min(0, pulled));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (state == STATE_PULLING_DOWN && offset >= getThreshold(headerView)) {
            state = STATE_REFRESHING;
            if (headerView instanceof PullRefreshListener) {
                ((PullRefreshListener) headerView).onRefreshStart(headerView);
            }
            animateOffsetTo(getThreshold(headerView));
            if (pullDownListener != null) {
                pullDownListener.onRefresh();
            }
        } else if (state == STATE_PULLING_UP && -offset >= getThreshold(footerView)) {
            state = STATE_LOADING;
            if (footerView instanceof PullRefreshListener) {
                ((PullRefreshListener) footerView).onRefreshStart(footerView);
            }
            animateOffsetTo(-getThreshold(footerView));
            if (pullUpListener != null) {
                pullUpListener.onLoadMore();
            }
        } else {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    private int getThreshold(View view) {
        int height = view != null ? view.getMeasuredHeight() : 0;
        return height > 0 ? height : defaultThreshold;
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        scrollTo(0, -offset);
        View target = offset >= 0 ? headerView : footerView;
        if (target instanceof PullRefreshListener && offset != 0) {
            int threshold = getThreshold(target);
            int percent = Math.min(100, Math.abs(offset) * 100 / threshold);
            ((PullRefreshListener) target).onPullProgress(target, Math.abs(offset), percent);
        }
    }

    private void animateOffsetTo(int target) {
        cancelAnimation();
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                scrollTo(0, -offset);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Whether the view or a visible descendant can still scroll in the direction (-1 up, 1 down).
     */
    private boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * 上拉加载的底部提示
     */
    private static class FooterView extends TextView implements PullRefreshListener {

        FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setText("上拉加载");
        }

        @Override
        public void onPullProgress(View rootView, int currentOffset, int percentOfThreshold) {
            setText(percentOfThreshold == 100 ? "松开加载" : "上拉加载");
        }

        @Override
        public void onRefreshStart(View rootView) {
            setText("正在加载");
        }

        @Override
        public void onRefreshFinish(View rootView) {
            setText("上拉加载");
        }
    }
}
