/*
 * Binds the five view fields of UserMsgListAdapter.ViewHolder from a row view by resource id,
 * throwing if a required view is missing or has the wrong type. unbind nulls the target and all
 * five fields, and a repeat call throws IllegalStateException.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserMsgListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserMsgListAdapter.ViewHolder target;

  @UiThread
  public UserMsgListAdapter$ViewHolder_ViewBinding(UserMsgListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and casts it to the given type; the quoted field
    // name is used in the failure message.
    target.content = Utils.findRequiredViewAsType(source, R.id.msg_list_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.msg_list_time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.msg_list_title, "field 'title'", TextView.class);
    target.redImg = Utils.findRequiredViewAsType(source, R.id.msg_list_read_img, "field 'redImg'", ImageView.class);
    // Bound as a plain View because only its click listener is used.
    target.msgLayout = Utils.findRequiredView(source, R.id.msg_list_layout, "field 'msgLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMsgListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails the null check.
    this.target = null;

    target.content = null;
    target.time = null;
    target.title = null;
    target.redImg = null;
    target.msgLayout = null;
  }
}
