/*
 * Settings screen that shows the installed version name and, depending on login, a block of rows.
 * Each tapped row triggers one action: opening another screen, clearing caches, asking the server
 * for a newer version, opening the store listing, switching the API environment, or logging out.
 * Most tap handlers first send a userEvent map (user id, event name, timestamp) through
 * getJiceSdk().trackEventName before acting. initValues binds the views through ButterKnife and
 * registers on the event bus, which onDestroy unregisters. DownloadApkEvent posts update the
 * downloading flag, and onResume and onStop bracket a stay-time report.
 */
package com.melvivan.anaemall.activity.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.EditPasswordActivity;
import com.melvivan.anaemall.activity.msg.NewMessageSettingActivity;
import com.melvivan.anaemall.activity.user.UserFeedbackActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.bean.AppVersionBean;
import com.melvivan.anaemall.bean.DownLoadApkBean;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.service.CustomerServiceHelper;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.CloseEvent;
import com.melvivan.anaemall.utils.event.DownloadApkEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.CacheUtils;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class hooks overridden below are filled in only as far as this screen needs;
 * handleMessage and initListeners are empty because all input arrives through the bound click
 * handlers.
 */
public class SettingActivity extends HHBaseDataActivity {

    @BindView(R.id.setting_check_update)
    TextView checkUpdate;
    @BindView(R.id.setting_version_txt)
    TextView version;
    @BindView(R.id.setting_feedback_layout)
    View feedBackLayout;
    @BindView(R.id.setting_reset_pwd_layout)
    View resetPwd;
    @BindView(R.id.setting_clear_cache_layout)
    View clearLayout;
    @BindView(R.id.setting_exist_layout)
    View existLayout;
    @BindView(R.id.switch_env_layout)
    View switch_env;
    @BindView(R.id.unlogin_ll)
    View unlogin_ll;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    @BindView(R.id.tv_purchase_info)
    TextView purchaseInfoText;
    @BindView(R.id.tv_user_info)
    TextView userInfoText;

    /**
     * Set to true when a DownloadApkEvent reports loading, and to false on failure or completion;
     * it is only written in onEventMainThread.
     */
    private boolean downloading;
    /**
     * Start of the current visit, taken from DateUtils.now(); it is sent with the page name in
     * onStop.
     */
    private String stayStartDate;
    /**
     * Holds the last intent used to open the web page screen, for onDestroy; it stays null if
     * neither link text was tapped.
     */
    private Intent webIntent;

    @Override
    protected void onResume() {
        super.onResume();
        stayStartDate = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackUtils.trackGamenEvent("应用设置页面", stayStartDate);
        // Resetting here means that if onStop runs again before onResume, the next report is
        // measured from this stop, not from the earlier resume.
        stayStartDate = DateUtils.now();
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onPageLoad() {
        // Nothing has to be fetched before the page can show, so it goes straight to the SUCCESS
        // load state.
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View createContentView() {
        // Inflated with a null root, so the layout parameters on the XML root element are not
        // kept.
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_setting, null);
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.setting_title);
        // Binding must come before any bound field is used; the text, visibility and paint calls
        // below would otherwise hit null views.
        ButterKnife.bind(this);
        // Registering lets onEventMainThread receive DownloadApkEvent posts; it is balanced by
        // unregisterEvent in onDestroy.
        EventBusHelper.registerEvent(this);
        version.setText(ResourceUtils.getString(R.string.setting_app_version, DeviceUtils.getVersionName(this)));
        // The unlogin_ll block is shown only to a logged-in user, and this is checked once, when
        // values are initialised.
        if(!UserUtils.isLogin()){
            unlogin_ll.setVisibility(View.GONE);
        }else{
            unlogin_ll.setVisibility(View.VISIBLE);
        }
        // The environment switch row is hidden on every launch of this screen.
        switch_env.setVisibility(View.GONE);
        // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG, which also clears
        // anti-aliasing, so setAntiAlias(true) on the next line has to come after it; the same
        // pair is repeated for the privacy link.
        purchaseInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        purchaseInfoText.getPaint().setAntiAlias(true);
        userInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userInfoText.getPaint().setAntiAlias(true);
    }

