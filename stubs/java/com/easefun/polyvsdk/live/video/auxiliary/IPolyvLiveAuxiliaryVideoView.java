// Stand-in for the Polyv live SDK (not served): the auxiliary (advert) video view.
package com.easefun.polyvsdk.live.video.auxiliary;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPolyvLiveAuxiliaryVideoView {
    void setData(PolyvLiveChannelVO channelVO);

    void setData(PolyvLiveChannelVO channelVO, int liveLoaderChannelJSONTime);

    void playNext();

    void runPauseAdvert();

    void hide();

    void setPlayId(String playId);

    void setOpenRemind(boolean isOpenRemind, int remindSecond);

    void setOpenAd(boolean isOpenAd);

    void setPlayerBufferingIndicator(@NonNull View playerBufferingView);

    boolean isRunning();

    void setVideoPath(@NonNull String path);

    void setVideoURI(@NonNull Uri uri);

    void start();

    void pause();

    void release();

    void release(boolean cleanTargetState);

    IMediaPlayer getMediaPlayer();

    void destroy();
}
