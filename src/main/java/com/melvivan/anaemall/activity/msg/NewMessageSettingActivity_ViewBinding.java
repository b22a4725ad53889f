/*
 * Connects the views of the message settings screen to the fields and click methods of
 * NewMessageSettingActivity. The constructor finds each required view by id inside a root view and
 * stores it in the activity's field. For the four switches it also installs a
 * DebouncingOnClickListener that calls the matching click method; the loading image is bound
 * without a listener. unbind clears the activity's fields and the listeners, and it works only
 * once per binding.
 */
package com.melvivan.anaemall.activity.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class NewMessageSettingActivity_ViewBinding implements Unbinder {
  private NewMessageSettingActivity target;

  private View orderView;
  private View promotionView;
  private View fansView;
  private View serviceView;

  @UiThread
  public NewMessageSettingActivity_ViewBinding(NewMessageSettingActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageSettingActivity_ViewBinding(final NewMessageSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method; ButterKnife uses it in the error raised
    // when the id is missing from the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.msg_setting_order_btn, "field 'orderImg' and method 'orderBtnClick'");
    target.orderImg = Utils.castView(view, R.id.msg_setting_order_btn, "field 'orderImg'", ImageView.class);
    // Keeps the view so unbind can remove its listener after the activity's field is nulled.
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_setting_promotional_btn, "field 'promotionImg' and method 'promotionalBtnClick'");
    target.promotionImg = Utils.castView(view, R.id.msg_setting_promotional_btn, "field 'promotionImg'", ImageView.class);
    promotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.promotionalBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_setting_fans_btn, "field 'fansImg' and method 'fansBtnClick'");
    target.fansImg = Utils.castView(view, R.id.msg_setting_fans_btn, "field 'fansImg'", ImageView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fansBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_setting_service_btn, "field 'serviceImg' and method 'serviceBtnClick'");
    target.serviceImg = Utils.castView(view, R.id.msg_setting_service_btn, "field 'serviceImg'", ImageView.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.serviceBtnClick();
      }
    });
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageSettingActivity target = this.target;
    // A second unbind fails fast, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderImg = null;
    target.promotionImg = null;
    target.fansImg = null;
    target.serviceImg = null;
    target.loadingImageView = null;

    // Removing the listeners stops late debounced clicks from calling into the released activity.
    orderView.setOnClickListener(null);
    orderView = null;
    promotionView.setOnClickListener(null);
    promotionView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
