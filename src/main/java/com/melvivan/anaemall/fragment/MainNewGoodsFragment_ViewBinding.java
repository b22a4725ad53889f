/*
 * Connects MainNewGoodsFragment's three view fields to the views with matching IDs in the inflated
 * layout, and disconnects them again. The constructor fills recycler_view, srl_main_goods and
 * ll_footer, failing if a view is missing or has another type. unbind nulls all three and can run
 * only once: target is cleared first, so a second call finds nothing and throws
 * IllegalStateException.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.home.HomeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainNewGoodsFragment_ViewBinding implements Unbinder {
    private MainNewGoodsFragment target;

    @UiThread
    public MainNewGoodsFragment_ViewBinding(MainNewGoodsFragment target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", HomeRecyclerView.class);
        target.srl_main_goods = Utils.findRequiredViewAsType(source, R.id.srl_main_goods, "field 'srl_main_goods'", SmartRefreshLayout.class);
        target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LoadingMoreFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainNewGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.srl_main_goods = null;
        target.ll_footer = null;
    }
}
