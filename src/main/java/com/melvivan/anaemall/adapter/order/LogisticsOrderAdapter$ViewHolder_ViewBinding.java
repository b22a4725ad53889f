/*
 * Looks up the image, count, title and price views of a LogisticsOrderAdapter.ViewHolder by id in
 * a row's view and stores them in the holder. unbind clears the same four fields.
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

public class LogisticsOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogisticsOrderAdapter.ViewHolder target;

  @UiThread
  public LogisticsOrderAdapter$ViewHolder_ViewBinding(LogisticsOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If an id is missing, or the view found is not an ImageView or TextView as required, the
    // lookup throws. The quoted field name appears only in that error message.
    target.img = Utils.findRequiredViewAsType(source, R.id.logistics_img, "field 'img'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.logistics_count, "field 'count'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.logistics_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.logistics_price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsOrderAdapter.ViewHolder target = this.target;
    // target is nulled first, so calling unbind a second time throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.count = null;
    target.title = null;
    target.price = null;
  }
}
