/*
 * Connects MineGoodsCommentFragment's recyclerView field to the XRecyclerView with ID
 * recycler_view in the inflated layout, failing if it is missing or has another type. unbind nulls
 * the field and can run only once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class MineGoodsCommentFragment_ViewBinding implements Unbinder {
    private MineGoodsCommentFragment target;

    @UiThread
    public MineGoodsCommentFragment_ViewBinding(MineGoodsCommentFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineGoodsCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
