package com.melvivan.anaemall.adapter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

/**
 * Looks up six views of a LogisticsPagerAdapter.ViewHolder by id in a row's view: the top and
 * bottom connector lines, the grey and blue circles, and the address and time texts. It stores
 * each in the holder's matching field. unbind nulls all six again.
 */
public class LogisticsPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogisticsPagerAdapter.ViewHolder target;

  @UiThread
  public LogisticsPagerAdapter$ViewHolder_ViewBinding(LogisticsPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The two connector lines are looked up as plain View with no type check. The circles and
    // texts must match their given classes, or the lookup throws. A missing id also throws, and
    // the error names the quoted field.
    target.line_top = Utils.findRequiredView(source, R.id.logistics_line_top, "field 'line_top'");
    target.circle_gray = Utils.findRequiredViewAsType(source, R.id.logistics_gray_circle, "field 'circle_gray'", ImageView.class);
    target.line_bottom = Utils.findRequiredView(source, R.id.logistics_line_bottom, "field 'line_bottom'");
    target.circle_blue = Utils.findRequiredViewAsType(source, R.id.logistics_blue_circle, "field 'circle_blue'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.logistics_address, "field 'address'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.logistics_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsPagerAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_top = null;
    target.circle_gray = null;
    target.line_bottom = null;
    target.circle_blue = null;
    target.address = null;
    target.time = null;
  }
}
