/*
 * Connects PhoneBindActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id under a source view, by default the window's decor view,
 * and fails if a view is missing or of the wrong type. It then wires debounced click listeners
 * that call verifyCode and commitClick. unbind clears the fields and listeners and may be called
 * only once per binding.
 */
package com.melvivan.anaemall.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.ClearEditText;

public class PhoneBindActivity_ViewBinding implements Unbinder {
    private PhoneBindActivity target;

    /**
     * Kept only so unbind can detach the click listeners from the code button and the commit
     * button respectively.
     */
    private View view2131297509;
    private View view2131297239;

    @UiThread
    public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
        // Uses the decor view as the search root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
        this.target = target;

        View view;
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.et_log_phone, "field 'phoneEditText'", ClearEditText.class);
        target.verifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.et_log_verify_code, "field 'verifyCodeEdt'", ClearEditText.class);
        target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.et_log_pwd, "field 'pwdEditText'", ClearEditText.class);
        // The code button is both a field and a click target, so it is found once as a plain View,
        // cast for the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'verifyCodeBtn' and method 'verifyCode'");
        target.verifyCodeBtn = Utils.castView(view, R.id.tv_get_code, "field 'verifyCodeBtn'", TextView.class);
        view2131297509 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not send several
        // code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.verifyCode();
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'checkBox'", CheckBox.class);
        target.purchaseTextView = Utils.findRequiredViewAsType(source, R.id.tv_purchase_info, "field 'purchaseTextView'", TextView.class);
        target.sureTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'sureTextView'", TextView.class);
        target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pwd_commit_btn, "method 'commitClick'");
        view2131297239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBindActivity target = this.target;
        // A second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneEditText = null;
        target.verifyCodeEdt = null;
        target.pwdEditText = null;
        target.verifyCodeBtn = null;
        target.checkBox = null;
        target.purchaseTextView = null;
        target.sureTextView = null;
        target.loadingImageView = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        view2131297509.setOnClickListener(null);
        view2131297509 = null;
        view2131297239.setOnClickListener(null);
        view2131297239 = null;
    }
}
