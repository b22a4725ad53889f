/*
 * Finds every @BindView field of UserInfoManagerActivity in the given view tree and attaches
 * debounced click listeners that call its seven @OnClick methods. Each clickable view is kept in a
 * field so unbind can detach its listener. Unbind also nulls every bound field and may run only
 * once. The manager_checkstatus_txt view serves as both the checkstatusTxt field and the
 * checkStatusClick trigger, so it is looked up once and then cast. A missing or wrongly typed view
 * makes the Utils lookup throw during construction.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserInfoManagerActivity_ViewBinding implements Unbinder {
  private UserInfoManagerActivity target;

  /**
   * Views that have listeners attached, held so unbind can remove each one.
   */
  private View checkStatusView;
  private View avatarLayoutView;
  private View accountLayoutView;
  private View nameLayoutView;
  private View agentLayoutView;
  private View sexLayoutView;
  private View birthdayLayoutView;

  @UiThread
  public UserInfoManagerActivity_ViewBinding(UserInfoManagerActivity target) {
    // With only the activity given, its window's decor view is the search root, so the layout must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoManagerActivity_ViewBinding(final UserInfoManagerActivity target, View source) {
    this.target = target;

    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.manager_avatar_img, "field 'avatarImg'", ImageView.class);
    target.accountTxt = Utils.findRequiredViewAsType(source, R.id.manager_account_txt, "field 'accountTxt'", TextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.manager_name_txt, "field 'nameTxt'", TextView.class);
    target.sexTxt = Utils.findRequiredViewAsType(source, R.id.manager_sex_txt, "field 'sexTxt'", TextView.class);
    target.birthdayTxt = Utils.findRequiredViewAsType(source, R.id.manager_birthday_txt, "field 'birthdayTxt'", TextView.class);
    target.realnameTxt = Utils.findRequiredViewAsType(source, R.id.manager_realname_txt, "field 'realnameTxt'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both for
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.manager_checkstatus_txt, "field 'checkstatusTxt' and method 'checkStatusClick'");
    target.checkstatusTxt = Utils.castView(view, R.id.manager_checkstatus_txt, "field 'checkstatusTxt'", TextView.class);
    checkStatusView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // calls checkStatusClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkStatusClick();
      }
    });
    target.agentCodeTxt = Utils.findRequiredViewAsType(source, R.id.manager_agent_code_txt, "field 'agentCodeTxt'", TextView.class);
    target.agentCodeImg = Utils.findRequiredViewAsType(source, R.id.agent_code_arrow, "field 'agentCodeImg'", ImageView.class);
    target.parentLayout = Utils.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    // These layout rows are bound only for clicks and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.manager_avatar_layout, "method 'avatarClick'");
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_account_layout, "method 'accountClick'");
    accountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_name_layout, "method 'nameClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_code_layout, "method 'agentClick'");
    agentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_sex_layout, "method 'sexClick'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_birthday_layout, "method 'birthdayClick'");
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthdayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoManagerActivity target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.accountTxt = null;
    target.nameTxt = null;
    target.sexTxt = null;
    target.birthdayTxt = null;
    target.realnameTxt = null;
    target.checkstatusTxt = null;
    target.agentCodeTxt = null;
    target.agentCodeImg = null;
    target.parentLayout = null;
    target.loadingImageView = null;

    // Removing the listeners drops their references to the activity, so these views no longer call
    // into it after unbind.
    checkStatusView.setOnClickListener(null);
    checkStatusView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    agentLayoutView.setOnClickListener(null);
    agentLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
  }
}
