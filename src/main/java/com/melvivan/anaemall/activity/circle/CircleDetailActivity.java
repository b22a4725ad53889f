/*
 * Screen that shows one circle post in detail and lets the user like it, comment on it and share
 * it. onPageLoad reads the circleId extra and fetches the post. On success, bindDetail fills the
 * share data, prepares the share action once storage and camera permissions are granted, sets the
 * like icon and installs the list adapter. Like and comment requests share the requesting flag, so
 * only one of them runs at a time; a successful reply updates the held detail and adapter in place
 * instead of reloading. onResume and onStop time each visit for tracking.
 */
package com.melvivan.anaemall.activity.circle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.circle.CircleDetailAdapter;
import com.melvivan.anaemall.bean.CircleAllCommentListBean;
import com.melvivan.anaemall.bean.CircleDetailBean;
import com.melvivan.anaemall.bean.ShareCommonBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说说详情
 */

public class CircleDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private ImageView praiseImage;
    private EditText commentInput;
    private TextView sendCommentView;

    private ImageView loadingView;

    /**
     * Post id taken from the launching intent; it is sent as qss_id in every request and used as
     * the tracked event detail.
     */
    private String circleId = "";
    /**
     * Set while a like or comment request is in flight, so further taps are ignored; cleared in
     * onCompleted or onError, and also after a successful like.
     */
    private boolean requesting = false;

    /**
     * Last detail returned by the server; the adapter renders this same object, so the like
     * handler edits it and then notifies the adapter.
     */
    private CircleDetailBean detail;
    private CircleDetailAdapter adapter;

    private final String TAG2 = CircleDetailActivity.class.getSimpleName();
    private boolean praised = false;

    /**
     * Built in bindDetail from the loaded detail; it stays null until the post has loaded.
     */
    private ShareCommonBean shareBean;
    /**
     * Permissions checked before the share action is created; the request code 3 used with them is
     * matched in onRequestPermissionsResult.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Stays null until permissions are granted, so the share button does nothing before that.
     */
    private ShareAction shareAction;
    /**
     * Start time of the current visit, set in onResume and handed to the page tracker in onStop.
     */
    private String pageEnterTime;

    @Override
    public void onPageLoad() {
        // The extra may be absent, in which case circleId becomes null and that null is sent as
        // qss_id.
        circleId = getIntent().getStringExtra("circleId");
        loadDetail();
    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.circle_detail);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageEnterTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the visit that began at pageEnterTime, then resets the start so a later stop
        // without a resume is timed from this point.
        TrackUtils.trackGamenEvent("说说页面", pageEnterTime);
        pageEnterTime = DateUtils.now();
    }

    @Override
    public View createContentView() {
        // Every view is looked up once here; later methods use these fields without null checks,
        // so this must run before initValues and initListeners.
        View contentView = View.inflate(getHostContext(), R.layout.activity_circle_detail, null);
        recyclerView = (XRecyclerView) findView(contentView, R.id.recycleview);
        praiseImage = (ImageView) findView(contentView, R.id.iv_circle_praise);
        commentInput = (EditText) findView(contentView, R.id.et_circle_comment_content);
        sendCommentView = (TextView) findView(contentView, R.id.tv_circle_comment_send);
        loadingView = (ImageView) findView(contentView, R.id.iv_loading);
        return contentView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initValues() {
        TitleTopView topBar = (TitleTopView) getTopManager().getTopView();
        // The title bar's right text view gets a share icon, and its surrounding layout,
        // hh_ll_top_more, becomes the share button handled in onClick.
        topBar.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);//设置右边图标
        topBar.getMoreLayout().setOnClickListener(this);
        // Pull-to-refresh is off because the detail is loaded only once, in onPageLoad.
        recyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Creates the share action right away when every permission is already held; otherwise it asks
     * for them, and onRequestPermissionsResult finishes the job once all are granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initBaseViews() {
        if (PermissionUtil.hasPermissions(getHostContext(), permissions)) {
            shareAction = ShareHelper.getInstance().createShareAction(this,shareBean);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, 3);
            } else {
                ActivityCompat.requestPermissions(this, permissions, 3);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that it can complete a share that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the request raised by initBaseViews; other request codes are left to the
        // superclass.
        if (requestCode == 3) {
            // An empty result array, which Android delivers when the request is interrupted,
            // creates nothing.
            if (grantResults.length > 0) {
                boolean hasDenied = false;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        hasDenied = true;
                        break;
                    }
                }
                // All requested permissions must be granted; a single denial leaves shareAction
                // null and sharing disabled.
                if (!hasDenied) {
                    shareAction = ShareHelper.getInstance().createShareAction(this,shareBean);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share panel when the configuration changes, for example on rotation.
        if (shareAction != null) {
            shareAction.close();
        }
    }

    @Override
    public void initListeners() {
        praiseImage.setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // The top-bar layout opens sharing, the heart icon likes the post, and the send button
        // posts a comment.
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                //分享
                if (shareAction != null) {
                    shareAction.open();
                }
                break;
            case R.id.iv_circle_praise:
                praise();
                break;
            case R.id.tv_circle_comment_send:
                String content = commentInput.getText().toString().trim();
                // Input is trimmed first, so text made only of spaces counts as empty and triggers
                // the prompt instead of a request.
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.input_circle_comment));
                    return;
                }
                postComment(content);
                break;
        }
    }

    /**
     * Called only after a successful load; without detail it does nothing, and without info it
     * skips sharing and the like icon but still installs the adapter.
     */
    private void bindDetail() {
        if (detail != null) {
            if (detail.getInfo() != null) {
                //分享
                shareBean = new ShareCommonBean();
                shareBean.shareTitle = getString(R.string.app_name);
                shareBean.shareUrl = detail.getInfo().getQss_path();
                shareBean.shareDesc = detail.getInfo().getQss_cont();
                shareBean.shareEventName = "说说分享";
                shareBean.eventDetailA = circleId;
                // initBaseViews is declared for API 23, so the share action is created only on
                // those devices; on older ones shareAction stays null.
                if (Build.VERSION.SDK_INT >= 23) {
                    initBaseViews();
                }
                // "Y" means the current user already liked the post and shows the checked icon;
                // any other value shows the plain icon.
                if (detail.getInfo().getIslike().equals("Y")) {
                    praiseImage.setImageResource(R.mipmap.circle_praise_checked);
                } else {
                    praiseImage.setImageResource(R.mipmap.circle_praise);
                }
            }
            // The grid has 9 spans, but every position takes all 9, so each row holds a single
            // item and the grid works as one vertical list.
            final GridLayoutManager librayManager = new GridLayoutManager(CircleDetailActivity.this, 9);
            librayManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return librayManager.getSpanCount();
                }
            });
            recyclerView.setLayoutManager(librayManager);
            adapter = new CircleDetailAdapter(getHostContext(), detail);
            recyclerView.setAdapter(adapter);
        }
    }

    private void loadDetail() {
        // The shared request parameters are extended with the post id (qss_id) and the current
        // user id (qmi_id).
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qss_id", circleId);
        params.put("qmi_id", UserUtils.getUserId());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().loadSayDetail(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                CommonEntity<CircleDetailBean> commonBean = (CommonEntity<CircleDetailBean>) o;
                handleResponse(commonBean);
            }

            public void handleResponse(CommonEntity<CircleDetailBean> commonBean) {
                super.onNext(commonBean);
                if (commonBean.status != null) {
                    // Code "0000" marks success; any other code shows the server's message and the
                    // failed state.
                    if (commonBean.status.code.equals("0000")) {
                        detail = commonBean.data;
                        // A success reply with no data still replaces detail, but it neither
                        // changes the load state nor binds views.
                        if (commonBean.data != null) {
                            showLoadState(HHLoadState.SUCCESS);
                            bindDetail();
                        }
                    } else {
                        showToast(commonBean.status.desc);
                        showLoadState(HHLoadState.FAILED);
                    }
                } else {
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
                LogUtils.log("devlog", "error ==" + e.getMessage());
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * Records the like event and marks the request in flight before sending it; a second tap while
     * it runs returns at once.
     */
    private void praise() {
        if (requesting) {
            return;
        }
        requesting = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "说说->收藏");
        map.put("eventDetailA", circleId);
        map.put("eventDetailB", "收藏");
        map.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

        LoadingHelper.setLoading(loadingView, true);
        final Map<String, String> params = ApiClient.getCommonParams();
        params.putAll(ApiClient.getCommonParams());
        params.put("qss_id", circleId);
        params.put("qmi_id", UserUtils.getUserId());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().likeSay(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                CommonEntity<Object> commonBean = (CommonEntity<Object>) o;
                handleResponse(commonBean);
            }

            public void handleResponse(CommonEntity<Object> commonBean) {
                super.onNext(commonBean);
                LoadingHelper.setLoading(loadingView, false);
                if (commonBean.status != null) {
                    // On success the local copy is updated to match the server instead of the post
                    // being reloaded, and the icon is disabled so the post cannot be liked again
                    // on this screen.
                    if (commonBean.status.code.equals("0000")) {
                        showToast(getString(R.string.circle_praise_su));//收藏成功
                        praiseImage.setImageResource(R.mipmap.circle_praise_checked);

                        detail.getInfo().setIslike("Y");
                        // The count is a string; "12" becomes 13, and a value that cannot be
                        // parsed becomes -1 and then 0.
                        int count = NumberUtils.parseInt(detail.getInfo().getQss_give_up(), -1);
                        ++count;
                        detail.getInfo().setQss_give_up("" + count);
                        adapter.notifyDataSetChanged();
                        praiseImage.setEnabled(false);
                        praised = true;
                        requesting = false;
                    } else {
                        showToast(commonBean.status.desc);
                    }
                } else {
                    // A reply without a status counts as a failed request; requesting is still
                    // cleared by onCompleted.
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                requesting = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requesting = false;
                LoadingHelper.setLoading(loadingView, false);
            }
        });
    }

    /**
     * The publish event is recorded before the in-flight check, so a tap made while another
     * request runs is tracked but sends nothing.
     */
    private void postComment(final String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "说说->发布");
        map.put("eventDetailA", circleId);
        map.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

        if (requesting) {
            return;
        }
        requesting = true;
        LoadingHelper.setLoading(loadingView, true);
        // The user id is captured once so that the request and the locally built comment carry the
        // same value.
        final String userId = UserUtils.getUserId();
        final Map<String, String> params = ApiClient.getCommonParams();
        params.put("qss_id", circleId);
        params.put("qsc_cont", content);
        params.put("qmi_id", userId);

        // Despite the method's name, the parameters sent are a comment: the post id, the trimmed
        // text as qsc_cont and the user id.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().praiseTalk(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                CommonEntity<Object> commonBean = (CommonEntity<Object>) o;
                handleResponse(commonBean);
            }

            public void handleResponse(CommonEntity<Object> commonBean) {
                super.onNext(commonBean);
                LoadingHelper.setLoading(loadingView, false);
                if (commonBean.status != null) {
                    // On success a comment is built from the local user data and appended to the
                    // adapter, so it appears without reloading the list.
                    if (commonBean.status.code.equals("0000")) {
                        showToast(getString(R.string.circle_comment_su));//评论成功
                        //刷新列表
                        CircleAllCommentListBean bean = new CircleAllCommentListBean();
                        Log.i("devlog", "img head ===" + UserUtils.getPortrait());
                        bean.setQmi_portrait(UserUtils.getPortrait());
                        // The comment bean keeps the user id as a number; an id that cannot be
                        // parsed is stored as -1.
                        bean.setQmi_id(NumberUtils.parseInt(userId, -1));
                        bean.setQsc_cont(content);
                        // Uses the current time, formatted as relative time, instead of a server
                        // timestamp.
                        bean.setQsc_time(DateUtils.formatRelativeTime(System.currentTimeMillis()));
                        bean.setQmi_username(UserUtils.getUserName());
                        List<CircleAllCommentListBean> newComments = new ArrayList<>();
                        newComments.add(bean);

                        // Raises the comment count shown by the adapter by one before appending
                        // the new entry.
                        adapter.incrementTalkNum();
                        adapter.addComments(newComments);
                        // The input is cleared only on success, so after a failure the text can be
                        // sent again.
                        commentInput.setText("");
                    } else {
                        showToast(commonBean.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                requesting = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requesting = false;
                // Errors clear the flag here as well as hiding the loading view, since onCompleted
                // does not run after an error.
                LoadingHelper.setLoading(loadingView, false);
            }
        });
    }
}
