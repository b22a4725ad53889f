/*
 * Shows a brand's new goods in a RecyclerView, each row with an image, name, description, price
 * and a set of corner icons. Every bind sets each icon's visibility from its own field, comparing
 * the P, M, S and X flags without regard to case. The price turns red with a special-price badge
 * when a valid original price exceeds the selling price. The req_corner_T field then picks the
 * badge image, or hides the badge when it is empty. Row taps reach the OnViewItemClickListener set
 * through setListener.
 */
package com.melvivan.anaemall.adapter.brand;

import android.content.Context;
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
import com.melvivan.anaemall.bean.BrandDetailNewGoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class BrandDetailNewGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BrandDetailNewGoodsListBean> goods;
    private Context context;
    private OnViewItemClickListener listener;

    public BrandDetailNewGoodsListAdapter(Context context, List<BrandDetailNewGoodsListBean> goods) {

        this.goods = goods;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand_detail_new_goods_list, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        GoodsViewHolder goodsviewholder = (GoodsViewHolder) holder;
        BrandDetailNewGoodsListBean goodslistbean = goods.get(position);
        DensityUtil.dip2px(context, 35.0F);
        DensityUtil.dip2px(context, 35.0F);

        // The recommend sign shows for "p" or "P"; any other value, including null, hides it.
        if ("P".equalsIgnoreCase(goodslistbean.getReq_corner())) {
            goodsviewholder.signImage.setImageResource(R.drawable.recommend);
            goodsviewholder.signImage.setVisibility(View.VISIBLE);
        } else {
            goodsviewholder.signImage.setVisibility(View.GONE);
        }

        //当为M时,img显示包邮
        if ("M".equalsIgnoreCase(goodslistbean.getReq_corner_M())) {
            goodsviewholder.freightIcon.setVisibility(View.VISIBLE);
        } else {
            goodsviewholder.freightIcon.setVisibility(View.GONE);
        }
        //当为S时,img显示快速发货
        if ("S".equalsIgnoreCase(goodslistbean.getReq_corner_S())) {
            goodsviewholder.deliveryIcon.setVisibility(View.VISIBLE);
        } else {
            goodsviewholder.deliveryIcon.setVisibility(View.GONE);
        }
        //当为X时,显示新品
        if ("X".equalsIgnoreCase(goodslistbean.getReq_corner_X())) {
            goodsviewholder.newIcon.setVisibility(View.VISIBLE);
        } else {
            goodsviewholder.newIcon.setVisibility(View.GONE);
        }

        // goodsName shows the qgi_des field and goodsDesc shows qgi_name.
        goodsviewholder.goodsName.setText(goodslistbean.getQgi_des());
        goodsviewholder.goodsPrice.setText("\u00A5" + PriceFormatter.formatPrice(goodslistbean.getQgi_shop_prices(), 2));
        goodsviewholder.goodsDesc.setText(goodslistbean.getQgi_name());

        //当商品的原价有效且高于售价时,价格改为红色,显示特价标示
        if (!StringUtils.isEmpty(goodslistbean.getQgi_orig_price())
                && !"0.00".equals(goodslistbean.getQgi_orig_price())
                && goodslistbean.getQgi_shop_prices() < Double.valueOf(goodslistbean.getQgi_orig_price())) {
            goodsviewholder.goodsPrice.setTextColor(context.getResources().getColor(R.color.red_tips));
            goodsviewholder.specialPriceIcon.setVisibility(View.VISIBLE);
        } else {
            goodsviewholder.goodsPrice.setTextColor(context.getResources().getColor(R.color.black_text));
            goodsviewholder.specialPriceIcon.setVisibility(View.GONE);
        }

        // This runs after the price check, so an empty req_corner_T hides the badge even when the
        // price check just showed it. A non-empty value only picks the image and leaves visibility
        // as the price check set it.
        if (!TextUtils.isEmpty(goodslistbean.getReq_corner_T())) {
            //当商品的req_corner_T为N时显示new_special_price,其他值时显示special_price
            goodsviewholder.specialPriceIcon.setImageResource("N".equals(goodslistbean.getReq_corner_T())
                    ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            goodsviewholder.specialPriceIcon.setVisibility(View.GONE);
        }

        // Reads the image path from the list again by position, which is the same entry as
        // goodslistbean.
        ImageLoader2.loadImage(context, goods.get(position).getQgi_path(), goodsviewholder.goodsImage);

        goodsviewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until setListener has been called; the listener gets the row
                // view and the position captured at bind time.
                if (listener != null) {
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return goods == null ? 0 : goods.size();
    }

    /**
     * 添加监听事件
     */
    public void setListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsImage;
        private ImageView signImage;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView goodsDesc;
        private ImageView newIcon;
        private ImageView deliveryIcon;
        private ImageView freightIcon;
        private ImageView specialPriceIcon;

        public GoodsViewHolder(View view) {
            super(view);

            goodsImage = ViewUtil.findView(view, R.id.iv_goods);
            signImage = ViewUtil.findView(view, R.id.iv_goods_sign);
            goodsName = ViewUtil.findView(view, R.id.tv_goods_name);
            goodsPrice = ViewUtil.findView(view, R.id.tv_goods_price);
            goodsDesc = ViewUtil.findView(view, R.id.tv_goods_desc);
            newIcon = ViewUtil.findView(view, R.id.new_goods_icon);
            deliveryIcon = ViewUtil.findView(view, R.id.quick_delivery_icon);
            freightIcon = ViewUtil.findView(view, R.id.free_freight_icon);
            specialPriceIcon = ViewUtil.findView(view, R.id.tv_special_price);
        }
    }
}
