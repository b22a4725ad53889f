/*
 * Video player built on JCVideoPlayerStandard that, while silence is true, plays muted inline and
 * with sound in fullscreen. Muting gives up audio focus and sets the shared media player's volume
 * to zero. Unmuting requests transient focus and restores full volume. Leaving fullscreen through
 * the back button and starting playback in this view both switch back to muted.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melvivan.anaemall.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 直接继承的 标准播放器，控制静音与否
 * 这里的静音 在 c  d方法中控制
 */
public class MyJCVideoPlayerStandard extends JCVideoPlayerStandard {
    private ImageView backButton;
    /**
     * When false, none of the hooks below change the volume or audio focus.
     */
    private boolean   silence = true;

    public MyJCVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        backButton = findViewById(R.id.back);                       //返回键
        // Sends back-button clicks to onClick below.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first.
        super.onClick(v);
        if (v.getId() == R.id.back) {
            Log.i("dev", "jinagyin=====" + silence);
            backPress();
            // Mutes again after backPress has left fullscreen.
            setSilence();
        }
    }

    public void setSilencePattern(boolean silence) {
        this.silence = silence;
    }

    /**
     * setUp that answers whether it took the url: false when this player already holds the same
     * url, which setUp then ignores.
     */
    public boolean setUpIfNew(String url, int screen, Object... objects) {
        // Compared before setUp, so the result reflects the url held before this call.
        boolean isNew = android.text.TextUtils.isEmpty(this.url) || !android.text.TextUtils.equals(this.url, url);
        setUp(url, screen, objects);
        return isNew;
    }

    //true 静音，false 恢复音量
    public void setVolume(boolean isSetValume) {
        if (isSetValume) {
            // Acts on the library's single shared MediaPlayer, so it affects whatever that manager
            // is currently playing.
            fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(0f, 0f);
        } else {
            fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void setAudioFocus(boolean isSetFocus) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (isSetFocus) {
            // Transient focus asks other audio to pause only for a while; the request and the
            // abandon use the same listener, so the abandon releases the focus the request took.
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    public void setBack() {
        backPress();
    }

    //设置静音
    public void setSilence() {
        if (silence) {
            setAudioFocus(false);
            setVolume(true);
        }
    }

    //在指定的状态再次设置静音
    public void muteIfPlaying() {
        // Applies only while currentScreen is 1 or 3; every other screen state is left unchanged.
        if (silence && (currentScreen == 3 || currentScreen == 1)) {
            if (silence) {
                setAudioFocus(false);
                setVolume(true);
            }
        }
    }


    //在这里设置 不静音
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Entering fullscreen is the only place where sound is turned on.
        if (silence) {
            setAudioFocus(true);
            setVolume(false);
        }
    }

    //在这里设置静音
    @Override
    public void playOnThisJcvd() {
        super.playOnThisJcvd();
        if (silence) {
            setAudioFocus(false);
            setVolume(true);
        }
    }
}
