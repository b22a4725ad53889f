/*
 * Shows a consent popup whose text links two agreement titles to PrivacyUrlSpan handlers, with
 * cancel and confirm buttons that report to WelcomePopupCallback. The popup is 80% of the screen
 * width, non-focusable and not closed by outside touches, so it stays up until confirm is pressed
 * or the caller dismisses it.
 */
package com.melvivan.anaemall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.helper.PrivacyUrlSpan;

public class WelcomePopup extends PopupWindow implements View.OnTouchListener {
    private Activity activity;
    private TextView cancelText;
    private TextView confirmText;
    private TextView privacyText;
    private WelcomePopupCallback listener;

    public interface WelcomePopupCallback {
        void onCancel();
        void onConfirm();
    }

    public WelcomePopup(Activity activity, WelcomePopupCallback listener) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View view = inflater.inflate(R.layout.pop_privacy, null);
        this.listener = listener;
        bindViews(view);
    }

    /**
     * Cancel only notifies the callback and leaves the popup open; confirm notifies and then
     * dismisses.
     */
    private void bindViews(View view) {
        cancelText = view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmText = view.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        privacyText = view.findViewById(R.id.tv_privacy);
        linkPrivacyTerms();
        DisplayMetrics dm  = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 80% of the display width in pixels, e.g. 1080 px gives 864 px.
        int w = (int) (dm.widthPixels * 0.8);
        int h = w * 3 / 2;
        setContentView(view);
        setWidth(w);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Not focusable and not outside-touchable, so taps outside and the back key do not close
        // it.
        setFocusable(false);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
    }

    private void linkPrivacyTerms() {
        String privacyStr = privacyText.getText().toString();
        // Each title is exactly six characters with its brackets, which is why the spans end at
        // index + 6; if a title is absent indexOf returns -1 and setSpan throws.
        int index1 = privacyStr.indexOf("《服务协议》");
        int index2 = privacyStr.indexOf("《隐私政策》");
        PrivacyUrlSpan spanService = new PrivacyUrlSpan(activity, PrivacyUrlSpan.PrivacyType.ServicePrivacy);
        PrivacyUrlSpan spanPrivacy = new PrivacyUrlSpan(activity, PrivacyUrlSpan.PrivacyType.UserPrivacy);
        SpannableString spannableString = new SpannableString(privacyStr);
        spannableString.setSpan(spanService, index1, index1 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(spanPrivacy, index2, index2 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setText(spannableString);
        // LinkMovementMethod is needed for taps on the spans to reach their click handlers.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
