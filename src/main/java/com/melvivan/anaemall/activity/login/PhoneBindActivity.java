/*
 * Lets a user bind a phone number to an account whose device id, open id, username and portrait
 * arrive as intent extras. Tapping the code button checks the phone field and requests a code. The
 * countdown starts only when the reply code is "0000". Tapping commit copies phone, code and
 * password into fields and checks them and the agreement box. It then posts them together with the
 * extras. A successful reply stores the session, reports analytics, opens MainActivity and closes
 * this screen, while two text links open web pages instead.
 */
package com.melvivan.anaemall.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.bean.LoginBean;
import com.melvivan.anaemall.bean.VertifyCodeEntity;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.CountDownButton;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PhoneUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PhoneBindActivity extends HHBaseDataActivity implements View.OnClickListener {

    private String logTag = "EditPasswordActivity";
    @BindView(R.id.et_log_phone)
    ClearEditText phoneEditText;
    @BindView(R.id.et_log_verify_code)
    ClearEditText verifyCodeEdt;
    @BindView(R.id.et_log_pwd)
    ClearEditText pwdEditText;
    @BindView(R.id.tv_get_code)
    TextView verifyCodeBtn;
    @BindView(R.id.cb_agree)
    CheckBox checkBox;
    @BindView(R.id.tv_purchase_info)
    TextView purchaseTextView;
    @BindView(R.id.tv_user_info)
    TextView sureTextView;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;

    /**
     * Stays null until initValues creates it, which is why onDestroy checks it before cancelling.
     */
    private CountDownButton countDownTimer;
    /**
     * These three are filled from the input fields by validateInput (the phone also by verifyCode
     * and startCountDown) and then read by the request builders, so they hold whatever was typed
     * at the last check.
     */
    private String phoneNumber;
    private String validateCode;
    private String password;
    /**
     * Start as empty strings, but initValues overwrites them with getStringExtra results, which
     * are null when an extra is missing; bindPhone sends them as they are.
     */
    private String deviceId="";
    private String openId="";
    private String username="";
    private String portrait="";

    /**
     * Stores the four identity values under the same keys that initValues reads back, plus a tag
     * extra.
     */
    public static void start(Context context,String deviceId,String openId,String username,String portrait,String tag) {
        Intent intent = new Intent(context, PhoneBindActivity.class);
        intent.putExtra("qmi_device", deviceId);
        intent.putExtra("qmi_open_id", openId);
        intent.putExtra("qmi_username", username);
        intent.putExtra("qmi_portrait", portrait);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    public void handleMessage(final Message msg) {
    }

    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View createContentView() {
        // Inflated with a null parent, so the root view's layout params are not resolved against
        // any container here; the base activity decides where the view goes.
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_phone_bind, null);
    }

    @Override
    public void initValues() {

        Intent in = getIntent();
        // Each missing extra yields null from getStringExtra and replaces the empty default.
        if(in!=null){
            deviceId=in.getStringExtra("qmi_device");
            openId=in.getStringExtra("qmi_open_id");
            username=in.getStringExtra("qmi_username");
            portrait=in.getStringExtra("qmi_portrait");
        }
        setTitleText(ResourceUtils.getString(R.string.setting_phone_bind));
        // Bound fields are null until this call, so the countdown below can only be built after
        // it. initListeners also dereferences bound views and needs this bind to have run first.
        ButterKnife.bind(this);
        // Built after binding so that verifyCodeBtn is non-null when it is handed to the
        // countdown.
        countDownTimer = new CountDownButton(60000L, 1000L, verifyCodeBtn);

    }

    @Override
    public void initListeners() {
        purchaseTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two links reach here. Each opens WebViewPayActivity with a url extra and a
        // title extra, one for the purchase notice and one for the privacy policy page.
        int id = v.getId();
        if (R.id.tv_purchase_info == id) {
            Intent intent = new Intent(getHostContext(), WebViewPayActivity.class);
            intent.putExtra("url", ApiClient.buyReadmeUrl);
            intent.putExtra("title", "购买须知");
            startActivity(intent);
        } else if (R.id.tv_user_info == id) {
            Intent intent = new Intent(getHostContext(), WebViewPayActivity.class);
            intent.putExtra("url", ApiClient.registerProtocolUrl);
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        }
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @OnClick(R.id.tv_get_code)
    public void verifyCode() {
        // Rejects an empty or malformed number with a toast before any request is made;
        // initBaseViews is what sends the code request.
        phoneNumber = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }
        initBaseViews();
    }

    // Requests a verification code and starts the countdown once it has been sent
    private void initBaseViews() {
        // Sends the common params plus the phone. The loading indicator stays visible until
        // onResult or onError hides it.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_tel", phoneNumber);
        LoadingHelper.setLoading(loadingImageView,true);
        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getMemberApi().sendVerifyCode(params),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer delivers an untyped Object, so it is cast to the expected
                        // envelope. onResult still calls super.onNext so the base observer's
                        // handling runs.
                        onResult((CommonEntity<VertifyCodeEntity>) o);
                    }

                    public void onResult(CommonEntity<VertifyCodeEntity> value) {
                        super.onNext(value);
                        LoadingHelper.setLoading(loadingImageView,false);
                        // Only the status code "0000" counts as sent. Any other code just hides
                        // the loader without starting the countdown.
                        if (value.status.code.equals("0000")) {
                            startCountDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(logTag,"error = "+e.getMessage());
                        LoadingHelper.setLoading(loadingImageView,false);

                    }
                }
        );
    }
    /**
     * Must only run after validateInput has filled phoneNumber, validateCode and password. The
     * identity values come from initValues.
     */
    private void bindPhone() {
        LoadingHelper.setLoading(loadingImageView,true);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_soure", "B");
        params.put("qmi_device",deviceId);
        params.put("qmi_open_id",openId);
        params.put("qmi_username",username);
        params.put("qmi_portrait",portrait);
        params.put("qmi_tel",phoneNumber);
        params.put("validate_code",validateCode);
        params.put("qmi_pwd",password);
        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getMemberApi().bindPhone(params),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((CommonEntity<LoginBean>) o);
                    }

                    public void onResult(CommonEntity<LoginBean> value) {
                        super.onNext(value);
                        LoadingHelper.setLoading(loadingImageView,false);
                        // Success needs both the "0000" code and non-null data. Anything else
                        // shows the retry toast, with loading already hidden above.
                        if (value.status.code.equals("0000")&&value.getData()!=null) {
                            LoginBean data = value.getData();
                            showToast("绑定成功");
                            Map<String, String> map = new HashMap<>();
                            // The id becomes a string by concatenation with "", so an id of 42 is
                            // sent as "42".
                            map.put("userid", "" + data.getQmi_id());
                            MobclickAgent.onEvent(getHostContext(), "__register", map); //注册统计--友盟
                            CartRecordUtil.record(getApplicationContext(), "" + data.getQmi_id(), DateUtils.now());

                            //极策统计数据用户标识
                            // 标记用户真实身份帐号
                            HashMap<String, Object> userInfoHashmap = new HashMap<>();
                            userInfoHashmap.put("userSei", data.getQmi_username());
                            userInfoHashmap.put("phonenumber", data.getQmi_tel());
                            userInfoHashmap.put("android_mac", DeviceUtils.getMacAddress());

                            // Registers the account id together with username, phone and MAC
                            // address as the user's identity in the analytics SDK before the
                            // register event is tracked.
                            DaySeaAmoyApplication.getInstance().getJiceSdk().addUserIdentifier(String.valueOf(data.getQmi_id()), userInfoHashmap);
                            // Persists id, avatar, name and token under fixed keys through
                            // UserUtils.
                            UserUtils.save("user_id", "" + data.getQmi_id());
                            UserUtils.save("user_avatar", data.getQmi_portrait());
                            UserUtils.save("user_name", data.getQmi_username());
                            UserUtils.save("token", data.getToken());
                            // 注册事件 userId 必填 registerType 选填
                            DaySeaAmoyApplication.getInstance().getJiceSdk().trackRegisterEvent(String.valueOf(data.getQmi_id()), null);
                            UserUtils.save("user_id", "" + data.getQmi_id());
                            UserUtils.save("user_avatar", data.getQmi_portrait());
                            UserUtils.save("user_name", data.getQmi_username());
                            UserUtils.save("token", data.getToken());
                            EventBusHelper.postStickyEvent(new TitleEvent());
                            TrackUtils.trackLogin("" + data.getQmi_id());
                            // 进入下一步 跳转首页
                            Intent intent = new Intent(getHostContext(), MainActivity.class);
                            // NEW_TASK with CLEAR_TOP clears activities above an existing
                            // MainActivity in its task. finish() then drops this screen so Back
                            // does not return to the bind form.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }else{
                            showToast("操作失败请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before delegating to the base error handling.
                        LoadingHelper.setLoading(loadingImageView,false);
                        super.onError(e);
                        LogUtils.e(logTag,"error = "+e.getMessage());
                    }
                }
        );
    }

    /**
     * Runs after the send request succeeds and reads the phone field again at that moment. If the
     * field was emptied or made invalid while waiting, a toast shows and the timer is not started.
     */
    private void startCountDown() {
        phoneNumber = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }
        countDownTimer.start();
    }

    @OnClick(R.id.pwd_commit_btn)
    public void commitClick() {
        // Nothing is sent unless every check in validateInput passes.
        if (validateInput()) {
            bindPhone();
        }
    }

    /**
     * Checks phone, code, password and the agreement box in that order and stops at the first
     * failure with its own toast. Only emptiness is checked for the phone here, not its format.
     */
    private boolean validateInput() {
        phoneNumber = phoneEditText.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            showToast(ResourceUtils.getString(R.string.input_phone_num));
            return false;
        }
        validateCode = verifyCodeEdt.getText().toString();
        if (StringUtils.isEmpty(validateCode)) {
            showToast(ResourceUtils.getString(R.string.input_verify_code));
            return false;
        }
        password = pwdEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_login_pwd));
            return false;
        }

        if (!checkBox.isChecked()) {
            showToast(getString(R.string.read_know));
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initValues created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
