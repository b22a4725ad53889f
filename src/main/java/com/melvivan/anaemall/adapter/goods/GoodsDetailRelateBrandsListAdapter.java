/*
 * Binds brand goods into product cards showing an image, two text lines, a price, corner badges
 * and a special price icon. Each tap on a card is reported to an optional listener.
 * onBindViewHolder reads one BrandBestGoodslistBean per position and sets each badge on or off.
 * Two checks in sequence set the price colour and the special price icon: a discount check, then
 * the T corner flag. Each holder captures the price view's layout colours at creation, so a card
 * that turned red can be reset when it is recycled.
 */
package com.melvivan.anaemall.adapter.goods;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.BrandBestGoodslistBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class GoodsDetailRelateBrandsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; a null list gives zero rows.
     */
    private List<BrandBestGoodslistBean> brands;
    /**
     * Optional; it is read when a card is tapped, not when it is bound, so setting it after
     * binding still takes effect.
     */
    private OnViewItemClickListener itemClickListener;
    private Context context;

    public GoodsDetailRelateBrandsListAdapter(Context context, List<BrandBestGoodslistBean> brands) {
        this.brands = brands;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_detail_new_goods_list, parent, false);
        return new BrandGoodsViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BrandGoodsViewHolder brandGoodsViewHolder=(BrandGoodsViewHolder)holder;
        BrandBestGoodslistBean brand=brands.get(position);

        DensityUtil.dip2px(context, 35);
        DensityUtil.dip2px(context, 35);

        // Each corner badge is switched on or reset here, so a recycled holder does not
        // keep badges from an earlier item.
        if ("P".equalsIgnoreCase(brand.getReq_corner())) {
            // Compared ignoring case with "P"; when it does not match, the image is cleared rather
            // than the view hidden, so a recycled card loses the earlier badge.
            brandGoodsViewHolder.signIcon.setImageResource(R.drawable.recommend);
        } else {
            brandGoodsViewHolder.signIcon.setImageDrawable(null);
        }
        if ("M".equalsIgnoreCase(brand.getReq_corner_M())) {
            brandGoodsViewHolder.freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            brandGoodsViewHolder.freeFreightIcon.setVisibility(View.GONE);
        }
        if ("S".equalsIgnoreCase(brand.getReq_corner_S())) {
            brandGoodsViewHolder.quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            brandGoodsViewHolder.quickDeliveryIcon.setVisibility(View.GONE);
        }
        if ("X".equalsIgnoreCase(brand.getReq_corner_X())) {
            brandGoodsViewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            brandGoodsViewHolder.newIcon.setVisibility(View.GONE);
        }
        brandGoodsViewHolder.name.setText(brand.getQgi_des());
        // The "¥" sign is added here, in front of the text PriceFormatter.formatPrice returns with
        // 2 as its second argument.
        brandGoodsViewHolder.price.setText("¥" + PriceFormatter.formatPrice(brand.getQgi_shop_prices(), 2));
        brandGoodsViewHolder.desc.setText(brand.getQgi_name());

        // 原价(折扣使用)
        if (!StringUtils.isEmpty(brand.getQgi_orig_price()) && (!"0.00".equals(brand.getQgi_orig_price())) &&
                (brand.getQgi_shop_prices() < Double.valueOf(brand.getQgi_orig_price()))) {
            // The price turns red only when the original price string is non-empty, is not exactly
            // "0.00" and parses to more than the shop price. Short-circuit && means Double.valueOf
            // only sees strings that passed both text checks. For example, a shop price of 59 with
            // "79.00" turns red and shows the icon. "0.0" passes the text checks but parses to 0,
            // so it takes the default branch for any price that is not negative.
            brandGoodsViewHolder.price.setTextColor(Color.RED);
            brandGoodsViewHolder.specialPriceIcon.setVisibility(View.VISIBLE);
        } else {
            // Restores the colours captured when the holder was built, so a recycled card does not
            // stay red.
            brandGoodsViewHolder.price.setTextColor(brandGoodsViewHolder.defaultPriceColors);
            brandGoodsViewHolder.specialPriceIcon.setVisibility(View.GONE);
        }

        // Runs after the discount check and can only hide the icon or change its picture. An empty
        // T flag hides it even on a discounted card. "N" picks new_special_price and any other
        // value picks special_price, keeping the visibility set above. For example, a card that is
        // not discounted with "N" gets the picture but stays GONE.
        if (!TextUtils.isEmpty(brand.getReq_corner_T())) {
            brandGoodsViewHolder.specialPriceIcon.setImageResource("N".equals(brand.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            brandGoodsViewHolder.specialPriceIcon.setVisibility(View.GONE);
        }

        ImageLoader2.loadImageDefaultD(context, brand.getQss_img(), brandGoodsViewHolder.image);

        brandGoodsViewHolder.itemView.setId(0);
        // A new listener is set on every bind and reports the position captured at bind time, with
        // the tapped view.
        brandGoodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    public void setItemClickListener(OnViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class BrandGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView signIcon;
        private TextView name;
        private TextView price;
        private TextView desc;
        private ImageView newIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPriceIcon;
        /**
         * Taken from the price view right after inflation, before any bind recolours it, and kept
         * for the life of the holder.
         */
        private ColorStateList defaultPriceColors;


        public BrandGoodsViewHolder(View view) {
            super(view);
            image = ViewUtil.findView(view, R.id.iv_goods);
            signIcon = ViewUtil.findView(view, R.id.iv_goods_sign);
            name = ViewUtil.findView(view, R.id.tv_goods_name);
            price = ViewUtil.findView(view, R.id.tv_goods_price);
            defaultPriceColors = price.getTextColors();
            desc = ViewUtil.findView(view, R.id.tv_goods_desc);
            newIcon = ViewUtil.findView(view, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(view, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(view, R.id.free_freight_icon);
            specialPriceIcon = ViewUtil.findView(view, R.id.tv_special_price);


        }
    }

}
