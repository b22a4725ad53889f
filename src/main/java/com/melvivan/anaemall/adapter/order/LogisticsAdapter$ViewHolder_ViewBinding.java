/*
 * Looks up the four views of a LogisticsAdapter.ViewHolder by id in a row's view and stores them
 * in the holder's fields. unbind later sets those fields back to null.
 */
package com.melvivan.anaemall.adapter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class LogisticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogisticsAdapter.ViewHolder target;

  @UiThread
  public LogisticsAdapter$ViewHolder_ViewBinding(LogisticsAdapter.ViewHolder target, View source) {
    this.target = target;

    // If an id is absent from the row layout, each lookup throws. The quoted field name is used
    // only in that error message. The typed lookups also throw when the view found is not of the
    // requested class.
    target.line = Utils.findRequiredView(source, R.id.logistics_line, "field 'line'");
    target.circle = Utils.findRequiredViewAsType(source, R.id.logistics_circle, "field 'circle'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.logistics_address, "field 'address'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.logistics_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.circle = null;
    target.address = null;
    target.time = null;
  }
}
