/*
 * Binds the fourteen row views of a CouponAdapter.ViewHolder by resource id, and unbind clears
 * them again. The constructor looks up each id under the given source view, checks it against the
 * field's declared class, and stores it on the holder. Unbind nulls every field and drops the
 * holder reference. A second unbind on the same binding therefore throws.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.ExpandTextView;
import com.melvivan.anaemall.view.HHCouponView;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. The constructor sets it and unbind nulls it, which is how a second unbind
   * is detected.
   */
  private CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails here, and the quoted
    // string names the field in that error rather than leaving a null to surface later.
    target.couponView = Utils.findRequiredViewAsType(source, R.id.coupon_view, "field 'couponView'", HHCouponView.class);
    target.couponNameTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'couponNameTv'", TextView.class);
    target.couponBiaoImageView = Utils.findRequiredViewAsType(source, R.id.iv_coupon_biao, "field 'couponBiaoImageView'", ImageView.class);
    target.couponLimitTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_limit, "field 'couponLimitTv'", TextView.class);
    target.couponDateTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_date, "field 'couponDateTv'", TextView.class);
    target.couponQCPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_qc_price, "field 'couponQCPriceTv'", TextView.class);
    target.couponRcouponPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_rcoupon_price, "field 'couponRcouponPriceTv'", TextView.class);
    target.couponAcquireTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_acquire, "field 'couponAcquireTv'", TextView.class);
    target.couponAcquireLl = Utils.findRequiredViewAsType(source, R.id.ll_coupon_acquire, "field 'couponAcquireLl'", LinearLayout.class);
    target.couponTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'couponTitleTv'", TextView.class);
    target.couponDescTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'couponDescTv'", ExpandTextView.class);
    target.expandLayout = Utils.findRequiredViewAsType(source, R.id.ll_coupon_content, "field 'expandLayout'", LinearLayout.class);
    // detailLine is declared as a plain View, so only its presence is checked, not its class.
    target.detailLine = Utils.findRequiredView(source, R.id.coupon_detail_line, "field 'detailLine'");
    target.expandImageView = Utils.findRequiredViewAsType(source, R.id.iv_coupon_expand, "field 'expandImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so that the holder's fields can still be cleared after this.target
    // is nulled.
    CouponAdapter.ViewHolder target = this.target;
    // A repeated call finds target already null and fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder stop referencing the item views once unbound.
    target.couponView = null;
    target.couponNameTv = null;
    target.couponBiaoImageView = null;
    target.couponLimitTv = null;
    target.couponDateTv = null;
    target.couponQCPriceTv = null;
    target.couponRcouponPriceTv = null;
    target.couponAcquireTv = null;
    target.couponAcquireLl = null;
    target.couponTitleTv = null;
    target.couponDescTv = null;
    target.expandLayout = null;
    target.detailLine = null;
    target.expandImageView = null;
  }
}
