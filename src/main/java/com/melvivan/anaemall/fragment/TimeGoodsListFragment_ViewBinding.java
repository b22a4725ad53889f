/*
 * Binds the rv_goods field of a TimeGoodsListFragment by looking up R.id.rv_goods in the source
 * view as an XRecyclerView. unbind clears both the held target and that field.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class TimeGoodsListFragment_ViewBinding implements Unbinder {
    private TimeGoodsListFragment target;
    @UiThread
    public TimeGoodsListFragment_ViewBinding(TimeGoodsListFragment target, View source) {
        this.target = target;
        target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", XRecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        TimeGoodsListFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rv_goods = null;
    }
}
