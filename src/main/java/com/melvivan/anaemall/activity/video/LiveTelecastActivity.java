/*
 * Plays a live channel stream on a full-screen page, together with advertisement or warm-up
 * images, chat, a goods list and a share panel. onPageLoad requests the channel data, and a "0000"
 * reply goes to applyLiveData. That method fills the media controller, connects chat, builds the
 * share panel and finally starts playback with setLivePlay. The listeners in initListeners turn
 * play errors into toasts, show ads in the auxiliary view, run the countdown and report ad clicks
 * and ends. onStop records whether playback should resume, and onResume acts on that flag; the
 * back key closes open panels before the page finishes.
 */
package com.melvivan.anaemall.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admaster.sdk.api.AdmasterSdk;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;
import com.easefun.polyvsdk.live.video.PolyvLivePlayErrorReason;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoViewListener;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoViewListenerEvent;
import com.easefun.polyvsdk.live.video.auxiliary.PolyvLiveAuxiliaryVideoView;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.LiveTelecastBean;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.fragment.PolyvChatFragment;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.AdvertReporter;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.view.player.PolyvPlayerAuxiliaryView;
import com.melvivan.anaemall.view.player.PolyvPlayerMediaController;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 直播播放界面
 */
public class LiveTelecastActivity extends HHBaseDataActivity {
    /**
     * Assigned in initValues and passed to both connectChat and setLivePlay in applyLiveData, so
     * it must be set before the channel data arrives.
     */
    private String polyvUserId;
    /**
     * 直播广告/暖场图片
     */
    @BindView(R.id.polyv_live_auxiliary_video_view)
    PolyvLiveAuxiliaryVideoView auxiliaryVideoView;
    /**
     * 广告倒计时
     */
    @BindView(R.id.count_down)
    TextView advertCountDown;
    /**
     * 广告/暖场图片控制层
     */
    @BindView(R.id.polyv_player_auxiliary_view)
    PolyvPlayerAuxiliaryView auxiliaryView;
    @BindView(R.id.polyv_player_media_controller)
    PolyvPlayerMediaController mediaController;
    /**
     * Stays null until applyLiveData calls initBaseViews, which is why onKeyDown and onStop check
     * it before closing.
     */
    private ShareAction shareAction;
    //分享图片
    private int shareIconResId;
    //分享连接
    private String shareLink;
    //分享标题
    private String shareTitle;
    //分享内容
    private String shareDescription;
    //是否恢复播放
    private boolean resumePlayback = false;

    @BindView(R.id.polyv_live_video_view)
    PolyvLiveVideoView videoView;

