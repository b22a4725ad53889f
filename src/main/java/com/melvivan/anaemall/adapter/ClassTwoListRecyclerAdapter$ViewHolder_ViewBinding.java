/*
 * Looks up the two views of a ClassTwoListRecyclerAdapter.ViewHolder by id, assigns them to its
 * fields, and clears those fields again on unbind.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class ClassTwoListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassTwoListRecyclerAdapter.ViewHolder target;

  @UiThread
  public ClassTwoListRecyclerAdapter$ViewHolder_ViewBinding(ClassTwoListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These are required lookups, so a missing id or a view of the wrong type fails here instead
    // of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_class_two_goods, "field 'recyclerView'", RecyclerView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'nameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTwoListRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nameTextView = null;
  }
}
