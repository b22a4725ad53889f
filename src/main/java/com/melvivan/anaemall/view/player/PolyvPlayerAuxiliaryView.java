package com.melvivan.anaemall.view.player;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Layer over the live player that shows an image advert; a click opens the advert's address.
 */
public class PolyvPlayerAuxiliaryView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "PolyvPlayerAuxiliary";

    private PolyvLiveVideoView videoView;
    private ImageView advertImage;
    private PolyvLiveChannelVO.ADMatter adMatter;

    public PolyvPlayerAuxiliaryView(Context context) {
        this(context, null);
    }

    public PolyvPlayerAuxiliaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerAuxiliaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        advertImage = new ImageView(context);
        advertImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        advertImage.setOnClickListener(this);
        addView(advertImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        setVisibility(View.GONE);
    }

    public void setPolyvLiveVideoView(PolyvLiveVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Shows the advert image over the player; the main video is paused while it shows.
     */
    public void show(PolyvLiveChannelVO.ADMatter adMatter) {
        this.adMatter = adMatter;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        ImageLoader2.loadImageNoPlaceholder(getContext(), adMatter.getMatterUrl(), advertImage);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        advertImage.setImageDrawable(null);
        adMatter = null;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (adMatter == null || TextUtils.isEmpty(adMatter.getAddrUrl())) {
            return;
        }
        String address = adMatter.getAddrUrl();
        // A malformed address is logged and nothing opens.
        try {
            new URL(address);
        } catch (MalformedURLException e) {
            Log.e(TAG, "bad advert address " + address, e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no browser for " + address, e);
        }
    }
}
