/*
 * Connects MineTalkingCommentFragment's recyclerView field to the XRecyclerView with ID
 * recycler_view in the inflated layout, failing if it is missing or has another type. unbind nulls
 * the field once: target is cleared first, so a second call throws IllegalStateException instead
 * of running again.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class MineTalkingCommentFragment_ViewBinding implements Unbinder {
    private MineTalkingCommentFragment target;

    @UiThread
    public MineTalkingCommentFragment_ViewBinding(MineTalkingCommentFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineTalkingCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
