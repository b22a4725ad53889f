/*
 * Connects EditPasswordActivity's annotated fields to views found under a root view, and wires the
 * get-code view's click to the activity's verifyCode method. The one-argument constructor uses the
 * activity window's decor view as that root. unbind clears every field and the listener. After
 * that the target is null, so a second unbind throws IllegalStateException.
 */
package com.melvivan.anaemall.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class EditPasswordActivity_ViewBinding implements Unbinder {
    private EditPasswordActivity target;

    /**
     * Kept so unbind can remove the click listener installed in the constructor.
     */
    private View verifyCodeBtnView;

    @UiThread
    public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.et_log_pwd, "field 'pwdEditText'", EditText.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.et_log_phone, "field 'phoneEditText'", EditText.class);
        target.verifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.et_log_verify_code, "field 'verifyCodeEdt'", EditText.class);
        // One lookup serves both the field and the click method, which is why the error
        // description names both.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'verifyCodeBtn' and method 'verifyCode'");
        target.verifyCodeBtn = Utils.castView(view, R.id.tv_get_code, "field 'verifyCodeBtn'", TextView.class);
        verifyCodeBtnView = view;
        // ButterKnife's debouncing listener drops further clicks that arrive before the previous
        // one has been handled, so one tap sends one code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.verifyCode();
            }
        });
        target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwdEditText = null;
        target.phoneEditText = null;
        target.verifyCodeEdt = null;
        target.verifyCodeBtn = null;
        target.loadingImageView = null;

        verifyCodeBtnView.setOnClickListener(null);
        verifyCodeBtnView = null;
    }
}
