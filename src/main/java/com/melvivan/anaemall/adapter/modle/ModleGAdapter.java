/*
 * Binds a list of ModleContentParam records into product cards for a vlayout section. Each card
 * shows an image, a title, a description, the current price, an optional struck-through comparison
 * price and up to five badge images. A click opens the item's event and then records the click.
 * The constructor stores the list, the context used for inflating and loading, and the tag passed
 * to tracking, and SubAdapter routes the RecyclerView create and bind calls to createItem and
 * bindItem. The list is only read here, and a null list gives zero items.
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ModleContentParam;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class ModleGAdapter extends SubAdapter {

    /**
     * Held by reference and read again when a card is clicked, not only when it is bound.
     */
    private List<ModleContentParam> contents;
    private Context context7;
    /**
     * Passed as the source argument to EventTracker.trackClick; the constructor replaces the "G"
     * default with whatever tag it receives, null included.
     */
    private String sourceTag = "G";

    public ModleGAdapter(Context context, LayoutHelper layoutHelper, List<ModleContentParam> contents, String tag) {
        super(context, layoutHelper);
        this.context7 = context;
        this.contents = contents;
        this.sourceTag = tag;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context7).inflate(R.layout.item_modle_g, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onItemRecycled((MainViewHolder) holder);
    }

    /**
     * Called for each recycled holder through onViewRecycled and does nothing, so the old click
     * listener stays on the view until the next bind replaces it.
     */
    public void onItemRecycled(MainViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, so all cards of this adapter share one view
        // type for holder reuse.
        return 5;
    }

    @Override
    protected void bindItemRange(MainViewHolder holder, int position, int itemCount) {
        super.bindItemRange(holder, position, itemCount);
    }

    @Override
    public void bindItem(MainViewHolder holder, final int position) {
        // A null list already reports zero items, so this guard only matters if bindItem is
        // reached some other way.
        if (contents == null) {
            return;
        }
        final ModleContentParam item = contents.get(position);
        // A null entry leaves the recycled card exactly as its previous binding left it, click
        // listener included.
        if (item != null) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.linear_item_img);
            //商品标签图片
            ImageView ivGoodsSign = (ImageView) holder.itemView.findViewById(R.id.iv_goods_sign);
            //新品
            ImageView newGoodsIcon = (ImageView) holder.itemView.findViewById(R.id.new_goods_icon);
            ImageView quickDeliveryIcon = (ImageView) holder.itemView.findViewById(R.id.quick_delivery_icon);
            ImageView freeFreightIcon = (ImageView) holder.itemView.findViewById(R.id.free_freight_icon);
            TextView tvItemName = (TextView) holder.itemView.findViewById(R.id.tv_item_name);
            TextView tvItemDesc = (TextView) holder.itemView.findViewById(R.id.tv_item_desc);
            TextView tvItemPrice = (TextView) holder.itemView.findViewById(R.id.tv_item_price);
            ImageView ivSpecialPrice = (ImageView) holder.itemView.findViewById(R.id.special_price);
            TextView tvItemPriceSource = (TextView) holder.itemView.findViewById(R.id.tv_item_price_source);
            // Each badge is shown only for its one-letter code, compared ignoring case, so "p" and
            // "P" both show the recommend image; null or any other value hides it, which also
            // clears badges a recycled card left visible.
            if ("P".equalsIgnoreCase(item.getReq_corner())) {
                ivGoodsSign.setVisibility(View.VISIBLE);
                ivGoodsSign.setImageResource(com.melvivan.anaemall.R.drawable.recommend);
            } else {
                ivGoodsSign.setVisibility(View.GONE);
            }
            //免邮标签
            if ("M".equalsIgnoreCase(item.getReq_corner_M())) {
                freeFreightIcon.setVisibility(View.VISIBLE);
            } else {
                freeFreightIcon.setVisibility(View.GONE);
            }

            //极速送达标签显示逻辑
            if ("S".equalsIgnoreCase(item.getReq_corner_S())) {
                quickDeliveryIcon.setVisibility(View.VISIBLE);
            } else {
                quickDeliveryIcon.setVisibility(View.GONE);
            }
            //新品标签显示逻辑
            if ("X".equalsIgnoreCase(item.getReq_corner_X())) {
                newGoodsIcon.setVisibility(View.VISIBLE);
            } else {
                newGoodsIcon.setVisibility(View.GONE);
            }
            //商品名称
            if (!StringUtils.isEmpty(item.getTitle())) {
                tvItemName.setText(item.getTitle());
            } else {
                tvItemName.setText("");
            }
            //商品描述
            if (!StringUtils.isEmpty(item.getContent())) {
                tvItemDesc.setText(item.getContent());
            } else {
                tvItemDesc.setText("");
            }
            //商品当前价格
            if (!StringUtils.isEmpty(item.getReq_shop_price())) {
                tvItemPrice.setText("¥" + item.getReq_shop_price());
            } else {
                tvItemPrice.setText("");
            }

            //商品对比价格
            if (!StringUtils.isEmpty(item.getReq_orig_price()) && !"0.00".equals(item.getReq_orig_price())) {
                tvItemPrice.setTextColor(0xffff0000);
                ivSpecialPrice.setVisibility(View.VISIBLE);
                tvItemPriceSource.setVisibility(View.VISIBLE);
                tvItemPriceSource.setText("¥" + item.getReq_orig_price());
                // OR keeps the view's existing paint flags while adding strike-through.
                tvItemPriceSource.setPaintFlags(tvItemPriceSource.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvItemPrice.setTextColor(context7.getResources().getColor(R.color.black_text));
                ivSpecialPrice.setVisibility(View.GONE);
                tvItemPriceSource.setVisibility(View.GONE);
            }

            String gUrl = item.getReq_path();

            //特卖的两个标签
            if (!TextUtils.isEmpty(item.getReq_corner_T())) {
                ivSpecialPrice.setImageResource("N".equals(item.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
            } else {
                ivSpecialPrice.setVisibility(View.GONE);
            }
            //　加载图片
            ImageLoader2.loadImageDefaultD(context7,gUrl,imageView);

            // A new listener replaces the previous one on every bind; it uses the captured item to
            // open the event but re-reads contents at position for tracking, so both describe the
            // same entry only while the list is unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String req_type = item.getReq_type();
                    String req_value = item.getReq_value();
                    EventHelper.openEvent(context7, req_type, req_value);
                    // Tracking runs after the event is opened, with "G" as the fixed module code
                    // next to sourceTag.
                    EventTracker.trackClick(context7.getApplicationContext(), sourceTag, "G",
                            contents.get(position).getReq_type(), contents.get(position).getReq_value());
                }

            });
        }
    }
}
