/*
 * Shows one video's detail page. onPageLoad reads the "vedioId" extra and calls loadVideoDetail,
 * and on success bindVideoDetail fills the player, the text views, the share data and a two-tab
 * pager of goods and comments. Sharing is prepared only after the detail arrives: initBaseViews
 * builds the ShareAction from shareBean, either at once when the permissions are held or later in
 * onRequestPermissionsResult. Sending a comment and praising share the isRequesting flag, so only
 * one of those requests runs at a time. View time is measured from onResume to onStop.
 */
package com.melvivan.anaemall.activity.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.bean.ShareCommonBean;
import com.melvivan.anaemall.bean.VedioDetailBean;
import com.melvivan.anaemall.bean.VideoDetailBuyListBean;
import com.melvivan.anaemall.bean.VideoDetailCommentListBean;
import com.melvivan.anaemall.fragment.VideoDetailCommentListFragment;
import com.melvivan.anaemall.fragment.VideoDetialBuyListFragment;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.CommentListEvent;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.GsonUtil;
import com.melvivan.anaemall.view.BannerJCVideoPlayerStandard;
import com.melvivan.anaemall.view.MyJCVideoPlayerStandard;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情界面
 */
public class VideoDetailActivity extends HHBaseDataActivity {

    /**
     * Resized in initValues to the full screen width and half that height.
     */
    @BindView(R.id.videoplayer)
    MyJCVideoPlayerStandard videoplayer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_desc)
    TextView tvGoodsDesc;
    @BindView(R.id.tv_look_num)
    TextView tvLookNum;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Comment input bar; hidden at start and shown only while the comment tab (pager index 1) is
     * selected.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout bottomLayout;

    /**
     * Disabled after a successful praise, so later taps no longer reach onViewClicked.
     */
    @BindView(R.id.iv_circle_praise)
    ImageView praiseImageView;
    @BindView(R.id.et_circle_comment_content)
    EditText contentEditText;
    @BindView(R.id.tv_circle_comment_send)
    TextView sendTextView;

    /**
     * Empty until onPageLoad reads the intent extra, which replaces it with null if the extra is
     * absent. It is sent as qv_id or qss_id in requests and as the detail of tracking events.
     */
    private String videoId="";
    /**
     * Index 0 is the buy list and index 1 is the comment list; onPageSelected relies on position 1
     * being comments.
     */
    private List<Fragment> fragments;
    private CommonTabAdapter adapter;
    /**
     * Stays null until the detail has loaded and the permissions are granted; the share click and
     * onConfigurationChanged both check for null.
     */
    private ShareAction shareAction;

    /**
     * All three must be granted before the share action is built; request code 3 links the request
     * in initBaseViews to the check in onRequestPermissionsResult.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    @Override
    public View createContentView() {
        return View.inflate(getHostContext(), R.layout.activity_video_detail, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initValues() {
        // Empties the base class top bar; back and share are icons inside this activity's own
        // layout.
        getTopLayout().removeAllViews();
        // Binding must happen before any bound field is used, and the next line already touches
        // bottomLayout.
        ButterKnife.bind(this);
        bottomLayout.setVisibility(View.GONE);
        // Example: a 1080 px wide screen gives a 1080 by 540 player, a 2:1 box.
        int w= ScreenUtils.getScreenWidth(getHostContext());
        int h=w/2;
        videoplayer.setLayoutParams(new FrameLayout.LayoutParams(w,h));

    }

    @Override
    public void onPageLoad() {
        // Must run before loadVideoDetail, which sends this id as qv_id.
        videoId=getIntent().getStringExtra("vedioId");
        loadVideoDetail();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        // LOADING is the state left showing; it stays until the loadVideoDetail callback sets
        // SUCCESS or FAILED.
        showLoadState(HHLoadState.SUCCESS);
        showLoadState(HHLoadState.LOADING);
        return true;
    }

    @Override
    public void initListeners() {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initBaseViews() {
        // Reads shareBean, so it is called only from bindVideoDetail after shareBean is filled.
        // Without the permissions it asks with request code 3, and the share action is then built
        // in onRequestPermissionsResult.
        if (PermissionUtil.hasPermissions(getHostContext(), PERMISSIONS)) {
            shareAction=ShareHelper.getInstance().createShareAction(this,shareBean);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PERMISSIONS, 3);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 3);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which comes from an interrupted request, is ignored. A
        // single denial leaves shareAction null, so the share icon does nothing.
        if (requestCode == 3 && grantResults.length > 0) {
            boolean isGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                shareAction=ShareHelper.getInstance().createShareAction(this,shareBean);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_circle_praise, R.id.tv_circle_comment_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Null until the detail has loaded and permissions are granted; until then a tap
                // is silently ignored.
                if (shareAction!=null) {
                    shareAction.open();
                }
                break;
            case R.id.iv_circle_praise:
                praiseVideo();
                break;
            case R.id.tv_circle_comment_send:
                // Trimmed, so input made only of spaces counts as empty and shows the prompt toast
                // instead of sending.
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.input_circle_comment));
                } else {
                    if (UserUtils.isLogin()) {
                        sendComment(content);
                    }else {
                        // A logged-out user is sent to registration; the typed text stays in the
                        // field.
                        RegisterActivity.start(this, "brand_detail", false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so that share platforms that return through an activity
        // result can complete their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share panel when the configuration changes, such as on rotation.
        if (shareAction!=null) {
            shareAction.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on pause as well as on destroy, so playback is torn down whenever the page
        // leaves the foreground.
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * videoDetail holds the last loaded bean. shareBean is rebuilt on each bindVideoDetail and
     * read by both permission paths.
     */
    private VedioDetailBean videoDetail;
    private ShareCommonBean shareBean;
    private void bindVideoDetail(VedioDetailBean detailBean) {
        // shareBean is built first because initBaseViews, a few lines down, creates the share
        // action from it.
        shareBean=new ShareCommonBean();
        shareBean.shareTitle=getString(R.string.app_name);
        // Assumes the detail carries a non-null share object.
        shareBean.shareUrl=detailBean.getShare().getQv_address();
        shareBean.shareDesc=detailBean.getQv_title();
        shareBean.thumb_img=detailBean.getQv_path();
        shareBean.shareEventName="视频分享";
        shareBean.eventDetailA=videoId;
        initBaseViews();
        String videoUrl=detailBean.getQv_address();
        if (!TextUtils.isEmpty(videoUrl)) {
            // The thumbnail is loaded only when setUpIfNew returns true; an empty URL leaves the
            // player unset and shows no thumbnail.
            if (videoplayer.setUpIfNew(videoUrl, 1, "")) {
                ImageLoader2.loadImageDefaultA(getHostContext(), detailBean.getQv_path(), videoplayer.thumbImageView);
            }
        }

        tvGoodsName.setText(detailBean.getQv_title());
        tvGoodsDesc.setText(detailBean.getQv_content());
        // The empty-string prefix turns the count into text, so setText never treats it as a
        // resource id.
        tvLookNum.setText("" + detailBean.getQv_nums());
        tvVideoTime.setText(detailBean.getQv_length());
        ArrayList<VideoDetailBuyListBean> goods = detailBean.getList();

        fragments=new ArrayList<>();
        if (fragments==null) {
            fragments=new ArrayList<>();
        }else {
            fragments.clear();
        }
        // The goods list travels to its fragment as a JSON string along with the video id; the
        // comment fragment needs only the id.
        VideoDetialBuyListFragment buyListFragment=VideoDetialBuyListFragment.newInstance(GsonUtil.toJson(goods),videoId);
        VideoDetailCommentListFragment commentFragment=VideoDetailCommentListFragment.newInstance(videoId);
        fragments.add(0,buyListFragment);
        fragments.add(1,commentFragment);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        ViewCompat.setElevation(tablayout,10);
        String[] tabs=new String[]{getString(R.string.goods_buy),getString(R.string.comment)};

        adapter=new CommonTabAdapter(getSupportFragmentManager(),getHostContext(),fragments,tabs);
        // A limit of 2 keeps both pages alive across tab switches instead of recreating them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reserves 60 dp at the bottom only on the comment tab, so the input bar
                // shown there does not cover the list; on the goods tab the margin is 0 and the
                // bar is hidden.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (position==1) {//评论
                    params.bottomMargin= DensityUtil.dip2px(getHostContext(),60);
                    bottomLayout.setVisibility(View.VISIBLE);
                }else {//购买
                    params.bottomMargin= DensityUtil.dip2px(getHostContext(),0);
                    bottomLayout.setVisibility(View.GONE);
                }
                viewpager.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Shared by sendComment and praiseVideo and cleared in their onCompleted and onError, so a
     * comment and a praise never run at the same time.
     */
    private boolean isRequesting=false;
    private void sendComment(final String content) {
        // A second tap while a request is running is dropped rather than queued.
        if (isRequesting) return;
        isRequesting=true;
        // The analytics event is sent before the request, so it is recorded even when posting the
        // comment fails.
        Map<String, String> mapAnalytic = new HashMap<>();
        mapAnalytic.put("userID", UserUtils.getUserId());
        mapAnalytic.put("eventName", "视频墙->评论");
        mapAnalytic.put("eventDetailA", videoId);
        mapAnalytic.put("eventDetailB", content);
        mapAnalytic.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", mapAnalytic);
        LoadingManager.getInstance().showLoading(getHostContext());
        final String userId = UserUtils.getUserId();
        Map<String, String> parammap = ApiClient.getCommonParams();
        parammap.putAll(ApiClient.getCommonParams());
        // The server receives the video id as qv_id, the text as qge_content and the user as
        // qmi_id.
        parammap.put("qv_id", videoId);
        parammap.put("qge_content", content);
        parammap.put("qmi_id", userId);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().addVideoComment(parammap), new CommonObserver() {
            @Override
            public void onNext(Object commonEntity) {
                handleEntity((CommonEntity<Object>)commonEntity);
            }

            public void handleEntity(CommonEntity<Object> commonEntity) {
                super.onNext(commonEntity);
                LoadingManager.getInstance().dismissLoading();
                if (commonEntity.status != null) {
                    if (commonEntity.status.code.equals("0000")) {
                        showToast(getString(R.string.circle_comment_su));
                        // The new comment is built locally from the stored profile rather than by
                        // reloading the list. A user id that is not numeric falls back to -1.
                        VideoDetailCommentListBean commentListBean=new VideoDetailCommentListBean();
                        commentListBean.setQmi_portrait(UserUtils.getPortrait());
                        commentListBean.setQmi_id(NumberUtils.parseInt(userId,-1));
                        commentListBean.setQge_content(content);
                        commentListBean.setQge_time(DateUtils.formatRelativeTime(System.currentTimeMillis()));
                        commentListBean.setQmi_username(UserUtils.getUserName());
                        ArrayList<VideoDetailCommentListBean> list=new ArrayList<>();
                        list.add(0,commentListBean);
                        // Sent as a one-item list; the comment tab learns of the new entry through
                        // CommentListEvent.
                        EventBusHelper.postEvent(new CommentListEvent(list));
                        // The field is cleared only on success, so a failed send keeps the text
                        // for a retry.
                        contentEditText.setText("");
                    } else {
                        showToast(commonEntity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                isRequesting=false;
                // The loading dialog is also dismissed in both end callbacks, so it closes even
                // when onNext never ran.
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isRequesting=false;
                LoadingManager.getInstance().dismissLoading();
            }
        });

    }

    /**
     * On success the icon is disabled so the praise cannot be sent twice.
     */
    private void praiseVideo() {
        // Uses the same flag as sendComment, so a praise tap during a comment request is ignored.
        if (isRequesting) return;
        isRequesting=true;
        LoadingManager.getInstance().showLoading(getHostContext());
        Log.i("dev","vedioId==="+videoId);
        Map<String, String> paramMap = ApiClient.getCommonParams();
        // The video id goes to the circle API's addPraise as qss_id.
        paramMap.put("qss_id", videoId);
        paramMap.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().addPraise(paramMap), new CommonObserver() {
            @Override
            public void onNext(Object commonEntity) {
                handleEntity((CommonEntity<Object>)commonEntity);
            }

            public void handleEntity(CommonEntity<Object> commonEntity) {
                super.onNext(commonEntity);
                LoadingManager.getInstance().dismissLoading();
                if (commonEntity.status != null) {
                    if (commonEntity.status.code.equals("0000")) {
                        showToast(getString(R.string.circle_praise_su));
                        praiseImageView.setImageResource(R.mipmap.circle_praise_checked);
                        praiseImageView.setEnabled(false);
                        isRequesting=false;
                    } else {
                        showToast(commonEntity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                isRequesting=false;
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isRequesting=false;
                LoadingManager.getInstance().dismissLoading();
            }
        });

    }

    /**
     * resumeTimeMillis is reset on each onResume, so onStop reports only the latest visible span.
     * Example: resumed at 10,000 ms and stopped at 25,000 ms reports 15,000 ms.
     */
    private long resumeTimeMillis;
    private String startTime;
    @Override
    protected void onResume() {
        super.onResume();
        startTime= DateUtils.now();
        resumeTimeMillis=System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the page event with the start time captured in onResume and the video id.
        TrackUtils.trackGamenEventWithParam("视频墙页面",startTime,videoId);
        startTime= DateUtils.now();
        EventTracker.trackVideoDuration(getApplicationContext(), UserUtils.getUserId(),videoId, System.currentTimeMillis()-resumeTimeMillis);
    }

    /**
     * Called only from onPageLoad and its result drives the load state. A null status or a code
     * other than "0000" shows FAILED. A "0000" with null data shows SUCCESS but binds nothing.
     */
    private void loadVideoDetail() {
        Map<String, String> paramMap = ApiClient.getCommonParams();
        paramMap.put("qv_id", videoId);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().loadVideoInfo(paramMap), new CommonObserver() {
            @Override
            public void onNext(Object commonEntity) {
                handleEntity((CommonEntity<VedioDetailBean>)commonEntity);
            }
            public void handleEntity(CommonEntity<VedioDetailBean> commonEntity) {
                super.onNext(commonEntity);
                if (commonEntity.status!=null) {
                    if (commonEntity.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);
                        videoDetail=commonEntity.data;
                        if (videoDetail!=null) {
                            bindVideoDetail(videoDetail);
                        }
                    }else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(commonEntity.status.desc);
                    }
                }else {
                    showLoadState(HHLoadState.FAILED);
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                Log.i("dev", "error==" + e.getMessage());
                // A network or parsing error leaves the page in FAILED.
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled here; repeats and up events go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // When BannerJCVideoPlayerStandard.backPress() reports true, the page stays open and
            // false is returned; otherwise the page finishes and the key is consumed.
            if (BannerJCVideoPlayerStandard.backPress()) {
                return false;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
