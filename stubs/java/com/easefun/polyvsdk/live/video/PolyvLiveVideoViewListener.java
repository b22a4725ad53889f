// Stand-in for the Polyv live SDK (not served): the listener interfaces of the live video views.
package com.easefun.polyvsdk.live.video;

import android.support.annotation.NonNull;

import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

public class PolyvLiveVideoViewListener {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public interface OnVideoPlayListener {
        void onPlay();
    }

    public interface OnVideoPauseListener {
        void onPause();
    }

    public interface OnVideoPlayErrorListener {
        void onVideoPlayError(@NonNull PolyvLivePlayErrorReason errorReason);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        void onError();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    public interface OnAdvertisementOutListener {
        void onOut(@NonNull PolyvLiveChannelVO.ADMatter data);

        void onClick(@NonNull PolyvLiveChannelVO.ADMatter data);
    }

    public interface OnAdvertisementCountDownListener {
        void onCountDown(int time);

        void onEnd(@NonNull PolyvLiveChannelVO.ADMatter data);
    }

    /**
     * The auxiliary (advert) playback has ended; isRemind tells whether the end was announced.
     */
    public interface OnAuxiliaryPlayEndListener {
        void onAfterEnd(boolean isRemind);
    }

    public interface OnRemindCallbackListener {
        void callback();
    }

    /**
     * Gesture callbacks: start is true on the first event of a gesture, end on its last.
     */
    public interface OnGestureLeftUpListener {
        void callback(boolean start, boolean end);
    }

    public interface OnGestureLeftDownListener {
        void callback(boolean start, boolean end);
    }

    public interface OnGestureRightUpListener {
        void callback(boolean start, boolean end);
    }

    public interface OnGestureRightDownListener {
        void callback(boolean start, boolean end);
    }

    public interface OnGestureSwipeLeftListener {
        void callback(boolean start, boolean end);
    }

    public interface OnGestureSwipeRightListener {
        void callback(boolean start, boolean end);
    }

    public interface OnGestureClickListener {
        void callback(boolean start, boolean end);
    }
}
