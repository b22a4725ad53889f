/*
 * Binds AddUserNameActivity's name input and clear icon from a root view and routes clicks on the
 * icon, through a debouncing listener, to nameClick; unbind undoes all of it.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

/**
 * @ClassName AddUserNameActivity_ViewBinding
 */

public class AddUserNameActivity_ViewBinding implements Unbinder {

    private AddUserNameActivity target;
    /**
     * Kept so that unbind can remove the click listener.
     */
    private View clearView;

    @UiThread
    public AddUserNameActivity_ViewBinding(AddUserNameActivity target) {
        // Uses the window's decor view as the root for looking up the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddUserNameActivity_ViewBinding(final AddUserNameActivity target, View view) {
        this.target = target;
        // The "Required" lookups fail when an id is absent, and the quoted text names the field in
        // the error.
        target.userNameEdt = Utils.findRequiredViewAsType(view, R.id.user_name_edt, "field 'userNameEdt'", EditText.class);
        View clear = Utils.findRequiredView(view, R.id.clear_nick_name, "field 'clearNickName' and method 'nameClick'");
        target.clearNickName = Utils.castView(clear, R.id.clear_nick_name, "field 'clearNickName'", ImageView.class);
        clearView = clear;
        // The debouncing listener filters rapid repeat clicks before calling nameClick.
        clear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nameClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddUserNameActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.userNameEdt = null;
        target.clearNickName = null;
        // Removing the listener drops its reference to the activity.
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
