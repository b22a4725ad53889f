// Stand-in for the Polyv live SDK (not served): the live video view. It keeps its listeners,
// indicators and settings, but there is no live server here: setLivePlay shows the no-stream
// indicator (or, without one, reports LIVE_PLAY_ERROR to the OnVideoPlayErrorListener) and no
// stream plays. Touch gestures are recognised and reported to the gesture listeners.
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.easefun.polyvsdk.live.video.auxiliary.PolyvLiveAuxiliaryVideoView;

public class PolyvLiveVideoView extends PolyvLiveVideoViewListenerEvent implements IPolyvLiveVideoView {
    private static final int GESTURE_NONE = 0, GESTURE_LEFT_UP = 1, GESTURE_LEFT_DOWN = 2, GESTURE_RIGHT_UP = 3,
            GESTURE_RIGHT_DOWN = 4, GESTURE_SWIPE_LEFT = 5, GESTURE_SWIPE_RIGHT = 6;

    private PolyvLiveMediaController mediaController;
    private PolyvLiveAuxiliaryVideoView auxiliaryVideoView;
    private View playerBufferingView;
    private View noStreamView;
    private boolean openAd;
    private boolean openPreload;
    private int preloadSecond;
    private boolean needGestureDetector;
    private String userId;
    private String channelId;
    private boolean isMute;
    private float downX, downY;
    private int gesture = GESTURE_NONE;

    public PolyvLiveVideoView(Context context) {
        super(context);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMediaController(PolyvLiveMediaController mediaController) {
        this.mediaController = mediaController;
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(this);
    }

    public void setAuxiliaryVideoView(PolyvLiveAuxiliaryVideoView auxiliaryVideoView) {
        this.auxiliaryVideoView = auxiliaryVideoView;
        auxiliaryVideoView.setOpenAd(openAd);
    }

    public void setPlayerBufferingIndicator(View playerBufferingView) {
        this.playerBufferingView = playerBufferingView;
    }

    public void setNoStreamIndicator(View noStreamView) {
        this.noStreamView = noStreamView;
    }

    public void setOpenAd(boolean openAd) {
        this.openAd = openAd;
        if (auxiliaryVideoView != null) {
            auxiliaryVideoView.setOpenAd(openAd);
        }
    }

    public void setOpenPreload(boolean openPreload, int preloadSecond) {
        this.openPreload = openPreload;
        this.preloadSecond = preloadSecond;
    }

    public void setNeedGestureDetector(boolean needGestureDetector) {
        this.needGestureDetector = needGestureDetector;
    }

    public boolean getNeedGestureDetector() {
        return needGestureDetector;
    }

    @Override
    public void setLivePlay(String userId, String channelId, boolean isMute) {
        this.userId = userId;
        this.channelId = channelId;
        this.isMute = isMute;
        release(true);
        if (auxiliaryVideoView != null) {
            auxiliaryVideoView.hide();
        }
        if (playerBufferingView != null) {
            playerBufferingView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId)) {
            callOnVideoPlayErrorListener(new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.CHANNEL_NULL, "频道信息为空"));
        } else if (noStreamView != null) {
            noStreamView.setVisibility(View.VISIBLE);
        } else {
            callOnVideoPlayErrorListener(new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.LIVE_PLAY_ERROR, "暂无直播"));
        }
    }

    @Override
    public void onActivityResume() {
        if (channelId != null) {
            setLivePlay(userId, channelId, isMute);
        }
    }

    /**
     * @return whether the video was playing (and is now paused)
     */
    @Override
    public boolean onActivityStop() {
        boolean wasPlaying = isPlaying();
        pause();
        return wasPlaying;
    }

    @Override
    public void destroy() {
        release(true);
        clearListener();
        if (auxiliaryVideoView != null) {
            auxiliaryVideoView.destroy();
        }
        mediaController = null;
        playerBufferingView = null;
        noStreamView = null;
    }

    /**
     * Recognises taps, horizontal swipes and vertical slides on the left or right half of a layout
     * parentWidth wide, and reports them to the gesture listeners.
     */
    public boolean onPPTLiveTranTouchEvent(MotionEvent event, int parentWidth) {
        if (!needGestureDetector) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gesture = GESTURE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (gesture != GESTURE_NONE) {
                    callGesture(gesture, false, false);
                } else if (Math.max(Math.abs(dx), Math.abs(dy)) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        gesture = dx < 0 ? GESTURE_SWIPE_LEFT : GESTURE_SWIPE_RIGHT;
                    } else if (downX < parentWidth / 2f) {
                        gesture = dy < 0 ? GESTURE_LEFT_UP : GESTURE_LEFT_DOWN;
                    } else {
                        gesture = dy < 0 ? GESTURE_RIGHT_UP : GESTURE_RIGHT_DOWN;
                    }
                    callGesture(gesture, true, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gesture == GESTURE_NONE) {
                    callOnGestureClickListener(true, true);
                } else {
                    callGesture(gesture, false, true);
                }
                gesture = GESTURE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (gesture != GESTURE_NONE) {
                    callGesture(gesture, false, true);
                }
                gesture = GESTURE_NONE;
                break;
        }
        return true;
    }

    private void callGesture(int gesture, boolean start, boolean end) {
        switch (gesture) {
            case GESTURE_LEFT_UP:
                callOnGestureLeftUpListener(start, end);
                break;
            case GESTURE_LEFT_DOWN:
                callOnGestureLeftDownListener(start, end);
                break;
            case GESTURE_RIGHT_UP:
                callOnGestureRightUpListener(start, end);
                break;
            case GESTURE_RIGHT_DOWN:
                callOnGestureRightDownListener(start, end);
                break;
            case GESTURE_SWIPE_LEFT:
                callOnGestureSwipeLeftListener(start, end);
                break;
            case GESTURE_SWIPE_RIGHT:
                callOnGestureSwipeRightListener(start, end);
                break;
        }
    }
}
