/*
 * Assigns UserAuthActivity's four annotated view fields from the given root, failing if any id is
 * missing; the one-argument constructor uses the window's decor view. unbind nulls the same fields
 * and the target, and a second call throws IllegalStateException because the target is already
 * cleared.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserAuthActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; null marks the bindings as released.
	 */
	private UserAuthActivity target;

	@UiThread
	public UserAuthActivity_ViewBinding(UserAuthActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserAuthActivity_ViewBinding(UserAuthActivity target, View source) {
		this.target = target;

		target.userNameEtx = Utils.findRequiredViewAsType(source, R.id.address_user_name, "field 'userNameEtx'", EditText.class);
		target.idCardEtx = Utils.findRequiredViewAsType(source, R.id.address_id_card, "field 'idCardEtx'", EditText.class);
		target.IdCardNumberLayout = Utils.findRequiredView(source, R.id.idcard_nu_layout, "field 'IdCardNumberLayout'");
		target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserAuthActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.userNameEtx = null;
		target.idCardEtx = null;
		target.IdCardNumberLayout = null;
		target.loadingImageView = null;
	}
}
