/*
 * Connects the six image views of the message settings layout to the activity's fields and click
 * methods, and undoes that link on unbind. For each id, the constructor looks the view up in the
 * source view and casts it to ImageView. It then stores the view both in the activity and in a
 * local field, and attaches a debouncing listener that calls the matching handler. unbind clears
 * the activity fields and removes the listeners through the locally kept views, and may run only
 * once.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserMessageSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the guard at the start of unbind relies on this.
     */
    private UserMessageSettingActivity target;

    /**
     * Kept here so unbind can still reach the views after it has set the activity's fields to
     * null.
     */
    private View orderView;
    private View activeView;
    private View fransView;
    private View systemView;
    private View commentView;
    private View branchView;

    @UiThread
    public UserMessageSettingActivity_ViewBinding(UserMessageSettingActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserMessageSettingActivity_ViewBinding(final UserMessageSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from source, and
        // castView throws if the view is not an ImageView. A mismatched layout therefore fails at
        // bind time rather than later.
        view = Utils.findRequiredView(source, R.id.msg_setting_order_btn, "field 'orderImg' and method 'orderBtnClick'");
        target.orderImg = Utils.castView(view, R.id.msg_setting_order_btn, "field 'orderImg'", ImageView.class);
        orderView = view;
        // Forwards the tap to orderBtnClick; ButterKnife's debouncing listener drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.orderBtnClick();
            }
        });
        // The same lookup, cast, store and listener steps repeat for each remaining toggle. Each
        // id is independent, so their order does not matter.
        view = Utils.findRequiredView(source, R.id.msg_setting_active_btn, "field 'activeImg' and method 'activeBtnClick'");
        target.activeImg = Utils.castView(view, R.id.msg_setting_active_btn, "field 'activeImg'", ImageView.class);
        activeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.activeBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_setting_frans_btn, "field 'fransImg' and method 'fransBtnClick'");
        target.fransImg = Utils.castView(view, R.id.msg_setting_frans_btn, "field 'fransImg'", ImageView.class);
        fransView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fransBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_setting_system_btn, "field 'systemImg' and method 'systemBtnClick'");
        target.systemImg = Utils.castView(view, R.id.msg_setting_system_btn, "field 'systemImg'", ImageView.class);
        systemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.systemBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_setting_comment_btn, "field 'commentImg' and method 'commentBtnClick'");
        target.commentImg = Utils.castView(view, R.id.msg_setting_comment_btn, "field 'commentImg'", ImageView.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commentBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_setting_branch_btn, "field 'branchImg' and method 'branchBtnClick'");
        target.branchImg = Utils.castView(view, R.id.msg_setting_branch_btn, "field 'branchImg'", ImageView.class);
        branchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.branchBtnClick();
            }
        });
    }

    /**
     * May be called only once: a second call finds target null and throws. target is set to null
     * before the views are cleared, so the guard holds even if a later step throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserMessageSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderImg = null;
        target.activeImg = null;
        target.fransImg = null;
        target.systemImg = null;
        target.commentImg = null;
        target.branchImg = null;

        // Listeners are removed through the stored views because the activity's fields were just
        // set to null.
        orderView.setOnClickListener(null);
        orderView = null;
        activeView.setOnClickListener(null);
        activeView = null;
        fransView.setOnClickListener(null);
        fransView = null;
        systemView.setOnClickListener(null);
        systemView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        branchView.setOnClickListener(null);
        branchView = null;
    }
}
