// Stand-in for the Polyv live SDK (not served): the ijk player view inside the auxiliary view.
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.easefun.polyvsdk.live.video.PolyvLiveForwardingIjkVideoView;

public class PolyvLiveAuxiliaryIjkVideoView extends PolyvLiveForwardingIjkVideoView implements IPolyvLiveAuxiliaryIjkVideoView {
    private PolyvLiveAuxiliaryVideoView advertVideoView;

    public PolyvLiveAuxiliaryIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvLiveAuxiliaryIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPolyvAdvertVideoView(PolyvLiveAuxiliaryVideoView advertVideoView) {
        this.advertVideoView = advertVideoView;
    }
}
