/*
 * Links CouponListFragment's six annotated view fields to views found by id inside the inflated
 * root, and clears them again on unbind. It is constructed when createContentView calls
 * ButterKnife.bind. findRequiredViewAsType fails if a view is missing or has the wrong type, and
 * the quoted field name goes into that error.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.ClearEditText;
import com.melvivan.anaemall.view.HHScrollHiddenRecyclerView;

public class CouponListFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null means the bindings were already cleared.
     */
    private CouponListFragment target;

    @UiThread
    public CouponListFragment_ViewBinding(CouponListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", HHScrollHiddenRecyclerView.class);
        target.mNoCouponLayout = Utils.findRequiredViewAsType(source, R.id.no_coupon_ll, "field 'mNoCouponLayout'", LinearLayout.class);
        target.mExchangeCouponLl = Utils.findRequiredViewAsType(source, R.id.exchange_coupon, "field 'mExchangeCouponLl'", LinearLayout.class);
        target.mExchangeCouponEd = Utils.findRequiredViewAsType(source, R.id.exchange_coupon_ed, "field 'mExchangeCouponEd'", ClearEditText.class);
        target.mExchangeCouponTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_coupon_confirm, "field 'mExchangeCouponTv'", TextView.class);
        target.mNoCouponRefresh = Utils.findRequiredViewAsType(source, R.id.no_coupon_refresh, "field 'mNoCouponRefresh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponListFragment target = this.target;
        if (target == null) {
            // A second unbind call fails here instead of clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call is rejected even though the field resets follow.
        this.target = null;

        target.mRecyclerView = null;
        target.mNoCouponLayout = null;
        target.mExchangeCouponLl = null;
        target.mExchangeCouponEd = null;
        target.mExchangeCouponTv = null;
        target.mNoCouponRefresh = null;
    }
}
