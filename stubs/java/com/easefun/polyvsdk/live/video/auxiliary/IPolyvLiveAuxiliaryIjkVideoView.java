// Stand-in for the Polyv live SDK (not served): the ijk player view inside the auxiliary view.
package com.easefun.polyvsdk.live.video.auxiliary;

import android.net.Uri;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPolyvLiveAuxiliaryIjkVideoView {
    void setPolyvAdvertVideoView(PolyvLiveAuxiliaryVideoView advertVideoView);

    void setRender(int render);

    SurfaceHolder getSurfaceHolder();

    void setVideoURI(Uri uri);

    void clearUri();

    boolean isInPlaybackStateForwarding();

    void start();

    void pause();

    boolean isPlaying();

    void stopPlayback();

    void release(boolean clearTargetState);

    IMediaPlayer getMediaPlayer();

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener l);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener l);

    void setOnErrorListener(IMediaPlayer.OnErrorListener l);

    void setOnInfoListener(IMediaPlayer.OnInfoListener l);
}
