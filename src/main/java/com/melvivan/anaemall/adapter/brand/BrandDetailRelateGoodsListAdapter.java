/*
 * Binds a list of brand goods beans into RecyclerView rows built from item_goods_list, one row per
 * bean. onCreateViewHolder inflates a row, and GoodsViewHolder looks up its views once;
 * onBindViewHolder then fills the text, image, badge icons and price styling from the bean at that
 * position. Row clicks are forwarded with the bound position to the listener set through
 * setItemClickListener, which is read only when a click happens, so it can be set at any time. A
 * null list yields zero rows.
 */
package com.melvivan.anaemall.adapter.brand;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.BrandDetailNewGoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class BrandDetailRelateGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BrandDetailNewGoodsListBean> goodsList;

    public BrandDetailRelateGoodsListAdapter(Context context, List<BrandDetailNewGoodsListBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every visibility and colour below is set in both branches because the holder may have
        // shown a different bean before it was recycled.
        BrandDetailNewGoodsListBean goodsBean = goodsList.get(position);
        ImageLoader2.loadImageDefaultD(context, goodsBean.getQgi_path(), ((GoodsViewHolder) holder).goodsImage);
        ((GoodsViewHolder) holder).descText.setText(goodsBean.getQgi_des());
        ((GoodsViewHolder) holder).nameText.setText(goodsBean.getQgi_name());
        ((GoodsViewHolder) holder).priceText.setText("¥" + goodsBean.getQgi_shop_prices());
        ((GoodsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is the one captured when this row was bound; nothing happens
                    // when no listener has been set.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        // signImage is hidden when the corner is not "P" and made visible again for a "P" item, so
        // a recycled row that once hid it shows it for a later "P" item.
        if ("P".equalsIgnoreCase(goodsBean.getReq_corner())) {
            ((GoodsViewHolder) holder).signImage.setImageResource(R.drawable.recommend);
            ((GoodsViewHolder) holder).signImage.setVisibility(View.VISIBLE);
        } else {
            ((GoodsViewHolder) holder).signImage.setVisibility(View.GONE);
        }
        // Each corner flag is compared case-insensitively, so "m" and "M" both show the icon,
        // while null or any other value hides it.
        if ("M".equalsIgnoreCase(goodsBean.getReq_corner_M())) {
            ((GoodsViewHolder) holder).freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            ((GoodsViewHolder) holder).freeFreightIcon.setVisibility(View.GONE);
        }

        if ("S".equalsIgnoreCase(goodsBean.getReq_corner_S())) {
            ((GoodsViewHolder) holder).quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            ((GoodsViewHolder) holder).quickDeliveryIcon.setVisibility(View.GONE);
        }

        if ("X".equalsIgnoreCase(goodsBean.getReq_corner_X())) {
            ((GoodsViewHolder) holder).newGoodsIcon.setVisibility(View.VISIBLE);
        } else {
            ((GoodsViewHolder) holder).newGoodsIcon.setVisibility(View.GONE);
        }

        // A discount is shown only when the original price string is non-empty, is not exactly
        // "0.00" and parses to more than the shop price. Example: shop price 89.0 with original
        // "99.00" turns the price red and shows "¥99.00" struck through, while an original of
        // "89.00" or "0.00" takes the else branch. A non-empty string that Double.valueOf cannot
        // parse throws NumberFormatException here.
        if (!StringUtils.isEmpty(goodsBean.getQgi_orig_price()) && !"0.00".equals(goodsBean.getQgi_orig_price()) && goodsBean.getQgi_shop_prices() < Double.valueOf(goodsBean.getQgi_orig_price())) {
            ((GoodsViewHolder) holder).priceText.setTextColor(0xFFFF0000);
            ((GoodsViewHolder) holder).specialPriceIcon.setVisibility(View.VISIBLE);
            ((GoodsViewHolder) holder).priceSourceText.setVisibility(View.VISIBLE);
            ((GoodsViewHolder) holder).priceSourceText.setText("¥" + goodsBean.getQgi_orig_price());
            ((GoodsViewHolder) holder).priceSourceText.setPaintFlags(((GoodsViewHolder) holder).priceSourceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            ((GoodsViewHolder) holder).priceText.setTextColor(context.getResources().getColor(R.color.black_text));
            ((GoodsViewHolder) holder).priceSourceText.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).specialPriceIcon.setVisibility(View.GONE);
        }
        // This runs after the discount check, so specialPriceIcon stays visible only when there is
        // a discount and corner T is non-empty. "N" picks the new special price drawable and any
        // other non-empty value picks the plain one; a row without a discount keeps the icon
        // hidden even though its image is set.
        if (!TextUtils.isEmpty(goodsBean.getReq_corner_T())) {
            ((GoodsViewHolder) holder).specialPriceIcon.setImageResource("N".equals(goodsBean.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            ((GoodsViewHolder) holder).specialPriceIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (goodsList == null ? 0 : goodsList.size());
    }

    /**
     * 给RecyclerView添加点击监听器
     */
    private OnViewItemClickListener itemClickListener;

    /**
     * Replaces any earlier listener; passing null turns row clicks into no-ops.
     */
    public void setItemClickListener(OnViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the row's views so onBindViewHolder does not search the layout on every bind;
     * priceSourceText and specialPriceIcon are shown or hidden per bind, not here.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsImage;
        private TextView descText;
        private TextView nameText;
        private TextView priceText;
        private TextView priceSourceText;
        private ImageView signImage, specialPriceIcon, newGoodsIcon, quickDeliveryIcon, freeFreightIcon;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = ViewUtil.findView(itemView, R.id.iv_goods);
            descText = ViewUtil.findView(itemView, R.id.tv_goods_desc);
            nameText = ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceText = ViewUtil.findView(itemView, R.id.tv_goods_price);
            signImage = ViewUtil.findView(itemView, R.id.iv_goods_sign);
            newGoodsIcon = ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(itemView, R.id.free_freight_icon);
            specialPriceIcon = ViewUtil.findView(itemView, R.id.special_price);
            priceSourceText = ViewUtil.findView(itemView, R.id.tv_item_price_source);
        }
    }

}
