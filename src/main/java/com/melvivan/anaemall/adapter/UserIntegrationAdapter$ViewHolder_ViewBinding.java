/*
 * Binds the four view fields of UserIntegrationAdapter.ViewHolder from a row view by resource id,
 * throwing if any is missing or has the wrong type. unbind nulls the target and every field; a
 * second call throws IllegalStateException.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserIntegrationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserIntegrationAdapter.ViewHolder target;

  @UiThread
  public UserIntegrationAdapter$ViewHolder_ViewBinding(UserIntegrationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both looks up the view and casts it to TextView; the quoted name
    // appears in the error if the lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_integration_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_integration_time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_integration_money, "field 'money'", TextView.class);
    // This one is bound as a plain View because only its click listener is used.
    target.integrationLayout = Utils.findRequiredView(source, R.id.item_integration_layout, "field 'integrationLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIntegrationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat unbind fails the check above.
    this.target = null;

    target.title = null;
    target.time = null;
    target.money = null;
    target.integrationLayout = null;
  }
}
