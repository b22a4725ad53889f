// Stand-in for the Polyv live SDK (not served): the live video view as its media controller sees it.
package com.easefun.polyvsdk.live.video;

public interface IPolyvLiveVideoView extends IPolyvLiveVideoViewListenerEvent {
    void setLivePlay(String userId, String channelId, boolean isMute);

    boolean isPlaying();

    void onActivityResume();

    boolean onActivityStop();

    void destroy();
}
