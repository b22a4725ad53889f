/*
 * Extends the library's standard video player with a back button, a silence mode that mutes the
 * shared media player and abandons audio focus, self-closing on completion, and a floating copy of
 * itself in a small window. On completion the player releases and hides itself and, if a handler
 * was set, posts MSG_WHAT_CLOSE to it. While currentScreen is 3, clicks send a broadcast;
 * startWindowTiny sets the floating copy up with that same screen value 3.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;

import java.lang.reflect.Constructor;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class BannerJCVideoPlayerStandard extends JCVideoPlayerStandard {
    private ImageView backButton;
    /**
     * True by default, so setSilence and applySilencePattern mute unless setSilencePattern(false)
     * is called first.
     */
    private boolean silencePattern = true;//是否是静默模式

    public Boolean tinyWindow = false;//是否在小窗口播放视屏



    public BannerJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public Boolean getTinyWindow() {
        return tinyWindow;
    }

    public void setTinyWindow(Boolean tinyWindow) {
        this.tinyWindow = tinyWindow;
    }

    public BannerJCVideoPlayerStandard(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The back view is wired to this class's onClick after super.init, so its clicks reach the
        // back branch below.
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }


    public static final int MSG_WHAT_CLOSE = 0x06;
    private Handler messageHandler;


    public void setHandler(Handler handler) {
        this.messageHandler = handler;
    }


    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // The player is released and hidden before the handler message is sent, so its receiver
        // sees it in that state.
        release();

        setVisibility(View.INVISIBLE);
        if (null != messageHandler) {
            Message message = new Message();
            message.what = MSG_WHAT_CLOSE;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        // super.onClick runs first for every click. In screen 3, any view except back_tiny sends
        // the clickTinyWindow broadcast with isClickTinyWindow true. back_tiny releases all videos
        // in any screen. back calls backPress and then, in silence mode, mutes.
        if (currentScreen == 3 && i != R.id.back_tiny) {
            //发送广播
            Intent intent = new Intent("clickTinyWindow");
            intent.putExtra("isClickTinyWindow", true);
            getContext().sendBroadcast(intent);
        } else if (i == R.id.back_tiny) {
            releaseAllVideos();

        } else if (i == R.id.back) {
            Log.i("BannerVideo","jinagyin====="+silencePattern);
            backPress();
            setSilence();
        }
    }

    /**
     * 是否开启静音模式
     */
    public void setSilencePattern(boolean selectsilencePattern){
        silencePattern = selectsilencePattern;
    }



    //设置静音
    public void setVolume(boolean setVolume){
        // True mutes both channels (0f) and false restores full volume (1f), acting on whatever
        // player the JCMediaManager singleton currently holds.
        if(setVolume)
            fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(0f,0f);
        else
            fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(1f,1f);


    }

    public void setAudioFocus(boolean setAudioFocus){
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Both calls pass the same inherited onAudioFocusChangeListener, which abandonAudioFocus
        // needs in order to match the earlier transient request for the music stream.
        if(setAudioFocus){
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }else
        {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    public void setBack(){
        backPress();
    }

    /**
     * 静音模式
     */
    public void setSilence(){
        // This only mutes; with silence mode off it does nothing and never restores volume.
        if(silencePattern){
            setAudioFocus(false);
            setVolume(true);
        }

    }

    /**
     * 静默模式下，在状态为 3 或 1 时静音
     */
    public void applySilencePattern(){
        if(silencePattern) {
            // The inner silencePattern test repeats the outer one, so muting depends only on the
            // screen being 3 or 1.
            if((currentScreen == 3 || currentScreen == 1) && silencePattern){
                setAudioFocus(false);
                setVolume(true);
            }
        }

    }

    public void startWindowTiny(int screenHeight) {
        Log.i("JieCaoVideoPlayer", "startWindowTiny" + "  [" + this.hashCode() + "] ");
        onEvent(9);
        ViewGroup vp = (ViewGroup) fm.jiecao.jcvideoplayer_lib.JCUtils.scanForActivity(getContext()).getWindow().getDecorView();
        View old = vp.findViewById(33798);
        // Any earlier floating copy with the fixed id 33798 is removed before the new one is added
        // under that id.
        if (old != null) {
            vp.removeView(old);
        }
        if (textureViewContainer.getChildCount() > 0) {
            textureViewContainer.removeAllViews();
        }
        try {
            // The copy is built through the runtime class's Context constructor. If a subclass
            // lacks one, the exception is only printed and no floating window appears.
            Constructor<BannerJCVideoPlayerStandard> constructor = (Constructor<BannerJCVideoPlayerStandard>) BannerJCVideoPlayerStandard.this.getClass().getConstructor(Context.class);
            BannerJCVideoPlayerStandard jcVideoPlayer = (BannerJCVideoPlayerStandard) constructor.newInstance(getContext());
            jcVideoPlayer.setId(33798);
            int width = ScreenUtils.getScreenWidth(getContext()) / 2;
            // Half the screen width at 16:9. Integer division truncates first, so a 1080 width
            // gives 540, and 540 / 16 * 9 = 297 rather than 303.
            int height = width / 16 * 9;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(0, 0, 0, screenHeight+55);//设置与底部的距离
            vp.addView(jcVideoPlayer, lp);
            jcVideoPlayer.setUp(url, 3, objects);
            // The copy takes this player's url, objects and current state, then attaches the
            // texture view and registers as the library's second-floor player.
            jcVideoPlayer.setUiWitStateAndScreen(currentState);
            jcVideoPlayer.addTextureView();
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.setSecondFloor(jcVideoPlayer);

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
