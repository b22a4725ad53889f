/*
 * Connects MainNewFragment's view fields to an inflated layout: the constructor finds twelve views
 * by id in source and stores them on the fragment, and unbind sets the same twelve fields back to
 * null.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.ClearEditText;
import com.melvivan.anaemall.view.home.HomeTopRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainNewFragment_ViewBinding implements Unbinder {
    private MainNewFragment target;

    @UiThread
    public MainNewFragment_ViewBinding(MainNewFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if its id is missing or the
        // view is not of the given class.
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.iv_search_back = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
        target.iv_scan_icon = Utils.findRequiredViewAsType(source, R.id.iv_scan_icon, "field 'iv_scan_icon'", ImageView.class);
        // The iv_more field is filled from the view with id iv_msg; the error text names iv_more.
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_more'", ImageView.class);
        target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tv_message_num'", TextView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
        target.v_title_line = Utils.findRequiredView(source, R.id.v_title_line, "field 'v_title_line'");
        // rl_main here is a HomeTopRecyclerView, with srl_main as a SmartRefreshLayout and
        // ll_footer as a separately held XRecyclerView LoadingMoreFooter.
        target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", HomeTopRecyclerView.class);
        target.srl_main = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srl_main'", SmartRefreshLayout.class);
        target.ic_refresh = Utils.findRequiredViewAsType(source, R.id.ic_refresh, "field 'ic_refresh'", ImageView.class);
        target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LoadingMoreFooter.class);
        target.iv_float_image = Utils.findRequiredViewAsType(source,R.id.iv_float_image,"field 'iv_float_image'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainNewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_search = null;
        target.iv_search_back = null;
        target.iv_scan_icon = null;
        target.iv_more = null;
        target.tv_message_num = null;
        target.et_search = null;
        target.v_title_line = null;
        target.rl_main = null;
        target.srl_main = null;
        target.ic_refresh = null;
        target.ll_footer = null;
        target.iv_float_image = null;
    }
}
