/*
 * RelativeLayout that hands each touch it receives to a Polyv live video view once one is set,
 * together with its own measured width. Until then it uses normal RelativeLayout handling.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

/**
 * 直播视频上层的View，设置播放器view后将Touch事件传递给它
 */
public class PolyvGestureLayout extends RelativeLayout {
    private PolyvLiveVideoView videoView;

    public PolyvGestureLayout(Context context) {
        super(context);
    }

    public PolyvGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvGestureLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置直播播放器view
    public void setPolyvLiveVideoView(PolyvLiveVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The video view's return value decides whether this layout keeps receiving the gesture's
        // later events.
        return videoView != null ? videoView.onPPTLiveTranTouchEvent(event, getMeasuredWidth()) : super.onTouchEvent(event);
    }
}
