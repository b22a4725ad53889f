/*
 * Binds a product card for each content entry. Corner flags toggle badge images, name, description
 * and prices fill the text views, and an original price turns the current price red and shows the
 * original struck through. A click opens the entry's event and tracks it under the module name
 * with the label "E".
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

public class ModleEAdapter extends SubAdapter {
    private Context context5;
    private List<ModleContentParam> contentList;
    private String type="E";

    public ModleEAdapter(Context context,LayoutHelper layoutHelper,List<ModleContentParam> contentParams,String modelName) {
        super(context,layoutHelper);
        this.context5=context;
        this.contentList=contentParams;
        this.type=modelName;
    }

    @Override
    protected void bindItemRange( MainViewHolder holder,final int position, int itemCount) {

    }

    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder) {

    }

    @Override
    public void bindItem( MainViewHolder holder,final int position) {
        if (contentList != null) {
            // A null entry is skipped entirely, so nothing in that card is set on this bind.
            final ModleContentParam content = contentList.get(position);
            if (content != null) {
                ImageView gridItemImg = (ImageView) holder.itemView.findViewById(R.id.grid_item_img);
                ImageView ivGoosSign = (ImageView) holder.itemView.findViewById(R.id.iv_goods_sign);
                ImageView ivNewGoods = (ImageView) holder.itemView.findViewById(R.id.new_goods_icon);
                ImageView ivQDGoods = (ImageView) holder.itemView.findViewById(R.id.quick_delivery_icon);
                ImageView ivFreeShipping = (ImageView) holder.itemView.findViewById(R.id.free_freight_icon);
                TextView tvItemName = (TextView) holder.itemView.findViewById(R.id.tv_item_name);
                TextView tvItemDesc = (TextView) holder.itemView.findViewById(R.id.tv_item_desc);
                TextView tvItemPrice = (TextView) holder.itemView.findViewById(R.id.tv_item_price);
                ImageView tvPrice = (ImageView) holder.itemView.findViewById(R.id.special_price);
                TextView tvItemPriceSource = (TextView) holder.itemView.findViewById(R.id.tv_item_price_source);


                /*
                   * 标签
                   */
                if ("P".equalsIgnoreCase(content.getReq_corner())) {
                    ivGoosSign.setVisibility(View.VISIBLE);
                    ivGoosSign.setImageResource(R.drawable.recommend);
                } else {
                    ivGoosSign.setVisibility(View.GONE);
                }

                if ("M".equalsIgnoreCase(content.getReq_corner_M())) {
                    ivFreeShipping.setVisibility(View.VISIBLE);
                } else {
                    ivFreeShipping.setVisibility(View.GONE);
                }

                if ("S".equalsIgnoreCase(content.getReq_corner_S())) {
                    ivQDGoods.setVisibility(View.VISIBLE);
                } else {
                    ivQDGoods.setVisibility(View.GONE);
                }

                if ("X".equalsIgnoreCase(content.getReq_corner_X())) {
                    ivNewGoods.setVisibility(View.VISIBLE);
                } else {
                    ivNewGoods.setVisibility(View.GONE);
                }
            /*
               * 商品信息
               */
                if (!StringUtils.isEmpty(content.getReq_name())) {
                    // Empty fields are written as empty text rather than skipped, so a reused card
                    // does not keep the previous product's text.
                    tvItemDesc.setText(content.getReq_name());
                } else {
                    tvItemDesc.setText("");
                }

                if (!StringUtils.isEmpty(content.getReq_des())) {
                    tvItemName.setText(content.getReq_des());
                } else {
                    tvItemName.setText("");
                }

                if (!StringUtils.isEmpty(content.getReq_shop_price())) {
                    // The shop price is shown as received with a ¥ prefix; it is not parsed or
                    // formatted.
                    tvItemPrice.setText("¥" + content.getReq_shop_price());
                } else {
                    tvItemPrice.setText("");
                }

                // The original price counts as present unless it is empty or exactly the text
                // "0.00"; the comparison is textual, so "0.00" is the only zero form that hides
                // it.
                if(!StringUtils.isEmpty(content.getReq_orig_price())&&!"0.00".equals(content.getReq_orig_price())){
                    // The price colour is set in both branches so a recycled card returns to the
                    // normal text colour when there is no original price.
                    tvItemPrice.setTextColor(Color.RED);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvItemPriceSource.setVisibility(View.VISIBLE);
                    tvItemPriceSource.setText("¥" + content.getReq_orig_price());
                    // The strike-through flag is OR-ed onto the existing paint flags, keeping the
                    // others.
                    tvItemPriceSource.setPaintFlags(tvItemPriceSource.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    tvItemPrice.setTextColor(context5.getResources().getColor(R.color.black_text));
                    tvItemPriceSource.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.GONE);
                }

                // This runs after the price block, so an empty corner_T hides the special-price
                // badge even when an original price made it visible; otherwise "N" picks the
                // new-special image and any other value the regular one.
                if (!TextUtils.isEmpty(content.getReq_corner_T())) {
                    tvPrice.setImageResource("N".equals(content.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
                } else {
                    tvPrice.setVisibility(View.GONE);
                }


                ImageLoader2.loadImageDefaultE(context5,content.getReq_path(),gridItemImg);
                // openEvent uses the entry captured at bind time, while tracking reads the list
                // again by position when clicked.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventHelper.openEvent(context5,content.getReq_type(),content.getReq_value());
                        //打点
                        EventTracker.trackClick(context5.getApplicationContext(),type,"E",contentList.get(position).getReq_type(),contentList.get(position).getReq_value());
                    }
                });
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The single view type 4 matches the one layout inflated in createItem.
        return 4;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context5).inflate(R.layout.item_modle_e, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cards.
        if(null==contentList){
            return 0;
        }else{
            return contentList.size();
        }
    }
}