    @OnClick(R.id.setting_feedback_layout)
    public void feedbackClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "用户反馈");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        startActivity(new Intent(this, UserFeedbackActivity.class));
    }

    @OnClick(R.id.setting_check_update)
    public void checkUpdateClick() {
        // The spinner is shown before the request and hidden again in both onNext and onError.
        LoadingHelper.setLoading(loadingImageView, true);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "检查更新");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("type", "android");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().checkAppVersion(params),
                new CommonObserver<CommonEntity<AppVersionBean>>() {
                    @Override
                    public void onNext(CommonEntity<AppVersionBean> appVersionBean) {
                        super.onNext(appVersionBean);
                        LoadingHelper.setLoading(loadingImageView, false);
                        // If the entity, its data or verApp is null, the handler ends with only
                        // the spinner cleared.
                        if (appVersionBean != null && appVersionBean.data != null &&
                                appVersionBean.data.getVerApp() != null) {
                            String verCode = appVersionBean.data.getVerApp().getVer_code();
                            String verType = appVersionBean.data.getVerApp().getVer_type();
                            String url = appVersionBean.data.getVerApp().getVer_url();
                            String verDetail = appVersionBean.data.getVerApp().getVer_detail();
                            // verCode, verType and url must all be non-empty; otherwise neither a
                            // dialog nor a toast appears. verDetail may be empty.
                            if (!TextUtils.isEmpty(verCode) && !TextUtils.isEmpty(verType)
                                    && !TextUtils.isEmpty(verType) && !TextUtils.isEmpty(url)) {
                                // The installed integer version code is compared with the server
                                // code parsed as an int. Installed 12 against server "13" shows
                                // the update dialog, while 13 against "13" falls through to the
                                // up-to-date toast.
                                if (DeviceUtils.getVersionCode(SettingActivity.this) < Integer.parseInt(verCode)) {
                                    // A verType of "001", in any case, passes true as the second
                                    // argument of checkAppVersion, and any other type passes
                                    // false. The dialog receives the Application context rather
                                    // than this activity.
                                    if ("001".equalsIgnoreCase(verType)) {
                                        DialogUtils.checkAppVersion(SettingActivity.this.getApplication(), true, url, verDetail);
                                    } else {
                                        DialogUtils.checkAppVersion(SettingActivity.this.getApplication(), false, url, verDetail);
                                    }
                                } else {
                                    showToast("您当前的版本已是最新了呢~");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // A failed request only clears the spinner; the user sees no message.
                        LoadingHelper.setLoading(loadingImageView, false);
                    }
                });
    }

    @OnClick(R.id.setting_clear_cache_layout)
    public void clearCacheClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "清空缓存");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        // Three stores are cleared in turn: whatever CacheUtils holds, all footprints through
        // RealmDao, and Glide's in-memory images. Glide's clearMemory must run on the main thread,
        // which a click handler does.
        CacheUtils.clearCache(getApplicationContext());
        RealmDao.deleteAllFootprints();
        Glide.get(getApplicationContext()).clearMemory();
        showToast("清除完毕");
    }

    @OnClick(R.id.setting_reset_pwd_layout)
    public void resetPwdClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "重置密码");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        Intent intent = new Intent(this, EditPasswordActivity.class);
        intent.putExtra("intent_edit_pwd", 2);
        startActivity(intent);
    }

    @OnClick(R.id.setting_msg_set_layout)
    public void msgSetClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "消息设置");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        startActivity(new Intent(this, NewMessageSettingActivity.class));
    }

    @OnClick(R.id.comment_us_layout)
    public void commentUsClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "评价我们");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        // Appending this app's own package name makes the link point at its store listing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the store app open in its own task; without an app that handles market:
        // links, startActivity throws and the tap is ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.setting_exist_layout)
    public void existClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userID", UserUtils.getUserId());
        maps.put("eventName", "退出登录");
        maps.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", maps);
        // showTipDialog returns without waiting; the user's choice is handled by the listeners in
        // showExitDialog.
        showExitDialog();
        CustomerServiceHelper.logout();
    }

    @OnClick(R.id.switch_env_layout)
    public void setSwitch_envClick() {
        showSwitchEnvDialog();
    }

    //查看购买须知
    @OnClick(R.id.tv_purchase_info)
    public void showPurchaseInfo() {
        // Each link handler replaces webIntent with a fresh intent, so onDestroy sees only the
        // last one opened.
        webIntent = new Intent(this, WebViewPayActivity.class);
        webIntent.putExtra("url", ApiClient.buyReadmeUrl);
        webIntent.putExtra("title", "购买须知");
        webIntent.putExtra("eventName", "购买须知页面");
        startActivity(webIntent);
    }

    //查看隐私政策
    @OnClick(R.id.tv_user_info)
    public void showUserInfo() {
        webIntent = new Intent(this, WebViewPayActivity.class);
        // Same web page screen as the purchase notice, loaded with registerProtocolUrl and its own
        // title and event name.
        webIntent.putExtra("url", ApiClient.registerProtocolUrl);
        webIntent.putExtra("title", "隐私政策");
        webIntent.putExtra("eventName", "隐私政策页面");
        startActivity(webIntent);
    }

    private void showSwitchEnvDialog() {
        // The first listener saves assembleDebug under api_env_config and the second saves
        // assembleRelease. Both clear login state so no session carries over to the other
        // environment, and both dismiss the dialog before restartApp ends the process.
        DialogUtils.showStyledTipDialogDefault(getHostContext(), "切换环境需退出客户端重新进入",
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View v) {
                        UserUtils.save("api_env_config", "assembleDebug");
                        UserUtils.clearLoginState();
                        dialog.dismiss();
                        restartApp();
                    }
                }, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View v) {
                        UserUtils.save("api_env_config", "assembleRelease");
                        UserUtils.clearLoginState();
                        dialog.dismiss();
                        restartApp();
                    }
                }, true, "测试环境", "正式环境", getResources().getColor(R.color.main_base_color));
    }

    // 回到桌面并结束进程，下次启动时使用新的环境配置
    private void restartApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // killProcess ends the process at once and nothing after it runs, so anything to keep must
        // be saved before this call, as UserUtils.save is in the dialog listeners.
        Process.killProcess(Process.myPid());
    }

    private void showExitDialog() {
        DialogUtils.showTipDialog(getHostContext(), getString(R.string.sure_exit),
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View v) {
                        // On confirm, login state is cleared, a CloseEvent is posted as sticky,
                        // and this screen finishes. The second listener only dismisses the dialog.
                        UserUtils.clearLoginState();
                        EventBusHelper.postStickyEvent(new CloseEvent());
                        dialog.dismiss();
                        finish();
                    }
                }, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the toast is safe to show. The three
     * checks are separate ifs: a bean reporting both failure and loading leaves downloading true,
     * because the loading check runs last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadApkEvent downloadApkEvent) {
        if (downloadApkEvent != null && downloadApkEvent.getApkBean() != null) {
            DownLoadApkBean apkBean = downloadApkEvent.getApkBean();
            if (apkBean.isDownFail()) {
                downloading = false;
                showToast("下载失败，请稍后重试");
            }
            if (apkBean.isDownComplete()) {
                downloading = false;
            }

            if (apkBean.isDownLoading()) {
                downloading = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webIntent != null) {
            stopService(webIntent);
        }
        // Unregistering matches registerEvent in initValues, so no further DownloadApkEvent
        // reaches the destroyed activity.
        EventBusHelper.unregisterEvent(this);
    }

    @Override
    public void initListeners() {

    }
}
