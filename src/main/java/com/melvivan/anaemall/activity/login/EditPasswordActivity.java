/*
 * Lets the user set a new password by phone number. The get-code view checks the phone field and
 * requests a verification code from the member API. The title bar's right-hand button then
 * validates the phone, code and new-password fields and sends them through findPassword. The
 * phone, verifyCode and password fields are shared state: validateForm (and a code-bearing server
 * reply) fill them, and submitNewPassword reads them, so validation must run before each
 * submission. Visible time from onResume to onStop is reported for tracking.
 */
package com.melvivan.anaemall.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.VertifyCodeEntity;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.CountDownButton;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PhoneUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;

import java.util.Map;

/**
 * 修改密码页面
 */
public class EditPasswordActivity extends HHBaseDataActivity {

    /**
     * Read from the intent extra "intent_edit_pwd": 2 selects the reset-password title and 1 the
     * forgot-password title (LoginActivity sends 1). Any other value, including the default -1 or
     * 0 when there is no intent, leaves the title unchanged.
     */
    private int editType;


    private String TAG = "EditPasswordActivity";

    @BindView(R.id.et_log_pwd)
    EditText pwdEditText;
    @BindView(R.id.et_log_phone)
    EditText phoneEditText;
    @BindView(R.id.et_log_verify_code)
    EditText verifyCodeEdt;
    @BindView(R.id.tv_get_code)
    TextView verifyCodeBtn;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;

    /**
     * Last phone read from the form. verifyCode() and startCountdownIfValid() read the field
     * without changing it; validateForm and both of them overwrite this value each time.
     */
    private String phone;
    private String verifyCode;
    private String password;

    /**
     * Created in initValues with a 60-second span and one-second ticks; cancelled in onDestroy.
     */
    private CountDownButton countDownTimer;

    @Override
    public void onPageLoad() {
        // There is nothing to fetch, so the page switches to its loaded state at once.
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_edit_password, null);
    }

    @Override
    public void initValues() {
        Intent intent = getIntent();
        if (intent != null) {
            editType = intent.getIntExtra("intent_edit_pwd", -1);
        }
        if (editType == 2) {
            setTitleText(ResourceUtils.getString(R.string.setting_reset_pwd));
        } else if (editType == 1) {
            setTitleText(ResourceUtils.getString(R.string.forget_pwd_title));
        }

        // The commit action is attached to the title bar's more layout, while its right text view
        // is only relabelled and recoloured to act as the visible button.
        TitleTopView titleTopView = (TitleTopView) getTopManager().getTopView();
        TextView rightButton = titleTopView.getRightTextView();
        rightButton.setText(R.string.commit);
        rightButton.setTextColor(getResources().getColor(R.color.black));

        titleTopView.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm refreshes phone, verifyCode and password from the fields. When any
                // of them is empty, a toast is shown and nothing is sent.
                if (validateForm()) {
                    submitNewPassword();
                }
            }
        });

        // Fills the @BindView fields. This must come before the CountDownButton is built, because
        // that button needs verifyCodeBtn to be non-null.
        ButterKnife.bind(this);
        // 60 * 1000 = 60000 ms in total with 1000 ms ticks, so the button counts down through 60
        // ticks.
        countDownTimer = new CountDownButton(60 * 1000, 1000, verifyCodeBtn);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    /**
     * Reached through the generated binding's debouncing listener. A code is requested only when
     * the phone field is non-empty and passes PhoneUtils.isPhoneNumber.
     */
    @OnClick(R.id.tv_get_code)
    public void verifyCode() {
        phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }

        requestVerifyCode();
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // The loading indicator set here is cleared in both onNext and onError.
        LoadingHelper.setLoading(loadingImageView, true);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_tel", phone);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().sendVerifyCode(params),
                new CommonObserver<CommonEntity<VertifyCodeEntity>>() {
                    @Override
                    public void onNext(CommonEntity<VertifyCodeEntity> entity) {
                        super.onNext(entity);
                        LoadingHelper.setLoading(loadingImageView, false);
                        // A reply without data counts as a failed request. The indicator is
                        // already hidden, so only the failure toast follows.
                        if (entity.data == null) {
                            showToast(getString(R.string.fail_request));
                            return;
                        }
                        // When the server returns the code itself, it is filled into the code
                        // field and stored, and no countdown runs. Otherwise the countdown starts,
                        // but only if the phone field still holds a valid number.
                        if (!StringUtils.isEmpty(entity.data.code)) {
                            verifyCodeEdt.setText(entity.data.code);
                            verifyCode = entity.data.code;
                        } else {
                            startCountdownIfValid();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.debug(TAG, "error = " + e.getMessage());
                        LoadingHelper.setLoading(loadingImageView, false);
                    }
                });
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        LoadingHelper.setLoading(loadingImageView, true);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_tel", phone);
        // verifyCode and password come from the validateForm call that the title-bar listener runs
        // just before this method.
        params.put("validate", verifyCode);
        params.put("qmi_pwd", password);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().findPassword(params),
                new CommonObserver<CommonEntity<Object>>() {
                    @Override
                    public void onNext(CommonEntity<Object> entity) {
                        super.onNext(entity);
                        LoadingHelper.setLoading(loadingImageView, false);
                        LogUtils.debug(TAG, entity.toString());
                        // The server's description is shown for any status, and only code "0000"
                        // closes the page. A null status shows the generic failure text instead.
                        if (null != entity.status) {

                            showToast(entity.status.desc);
                            if (entity.status.code.equals("0000")) {
                                EditPasswordActivity.this.finish();
                            }
                        } else {
                            showToast(getString(R.string.fail_request));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.debug(TAG, "error = " + e.getMessage());
                        LoadingHelper.setLoading(loadingImageView, false);
                    }
                });
    }

    private String pageStartTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period that onStop reports.
        pageStartTime = DateUtils.now();
        focusPhoneField();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the time since the last onResume, then restarts the clock.
        TrackUtils.trackGamenEvent("重置密码页面", pageStartTime);
        pageStartTime = DateUtils.now();
    }

    private void startCountdownIfValid() {
        // Re-reads the field, so the countdown depends on what it holds when the reply arrives,
        // not on what was sent.
        phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.error_phone_formate));
            return;
        }
        countDownTimer.start();
    }

    /**
     * Reads phone, code and password in that order and stops at the first empty one with its own
     * toast. Each field is assigned as it is read, so earlier ones are updated even when a later
     * one fails. Only emptiness is checked here, not the phone format.
     */
    private boolean validateForm() {
        phone = phoneEditText.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast(ResourceUtils.getString(R.string.input_phone_num));
            return false;
        }
        verifyCode = verifyCodeEdt.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            showToast(ResourceUtils.getString(R.string.input_verify_code));
            return false;
        }
        password = pwdEditText.getText().toString();
        if (StringUtils.isEmpty(password)) {
            showToast(ResourceUtils.getString(R.string.input_login_pwd));
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if initValues never ran. Cancelling stops further ticks on the destroyed
        // page's button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Runs on every resume, so the phone field takes focus and the soft keyboard is asked to stay
     * visible.
     */
    private void focusPhoneField() {
        phoneEditText.setFocusable(true);
        phoneEditText.setFocusableInTouchMode(true);
        phoneEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
