// Stand-in for the Polyv live SDK (not served): the PPT view calls the SDK makes itself.
package com.easefun.polyvsdk.live.chat;

import android.support.annotation.NonNull;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

public interface IPolyvLiveInnerPPTView {

    void initParams(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView videoView);

    void videoViewPPTLiveLayoutChange();

    void videoViewPPTLiveLayoutResume();

    void videoViewMeasureFinish();

    int getLayoutChange_left();

    void setLayoutChange_left(int layoutChange_left);

    int getLayoutChange_top();

    void setLayoutChange_top(int layoutChange_top);

    int getPortrait_left();

    void setPortrait_left(int portrait_left);

    int getPortrait_top();

    void setPortrait_top(int portrait_top);
}
