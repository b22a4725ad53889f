/*
 * Wires SettingActivity's bound fields and click handlers to the views of a layout. The
 * constructor looks up each id in the source view with Utils.findRequiredView, which throws if the
 * id is absent. It stores the view into the activity's field, casting when the field is a TextView
 * or ImageView. For clickable ids it also keeps the view in a private field and attaches a
 * DebouncingOnClickListener that calls the matching handler. unbind reverses all of this and may
 * run only once.
 */
package com.melvivan.anaemall.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

/**
 * The ten private View fields exist only so unbind can detach their listeners.
 * setting_msg_set_layout and comment_us_layout have handlers but no field on the activity.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what makes a second unbind throw.
   */
  private SettingActivity target;

  private View commentUsView;

  private View checkUpdateView;

  private View clearCacheView;

  private View existView;

  private View feedbackView;

  private View msgSetView;

  private View resetPwdView;

  private View switchEnvView;

  private View purchaseInfoView;

  private View userInfoView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Lookups run against the window's decor view, so the activity's content view must already be
    // set or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is missing; castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.setting_check_update, "field 'checkUpdate' and method 'checkUpdateClick'");
    target.checkUpdate = Utils.castView(view, R.id.setting_check_update, "field 'checkUpdate'", TextView.class);
    checkUpdateView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap runs checkUpdateClick once
    // instead of sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdateClick();
      }
    });
    // version has no listener, so findRequiredViewAsType finds and casts it in one call.
    target.version = Utils.findRequiredViewAsType(source, R.id.setting_version_txt, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_feedback_layout, "field 'feedBackLayout' and method 'feedbackClick'");
    target.feedBackLayout = view;
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reset_pwd_layout, "field 'resetPwd' and method 'resetPwdClick'");
    target.resetPwd = view;
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache_layout, "field 'clearLayout' and method 'clearCacheClick'");
    target.clearLayout = view;
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exist_layout, "field 'existLayout' and method 'existClick'");
    target.existLayout = view;
    existView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.existClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_env_layout, "field 'switch_env' and method 'setSwitch_envClick'");
    target.switch_env = view;
    switchEnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSwitch_envClick();
      }
    });
    // unlogin_ll is declared as a plain View, so no cast is needed.
    target.unlogin_ll = Utils.findRequiredView(source, R.id.unlogin_ll, "field 'unlogin_ll'");
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_purchase_info, "field 'purchaseInfoText' and method 'showPurchaseInfo'");
    target.purchaseInfoText = Utils.castView(view, R.id.tv_purchase_info, "field 'purchaseInfoText'", TextView.class);
    purchaseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPurchaseInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info, "field 'userInfoText' and method 'showUserInfo'");
    target.userInfoText = Utils.castView(view, R.id.tv_user_info, "field 'userInfoText'", TextView.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUserInfo();
      }
    });
    // No activity field exists for this id; the view is kept only in msgSetView so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.setting_msg_set_layout, "method 'msgSetClick'");
    msgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.msgSetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_us_layout, "method 'commentUsClick'");
    commentUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commentUsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the views.
    target.checkUpdate = null;
    target.version = null;
    target.feedBackLayout = null;
    target.resetPwd = null;
    target.clearLayout = null;
    target.existLayout = null;
    target.switch_env = null;
    target.unlogin_ll = null;
    target.loadingImageView = null;
    target.purchaseInfoText = null;
    target.userInfoText = null;

    // Each kept view loses its listener, which refers to target, before the field itself is
    // dropped.
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    existView.setOnClickListener(null);
    existView = null;
    switchEnvView.setOnClickListener(null);
    switchEnvView = null;
    purchaseInfoView.setOnClickListener(null);
    purchaseInfoView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    msgSetView.setOnClickListener(null);
    msgSetView = null;
    commentUsView.setOnClickListener(null);
    commentUsView = null;
  }
}
