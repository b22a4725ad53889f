// Stand-in for the Polyv live SDK (not served): the base of the auxiliary (advert) video view. It
// forwards player calls to the inner ijk view and holds the listeners the view reports to.
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoViewListener;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PolyvLiveAuxiliaryVideoViewListener extends FrameLayout {
    private IPolyvLiveAuxiliaryIjkVideoView ijkVideoView;

    protected PolyvLiveVideoViewListener.OnAdvertisementOutListener onAdvertisementOutListener;
    protected PolyvLiveVideoViewListener.OnAdvertisementCountDownListener onAdvertisementCountDownListener;
    protected PolyvLiveVideoViewListener.OnAuxiliaryPlayEndListener onAuxiliaryPlayEndListener;
    protected PolyvLiveVideoViewListener.OnRemindCallbackListener onRemindCallbackListener;
    protected PolyvLiveVideoViewListener.OnVideoPlayListener onVideoPlayListener;
    protected PolyvLiveVideoViewListener.OnVideoPauseListener onVideoPauseListener;
    protected PolyvLiveVideoViewListener.OnPreparedListener onPreparedListener;
    protected PolyvLiveVideoViewListener.OnCompletionListener onCompletionListener;
    protected PolyvLiveVideoViewListener.OnErrorListener onErrorListener;
    protected PolyvLiveVideoViewListener.OnInfoListener onInfoListener;
    protected PolyvLiveVideoViewListener.OnSeekCompleteListener onSeekCompleteListener;
    protected PolyvLiveVideoViewListener.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public PolyvLiveAuxiliaryVideoViewListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvLiveAuxiliaryVideoViewListener(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initIPolyvAdvertIjkVideoView(IPolyvLiveAuxiliaryIjkVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    // <editor-fold desc="player calls forwarded to the ijk view">
    public void setRender(int render) {
        ijkVideoView.setRender(render);
    }

    public SurfaceHolder getSurfaceHolder() {
        return ijkVideoView.getSurfaceHolder();
    }

    public void setVideoURI(Uri uri) {
        ijkVideoView.setVideoURI(uri);
    }

    public void clearUri() {
        ijkVideoView.clearUri();
    }

    public boolean isInPlaybackStateForwarding() {
        return ijkVideoView.isInPlaybackStateForwarding();
    }

    public void start() {
        ijkVideoView.start();
    }

    public void pause() {
        ijkVideoView.pause();
    }

    public boolean isPlaying() {
        return ijkVideoView.isPlaying();
    }

    public void stopPlayback() {
        ijkVideoView.stopPlayback();
    }

    public void release(boolean clearTargetState) {
        ijkVideoView.release(clearTargetState);
    }

    public IMediaPlayer getMediaPlayer() {
        return ijkVideoView.getMediaPlayer();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        ijkVideoView.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        ijkVideoView.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        ijkVideoView.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        ijkVideoView.setOnInfoListener(l);
    }
    // </editor-fold>

    // <editor-fold desc="listeners">
    public void setOnAdvertisementOutListener(PolyvLiveVideoViewListener.OnAdvertisementOutListener l) {
        onAdvertisementOutListener = l;
    }

    public void setOnAdvertisementCountDownListener(PolyvLiveVideoViewListener.OnAdvertisementCountDownListener l) {
        onAdvertisementCountDownListener = l;
    }

    public void setOnAuxiliaryPlayEndListener(PolyvLiveVideoViewListener.OnAuxiliaryPlayEndListener l) {
        onAuxiliaryPlayEndListener = l;
    }

    public void setOnRemindCallbackListener(PolyvLiveVideoViewListener.OnRemindCallbackListener l) {
        onRemindCallbackListener = l;
    }

    public void setOnVideoPlayListener(PolyvLiveVideoViewListener.OnVideoPlayListener l) {
        onVideoPlayListener = l;
    }

    public void setOnVideoPauseListener(PolyvLiveVideoViewListener.OnVideoPauseListener l) {
        onVideoPauseListener = l;
    }

    public void setOnPreparedListener(PolyvLiveVideoViewListener.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(PolyvLiveVideoViewListener.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(PolyvLiveVideoViewListener.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(PolyvLiveVideoViewListener.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnSeekCompleteListener(PolyvLiveVideoViewListener.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(PolyvLiveVideoViewListener.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    protected void callOnAdvertisementOutListenerOut(PolyvLiveChannelVO.ADMatter adMatter) {
        if (onAdvertisementOutListener != null) {
            onAdvertisementOutListener.onOut(adMatter);
        }
    }

    protected void callOnAdvertisementOutListenerClick(PolyvLiveChannelVO.ADMatter adMatter) {
        if (onAdvertisementOutListener != null) {
            onAdvertisementOutListener.onClick(adMatter);
        }
    }

    protected void callOnAdvertisementCountDownListenerCountDown(int num) {
        if (onAdvertisementCountDownListener != null) {
            onAdvertisementCountDownListener.onCountDown(num);
        }
    }

    protected void callOnAdvertisementCountDownListenerEnd(PolyvLiveChannelVO.ADMatter adMatter) {
        if (onAdvertisementCountDownListener != null) {
            onAdvertisementCountDownListener.onEnd(adMatter);
        }
    }

    protected void callOnAuxiliaryPlayEndListener(boolean isRemind) {
        if (onAuxiliaryPlayEndListener != null) {
            onAuxiliaryPlayEndListener.onAfterEnd(isRemind);
        }
    }

    protected void callOnRemindCallbackListener() {
        if (onRemindCallbackListener != null) {
            onRemindCallbackListener.callback();
        }
    }

    protected void callOnVideoPlayListener() {
        if (onVideoPlayListener != null) {
            onVideoPlayListener.onPlay();
        }
    }

    protected void callOnVideoPauseListener() {
        if (onVideoPauseListener != null) {
            onVideoPauseListener.onPause();
        }
    }

    protected void callOnPreparedListener() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    protected void callOnCompletionListener() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    protected void callOnErrorListener(int what, int extra) {
        if (onErrorListener != null) {
            onErrorListener.onError();
        }
    }

    protected void callOnInfoListener(int what, int extra) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, extra);
        }
    }

    protected void callOnSeekCompleteListener() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    protected void callOnVideoSizeChangedListener(int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(width, height, sarNum, sarDen);
        }
    }

    protected void clearListener() {
        onAdvertisementOutListener = null;
        onAdvertisementCountDownListener = null;
        onAuxiliaryPlayEndListener = null;
        onRemindCallbackListener = null;
        onVideoPlayListener = null;
        onVideoPauseListener = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
    }
    // </editor-fold>
}
