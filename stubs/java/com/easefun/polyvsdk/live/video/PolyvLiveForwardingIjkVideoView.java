// Stand-in for the Polyv live SDK (not served): the ijk player view (a render surface and an
// IjkMediaPlayer). The ijkplayer stand-in has no decoder, so a source set here reports an error
// to the OnErrorListener instead of playing.
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.ijk.widget.media.SurfaceRenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PolyvLiveForwardingIjkVideoView extends FrameLayout {
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    private IRenderView renderView;
    private SurfaceHolder surfaceHolder;
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private IMediaPlayer mediaPlayer;
    private Uri uri;
    private boolean prepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public PolyvLiveForwardingIjkVideoView(Context context) {
        this(context, null);
    }

    public PolyvLiveForwardingIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveForwardingIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRender(RENDER_SURFACE_VIEW);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvLiveForwardingIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setRender(RENDER_SURFACE_VIEW);
    }

    /**
     * Replaces the render view. Only surface rendering exists in the stand-in, so both render
     * types get a SurfaceRenderView.
     */
    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView.getView());
        }
        surfaceHolder = null;
        SurfaceRenderView view = new SurfaceRenderView(getContext());
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
            }
        });
        view.setAspectRatio(aspectRatio);
        renderView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        renderView.setAspectRatio(aspectRatio);
    }

    /**
     * @return the holder of the render surface, null while the surface does not exist
     */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setVideoURI(Uri uri) {
        release(false);
        this.uri = uri;
        prepared = false;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setDataSource(getContext(), uri);
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.prepareAsync();
    }

    public void clearUri() {
        uri = null;
    }

    public boolean isInPlaybackStateForwarding() {
        return mediaPlayer != null && prepared;
    }

    public void start() {
        if (isInPlaybackStateForwarding()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isInPlaybackStateForwarding()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return isInPlaybackStateForwarding() && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (clearTargetState) {
            uri = null;
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(l);
        }
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(l);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(l);
        }
    }
}
