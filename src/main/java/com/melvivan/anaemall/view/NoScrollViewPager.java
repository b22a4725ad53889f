/*
 * ViewPager that can be locked against swiping and that, while unlocked, lets only horizontal
 * moves of certain lengths start a page drag. The down position is kept in startX. The raw x
 * distance of each move from that position decides whether ViewPager's own interception is
 * consulted.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private float moveX;
    private float moveY;
    private float startX;
    private float startY;

    /**
     * 默认可以滑动
     */
    private boolean scrollLocked = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 禁止滑动时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While locked, page changes through setCurrentItem still work; only swiping is refused.
        if (scrollLocked) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The action is not masked, so multi-touch pointer events fall through to the default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen x, so the distance does not depend on this view's scroll offset.
                startX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE: {
                moveX = ev.getRawX();

                if (scrollLocked) {
                    return false;
                }

                if (moveX > startX) {
                    float diff = moveX - startX;
                    diff = Math.abs(diff);
                    // Only moves under 50 px or over 550 px from the down point reach ViewPager; a
                    // 300 px move returns false and stays with the child.
                    if (diff > 550 || diff < 50) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    return false;
                } else if (startX > moveX) {
                    float diff = startX - moveX;
                    diff = Math.abs(diff);
                    if (diff > 550 || diff < 50) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    return false;
                }
                // A move with no horizontal change is never intercepted.
                return false;
            }

            case MotionEvent.ACTION_UP:
                return false;
        }

        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always switches pages without animation.
        super.setCurrentItem(item, false);
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * @param scrollLocked true==>不能滑动    false==>可以
     */
    public void setNoScroll(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }
}
