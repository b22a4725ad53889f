/*
 * Drives a phone-number registration screen that can also sign the user in through the WEIXIN
 * platform via the Umeng social SDK. createContentView binds the views, initValues reads the "tag"
 * and "is_go_to_order" extras and builds a LoginHelper, and initListeners routes taps to onClick.
 * Registration checks the form in login, then registerUser posts it; on success the returned user
 * fields are saved with UserUtils and LoginHelper performs the jump. The WEIXIN path checks that
 * the client is installed and READ_PHONE_STATE is granted, then authListener passes the returned
 * profile to LoginHelper.login. The screen time from onResume to onStop is sent to TrackUtils.
 */
package com.melvivan.anaemall.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.bean.RegisterBean;
import com.melvivan.anaemall.bean.VertifyCodeEntity;
import com.melvivan.anaemall.helper.LoginHelper;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.CountDownButton;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PhoneUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends HHBaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    /**
     * Checked before WEIXIN authorization starts; a missing grant triggers a request with code 3,
     * which onRequestPermissionsResult handles.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_LOGIN = 0;
    /**
     * Read from the "is_go_to_order" extra (false when absent, as with start) and forwarded to
     * LoginActivity, LoginHelper.login and the TitleEvent posted after registration.
     */
    private boolean isGoToOrder;
    /**
     * 手机号输入框
     */
    private ClearEditText accountEdit;
    /**
     * 密码输入框
     */
    private ClearEditText passwordEdit;
    /**
     * 获取到的验证码
     */
    private ClearEditText verifyCodeEdit;
    /**
     * 获取验证码
     */
    private TextView getCodeText;
    /**
     * 注册按钮
     */
    private TextView loginText;
    /**
     * 是否已阅读同意条款
     */
    private CheckBox agreeCheckBox;
    /**
     * 购买须知
     */
    private TextView purchaseInfoText;
    /**
     * 个人保护
     */
    private TextView userInfoText;
    /**
     * Length of the resend lockout on the code button: 60 becomes 60 * 1000L = 60000 ms, ticking
     * every 1000 ms.
     */
    private int countdownSeconds = 60;

    //微信登录按钮
    private ImageView wxLoginImage;


    private ProgressDialog progressDialog;
    /**
     * Filled by authListener.onComplete from the WEIXIN profile map; onRequestPermissionsResult
     * reuses them and does nothing while any of them is empty.
     */
    private String avatarUrl, nickname, openId;
    private String sourceTag;
    private LoginHelper loginHelper;
    /**
     * Set in onResume and handed to the tracking call in onStop, then cleared, so each visible
     * period is reported on its own.
     */
    private String startTime;
    private ImageView eventImage;

    /**
     * Opens the screen without the "is_go_to_order" extra, so isGoToOrder reads as false. The
     * custom transition is applied only when isAnimation is false.
     */
    public static void start(Activity activity, String sourceTag, boolean isAnimation) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("tag", sourceTag);
        activity.startActivity(intent);
        if (!isAnimation) {
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }
    }


    /**
     * Same as start, but also passes isGoToOrder so the choice survives through registration,
     * LoginActivity or WEIXIN sign-in.
     */
    public static void startWithOrder(Activity activity, String sourceTag, boolean isAnimation, boolean isGoToOrder) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("tag", sourceTag);
        intent.putExtra("is_go_to_order", isGoToOrder);
        activity.startActivity(intent);
        if (!isAnimation) {
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }
    }


    @Override
    public View createContentView() {
        // Every view field is null until this runs; initListeners and initValues dereference them,
        // so they must be called after it.
        View view = View.inflate(getHostContext(), R.layout.activity_register, null);
        accountEdit = (ClearEditText) findView(view, R.id.et_log_name);
        passwordEdit = (ClearEditText) findView(view, R.id.et_log_pwd);
        verifyCodeEdit = (ClearEditText) findView(view, R.id.et_log_verify_code);
        getCodeText = (TextView) findView(view, R.id.tv_get_code);
        agreeCheckBox = (CheckBox) findView(view, R.id.cb_agree);
        purchaseInfoText = (TextView) findView(view, R.id.tv_purchase_info);
        userInfoText = (TextView) findView(view, R.id.tv_user_info);
        loginText = (TextView) findView(view, R.id.tv_login);
        wxLoginImage = (ImageView) findView(view, R.id.iv_login_wx);
        eventImage = (ImageView) findView(view, R.id.iv_event);
        return view;
    }


    @Override
    public void initValues() {
        // Loads the banner from ApiClient.registBannerUrl into the event image, then turns the
        // right side of the title bar into a link to the login screen.
        ImageLoader2.loadImage(getApplicationContext(), ApiClient.registBannerUrl, eventImage);
        setTitleRes(R.string.title_register);
        TitleTopView simpleTopManager = (TitleTopView) getTopManager().getTopView();
        simpleTopManager.getRightTextView().setText(R.string.title_login);
        // The click arrives in onClick under R.id.hh_ll_top_more.
        simpleTopManager.getMoreLayout().setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在跳转");
        sourceTag = getIntent().getStringExtra("tag");
        isGoToOrder = getIntent().getBooleanExtra("is_go_to_order", false);
        // The same LoginHelper serves both the WEIXIN sign-in and the jump after a successful
        // registration, so it needs sourceTag before any click can happen.
        loginHelper = new LoginHelper(this, sourceTag);
    }

    @Override
    public void initListeners() {
        loginText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        wxLoginImage.setOnClickListener(this);
        purchaseInfoText.setOnClickListener(this);
        userInfoText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the screen name with the time captured in onResume.
        com.melvivan.anaemall.utils.TrackUtils.trackGamenEvent("注册页面", startTime);
        startTime = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more: //登陆
                // Logs the switch to login with the current user id and time, then opens
                // LoginActivity for a result with request code 0; onActivityResult finishes this
                // screen when it returns result code 1.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userID", UserUtils.getUserId());
                hashMap.put("eventName", "注册->登录");
                hashMap.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("tag", sourceTag);
                intent.putExtra("is_go_to_order", isGoToOrder);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_login_wx:
                // Stops here with a toast when the WEIXIN client is missing, so no authorization
                // or permission request is made.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您还未安装微信客户端");
                    return;
                }
                // With the permission granted, authorization must be required for profile reads
                // before getPlatformInfo runs, so configureShare comes first. Otherwise the
                // request goes through the framework method on Android M and later and through
                // ActivityCompat below that, both with request code 3.
                if (PermissionUtil.hasPermissions(getHostContext(), PERMISSIONS)) {
                    configureShare();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSIONS, 3);
                } else {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 3);
                }

                break;
            case R.id.tv_get_code:  //获取验证码
                requestVerifyCode();
                break;
            case R.id.tv_login: //注册
                login();
                break;
            case R.id.tv_purchase_info: //购买须知
                // Logs the tap, then shows ApiClient.buyReadmeUrl in WebViewPayActivity with a
                // title and an event name for that page.
                HashMap<String, String> purchaseInfoMap = new HashMap<>();
                purchaseInfoMap.put("userID", UserUtils.getUserId());
                purchaseInfoMap.put("eventName", "购买须知");
                purchaseInfoMap.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", purchaseInfoMap);
                Intent purchaseInfoIntent = new Intent(getHostContext(), WebViewPayActivity.class);
                purchaseInfoIntent.putExtra("url", ApiClient.buyReadmeUrl);
                purchaseInfoIntent.putExtra("title", "购买须知");
                purchaseInfoIntent.putExtra("eventName", "购买须知页面");
                startActivity(purchaseInfoIntent);
                break;
            case R.id.tv_user_info: //隐私政策
                // Same pattern as the purchase notice, but opens ApiClient.registerProtocolUrl
                // under the privacy title.
                HashMap<String, String> userInfoMap = new HashMap<>();
                userInfoMap.put("userID", UserUtils.getUserId());
                userInfoMap.put("eventName", "个人保护页面");
                userInfoMap.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", userInfoMap);
                Intent userInfoInfoIntent = new Intent(getHostContext(), WebViewPayActivity.class);
                userInfoInfoIntent.putExtra("url", ApiClient.registerProtocolUrl);
                userInfoInfoIntent.putExtra("title", "隐私政策");
                userInfoInfoIntent.putExtra("eventName", "隐私政策页面");
                startActivity(userInfoInfoIntent);
                break;
        }
    }

    /**
     * Receives the result of getPlatformInfo. Each callback closes the progress dialog that
     * onStart opened.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.log(TAG, "onStart");
            ToastUtil.makeText(RegisterActivity.this, "正在跳转", 0).show();
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            SocializeUtils.safeCloseDialog(progressDialog);
            StringBuilder sb = new StringBuilder();
            // A null map does nothing beyond closing the dialog.
            if (null != map) {
                // 只记录返回的字段名，不记录令牌等值
                for (String key : map.keySet()) {
                    sb.append(key + "\n");
                }
                LogUtils.log(TAG, "third_login..result =" + sb.toString());
                // The uid, name and iconurl keys are kept in fields so a later permission grant
                // can retry the sign-in with the same profile.
                openId = map.get("uid");
                nickname = map.get("name");
                avatarUrl = map.get("iconurl");
                String id = UserUtils.getDeviceId();
                loginHelper.login(openId, nickname, avatarUrl, id, isGoToOrder);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showToast("授权失败，请重试");
            LogUtils.log(TAG, "onError -> " + throwable.getMessage());
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtils.showToast("取消授权");
        }
    };


    /**
     * 获取用户信息时要求授权
     */
    private void configureShare() {
        // Applied to the shared UMShareAPI instance before each profile request, so user info is
        // fetched only after explicit authorization.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(TAG, "onActivityResult");
        // Passes every activity result to the SDK, which completes the WEIXIN authorization flow
        // and invokes authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the LoginActivity launch; result code 1 makes this screen close so the
        // user does not come back to it.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK keep its pending authorization state across recreation of the activity.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SDK's hold on this activity after the base cleanup.
        UMShareAPI.get(this).release();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 校验输入并注册
     */
    private void login() {
        // Checks in a fixed order and stops at the first failure with a toast: phone empty, phone
        // format, code empty, password empty, terms not accepted. For example, a valid phone with
        // an empty code shows input_verify_code and the password is never checked.
        String account = accountEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();

        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(account)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.input_verify_code));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.input_login_pwd));
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            showToast(getString(R.string.read_know));
            return;
        }
        String deviceId = UserUtils.getDeviceId();
        registerUser(account, verifyCode, pwd, deviceId);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Uses the same two phone checks as login, so no code request goes out for an empty or
        // malformed number.
        String mobile = accountEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(mobile)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }
        sendVerifyCode(mobile);
    }


    private void registerUser(String phone, String vertifyCode, String pwd, String qmi_device) {
        // The loading indicator is dismissed in onNext, onCompleted and onError, so every ending
        // of the request clears it.
        LoadingManager.getInstance().showLoading(getHostContext());
        // The common parameters are extended with the phone, code, password and device id under
        // the server's qmi_ and validate keys.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_tel", phone);
        params.put("validate", vertifyCode);
        params.put("qmi_pwd", pwd);
        params.put("qmi_device", qmi_device);
        com.melvivan.anaemall.utils.RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().register(params), new CommonObserver<CommonEntity<RegisterBean>>() {
            @Override
            public void onNext(CommonEntity<RegisterBean> commonEntity) {
                super.onNext(commonEntity);
                LoadingManager.getInstance().dismissLoading();
                // A null status shows fail_request. Only status code "0000" counts as success; any
                // other code shows the server's desc text.
                if (commonEntity.status != null) {
                    if (commonEntity.status.code.equals("0000")) {
                        RegisterActivity.this.showToast(getString(R.string.register_su));
                        RegisterBean registerBean = commonEntity.getData();
                        Map<String, String> map = new HashMap<>();
                        // qmi_id is turned into a string with "" + so it can go into the string
                        // maps and the cart record.
                        map.put("userid", "" + registerBean.getQmi_id());
                        MobclickAgent.onEvent(RegisterActivity.this.getHostContext(), "__register", map);
                        com.melvivan.anaemall.utils.CartRecordUtil.record(getApplicationContext(), "" + registerBean.getQmi_id(), DateUtils.now());
                        HashMap<String, Object> extend = new HashMap<>();
                        // The username, phone number and MAC address are attached to the id passed
                        // to addUserIdentifier.
                        extend.put("userSei", registerBean.getQmi_username());
                        extend.put("phonenumber", registerBean.getQmi_tel());
                        extend.put("android_mac", DeviceUtils.getMacAddress());
                        DaySeaAmoyApplication.getInstance().getJiceSdk().addUserIdentifier(String.valueOf(registerBean.getQmi_id()), extend);
                        // These four keys make up the stored session, so they are saved before the
                        // events and the jump that may read them.
                        UserUtils.save("user_id", "" + registerBean.getQmi_id());
                        UserUtils.save("user_avatar", registerBean.getQmi_portrait());
                        UserUtils.save("user_name", registerBean.getQmi_username());
                        UserUtils.save("token", registerBean.getToken());
                        //统计注册事件
                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackRegisterEvent(String.valueOf(registerBean.getQmi_id()), null);
                        //发送登录成功事件
                        EventBusHelper.postEvent(new TitleEvent(isGoToOrder));
                        // Runs after TitleEvent is posted, so listeners update before the screen
                        // changes.
                        loginHelper.jumpAfterLogin();
                    } else {
                        RegisterActivity.this.showToast(commonEntity.status.desc);
                    }
                } else {
                    RegisterActivity.this.showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingManager.getInstance().dismissLoading();
            }
        });
    }

    /***
     * 请求验证码
     *
     * @param mobile
     */
    private void sendVerifyCode(String mobile) {
        // Only the phone is added to the common parameters. Unlike registerUser, no loading
        // indicator is shown.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_tel", mobile);
        com.melvivan.anaemall.utils.RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().sendVerifyCode(params), new CommonObserver<CommonEntity<VertifyCodeEntity>>() {
            @Override
            public void onNext(CommonEntity<VertifyCodeEntity> commonEntity) {
                super.onNext(commonEntity);
                if (commonEntity.status != null) {
                    if (commonEntity.status.code.equals("0000")) {
                        RegisterActivity.this.showToast(getString(R.string.get_su));
                        // When the response carries a code, it is filled into the code field;
                        // either way the countdown starts only on a "0000" status.
                        if (commonEntity.data.code != null) {
                            verifyCodeEdit.setText(commonEntity.data.code);
                        }
                        // Each success starts a new CountDownButton on getCodeText for
                        // countdownSeconds.
                        new CountDownButton(countdownSeconds * 1000L, 1000L, getCodeText).start();
                    } else {
                        RegisterActivity.this.showToast(commonEntity.status.desc);
                    }
                } else {
                    RegisterActivity.this.showToast(getString(R.string.fail_request));
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and an empty result array, which is what an interrupted
        // permission request returns.
        if (requestCode != 3 || grantResults.length <= 0) {
            return;
        }
        // One denied entry is enough to skip the retry.
        boolean allStatus = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allStatus = false;
                break;
            }
        }
        if (allStatus) {
            String deviceId = UserUtils.getDeviceId();
            // Tries the sign-in again only if an earlier onComplete already stored all three
            // profile fields. Otherwise it returns without starting authorization.
            if (StringUtils.isEmpty(avatarUrl) || StringUtils.isEmpty(nickname) || StringUtils.isEmpty(openId)) {
                return;
            }
            loginHelper.login(openId, nickname, avatarUrl, deviceId, isGoToOrder);
        }
    }

}
