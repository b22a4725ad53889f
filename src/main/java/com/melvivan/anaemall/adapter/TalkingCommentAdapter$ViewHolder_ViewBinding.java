/*
 * Looks up the views of a TalkingCommentAdapter.ViewHolder by resource id and stores them in its
 * fields, then clears those fields on unbind. The constructor does every lookup at once, and
 * Utils.findRequiredViewAsType throws when a view with that id is missing or has another type.
 * unbind works once only, since it drops its target and a second call throws
 * IllegalStateException.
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

public class TalkingCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TalkingCommentAdapter.ViewHolder target;

  @UiThread
  public TalkingCommentAdapter$ViewHolder_ViewBinding(TalkingCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.goosImg = Utils.findRequiredViewAsType(source, R.id.item_goods_img, "field 'goosImg'", ImageView.class);
    target.goodsContent = Utils.findRequiredViewAsType(source, R.id.item_goods_tv_comment_content, "field 'goodsContent'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_goods_tv_comment_time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_goods_title, "field 'title'", TextView.class);
    target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkingCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target here is what makes the null check above reject a second unbind.
    this.target = null;

    target.goosImg = null;
    target.goodsContent = null;
    target.time = null;
    target.title = null;
    target.commentLayout = null;
  }
}