    private PolyvChatFragment chatFragment;
    //打印信息Tag
    private String logTag = "LiveTelecastActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onPageLoad() {
        // The page is shown as loaded before the request; the reply only fills in views that
        // already exist.
        showLoadState(HHLoadState.SUCCESS);
        requestLiveInfo();//请求直播间数据
    }

    @Override
    public boolean initTopBar() {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return false;
    }

    /**
     * 创建布局
     */
    @Override
    public View createContentView() {
        return View.inflate(getHostContext(), R.layout.activity_live_telecast, null);
    }

    @Override
    public void initValues() {
        // The default of -1 marks a launch that came without a message; only a non-negative id is
        // marked as read, for example message 12 opened from a notice list.
        int messageId = getIntent().getIntExtra("message_id", -1);
        if (messageId >= 0) {
            RealmDao.markMessageRead(messageId);
        }
        // Fills every @BindView field; the player views used below are null before this call.
        ButterKnife.bind(this);
        ((TitleTopView) getTopManager().getTopView()).getTopLayout().setVisibility(View.GONE);
        polyvUserId = "YOUR_POLYV_USER_ID";// 在直播平台申请的账号Id
        //AdMaster SDK初始化
        AdmasterSdk.init(getApplicationContext(), "");
        // These three indicators are looked up directly, not bound, and are handed to the players
        // so they can show buffering and no-stream states.
        ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        ImageView noStreamIndicator = (ImageView) findViewById(R.id.no_stream);
        ProgressBar auxiliaryProgress = (ProgressBar) findViewById(R.id.auxiliary_loading_progress);
        // The video view drives the controller and the auxiliary view, and the auxiliary view gets
        // a back reference to the video view.
        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingProgress);
        videoView.setNoStreamIndicator(noStreamIndicator);
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryProgress);
        auxiliaryView.setPolyvLiveVideoView(videoView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share API so share callbacks still fire after the user
        // returns from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 设置视频播放的监听器
     */
    @Override
    public void initListeners() {
        videoView.setOpenAd(true);
        videoView.setOpenPreload(true, 2);
        videoView.setNeedGestureDetector(true);
        ((PolyvLiveVideoViewListenerEvent) videoView).setOnPreparedListener(new PolyvLiveVideoViewListener.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }
        });

        ((PolyvLiveVideoViewListenerEvent) videoView).setOnInfoListener(new PolyvLiveVideoViewListener.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // 视频播放状态等信息反馈，此处不做处理
            }
        });
        videoView.setOnVideoPlayErrorListener(new PolyvLiveVideoViewListener.OnVideoPlayErrorListener() {
            @Override
            public void onVideoPlayError(@NonNull PolyvLivePlayErrorReason reason) {
                // Each known error type shows a toast that includes its enum code; RESTRICT_ERROR
                // uses the message carried by the reason, and any type not listed shows nothing.
                switch (reason.getType()) {
                    case NETWORK_DENIED:
                        Toast.makeText(LiveTelecastActivity.this, "无法连接网络，请连接网络后播放", Toast.LENGTH_SHORT).show();
                        break;
                    case START_ERROR:
                        Toast.makeText(LiveTelecastActivity.this, "播放错误，请重新播放(error code " + PolyvLivePlayErrorReason.ErrorType.START_ERROR.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case CHANNEL_NULL:
                        Toast.makeText(LiveTelecastActivity.this, "频道信息获取失败，请重新播放(error code " + PolyvLivePlayErrorReason.ErrorType.CHANNEL_NULL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case LIVE_UID_NOT_EQUAL:
                        Toast.makeText(LiveTelecastActivity.this, "用户id错误，请重新设置(error code" + PolyvLivePlayErrorReason.ErrorType.LIVE_UID_NOT_EQUAL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case LIVE_CID_NOT_EQUAL:
                        Toast.makeText(LiveTelecastActivity.this, "频道号错误，请重新设置(error code " + PolyvLivePlayErrorReason.ErrorType.LIVE_CID_NOT_EQUAL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case LIVE_PLAY_ERROR:
                        Toast.makeText(LiveTelecastActivity.this, "播放错误，请稍后重试(error code " + PolyvLivePlayErrorReason.ErrorType.LIVE_PLAY_ERROR.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case RESTRICT_NULL:
                        Toast.makeText(LiveTelecastActivity.this, "限制信息错误，请稍后重试(error code " + PolyvLivePlayErrorReason.ErrorType.RESTRICT_NULL.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                    case RESTRICT_ERROR:
                        Toast.makeText(LiveTelecastActivity.this, reason.getErrorMsg() + "(error code " + PolyvLivePlayErrorReason.ErrorType.RESTRICT_ERROR.getCode() + ")", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        videoView.setOnAdvertisementOutListener(new PolyvLiveVideoViewListener.OnAdvertisementOutListener() {

            @Override
            public void onOut(@NonNull PolyvLiveChannelVO.ADMatter data) {
                // The ad item is shown in the auxiliary control layer and stays there until onEnd
                // hides it.
                auxiliaryView.show(data);
            }

            @Override
            public void onClick(@NonNull PolyvLiveChannelVO.ADMatter data) {
                // A click is reported with 1, while onEnd reports the same item with 0.
                AdvertReporter.report(data, 1);
                if (!TextUtils.isEmpty(data.getAddrUrl())) {
                    try {
                        // The URL is parsed only to check it; an address with no scheme throws, is
                        // logged, and the click opens nothing.
                        new URL(data.getAddrUrl());
                    } catch (MalformedURLException e) {
                        Log.e(logTag, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.getAddrUrl()));
                    // A valid address is handed to the system with ACTION_VIEW, so any app that
                    // handles the link may open it.
                    startActivity(intent);
                }
            }
        });

        videoView.setOnAdvertisementCountDownListener(new PolyvLiveVideoViewListener.OnAdvertisementCountDownListener() {

            @Override
            public void onCountDown(int time) {
                // Called once per tick; a time of 5 shows "广告也精彩：5秒", and the label becomes
                // visible on the first tick.
                advertCountDown.setText(String.format("广告也精彩：%d秒", time));
                advertCountDown.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(@NonNull PolyvLiveChannelVO.ADMatter data) {
                // When the ad ends, the countdown and ad layer are hidden before the end is
                // reported.
                advertCountDown.setVisibility(View.GONE);
                auxiliaryView.hide();
                AdvertReporter.report(data, 0);
            }
        });
    }

    /**
     * 请求channelCode等信息
     */
    private void requestLiveInfo() {
        Map<String, String> params = ApiClient.getCommonParams();
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getLiveApi().getLiveTelecastList(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                // The raw item is cast to CommonEntity and typed as holding a LiveTelecastBean;
                // the cast is unchecked.
                onEntity((CommonEntity) o);
            }

            public void onEntity(CommonEntity<LiveTelecastBean> commonEntity) {
                super.onNext(commonEntity);
                // Only the status code "0000" counts as success; any other code shows the server's
                // description and the player is not started.
                if (commonEntity.status.code.equals("0000")) {
                    applyLiveData(commonEntity.data);
                } else {
                    showToast(commonEntity.status.desc);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();

            }
        });
    }

    /**
     * 装配直播数据
     *
     * @param liveData 直播间数据
     */
    private void applyLiveData(LiveTelecastBean liveData) {
        // Null data is ignored, so no chat, share panel or stream is set up.
        if (liveData != null) {
            String userName = UserUtils.getUserName();
            // 未登录时用户名为空，以游客身份显示
            if ("".equals(userName)) {
                userName = "游客";
            }

            mediaController.setGoodsList(liveData.list);
            // The qlb_code value serves as the channel for both chat and playback.
            mediaController.connectChat(polyvUserId, liveData.qlb_code, userName);
            // A blank introduction falls back to the no_live_introduction string resource.
            if (!StringUtils.isEmpty(liveData.qlb_content)) {
                mediaController.setLiveIntroduction(liveData.qlb_content);
            } else {
                mediaController.setLiveIntroduction(getString(R.string.no_live_introduction));
            }
            // The share fields must be set before initBaseViews, and the panel must exist before
            // it is handed to the controller below.
            shareIconResId = R.mipmap.icon_app;
            shareLink = liveData.qlb_link;
            shareTitle = ResourceUtils.getString(R.string.app_name);
            shareDescription = liveData.qlb_title;
            initBaseViews();
            mediaController.setShareAction(shareAction);
            // Playback starts last, after the controller and share panel are ready.
            videoView.setLivePlay(polyvUserId, liveData.qlb_code, false);
        }
    }

    /**
     * 创建分享面板
     */
    public void initBaseViews() {
        // Builds the share board for four platforms; choosing one builds a new web share from the
        // share fields as they stand at click time.
        shareAction = new ShareAction(LiveTelecastActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(ShareHelper.getInstance().shareListener)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMImage thumb = new UMImage(LiveTelecastActivity.this, shareIconResId);
                        UMWeb web = new UMWeb(shareLink);
                        web.setThumb(thumb);
                        web.setDescription(shareDescription);
                        web.setTitle(shareTitle);
                        new ShareAction(LiveTelecastActivity.this).withMedia(web).setPlatform(share_media).setCallback(ShareHelper.getInstance().shareListener).share();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the last onStop reported playback to resume, and clears any ad layer
        // left showing from before.
        if (resumePlayback) {
            videoView.onActivityResume();
            if (auxiliaryView.isShowing())
                auxiliaryView.hide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It closes the share panel, then hides the chat input
        // and bottom layout if they are shown, then dismisses an open goods popup; only when
        // neither of those was open does it finish the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 直播数据未返回前分享面板尚未创建
            if (shareAction != null) {
                shareAction.close();
            }
            if (mediaController.chatInputLayout.isShown()) {
                mediaController.bottomPanelShown = false;
                mediaController.bottomLayout.setVisibility(View.GONE);
                mediaController.chatInputLayout.setVisibility(View.GONE);
                return true;
            }

            if (mediaController.goodsPopupWindow != null) {
                if (mediaController.goodsPopupWindow.isShowing()) {
                    mediaController.goodsPopupWindow.dismiss();
                    return true;
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player reports here whether it was playing, and onResume reads that value.
        resumePlayback = videoView.onActivityStop();
        if (shareAction != null) {
            shareAction.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, ad layer and controller, then shuts down the AdMaster SDK that was
        // started in initValues.
        videoView.destroy();
        auxiliaryView.hide();
        if (mediaController != null) {
            mediaController.destroy();
        }

        AdmasterSdk.terminateSDK();
    }
}
