/*
 * Signs a user in either with a phone number and password or through WeChat authorisation via the
 * Umeng share API. Both paths check READ_PHONE_STATE before reading the device id. A phone login
 * posts to the member API; on success it saves the returned profile and token through UserUtils,
 * records analytics, posts a TitleEvent and hands navigation to LoginHelper. A WeChat login passes
 * the returned uid, name and avatar URL to LoginHelper.login. An ExitEvent on the event bus closes
 * the page, and Umeng's activity-result, saved-state and release hooks are forwarded from the
 * lifecycle methods.
 */
package com.melvivan.anaemall.activity.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.LoginBean;
import com.melvivan.anaemall.helper.LoginHelper;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PhoneUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ExitEvent;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.view.ClearEditText;
import com.melvivan.anaemall.service.CustomerServiceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends HHBaseActivity implements View.OnClickListener {
    private ClearEditText nameEditText;
    private ClearEditText pwdEditText;
    private TextView forgetPwdTextView;
    private TextView loginButton;
    private ImageView weixinLoginButton;

    private LoginHelper loginHelper;
    private ProgressDialog progressDialog;

    /**
     * Used by both login paths and requested with request code 3, the same code that
     * onRequestPermissionsResult matches.
     */
    private static String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_login, null);
        nameEditText = (ClearEditText) findView(view, R.id.et_log_name);
        pwdEditText = (ClearEditText) findView(view, R.id.et_log_pwd);
        forgetPwdTextView = (TextView) findView(view, R.id.tv_login_forget_pwd);
        loginButton = (TextView) findView(view, R.id.tv_login);
        weixinLoginButton = (ImageView) findView(view, R.id.iv_login_wx);
        return view;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.title_login);
        // Paired with unregisterEvent in onDestroy; while registered, an ExitEvent closes this
        // page.
        EventBusHelper.registerEvent(this);
        TitleTopView titleTopView = (TitleTopView) getTopManager().getTopView();

        // Shown when WeChat authorisation starts and closed in each of the listener's complete,
        // error and cancel outcomes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在跳转");
        // Both extras come from the starting intent. goToOrder defaults to false and is passed on
        // to LoginHelper and to the TitleEvent posted after a phone login.
        loginTag = getIntent().getStringExtra("tag");
        goToOrder = getIntent().getBooleanExtra("is_go_to_order", false);
        loginHelper = new LoginHelper(this, loginTag);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        // Any non-null ExitEvent finishes the page, whatever it holds.
        if (event != null) {
            finish();
        }
    }

    private String pageStartTime;

    @Override
    protected void onResume() {
        super.onResume();
        pageStartTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the time since the last onResume, then restarts the clock.
        TrackUtils.trackGamenEvent("登录页面", pageStartTime);
        pageStartTime = DateUtils.now();
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // The tracking below runs after attemptLogin returns. The phone-login event is
                // therefore recorded even when validation fails or a permission request is made
                // instead.
                attemptLogin();
                HashMap<String, Object> sensorParams = new HashMap<>();
                sensorParams.put("userID", UserUtils.getUserId());
                sensorParams.put("eventName", "登录->手机登录");
                sensorParams.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", sensorParams);
                break;
            case R.id.tv_login_forget_pwd:
                HashMap<String, Object> sensorParams1 = new HashMap<>();
                sensorParams1.put("userID", UserUtils.getUserId());
                sensorParams1.put("eventName", "登录->忘记密码");
                sensorParams1.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", sensorParams1);
                Intent intent = new Intent(this, EditPasswordActivity.class);
                // Extra value 1 makes EditPasswordActivity show its forgot-password title.
                intent.putExtra("intent_edit_pwd", 1);
                startActivity(intent);
                break;
            case R.id.iv_login_wx:
                UMShareAPI mShareAPI = UMShareAPI.get(this);
                boolean isWebChatInstall = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
                // Without the WeChat client only a toast is shown, and no permission is requested.
                if (!isWebChatInstall) {
                    showToast("您还未安装微信客户端");
                } else {
                    // With the permission granted, the event is tracked, the share config is set
                    // and user info is requested, with authListener receiving the outcome.
                    // Otherwise only the permission is requested, and onRequestPermissionsResult
                    // resumes only a WeChat login whose data is already stored.
                    if (PermissionUtil.hasPermissions(getHostContext(), permissions)) {
                        HashMap<String, Object> sensorParams2 = new HashMap<>();
                        sensorParams2.put("userID", UserUtils.getUserId());
                        sensorParams2.put("eventName", "登录->微信登录");
                        sensorParams2.put("eventDate", DateUtils.now());
                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", sensorParams2);
                        setupShareConfig();
                        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(permissions, 3);
                        } else {
                            ActivityCompat.requestPermissions(this, permissions, 3);
                        }
                    }
                }
                break;
        }
    }

    private void setupShareConfig() {
        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo go through authorisation when it fetches user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtil.makeText(LoginActivity.this, "正在跳转").show();
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @TargetApi(23)
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map only closes the dialog; no login follows.
            SocializeUtils.safeCloseDialog(progressDialog);
            if (null != data) {
                String result = "";
                Set<String> keys = data.keySet();
                // only the keys are logged, the values hold the access tokens
                for (String key : keys) {
                    result += key + "\n";
                }
                LogUtils.debug("third_login..result =", result);

                // uid, name and iconurl are kept in fields so onRequestPermissionsResult can
                // repeat the same login after the permission is granted.
                openId = data.get("uid");
                thirdPartyName = data.get("name");
                String sex = data.get("gender");
                iconUrl = data.get("iconurl");
                String deviceId = UserUtils.getDeviceId();
                loginHelper.login(openId, thirdPartyName, iconUrl, deviceId, goToOrder);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showToast("授权失败，请重试");
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtils.showToast("取消授权");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the WeChat authorisation screen to Umeng so getPlatformInfo can
        // finish and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Umeng's hold on this activity. The unregister pairs with the registration in
        // initValues.
        UMShareAPI.get(this).release();
        EventBusHelper.unregisterEvent(this);
    }

    /**
     * Filled from a WeChat authorisation reply and read again by onRequestPermissionsResult.
     */
    private String openId;
    private String thirdPartyName;
    private String iconUrl;
    private String loginTag;
    private boolean goToOrder;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void attemptLogin() {
        // Checks run in order: non-empty phone, valid phone format, non-empty password. The first
        // failure shows its toast and stops.
        String name = nameEditText.getText().toString();
        String password = pwdEditText.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(name)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_login_pwd));
            return;
        }

        // The device id is read only once the permission is held. Otherwise the permission is
        // requested, and the phone login is not resumed after the grant.
        if (PermissionUtil.hasPermissions(getHostContext(), permissions)) {
            String deviceId = UserUtils.getDeviceId();
            Log.i("login_debug", "deviceId ===" + deviceId);
            login(name, password, deviceId);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, 3);
            } else {
                ActivityCompat.requestPermissions(this, permissions, 3);
            }
        }
    }

    /**
     * Merges account, password and device id into the common parameters. The loading overlay is
     * dismissed in onNext, onCompleted and onError, so it closes whichever way the request ends.
     */
    private void login(String qmi_acc, String qmi_pwd, String deviceId) {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_acc", qmi_acc);
        params.put("qmi_pwd", qmi_pwd);
        params.put("qmi_device", deviceId);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().login(params),
                new CommonObserver<CommonEntity<LoginBean>>() {
                    @Override
                    public void onNext(CommonEntity<LoginBean> entity) {
                        super.onNext(entity);
                        LoadingManager.getInstance().dismissLoading();
                        if (entity.status != null) {
                            // Only status code "0000" counts as success. Any other code shows the
                            // server's description, and a null status shows the generic failure
                            // text.
                            if (entity.status.code.equals("0000")) {
                                showToast(getString(R.string.login_su));
                                LoginBean loginBean = entity.getData();
                                // Profile fields are saved under fixed keys. The numeric id
                                // becomes a string by appending an empty string, for example 42
                                // becomes "42".
                                UserUtils.save("user_id", loginBean.getQmi_id() + "");
                                UserUtils.save("user_avatar", loginBean.getQmi_portrait());
                                UserUtils.save("user_name", loginBean.getQmi_username());
                                UserUtils.save("token", loginBean.getToken());
                                UserUtils.save("qmi_name", loginBean.getQmi_name());
                                UserUtils.save("qmi_id_number", loginBean.getQmi_id_number());

                                Map<String, String> map = new HashMap<>();
                                map.put("userid", loginBean.getQmi_id() + "");
                                MobclickAgent.onEvent(getHostContext(), "__login", map);

                                // Uses the application context, which outlives this activity, when
                                // passing the new user id to CartRecordUtil.bindUser.
                                CartRecordUtil.bindUser(LoginActivity.this.getApplicationContext(), loginBean.getQmi_id());

                                trackLoginEvent2(loginBean.getQmi_id() + "");

                                // Subscribers learn of the login through a TitleEvent that carries
                                // goToOrder.
                                EventBusHelper.postEvent(new TitleEvent(goToOrder));

                                // Result code 1 is set before LoginHelper navigates, so it is
                                // already in place whenever this page finishes.
                                setResult(1);
                                loginHelper.jumpAfterLogin();
                                CustomerServiceHelper.logout();
                            } else {
                                showToast(entity.status.desc);
                            }
                        } else {
                            showToast(getString(R.string.fail_request));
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

    private void trackLoginEvent2(String loginId) {
        JSONObject properties = null;
        // If any put throws, the exception is dropped, and the finally block still sends the login
        // event with the properties added so far.
        try {
            properties = new JSONObject();
            properties.put("login_time", DateUtils.now());

            properties.put("login_id", loginId);
            properties.put("android_mac", DeviceUtils.getMacAddress());
        } catch (Exception e) {
        } finally {
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackLoginEvent(loginId, properties);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 with a non-empty result array is handled. An empty array, which
        // Android delivers when the request is interrupted, is ignored.
        if (requestCode == 3 && grantResults.length > 0) {
            boolean granted = true;
            // Every requested permission must be granted; a single denial ends the handling here.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                return;
            }
            String deviceId = UserUtils.getDeviceId();
            // Retries only a WeChat login whose uid, name and avatar URL an earlier onComplete has
            // stored. A pending phone login is not resumed here.
            if (!StringUtils.isEmpty(iconUrl) && !StringUtils.isEmpty(thirdPartyName)
                    && !StringUtils.isEmpty(openId)) {
                loginHelper.login(openId, thirdPartyName, iconUrl, deviceId, goToOrder);
            }
        }
    }
}
