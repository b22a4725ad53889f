/*
 * Plays a single video on its own page, using the "url" extra as the source and the "img" extra as
 * the thumbnail. loadVideo runs from initValues, and again from onRestart after onPause has
 * released the player, so coming back to the page sets the player up again.
 */
package com.melvivan.anaemall.activity.video;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.view.MyJCVideoPlayerStandard;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoViewActivity extends HHBaseActivity{

    private MyJCVideoPlayerStandard videoView;

    @Override
    public View createContentView() {
        View mainView = View.inflate(getHostContext(),R.layout.activity_vedio_view, null);
        // videoView must be captured here, before initValues calls loadVideo.
        videoView = (MyJCVideoPlayerStandard) findView(mainView, R.id.videoView);
        return mainView;
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
        loadVideo();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();

    }

    private void loadVideo(){
        String videUrl=getIntent().getStringExtra("url");
        // A missing or empty url leaves the player unset and loads no thumbnail.
        if (!TextUtils.isEmpty(videUrl)) {
            if (videoView.setUpIfNew(videUrl, 1, "")) {
                ImageLoader2.loadImageDefaultA(getHostContext(), getIntent().getStringExtra("img"), videoView.thumbImageView);
            }
        }
    }


    @Override
    public void initListeners() {

    }

    @Override
    protected void onRestart() {
        // Set up again before super.onRestart, because onPause released the player when the page
        // was left.
        loadVideo();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }
}
