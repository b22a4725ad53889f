/*
 * Wires the views of one comment row into the fields of GoodsCommentAdapter.ViewHolder and later
 * clears them. ButterKnife.bind in the holder constructor creates this object, which looks up each
 * id in the source view and assigns the match to the holder. unbind may succeed only once;
 * afterwards every bound field of that holder is null.
 */
package com.melvivan.anaemall.adapter.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvomex.baseui.view.HHAtMostGridView;
import com.melvivan.anaemall.R;

public class GoodsCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on the null to detect a second call.
   */
  private GoodsCommentAdapter.ViewHolder target;

  @UiThread
  public GoodsCommentAdapter$ViewHolder_ViewBinding(GoodsCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the given class; the quoted text names the field in that error.
    target.rateLayout = Utils.findRequiredViewAsType(source, R.id.layout_rat_score, "field 'rateLayout'", LinearLayout.class);
    target.goosImg = Utils.findRequiredViewAsType(source, R.id.item_goods_img, "field 'goosImg'", ImageView.class);
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.item_goods_title, "field 'goodsTitle'", TextView.class);
    target.goodsContent = Utils.findRequiredViewAsType(source, R.id.item_goods_tv_comment_content, "field 'goodsContent'", TextView.class);
    target.layoutReplyContent = Utils.findRequiredViewAsType(source, R.id.layout_reply_content, "field 'layoutReplyContent'", LinearLayout.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_goods_tv_comment_time, "field 'time'", TextView.class);
    // goodsLayout is declared as a plain View, so only the view's presence is checked, not its
    // type.
    target.goodsLayout = Utils.findRequiredView(source, R.id.item_mine_goods_layout, "field 'goodsLayout'");
    target.imageAddCart = Utils.findRequiredViewAsType(source, R.id.image_add_cart, "field 'imageAddCart'", ImageView.class);
    target.imgGridView = Utils.findRequiredViewAsType(source, R.id.gv_comment_list_img, "field 'imgGridView'", HHAtMostGridView.class);
    target.goodsCommentLayout = Utils.findRequiredViewAsType(source, R.id.goods_comment_layout, "field 'goodsCommentLayout'", LinearLayout.class);
    target.rate_star_1st = Utils.findRequiredViewAsType(source, R.id.rate_star_1st, "field 'rate_star_1st'", ImageView.class);
    target.rate_star_2nd = Utils.findRequiredViewAsType(source, R.id.rate_star_2nd, "field 'rate_star_2nd'", ImageView.class);
    target.rate_star_3rd = Utils.findRequiredViewAsType(source, R.id.rate_star_3rd, "field 'rate_star_3rd'", ImageView.class);
    target.rate_star_4th = Utils.findRequiredViewAsType(source, R.id.rate_star_4th, "field 'rate_star_4th'", ImageView.class);
    target.rate_star_5th = Utils.findRequiredViewAsType(source, R.id.rate_star_5th, "field 'rate_star_5th'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binder no longer refers to the holder; the fields below are nulled
    // through the local copy.
    this.target = null;

    // Nulling each field releases the row views while the holder object lives on, so any code that
    // touches these fields after unbind gets null.
    target.rateLayout = null;
    target.goosImg = null;
    target.goodsTitle = null;
    target.goodsContent = null;
    target.layoutReplyContent = null;
    target.replyContent = null;
    target.time = null;
    target.goodsLayout = null;
    target.imageAddCart = null;
    target.imgGridView = null;
    target.goodsCommentLayout = null;
    target.rate_star_1st = null;
    target.rate_star_2nd = null;
    target.rate_star_3rd = null;
    target.rate_star_4th = null;
    target.rate_star_5th = null;
  }
}
