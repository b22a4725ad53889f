/*
 * Plays an optional sponsor advert, either an image shown for a fixed number of seconds or an FLV
 * video, and then reports that auxiliary playback has ended. setData stores the channel and resets
 * the stage; playNext then goes to beforeActionPlayNext, which either starts an advert and moves
 * the stage to PLAY_STAGE_ADVERTISEMENT_FIRST, or ends at once through callbackPlayEndListener.
 * The countdown runs on the shared handler and is advanced by AD_COUNT_DOWN messages. Timeout,
 * video completion and errors all lead back into beforeActionPlayNext, and because the stage has
 * already advanced, that second pass ends playback. Internal player listeners are installed
 * through super, and the public listener setters are no-ops.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.easefun.polyvsdk.live.PolyvLiveQOSAnalytics;
import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO.ADMatter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频帮助播放类
 */

public class PolyvLiveAuxiliaryVideoView extends PolyvLiveAuxiliaryVideoViewListener implements IPolyvLiveAuxiliaryVideoView {

    // <editor-fold defaultstate="collapsed" desc="变量">
    private static final String TAG = PolyvLiveAuxiliaryVideoView.class.toString();
    private Context mContext = null;
    /**
     * Passed unchanged to every QOS analytics call, so it should be set before playNext.
     */
    private String playId = "";// 播放统计时使用此id

    private PolyvLiveChannelVO channelVO = null;
    /**
     * Only ever shown or hidden through handler posts, and each post checks for null again because
     * destroy may clear it before the post runs.
     */
    private View playerBufferingView = null;// 缓冲图标界面

    //是否开启提醒功能
    private boolean isOpenRemind = false;
    //提醒剩余时的秒数，提醒会在广告结束前多久进行，为0则不提醒
    private int remindSecond = 0;
    // 本次是否已经发送过提醒
    private boolean isSendRemind = false;
    //是否开广告
    private boolean isOpenAd = false;

    //播放状态，为true的时候表示暂停状态
    private volatile boolean isPausing = false;
    //是否正在运行 是指任意广告的播放和倒计时，为true表示是正在运行中
    private boolean isRunning = false;
    //是否缓冲中
    private boolean isBuffering = false;

    /**
     * 当前广告的倒计时
     */
    private int adCountDownNum = 0;

    /**
     * 加载频道JSON数据所用的时间
     */
    private int liveLoaderChannelJSONTime = 0;
    // 开始加载广告时的系统时间
    private long liveAdStartLoaderTime = 0;

    //无任何广告也没有播放
    private static final int PLAY_STAGE_NONE = 1;
    //正在播放或准备播放赞助广告
    private static final int PLAY_STAGE_ADVERTISEMENT_FIRST = 2;
    // 播放阶段描述
    private int mPlayStage = PLAY_STAGE_NONE;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造器">
    public PolyvLiveAuxiliaryVideoView(Context context) {
        this(context, null);
    }

    public PolyvLiveAuxiliaryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveAuxiliaryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The real player view is created here as a child, and it gets this view back so it can
        // route player events to it.
        IPolyvLiveAuxiliaryIjkVideoView ijkVideoView = new PolyvLiveAuxiliaryIjkVideoView(context, attrs, defStyleAttr);
        ijkVideoView.setPolyvAdvertVideoView(this);
        addView((View) ijkVideoView);
        init(context, ijkVideoView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvLiveAuxiliaryVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        IPolyvLiveAuxiliaryIjkVideoView ijkVideoView = new PolyvLiveAuxiliaryIjkVideoView(context, attrs, defStyleAttr, defStyleRes);
        ijkVideoView.setPolyvAdvertVideoView(this);
        addView((View) ijkVideoView);
        init(context, ijkVideoView);
    }

