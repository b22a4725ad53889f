/*
 * Shows a circle user's profile page: it loads the profile of a target user (or of the signed-in
 * user when the target is "0"), fills the header, then builds a three-tab pager of posts, fans and
 * followed users. Pull-to-refresh and incoming ShowEvent posts both call loadUserInfo. The
 * refreshing flag decides whether a successful load reloads only the visible tab or rebinds the
 * header and rebuilds every tab. The header button opens profile editing on one's own page or
 * follows or unfollows on another's, with attentionPending blocking overlapping requests. The
 * publish button checks storage and camera permissions, then lets the user pick one photo and
 * passes its path to the publish screen.
 */
package com.melvivan.anaemall.activity.circle;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseImageActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.user.UserInfoManagerActivity;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.bean.CircleMyListBean;
import com.melvivan.anaemall.bean.CircleUserIndexBean;
import com.melvivan.anaemall.fragment.CircleMyFansFragment;
import com.melvivan.anaemall.fragment.CircleMyFragment;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ShowEvent;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.view.HHCircleImageView;
import com.melvivan.anaemall.view.NoScrollViewPager;
import com.melvivan.anaemall.view.stickynavlayout.StickyNavLayout;
import com.melvivan.anaemall.view.stickynavlayout.framelayout.PtrClassicFrameLayout;
import com.melvivan.anaemall.view.stickynavlayout.framelayout.PtrFrameLayout;
import com.melvivan.anaemall.view.stickynavlayout.framelayout.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleUserIndexActivity extends HHBaseImageActivity implements View.OnClickListener {
    private StickyNavLayout stickyNavLayout;
    private ImageView backView;
    private ImageView publishView;

    private HHCircleImageView headView;
    private TextView nickNameView;
    private ImageView sexView;
    private TextView editInfoView;

    private LinearLayout indicatorLayout;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private CommonTabAdapter pagerAdapter;
    private List<Fragment> fragments;

    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set to true only by the pull-to-refresh handler; loadUserInfo reads it on success to pick
     * between reloading the current fragment and a full rebind, then clears it.
     */
    private boolean refreshing = false;
    /**
     * Latest profile from the server; null until the first successful load, and read by
     * bindUserInfo and by initBaseViews for the sex-specific tab title.
     */
    private CircleUserIndexBean userInfo;

    private String tabTitle;
    //默认是关注
    private static final String DEFAULT_FANS_TYPE = "A";

    /**
     * Taken from the "otherUserId" extra; loadUserInfo replaces the value "0" with the current
     * user's id, so both ids compare equal on one's own page.
     */
    private String targetUserId = "";
    private String currentUserId = "";

    /**
     * Counts are kept as strings because they are only formatted into tab titles; bindUserInfo
     * fills them before it calls initBaseViews.
     */
    private String talkCount = "0";
    private String attentionCount = "0";
    private String fansCount = "0";

    private ArrayList<CircleMyListBean> circleList = new ArrayList<>();
    /**
     * Start of the current visible period; reset in onResume and again after each report in
     * onStop.
     */
    private String statTimestamp;
    /**
     * "N" means not followed; any other value is treated as followed when choosing the button text
     * and the toast.
     */
    private String followState; // Y 关注    N 取消关注

    /**
     * mark is the index of the tab to open (0 posts, 1 fans, 2 followed); an otherUserId of "0"
     * opens the caller's own page.
     */
    public static void start(Context context, int mark, String otherUserId){
        Intent intent = new Intent(context, CircleUserIndexActivity.class);
        intent.putExtra("mark", mark);
        intent.putExtra("otherUserId", otherUserId);
        context.startActivity(intent);
    }

    /**
     * Requested together under request code 3, which onRequestPermissionsResult matches.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @Override
    protected void onPhotosSelected(ArrayList<String > images) {
        // Only the first selected path is used as the cover; a null or empty selection opens
        // nothing.
        if( images != null && images.size() > 0 ){
            Intent intent = new Intent(getHostContext(), CirclePublishAddGoodsActivity.class);
            intent.putExtra("coverImg", images.get(0));
            startActivity(intent);
        }
    }
    @Override
    public void onPageLoad() {
        // The page is first drawn by this load: bindUserInfo runs only after the server answers.
        targetUserId = getIntent().getStringExtra("otherUserId");
        currentUserId = UserUtils.getUserId();

        loadUserInfo();
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public View createContentView() {
        // Only looks up views; listeners are attached in initListeners and the tabs are built
        // later in initBaseViews.
        View rootView = View.inflate(getHostContext(), R.layout.activity_circle_user_index, null);

        refreshLayout = (PtrClassicFrameLayout) findView(rootView, R.id.store_house_ptr_frame);
        stickyNavLayout = (StickyNavLayout) findView(rootView, R.id.snl_parent);
        indicatorLayout = (LinearLayout) findView(rootView, R.id.id_stickynavlayout_indicator);
        backView = (ImageView) findView(rootView, R.id.iv_back);
        publishView = (ImageView) findView(rootView, R.id.iv_circle_publish);

        headView = (HHCircleImageView) findView(rootView, R.id.iv_head);
        nickNameView = (TextView) findView(rootView, R.id.tv_user_nick_name);
        sexView = (ImageView) findView(rootView, R.id.iv_user_sex);
        editInfoView = (TextView) findView(rootView, R.id.tv_user_edit_info);

        viewPager = (NoScrollViewPager) findView(rootView, R.id.id_stickynavlayout_viewpager);
        tabLayout = (TabLayout) findView(rootView, R.id.tablayout);

        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        statTimestamp = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the time since the last onResume (or the last stop) and restarts the clock, so
        // each visible period is reported once.
        TrackUtils.trackGamenEvent("SNS一览页面", statTimestamp);
        statTimestamp = DateUtils.now();
    }

    @Override
    public void initValues() {
        // Clears the base class's top area so the layout's own back and publish icons take its
        // place.
        getTopLayout().removeAllViews();

        // Paired with the unregister call in onDestroy so ShowEvent posts stop reaching a
        // destroyed activity.
        EventBusHelper.registerEvent(this);

        initPtrFrame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    @Override
    public void initListeners() {
        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        editInfoView.setOnClickListener(this);
    }

    /**
     * Builds a new fragment list and adapter on each call, so each full rebind replaces every tab.
     * It needs the counts and, on another user's page, userInfo to be set first, which
     * bindUserInfo does before calling it.
     */
    public void initBaseViews() {
        fragments = new ArrayList<>();

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        CircleMyFragment talkFragment = new CircleMyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("otherUserId", targetUserId);
        talkFragment.setArguments(bundle);
        fragments.add(0, talkFragment);
        // Index order matters: the refresh path casts fragments 1 and 2 to CircleMyFansFragment
        // and fragment 0 to CircleMyFragment. Index 1 gets type "F" (fans) and index 2 gets the
        // default "A" (followed).
        fragments.add(1, createFansFragment("F", targetUserId));
        fragments.add(2, createFansFragment(DEFAULT_FANS_TYPE, targetUserId));

        // The first tab title reads as "my" posts on one's own page and otherwise depends on the
        // profile's sex, "W" or anything else; for example, talkCount "12" fills the format's
        // placeholder to give the count in the title.
        if (targetUserId.equals(currentUserId)){
            tabTitle = String.format(getString(R.string.formate_user_my_circle), talkCount);
        }else{
            if (userInfo.getQmi_sex().equals("W")){
                tabTitle = String.format(getString(R.string.formate_user_w_circle), talkCount);
            }else{
                tabTitle = String.format(getString(R.string.formate_user_m_circle), talkCount);
            }
        }



        String attentionTitle = String.format(getString(R.string.formate_user_attention), attentionCount);
        String fansTitle = String.format(getString(R.string.formate_user_fans), fansCount);

        // Titles follow the fragment order, so the followed tab is last even though its title is
        // built first.
        String[] tabNames = new String[]{tabTitle, fansTitle, attentionTitle};

        pagerAdapter = new CommonTabAdapter(getSupportFragmentManager(), getHostContext(), fragments, tabNames);
        // Swiping is disabled so pages change only through the tabs, and a limit of 3 keeps all
        // three fragments alive.
        viewPager.setNoScroll(true);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // Falls back to the posts tab when no mark was passed.
        int mark = getIntent().getIntExtra("mark", 0);
        viewPager.setCurrentItem(mark);

        // The tab labels come from the adapter's titles, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initPtrFrame() {
        refreshLayout.setLastUpdateTimeRelateObject(this);

        // Pulling down sets refreshing before loading, so a successful answer reloads only the
        // visible tab and does not rebuild the page.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshing = true;

                loadUserInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Refresh is allowed only when the sticky layout is scrolled fully to the top;
                // otherwise the pull scrolls the content.
                return stickyNavLayout.getScrollY() == 0;
            }
        });

        // Tuning: pulling feels 1.7 times heavier, the header must be pulled to 1.2 times its
        // height, and the closing animations take 200 and 250 ms. With pull-to-refresh off the
        // refresh starts on release, and the header stays visible while loading.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(250);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * requestPermissions is called directly only on SDK 23 and later, as checked below.
     */
    @TargetApi(23)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_circle_publish:
                // With every permission granted the picker opens for one image at once; otherwise
                // request code 3 is used so onRequestPermissionsResult can reopen the picker.
                if (PermissionUtil.hasPermissions(getHostContext(), PERMISSIONS)) {
                    startSelectPhoto(1);
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(PERMISSIONS, 3);
                    } else {
                        ActivityCompat.requestPermissions(CircleUserIndexActivity.this, PERMISSIONS,
                                3);
                    }
                }
                break;
            case R.id.tv_user_edit_info:
                // The same button edits one's own profile or changes the follow state on another
                // user's page.
                if (targetUserId.equals(currentUserId)) {
                    startActivity(new Intent(CircleUserIndexActivity.this, UserInfoManagerActivity.class));
                } else {
                    toggleAttention();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when no profile has loaded. Otherwise it fills the header, stores the counts
     * and follow state, then rebuilds the tabs, so the counts must be assigned before
     * initBaseViews runs.
     */
    private void bindUserInfo() {
        if (userInfo == null) {
            return;
        }

        circleList = userInfo.getList();

        ImageLoader2.loadImageDefaultA(getHostContext(), userInfo.getQmi_portrait(),
                headView);
        nickNameView.setText(userInfo.getQmi_username());
        // Any sex value other than "W" shows the male icon.
        if (userInfo.getQmi_sex().equals("W")){
            sexView.setImageResource(R.mipmap.sex_women);
        }else {
            sexView.setImageResource(R.mipmap.sex_men);
        }

        followState = userInfo.getIslike();
        if (targetUserId.equals(currentUserId)) {
            editInfoView.setText(R.string.user_info_edit);
        } else {
            if (followState.equals("N")) {
                editInfoView.setText(R.string.attention_add);
            } else {
                editInfoView.setText(R.string.attention_yes);
            }
        }

        // Numbers are turned into strings by concatenation, e.g. a fans_num of 5 becomes "5" for
        // the tab title.
        talkCount = userInfo.getTalk_num() + "";
        attentionCount = userInfo.getAttention_num() + "";
        fansCount = userInfo.getFans_num() + "";

        initBaseViews();
    }

    /**
     * Re-reads the current user id on each call so a changed login is picked up; the "0" target is
     * resolved here before the request is built.
     */
    private void loadUserInfo() {
        currentUserId = UserUtils.getUserId();
        if (targetUserId.equals("0")) {
            targetUserId = currentUserId;
        }

        // qmi_id is the viewer and qcp_id the profile owner; the answer includes the follow state
        // between them.
        Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", currentUserId);
        paramsMap.put("qcp_id", targetUserId);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().loadTalkList(paramsMap), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((CommonEntity) o);
            }

            public void handleResult(CommonEntity<CircleUserIndexBean> resultEntity) {
                super.onNext(resultEntity);

                // A missing status or any code other than "0000" marks the page as failed; only
                // "0000" stores the new profile.
                if (resultEntity.status != null) {
                    if (resultEntity.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);

                        userInfo = resultEntity.data;
                        // Closes the pull-to-refresh header after a successful answer, whichever
                        // path started the load.
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                        }

                        // A pull-to-refresh reloads only the fragment now shown, using the same
                        // target id, and leaves the header and the other tabs as they were.
                        if (refreshing) {
                            if (viewPager.getCurrentItem() == 0) {
                                ((CircleMyFragment) fragments.get(0)).reload(targetUserId);
                            } else if (viewPager.getCurrentItem() == 1) {
                                ((CircleMyFansFragment) fragments.get(1)).reload(targetUserId);
                            } else if (viewPager.getCurrentItem() == 2) {
                                ((CircleMyFansFragment) fragments.get(2)).reload(targetUserId);
                            }
                            refreshing = false;
                        } else {
                            refreshing = false;
                            // First loads and ShowEvent reloads land here, so they rebind the
                            // header and rebuild all three tabs.
                            bindUserInfo();
                        }
                    } else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(resultEntity.status.desc);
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
                // A network error marks the page as failed; the stored profile is left unchanged.
                super.onError(e);
                e.printStackTrace();
                Log.i("chh", "error==" + e.getMessage());
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * Blocks a second follow request while one is pending; onCompleted and onError clear it.
     */
    private boolean attentionPending = false;

    private void toggleAttention() {
        if (attentionPending) {
            return;
        }

        attentionPending = true;
        if (followState.equals("N")) {
            LoadingManager.getInstance().showLoading(getHostContext());
        } else {
            LoadingManager.getInstance().showLoading(getHostContext());
        }

        // The same request, with type "A", is sent for both follow and unfollow; the client
        // decides the new state from followState when the answer succeeds.
        Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qgi_id", targetUserId);
        paramsMap.put("qmi_id", currentUserId);
        paramsMap.put("qmi_type", "A");

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(paramsMap), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((CommonEntity) o);
            }

            public void handleResult(CommonEntity<Object> resultEntity) {
                super.onNext(resultEntity);
                LoadingManager.getInstance().dismissLoading();

                if (resultEntity.status != null) {
                    if (resultEntity.status.code.equals("0000")) {
                        // On success the button text and followState switch to the opposite of
                        // what they were, e.g. "N" becomes "Y" and shows the followed text.
                        if (followState.equals("N")) {
                            showToast(getString(R.string.attention_su));
                            editInfoView.setText(R.string.attention_yes);
                            followState = "Y";
                            attentionPending = false;
                        } else {
                            showToast(getString(R.string.attention_cancel_su));
                            editInfoView.setText(R.string.attention_add);
                            followState = "N";

                        }

                    } else {
                        // A server rejection shows its message and leaves followState and the
                        // button text unchanged.
                        showToast(resultEntity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // Runs after a finished stream and clears the guard and the loader on every path
                // that did not fail.
                attentionPending = false;
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                attentionPending = false;
                LoadingManager.getInstance().dismissLoading();
            }
        });
    }

    /**
     * type selects the list the fragment shows ("F" fans, "A" followed); both values and the owner
     * id reach it through its arguments bundle.
     */
    private Fragment createFansFragment(String type, String otherUserId) {
        CircleMyFansFragment fansFragment = new CircleMyFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("otherUserId", otherUserId);
        fansFragment.setArguments(bundle);

        return fansFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with no repeat, finishes the page; any other key goes to the
        // base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /** Reloads the user info when the event arrives. **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowEvent event) {
        // A non-null event starts a load with refreshing false, so the whole page is rebound.
        if (null != event) {
            loadUserInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0) {
                    boolean allGranted = true;

                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            break;
                        }
                    }

                    if (allGranted) {
                        startSelectPhoto(1);
                    }
                }
                break;
        }
    }
}
