/*
 * Collects free-text feedback and sends it with the user id through the member API. The title
 * bar's commit action sends users who are not logged in to RegisterActivity, then rejects empty
 * text, and only then submits. A success code shows the server's message and finishes the screen.
 * Every resume records a start time for page tracking and puts focus and the soft keyboard on the
 * input.
 */
package com.melvivan.anaemall.activity.user;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.lanvomex.baseui.util.LoadingHelper;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.Map;

/**
 * 用户反馈
 */

public class UserFeedbackActivity extends HHBaseActivity {

    @BindView(R.id.feedback_edt)
    EditText feedbackEdt;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    private String pageStartTime;

    @Override
    public View createContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_feedback, null);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initValues() {
        setTitleRes(R.string.user_feedback_title);
        ButterKnife.bind(this);
        initSubmitButton();
    }
    @Override
    public void initListeners() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        pageStartTime = DateUtils.now();
        // Runs on every resume, so coming back to the screen focuses the input and shows the
        // keyboard again.
        focusInput();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Reports the page with the start time taken in onResume.
        TrackUtils.trackGamenEvent("用户反馈页面", pageStartTime);
        pageStartTime = DateUtils.now();
    }
    private void initSubmitButton() {
        TitleTopView topView = (TitleTopView) getTopManager().getTopView();
        TextView settingTitle = topView.getRightTextView();
        settingTitle.setText(R.string.commit);
        settingTitle.setTextColor(getResources().getColor(R.color.black));
        topView.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserUtils.isLogin()){//检查用户登录
                    RegisterActivity.start(UserFeedbackActivity.this, "", false);
                } else {
                    // Only zero length is rejected; text made of spaces passes and is sent
                    // untrimmed.
                    if (feedbackEdt.getText().toString().length() == 0) {
                        ToastUtils.showToast("请输入您的意见");
                        return;
                    }
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback() {
        // The loading indicator is shown before the request and hidden again in both onNext and
        // onError.
        LoadingHelper.setLoading(loadingImageView, true);
        final Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", UserUtils.getUserId());
        paramsMap.put("qf_cont", feedbackEdt.getText().toString());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().sendFeedback(paramsMap),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LoadingHelper.setLoading(loadingImageView, false);
                        final CommonEntity<Object> result = (CommonEntity<Object>)o;
                        // A response without a status only hides the loading indicator and shows
                        // nothing to the user.
                        if (result.status != null) {
                            if(result.status.code.equals("0000")) {
                                showToast(result.status.desc);
                                UserFeedbackActivity.this.finish();
                            } else {
                                ToastUtils.showToast(result.status.desc);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged; the screen stays open and keeps the typed text.
                        LogUtils.e("error...", e.getMessage());
                        e.printStackTrace();
                        LoadingHelper.setLoading(loadingImageView, false);
                    }
                }
        );
    }

    /**
     * Makes the editor focusable in touch mode before requesting focus, then asks the window to
     * keep the soft keyboard visible.
     */
    private void focusInput() {
        feedbackEdt.setFocusable(true);
        feedbackEdt.setFocusableInTouchMode(true);
        feedbackEdt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