    /**
     * Called by both full constructors after the child player exists.
     */
    private void init(Context context, final IPolyvLiveAuxiliaryIjkVideoView ijkVideoView) {
        mContext = context;

        initIPolyvAdvertIjkVideoView(ijkVideoView);

        // beforeActionPlayNext posts the same render setting again each time it runs.
        setRender(2);

        // Loads the ijk native libraries once per process; the profile begun here is ended in
        // destroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="核心播放逻辑">
    @Override
    public void setData(PolyvLiveChannelVO videoVO) {
        this.setData(videoVO, 0);
    }

    /**
     * Starts a new cycle: the stage goes back to NONE so the next playNext may show the advert
     * again, and the remind flag is cleared so the reminder can fire once more.
     */
    @Override
    public void setData(PolyvLiveChannelVO videoVO, final int liveLoaderChannelJSONTime) {
        this.channelVO = videoVO;
        this.mPlayStage = PLAY_STAGE_NONE;
        this.liveLoaderChannelJSONTime = liveLoaderChannelJSONTime;
        //修正一下时间
        remindSecond = remindSecond < 0 ? 0 : remindSecond;
        isSendRemind = false;
    }


    @Override
    public void playNext() {
        // The visibility change is posted so it runs on the handler's thread, even when playNext
        // is called from a player callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        });
        isBuffering = false;
        isRunning = true;
        // isRunning stays true until callbackPlayEndListener clears it.
        beforeActionPlayNext();
    }

    /**
     * 进入下一播放阶段：开启了广告时播放图片或视频广告，否则回调播放结束
     */
    private void beforeActionPlayNext() {
        // Without a channel there is nothing to play, so playback ends at once and the end
        // listener is still called.
        if (channelVO == null) {
            Log.e(TAG, "before action polyvVideoVO is null");
            callbackPlayEndListener();
            return;
        }
        //最开始需要释放播放器，用于停止广告之类的时间
        this.release();
        //清理一下URI
        clearUri();

        handler.post(new Runnable() {
            @Override
            public void run() {
                setRender(2);
            }
        });
        // The stage test lets this run only once per cycle. On the second pass, after a countdown,
        // completion or error, the stage is already ADVERTISEMENT_FIRST, so control drops to
        // callbackPlayEndListener.
        if (mPlayStage < PLAY_STAGE_ADVERTISEMENT_FIRST && channelVO.getAdvertType() != PolyvLiveChannelVO.AdvertType.NONE && isOpenAd) {
            mPlayStage = PLAY_STAGE_ADVERTISEMENT_FIRST;
            // An image advert is only shown when its URL passes the image check and an
            // advertisement listener exists to display it. Otherwise control falls through and
            // playback ends, although the stage has already been set.
            if (channelVO.getAdvertType() == PolyvLiveChannelVO.AdvertType.IMAGE) {
                if (PolyvLiveSDKUtil.isImageUrl(channelVO.getAdvertImage())) {
                    //图片广告播放统计
                    PolyvLiveQOSAnalytics.liveAdPlay(playId, channelVO.getUserId(), String.valueOf(channelVO.getChannelId()), channelVO.getAdvertImage(), liveLoaderChannelJSONTime, channelVO.getAdvertDuration(), "", PolyvLiveQOSAnalytics.getQOSAnalyticsParam());
                    if (onAdvertisementOutListener != null) {
                        if (this.isPlaying()) {
                            this.stopPlayback();
                        }
                        // Clears the last video frame so it does not stay visible behind the image
                        // advert.
                        this.cleanSurfaceHolderCanvas();
                        this.callOnAdvertisementOutListenerOut(generateADMatter());
                        // For an image advert the countdown alone decides when it ends.
                        this.beginAdvertCountDown(channelVO.getAdvertDuration());
                        return;
                    }
                }
            } else if (channelVO.getAdvertType() == PolyvLiveChannelVO.AdvertType.FLV) {
                if (PolyvLiveSDKUtil.isVideoUrl(channelVO.getAdvertFlvUrl())) {
                    // For a video advert the countdown is not started here; onPrepared starts it
                    // once the stream is ready.
                    liveAdStartLoaderTime = System.currentTimeMillis();
                    this.cleanSurfaceHolderCanvas();
                    setPlayerBufferingViewVisibility(View.VISIBLE);
                    this.setVideoURIFromSelf(channelVO.getAdvertFlvUrl());
                    return;
                }
            }
        }
        callbackPlayEndListener();
    }

    /**
     * 运行暂停广告
     */
    @Override
    public void runPauseAdvert() {
        // Returns at once when no channel is set; otherwise it also returns without doing
        // anything.
        if (channelVO == null) {
            return;
        }
    }

    @Override
    public void hide() {
        setPlayerBufferingViewVisibility(View.GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开始广告的倒计时
     *
     * @param countDownNum 倒计时秒数
     */
    private void beginAdvertCountDown(int countDownNum) {
        // Clears any earlier pause, so that a pause left over from earlier playback cannot freeze
        // the new countdown.
        isPausing = false;
        adCountDownNum = countDownNum;
        // Reports the full duration at once; the first handler tick one second later reports the
        // same number again before lowering it. With a duration of 3, listeners get 3, 3, 2 and 1
        // one second apart, and the end callback arrives about four seconds after the start.
        callOnAdvertisementCountDownListenerCountDown(adCountDownNum);
        // Removing pending ticks first stops two countdowns from running at the same time.
        handler.removeMessages(AD_COUNT_DOWN);
        handler.sendEmptyMessageDelayed(AD_COUNT_DOWN, 1000);
    }

    /**
     * 回调播放结束的方法
     */
    private void callbackPlayEndListener() {
        isRunning = false;
        setPlayerBufferingViewVisibility(View.GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
        // Passes whether the reminder was sent during this cycle.
        callOnAuxiliaryPlayEndListener(isSendRemind);
    }

    /**
     * 清理界面
     */
    private void cleanSurfaceHolderCanvas() {
        // Clears the surface to transparent so no stale frame stays on screen. lockCanvas may
        // throw or return null, and the canvas is only unlocked and posted when it was actually
        // locked.
        if (getSurfaceHolder() != null) {
            Canvas canvas = null;
            try {
                //绘制前锁定canvas
                canvas = getSurfaceHolder().lockCanvas();
            } catch (Exception e) {
                Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
            }
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                /*释放canvas*/
                getSurfaceHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 设置缓冲图标的显隐状态
     */
    private void setPlayerBufferingViewVisibility(final int visibility) {
        if (playerBufferingView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playerBufferingView != null) {
                        playerBufferingView.setVisibility(visibility);
                    }
                }
            });
        }
    }

    /**
     * 设置播放统计使用的id
     */
    @Override
    public void setPlayId(String playId) {
        this.playId = playId;
    }

    /**
     * 开关提醒
     */
    @Override
    public void setOpenRemind(boolean isOpenRemind, int remindSecond) {
        this.isOpenRemind = isOpenRemind;
        // Negative values are clamped to 0, which turns the reminder off, because the handler
        // needs a value above 0.
        this.remindSecond = remindSecond < 0 ? 0 : remindSecond;
    }

    /**
     * 开关广告
     */
    @Override
    public void setOpenAd(boolean isOpenAd) {
        this.isOpenAd = isOpenAd;
    }

    @Override
    public void setPlayerBufferingIndicator(@NonNull final View playerBufferingView) {
        this.playerBufferingView = playerBufferingView;
    }

    /**
     * 是否是运行中，如果是广告的播放和倒计时则算是运行中
     */
    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 设置播放地址
     */
    @Override
    public void setVideoPath(@NonNull String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Public URIs take the same path as internal ones, so the internal listeners are always
     * installed before loading.
     */
    @Override
    public void setVideoURI(@NonNull Uri uri) {
        setVideoURIFromSelf(uri);
    }


    private void setVideoURIFromSelf(@NonNull String path) {
        setVideoURIFromSelf(Uri.parse(path));
    }

    private void setVideoURIFromSelf(final Uri uri) {
        // Goes through super because the overrides of these setters in this class do nothing.
        super.setOnCompletionListener(mCompletionListener);
        super.setOnPreparedListener(mPreparedListener);
        super.setOnErrorListener(mErrorListener);
        super.setOnInfoListener(mInfoListener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The actual load is posted to the handler thread.
                PolyvLiveAuxiliaryVideoView.super.setVideoURI(uri);
            }
        });
    }

    @Override
    public void start() {
        startIs();
    }

    /**
     * Returns false when the player is not in a playable state. If starting throws, the stage
     * moves on through playNext and false is returned, so onPrepared skips its advert work.
     */
    private boolean startIs() {
        isPausing = false;
        if (isInPlaybackStateForwarding()) {
            try {
                super.start();
            } catch (Exception e) {
                this.playNext();
                return false;
            }
            callOnVideoPlayListener();
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        super.pause();
        isPausing = true;
        callOnVideoPauseListener();
    }

    /**
     * 将视频信息整合成广告VO
     */
    private PolyvLiveChannelVO.ADMatter generateADMatter() {
        // The constructor arguments are positional; the blank and zero values are filled in
        // because the channel has no data for those slots.
        PolyvLiveChannelVO.ADMatter admatter = new PolyvLiveChannelVO.ADMatter(
                channelVO.getAdvertHref()
                , channelVO.getAdvertHeight()
                , ""
                , 0
                , channelVO.getAdvertWidth()
                , 0
                , "1"
                , channelVO.getAdvertImage()
                , channelVO.getAdvertDuration()
        );
        admatter.setHeadAdvertShowUrl(channelVO.getHeadAdvertShowUrl());
        admatter.setHeadAdvertClickUrl(channelVO.getHeadAdvertClickUrl());
        admatter.setStopAdvertClickUrl(channelVO.getStopAdvertClickUrl());
        admatter.setStopAdvertShowUrl(channelVO.getStopAdvertShowUrl());
        return admatter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A click is only reported during the sponsor stage while the player is in a playback
        // state. Returning false leaves the touch unconsumed.
        if (isInPlaybackStateForwarding()) {
            if (mPlayStage == PLAY_STAGE_ADVERTISEMENT_FIRST) {
                callOnAdvertisementOutListenerClick(generateADMatter());
            }
        }
        return false;
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public void release(boolean cleanTargetState) {
        // Every release also cancels the countdown, so beforeActionPlayNext and destroy both stop
        // any running timer.
        super.release(cleanTargetState);
        cleanSurfaceHolderCanvas();
        if (handler != null) {
            handler.removeMessages(AD_COUNT_DOWN);
        }
    }

    /**
     * Left empty on purpose, so callers cannot replace the internal listener that drives stage
     * changes; the same holds for the three setters below.
     */
    @Deprecated
    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {

    }

    @Deprecated
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {

    }

    @Deprecated
    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {

    }

    @Deprecated
    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {

    }

    /**
     * Hides the player from callers; internal code reaches it through super.getMediaPlayer().
     */
    @Deprecated
    @Override
    public IMediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public void destroy() {
        release();
        clearListener();
        // 让回调变成null,防止内存泄漏
        mContext = null;
        // After destroy, setData must be called again; until then beforeActionPlayNext sees a null
        // channel and ends at once.
        channelVO = null;
        playerBufferingView = null;
        //复位状态
        mPlayStage = PLAY_STAGE_NONE;
        // Ends the profile begun in init.
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * 执行计时操作
     */
    private static final int AD_COUNT_DOWN = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AD_COUNT_DOWN) {
                Log.d(TAG, "adCountDownNum = " + adCountDownNum);
                // While paused, the tick re-posts itself every second without lowering the count,
                // so the advert time is frozen.
                if (isPausing) {//当暂停时停止计时
                    handler.sendEmptyMessageDelayed(AD_COUNT_DOWN, 1000);
                    return;
                }
                //当提醒时间大于0且这次的倒计时小于或等于这个数字，且开启了提醒，且之前没有提醒过
                if (remindSecond > 0 && adCountDownNum <= remindSecond && isOpenRemind && !isSendRemind) {
                    isSendRemind = true;
                    callOnRemindCallbackListener();
                }
                if (adCountDownNum > 0) {
                    // 定时器回调 - 广告倒计时 - 开始
                    callOnAdvertisementCountDownListenerCountDown(adCountDownNum);
                    adCountDownNum--;
                    handler.sendEmptyMessageDelayed(AD_COUNT_DOWN, 1000);
                } else {
                    ADMatter admatter = generateADMatter();
                    // 定时器回调 - 广告倒计时 - 结束
                    callOnAdvertisementCountDownListenerEnd(admatter);
                    //倒计时结束后再去做之类的事情
                    if (mPlayStage == PLAY_STAGE_ADVERTISEMENT_FIRST) {
                        beforeActionPlayNext();
                    }
                }
            }
        }
    };
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="与播放统计搭配">
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Seek and size listeners can only be attached once the prepared player exists.
            PolyvLiveAuxiliaryVideoView.super.getMediaPlayer().setOnSeekCompleteListener(mSeekCompleteListener);
            PolyvLiveAuxiliaryVideoView.super.getMediaPlayer().setOnVideoSizeChangedListener(mVideoSizeChangedListener);

            setPlayerBufferingViewVisibility(View.GONE);
            //获取是否能继续播放，否则return false
            if (!startIs()) {
                return;
            }
            if (mPlayStage == PLAY_STAGE_ADVERTISEMENT_FIRST) {// 如果播放的是赞助商广告
                // Elapsed load time in milliseconds plus the channel JSON time. For example, a
                // load started at 1000 and prepared at 1600, with a JSON time of 200, gives 800.
                int liveAdPlayTime = (int) (System.currentTimeMillis() - liveAdStartLoaderTime) + liveLoaderChannelJSONTime;
                PolyvLiveQOSAnalytics.liveAdPlay(playId, channelVO.getUserId(), String.valueOf(channelVO.getChannelId()), channelVO.getAdvertFlvUrl(), liveAdPlayTime, adCountDownNum, "", PolyvLiveQOSAnalytics.getQOSAnalyticsParam());
                // The video advert ends at whichever comes first: this countdown running out or
                // the video completing.
                beginAdvertCountDown(channelVO.getAdvertDuration());
            }
            callOnPreparedListener();
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Cancels the countdown so the end callback is not sent a second time by the timer.
            handler.removeMessages(AD_COUNT_DOWN);
            ADMatter admatter = generateADMatter();
            callOnAdvertisementCountDownListenerEnd(admatter);
            //视频播放完成回调
            callOnCompletionListener();
            // During the sponsor stage this ends auxiliary playback, because the stage has already
            // advanced.
            playNext();
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int frameworkErr, int implErr) {
            callOnErrorListener(frameworkErr, implErr);
            // The error is only logged to analytics for the advert stage; in every case the
            // listener returns true and moves on through playNext.
            if (mPlayStage == PLAY_STAGE_ADVERTISEMENT_FIRST) {
                PolyvLiveQOSAnalytics.liveAdError(playId, channelVO.getUserId(), String.valueOf(channelVO.getChannelId()), "video_type_play_ad_error", String.format("video is null impl_err:%d framework_err:%d", implErr, frameworkErr), "", mp.getDataSource(), "", PolyvLiveQOSAnalytics.getQOSAnalyticsParam());
                //如果是片头广告中途停止，需要停止广告倒计时并且回调屏幕中广告事件
                handler.removeMessages(AD_COUNT_DOWN);
                ADMatter admatter = generateADMatter();
                callOnAdvertisementCountDownListenerEnd(admatter);
            }
            playNext();
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            callOnInfoListener(what, extra);
            // Buffering events only toggle the indicator while a player exists.
            if (PolyvLiveAuxiliaryVideoView.super.getMediaPlayer() != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    isBuffering = true;
                    setPlayerBufferingViewVisibility(View.VISIBLE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    isBuffering = false;
                    setPlayerBufferingViewVisibility(View.GONE);
                }
            }
            return true;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            callOnSeekCompleteListener();
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int videoWidth, int videoHeight, int videoSarNum, int videoSarDen) {
            callOnVideoSizeChangedListener(videoWidth, videoHeight, videoSarNum, videoSarDen);
        }
    };
    //</editor-fold>
}
