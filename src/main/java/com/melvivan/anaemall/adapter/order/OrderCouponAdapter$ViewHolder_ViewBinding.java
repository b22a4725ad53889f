/*
 * Binds the coupon row's views to the fields of an OrderCouponAdapter.ViewHolder, and later clears
 * them. The constructor looks up each view by id under the source view and casts it to the field's
 * type. unbind nulls the same fields and drops the target, so each binding can be cleared once.
 */
package com.melvivan.anaemall.adapter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.HHOrderCouponView;

public class OrderCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as already cleared.
   */
  private OrderCouponAdapter.ViewHolder target;

  @UiThread
  public OrderCouponAdapter$ViewHolder_ViewBinding(OrderCouponAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.couponView = Utils.findRequiredViewAsType(source, R.id.coupon_view, "field 'couponView'", HHOrderCouponView.class);
    target.couponNameTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'couponNameTv'", TextView.class);
    target.couponBiaoImageView = Utils.findRequiredViewAsType(source, R.id.iv_coupon_biao, "field 'couponBiaoImageView'", ImageView.class);
    target.tv_coupon_acquire = Utils.findRequiredViewAsType(source, R.id.tv_coupon_acquire, "field 'tv_coupon_acquire'", TextView.class);
    target.couponLimitTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_limit, "field 'couponLimitTv'", TextView.class);
    target.couponDateTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_date, "field 'couponDateTv'", TextView.class);
    target.couponQCPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_qc_price, "field 'couponQCPriceTv'", TextView.class);
    target.couponRcouponPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_rcoupon_price, "field 'couponRcouponPriceTv'", TextView.class);
    target.couponValueLl = Utils.findRequiredViewAsType(source, R.id.ll_coupon_value, "field 'couponValueLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCouponAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponView = null;
    target.couponNameTv = null;
    target.couponBiaoImageView = null;
    target.tv_coupon_acquire = null;
    target.couponLimitTv = null;
    target.couponDateTv = null;
    target.couponQCPriceTv = null;
    target.couponRcouponPriceTv = null;
    target.couponValueLl = null;
  }
}
