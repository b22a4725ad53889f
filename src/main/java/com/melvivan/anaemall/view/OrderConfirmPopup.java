/*
 * Shows an order confirmation popup whose confirm action works only after an agreement checkbox is
 * ticked. Ticking the box changes the confirm button's clickability and colours, and a confirm
 * click checks the box again before calling ConfirmListener and closing. A second button launches
 * another app's launcher activity, and a close button just dismisses. At build time fixed
 * character ranges of two text views are recoloured black.
 */
package com.melvivan.anaemall.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;

public class OrderConfirmPopup extends PopupWindow implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public interface ConfirmListener {
        void onConfirm();
    }

    private TextView tipsText;
    private TextView authInfoText;
    private TextView confirmText;
    private CheckBox agreeCheckBox;
    private Context context;
    private ConfirmListener listener;
    /**
     * Package and activity class used to build an explicit launch intent in openWechat.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_LAUNCHER = "com.tencent.mm.ui.LauncherUI";

    public OrderConfirmPopup(Context context, ConfirmListener listener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The constructor wires the clickable views and styles the two text views before
        // setupWindow makes the inflated view the popup content.
        assert inflater != null;
        View view = inflater.inflate(R.layout.pop_order_confirm, null);
        confirmText = (TextView) ViewUtil.findView(view, R.id.tv_order_confirm);
        confirmText.setOnClickListener(this);
        authInfoText = (TextView) ViewUtil.findView(view, R.id.tv_auth_info);
        highlightAuthInfo();
        tipsText = (TextView) ViewUtil.findView(view, R.id.tv_wechat_pay_tips);
        styleTipsText();
        ViewUtil.findView(view, R.id.tv_check_wechat).setOnClickListener(this);
        ViewUtil.findView(view, R.id.order_pop_close).setOnClickListener(this);
        agreeCheckBox = (CheckBox) ViewUtil.findView(view, R.id.tv_confirm_checkbox);
        agreeCheckBox.setOnCheckedChangeListener(this);
        this.listener = listener;
        setupWindow(view);
    }

    private void setupWindow(View view) {
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs only when the box changes state, so the button's look before the first toggle comes
        // from the layout; checked gives black background with white text, unchecked the
        // unclickable colours.
        confirmText.setClickable(isChecked);
        confirmText.setBackgroundColor(ContextCompat.getColor(context, isChecked ? R.color.black :
                R.color.unclickable_bg));
        confirmText.setTextColor(ContextCompat.getColor(context, isChecked ? R.color.white : R
                .color.unclickable_font));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_wechat:
                // The popup closes after the launch attempt even when that attempt fails and the
                // toast is shown.
                openWechat();
                dismiss();
                break;
            case R.id.tv_order_confirm:
                // The checkbox is checked again here because clickability alone is not relied on;
                // without a listener the popup stays open.
                if (agreeCheckBox.isChecked() && listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
                break;
            case R.id.order_pop_close:
                dismiss();
                break;
        }
    }

    private void openWechat() {
        try {
            // An explicit component plus NEW_TASK starts that app's launcher screen directly; if
            // the activity is not present, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName(WECHAT_PACKAGE, WECHAT_LAUNCHER);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            //如果没安装微信客户端，提示信息
            Toast.makeText(context, context.getString(R.string.not_install_wechat), Toast
                    .LENGTH_LONG).show();
        }
    }

    private void highlightAuthInfo() {
        // Each pair is a start (inclusive) and end (exclusive) character offset; the displayed
        // text must be at least 46 characters long or setSpan throws IndexOutOfBoundsException.
        final int[][] range = {{8, 9},
                {21, 23},
                {24, 32},
                {33, 37},
                {38, 42},
                {43, 46}};
        String content = authInfoText.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        for (int[] r : range) {
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), r[0], r[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        authInfoText.setText(spannableString);
    }

    private void styleTipsText() {
        String content = tipsText.getText().toString();
        SpannableString ss = new SpannableString(content);
        // Colours characters 5 through 21; the tip text must be at least 22 characters long or
        // setSpan throws.
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 5, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(ss);
    }
}
