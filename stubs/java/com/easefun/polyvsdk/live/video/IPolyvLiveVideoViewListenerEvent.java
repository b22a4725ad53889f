// Stand-in for the Polyv live SDK (not served): the listener setters of the live video view.
package com.easefun.polyvsdk.live.video;

public interface IPolyvLiveVideoViewListenerEvent {
    void setOnBufferingUpdateListener(PolyvLiveVideoViewListener.OnBufferingUpdateListener l);

    void setOnVideoPlayListener(PolyvLiveVideoViewListener.OnVideoPlayListener l);

    void setOnVideoPauseListener(PolyvLiveVideoViewListener.OnVideoPauseListener l);

    void setOnVideoPlayErrorListener(PolyvLiveVideoViewListener.OnVideoPlayErrorListener l);

    void setOnCompletionListener(PolyvLiveVideoViewListener.OnCompletionListener l);

    void setOnPreparedListener(PolyvLiveVideoViewListener.OnPreparedListener l);

    void setOnErrorListener(PolyvLiveVideoViewListener.OnErrorListener l);

    void setOnInfoListener(PolyvLiveVideoViewListener.OnInfoListener l);

    void setOnSeekCompleteListener(PolyvLiveVideoViewListener.OnSeekCompleteListener l);

    void setOnVideoSizeChangedListener(PolyvLiveVideoViewListener.OnVideoSizeChangedListener l);

    void setOnAdvertisementOutListener(PolyvLiveVideoViewListener.OnAdvertisementOutListener l);

    void setOnAdvertisementCountDownListener(PolyvLiveVideoViewListener.OnAdvertisementCountDownListener l);

    void setOnGestureLeftUpListener(PolyvLiveVideoViewListener.OnGestureLeftUpListener l);

    void setOnGestureLeftDownListener(PolyvLiveVideoViewListener.OnGestureLeftDownListener l);

    void setOnGestureRightUpListener(PolyvLiveVideoViewListener.OnGestureRightUpListener l);

    void setOnGestureRightDownListener(PolyvLiveVideoViewListener.OnGestureRightDownListener l);

    void setOnGestureSwipeLeftListener(PolyvLiveVideoViewListener.OnGestureSwipeLeftListener l);

    void setOnGestureSwipeRightListener(PolyvLiveVideoViewListener.OnGestureSwipeRightListener l);

    void setOnGestureClickListener(PolyvLiveVideoViewListener.OnGestureClickListener l);
}
