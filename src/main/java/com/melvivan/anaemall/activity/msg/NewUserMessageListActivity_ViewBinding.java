/*
 * Binds the views of the new-user message list screen onto fields of NewUserMessageListActivity,
 * and clears them again. The constructor looks up each view by id and assigns it to the activity.
 * unbind() nulls those same fields, and it may run only once per binding.
 */
package com.melvivan.anaemall.activity.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class NewUserMessageListActivity_ViewBinding implements Unbinder {
    private NewUserMessageListActivity target;

    @UiThread
    public NewUserMessageListActivity_ViewBinding(NewUserMessageListActivity target)
    {
        // The window's decor view holds the whole activity layout, so every id can be found from
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewUserMessageListActivity_ViewBinding(NewUserMessageListActivity target, View source)
    {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from the layout
        // or the view has a different type. A layout change therefore shows up here, when the
        // binding is built.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
        target.msgNoneTxt = Utils.findRequiredViewAsType(source, R.id.msg_none, "field 'msgNoneTxt'", TextView.class);
        target.msgNoneTipTxt = Utils.findRequiredViewAsType(source, R.id.msg_none_tip, "field 'msgNoneTipTxt'", TextView.class);
        target.msgNoneLayout = Utils.findRequiredViewAsType(source, R.id.msg_none_layout, "field 'msgNoneLayout'", LinearLayout.class);
        target.loadImageView = Utils.findRequiredViewAsType(source, R.id.delete_read_loading, "field 'loadImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NewUserMessageListActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields, so a second unbind() meets null and throws
        // instead of running twice.
        this.target = null;

        target.recyclerView = null;
        target.msgNoneTxt = null;
        target.msgNoneTipTxt = null;
        target.msgNoneLayout = null;
        target.loadImageView = null;
    }
}
