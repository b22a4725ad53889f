/*
 * Connects UserAddressActivity's annotated fields and click handler to views in the given root.
 * The constructor finds the recycler view, the empty-state layout and the add button, failing if
 * any is missing, and routes the button's debounced clicks to addAddress. unbind clears those
 * fields and the listener and works only once; a second call throws IllegalStateException.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class UserAddressActivity_ViewBinding implements Unbinder {
	private UserAddressActivity target;

	/**
	 * Kept so unbind can remove the click listener set on it.
	 */
	private View addAddressView;

	@UiThread
	public UserAddressActivity_ViewBinding(UserAddressActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserAddressActivity_ViewBinding(final UserAddressActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
		target.addAddressLayout = Utils.findRequiredView(source, R.id.address_add_layout, "field 'addAddressLayout'");
		View view;
		view = Utils.findRequiredView(source, R.id.address_add_txt, "method 'addAddress'");
		addAddressView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addAddress();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UserAddressActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.addAddressLayout = null;

		addAddressView.setOnClickListener(null);
		addAddressView = null;
	}
}
