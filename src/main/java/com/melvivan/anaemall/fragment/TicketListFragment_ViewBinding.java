/*
 * Binds TicketListFragment's rlv_view to the required XRecyclerView with id recycler_view under
 * the given root, and clears that field again on unbind.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class TicketListFragment_ViewBinding implements Unbinder {

    private TicketListFragment target;

    @UiThread
    public TicketListFragment_ViewBinding(TicketListFragment target, View source) {
        this.target = target;

        target.rlv_view = Utils.findRequiredViewAsType(
                source, R.id.recycler_view, "field 'rlv_view'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketListFragment target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlv_view = null;
    }
}
