/*
 * Lets the signed-in user enter or correct their real name and ID card number and submit them for
 * real-name verification. initValues prefills the fields from locally stored values, and the
 * user-info request from onPageLoad then overwrites them with the server's copy. The title bar's
 * save action runs validateInput, which stores the trimmed inputs in fields, and only on success
 * submitAuth, which sends them. On a success code the values are saved locally and sticky
 * UpdateEvent and LogoutEvent are posted. The back button finishes the screen only while
 * submitting is false.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseImageActivity;
import com.lanvomex.baseui.util.LoadingHelper;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.CheckRealBean;
import com.melvivan.anaemall.bean.UserInfoEditBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.LogoutEvent;
import com.melvivan.anaemall.utils.event.UpdateEvent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户实名认证
 */

public class UserAuthActivity extends HHBaseImageActivity {

    @BindView(R.id.address_user_name)
    EditText userNameEtx;
    @BindView(R.id.address_id_card)
    EditText idCardEtx;
    /**
     * Its visibility decides whether the ID number is checked and captured; while it is hidden,
     * validateInput leaves idCardNumber as it was.
     */
    @BindView(R.id.idcard_nu_layout)
    View IdCardNumberLayout;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;

    /**
     * Both are filled by validateInput and read by submitAuth, so validation has to run before
     * each submission; idCardNumber stays null if the number layout was never visible.
     */
    private String userName;
    private String idCardNumber;
    /**
     * While true, the back button does nothing; the failure paths of submitAuth set it back to
     * false.
     */
    private boolean submitting = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_auth, null);
    }

    @Override
    public void initValues() {
        ButterKnife.bind(this);
        setTitleRes(R.string.IDCard_auth_title);
        userNameEtx.setEnabled(true);
        idCardEtx.setEnabled(true);
        // Prefill happens only when both stored values exist; if only one is stored, the fields
        // stay empty until loadUserInfo returns.
        if (!TextUtils.isEmpty(UserUtils.getRealName())
                && !TextUtils.isEmpty(UserUtils.getIdNumber())) {
            userNameEtx.setText(UserUtils.getRealName());
            idCardEtx.setText(UserUtils.getIdNumber());
        }
        initBaseViews();
    }

    private void initBaseViews() {
        TitleTopView topView = (TitleTopView) getTopManager().getTopView();
        TextView saveTitle = topView.getRightTextView();
        saveTitle.setText(R.string.save);
        saveTitle.setTextColor(getResources().getColor(R.color.black));
        // The listener is set on the title bar's more layout rather than on the text view itself.
        topView.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) { submitAuth(); }
            }
        });
    }

    /**
     * Fetches the stored name and ID number for the user. The page is marked loaded before the
     * status is checked, so a non-success code still shows the form, along with a toast.
     */
    private void loadUserInfo() {
        final Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", UserUtils.getUserId());//用户id
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getUserInfoEdit(paramsMap),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        final CommonEntity<UserInfoEditBean> result =
                                (CommonEntity<UserInfoEditBean>)o;
                        showLoadState(HHLoadState.SUCCESS);
                        if (result.status.code.equals("0000")) {
                            final UserInfoEditBean userInfo = result.data;
                            if (userInfo != null) {
                                // Server values replace any text prefilled in initValues.
                                userNameEtx.setText(userInfo.qmi_name);
                                idCardEtx.setText(userInfo.qmi_id_number);
                            }
                        } else {
                            showToast(result.status.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        showLoadState(HHLoadState.FAILED);
                    }
                }
        );
    }

    /**
     * Reads and trims the inputs into userName and idCardNumber, showing a toast and returning
     * false at the first problem. The name must be non-empty. The ID number is checked only while
     * its layout is visible: first for emptiness, then with StringUtils.isIdCard. For example, a
     * name of only spaces trims to empty and fails.
     */
    private boolean validateInput() {
        userName = userNameEtx.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            showToast("请输入您的名字");
            return false;
        }
        if(IdCardNumberLayout.getVisibility() == View.VISIBLE) {
            idCardNumber = idCardEtx.getText().toString().trim();
            if (StringUtils.isEmpty(idCardNumber)) {
                showToast("请输入您的身份证号");
                return false;
            } else if (!StringUtils.isIdCard(idCardNumber)) {
                showToast("请输入正确的身份证号");
                return false;
            }
        }
        return true;
    }

    @Override
    public void initListeners() {
        //设置返回操作
        ((TitleTopView) getTopManager().getTopView()).getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    UserAuthActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled; photo selection starts only if the result array is
        // non-empty and every entry is PERMISSION_GRANTED.
        if (requestCode == 3) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                boolean allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    startSelectPhoto(1);
                }
            }
        }
    }

    /**
     * Sends qmi_id plus the name and ID number, each only when non-empty, while the loading image
     * shows. On a success code both values are stored locally and the sticky events are posted.
     * The screen then toasts check_status, or msg if that is empty, and finishes. If both are
     * empty or data is null, the screen stays open.
     */
    private void submitAuth() {
        final Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", UserUtils.getUserId());//用户id
        if (!StringUtils.isEmpty(userName)) {
            paramsMap.put("qmi_name", userName);//姓名
        }
        if (!StringUtils.isEmpty(idCardNumber)) {
            paramsMap.put("qmi_id_number", idCardNumber);//身份证号
        }
        LoadingHelper.setLoading(loadingImageView, true);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().addRealNameMini(paramsMap),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The loading image is cleared before the result is inspected, so every
                        // response path hides it.
                        LoadingHelper.setLoading(loadingImageView, false);
                        final CommonEntity<CheckRealBean> result = (CommonEntity<CheckRealBean>)o;
                        if (result.status != null) {
                            if (result.status.code.equals("0000")) {
                                UserUtils.save("qmi_name", userName);
                                UserUtils.save("qmi_id_number", idCardNumber);
                                EventBusHelper.postStickyEvent(new UpdateEvent());
                                EventBusHelper.postStickyEvent(new LogoutEvent());
                                if (result.data != null) {
                                    if(!StringUtils.isEmpty(result.data.check_status)) {
                                        showToast(result.data.check_status);
                                        UserAuthActivity.this.finish();
                                    }else if(!StringUtils.isEmpty(result.data.msg)) {
                                        showToast(result.data.msg);
                                        UserAuthActivity.this.finish();
                                    }
                                }
                            } else {
                                showToast(result.status.desc);
                            }
                        } else {
                            // A response without a status is handled as a failure and resets
                            // submitting.
                            submitting = false;
                            showToast("请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingHelper.setLoading(loadingImageView, false);
                        submitting = false;
                        e.printStackTrace();
                        showToast("发送失败，请重试");
                    }
                }
        );
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photoPaths) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onPageLoad() {
        loadUserInfo();
    }

    @Override
    public boolean initTopBar() {
        return false;
    }
}
