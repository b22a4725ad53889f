/*
 * A Banner that, on ACTION_DOWN, asks the parent captured at construction to stop intercepting
 * touches and, on ACTION_CANCEL, allows interception again, then dispatches every event normally.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.youth.banner.Banner;

public class BannerViewPager extends Banner {
    private ViewGroup parentGroup;

    public BannerViewPager(Context context) {
        super(context);
        // getParent() is read once here and never refreshed; both touch branches skip the request
        // while it is null.
        parentGroup = (ViewGroup) getParent();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        parentGroup = (ViewGroup) getParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(null != parentGroup){
                    parentGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(null != parentGroup){
                    parentGroup.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
