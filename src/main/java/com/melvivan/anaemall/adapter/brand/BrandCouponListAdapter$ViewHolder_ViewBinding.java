/*
 * Attaches a coupon row's views to the matching fields of BrandCouponListAdapter.ViewHolder by id,
 * and releases them again. The constructor fills all six fields from the source view. unbind may
 * be called at most once after that.
 */
package com.melvivan.anaemall.adapter.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.HHBrandCouponView;

public class BrandCouponListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BrandCouponListAdapter.ViewHolder target;

    @UiThread
    public BrandCouponListAdapter$ViewHolder_ViewBinding(BrandCouponListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source view or the view is not of the
        // given type; the quoted field name is used in that message.
        target.couponView = Utils.findRequiredViewAsType(source, R.id.brand_coupon_view, "field 'couponView'", HHBrandCouponView.class);
        target.couponNameTv = Utils.findRequiredViewAsType(source, R.id.tv_brand_coupon_name, "field 'couponNameTv'", TextView.class);
        target.couponLimitTv = Utils.findRequiredViewAsType(source, R.id.tv_brand_coupon_limit, "field 'couponLimitTv'", TextView.class);
        target.couponDateTv = Utils.findRequiredViewAsType(source, R.id.tv_brand_coupon_date, "field 'couponDateTv'", TextView.class);
        target.couponQCPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_brand_coupon_qc_price, "field 'couponQCPriceTv'", TextView.class);
        target.couponAcquireTv = Utils.findRequiredViewAsType(source, R.id.tv_brand_coupon_acquire, "field 'couponAcquireTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrandCouponListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because the target is cleared before the fields, a second unbind hits the check above
        // and throws instead of running twice.
        this.target = null;

        target.couponView = null;
        target.couponNameTv = null;
        target.couponLimitTv = null;
        target.couponDateTv = null;
        target.couponQCPriceTv = null;
        target.couponAcquireTv = null;
    }
}
