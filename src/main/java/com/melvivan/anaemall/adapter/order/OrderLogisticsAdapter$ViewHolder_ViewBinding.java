/*
 * Binds the six view fields of OrderLogisticsAdapter.ViewHolder to children of the row layout, and
 * clears them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which fails if the view is missing or of another type and uses the description string to name
 * the field in the error. unbind nulls every field and the stored target. Because the target is
 * gone after that, a second unbind throws IllegalStateException.
 */
package com.melvivan.anaemall.adapter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class OrderLogisticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderLogisticsAdapter.ViewHolder target;

  @UiThread
  public OrderLogisticsAdapter$ViewHolder_ViewBinding(OrderLogisticsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.logistics_time, "field 'time'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.logistics_status, "field 'status'", TextView.class);
    target.opeation2TextView = Utils.findRequiredViewAsType(source, R.id.logistics_look, "field 'opeation2TextView'", TextView.class);
    target.opeation1TextView = Utils.findRequiredViewAsType(source, R.id.logistics_call_customer, "field 'opeation1TextView'", TextView.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.logistics_recycler, "field 'recyclerView'", RecyclerView.class);
      target.invite = Utils.findRequiredViewAsType(source, R.id.logistics_invite,"field 'invite'",TextView.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    OrderLogisticsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.status = null;
    target.opeation2TextView = null;
    target.opeation1TextView = null;
    target.recyclerView = null;
    target.invite = null;

  }
}
