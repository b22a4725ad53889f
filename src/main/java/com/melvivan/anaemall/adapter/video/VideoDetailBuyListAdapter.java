/*
 * Binds product rows for a buy list in a RecyclerView: image, name, description and shop price,
 * plus corner badges whose visibility depends on letter codes on each bean. A special price
 * display, with the original price struck through, appears when the original price is set and
 * higher than the shop price. A separate code then chooses the special price badge image. Each
 * badge and price view is set on every bind because holders are recycled between rows. Row taps go
 * to an optional OnViewItemClickListener together with the row's position.
 */
package com.melvivan.anaemall.adapter.video;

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
import com.melvivan.anaemall.bean.VideoDetailBuyListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

/**
 * 视频详情界面-购买榜列表适配器
 */

public class VideoDetailBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private List<VideoDetailBuyListBean> beans;
    /**
     * Optional. While it is null, taps are ignored.
     */
    private OnViewItemClickListener listener;

    public VideoDetailBuyListAdapter(Context context, List<VideoDetailBuyListBean> beans)
    {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        VideoDetailBuyListBean bean = beans.get(position);
        // The shop price is shown as received, with a ¥ prefix and no number formatting.
        ImageLoader2.loadImageDefaultD(context, bean.getQgi_path(), ((GoodsViewHolder) holder).goodsImage);
        ((GoodsViewHolder) holder).descView.setText(bean.getQgi_des());
        ((GoodsViewHolder) holder).nameView.setText(bean.getQgi_name());
        ((GoodsViewHolder) holder).priceView.setText("¥" + bean.getQgi_shop_prices());

        // The code "P", in any letter case, shows the recommend badge. The other corner codes work
        // the same way with "M", "S" and "X" for their own icons.
        if ("P".equalsIgnoreCase(bean.getReq_corner()))
        {
            ((GoodsViewHolder) holder).signIcon.setImageResource(R.drawable.recommend);
            ((GoodsViewHolder) holder).signIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            ((GoodsViewHolder) holder).signIcon.setVisibility(View.GONE);
        }

        //免运费
        if ("M".equalsIgnoreCase(bean.getReq_corner_M()))
        {
            ((GoodsViewHolder) holder).freeFreightIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            ((GoodsViewHolder) holder).freeFreightIcon.setVisibility(View.GONE);
        }

        //快速配送
        if ("S".equalsIgnoreCase(bean.getReq_corner_S()))
        {
            ((GoodsViewHolder) holder).quickDeliveryIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            ((GoodsViewHolder) holder).quickDeliveryIcon.setVisibility(View.GONE);
        }

        //新品
        if ("X".equalsIgnoreCase(bean.getReq_corner_X()))
        {
            ((GoodsViewHolder) holder).newGoodsIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            ((GoodsViewHolder) holder).newGoodsIcon.setVisibility(View.GONE);
        }

        // A special price applies when the original price is non-empty, not "0.00" or "0", and the
        // shop price is lower after thousands separators are removed. For example, "1,299.00"
        // against "1,599.00" compares 1299.0 with 1599.0. A missing or non-numeric price means no
        // special price.
        if (!StringUtils.isEmpty(bean.getQgi_orig_price()) && !"0.00".equals(bean.getQgi_orig_price()) && !"0".equals(bean.getQgi_orig_price()) && isLowerPrice(bean.getQgi_shop_prices(), bean.getQgi_orig_price()))
        {
            ((GoodsViewHolder) holder).priceView.setTextColor(0xffff0000);
            ((GoodsViewHolder) holder).specialPriceIcon.setVisibility(View.VISIBLE);
            ((GoodsViewHolder) holder).sourcePriceView.setVisibility(View.VISIBLE);
            ((GoodsViewHolder) holder).sourcePriceView.setText("¥" + bean.getQgi_orig_price());
            ((GoodsViewHolder) holder).sourcePriceView.setPaintFlags(((GoodsViewHolder) holder).sourcePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            ((GoodsViewHolder) holder).priceView.setTextColor(context.getResources().getColor(R.color.black_text));
            ((GoodsViewHolder) holder).sourcePriceView.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).specialPriceIcon.setVisibility(View.GONE);
        }
        // Runs after the price block and can override it. An empty T code hides the special price
        // badge even when the prices qualify. Otherwise "N" selects the new special price image
        // and any other value the plain one, and the badge's visibility is left unchanged.
        if (!TextUtils.isEmpty(bean.getReq_corner_T()))
        {
            ((GoodsViewHolder) holder).specialPriceIcon.setImageResource("N".equals(bean.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        }
        else
        {
            ((GoodsViewHolder) holder).specialPriceIcon.setVisibility(View.GONE);
        }

        // The position is captured at bind time, so the listener reports the index the row had
        // when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list reports no rows.
        return beans == null ? 0 : beans.size();
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView goodsImage;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private ImageView signIcon;
        private ImageView newGoodsIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPriceIcon;
        private TextView sourcePriceView;

        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        public GoodsViewHolder(View itemView)
        {
            super(itemView);

            descView = ViewUtil.findView(itemView, R.id.tv_goods_desc);
            goodsImage = ViewUtil.findView(itemView, R.id.iv_goods);
            nameView = ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceView = ViewUtil.findView(itemView, R.id.tv_goods_price);
            signIcon = ViewUtil.findView(itemView, R.id.iv_goods_sign);
            newGoodsIcon = ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(itemView, R.id.free_freight_icon);
            specialPriceIcon = ViewUtil.findView(itemView, R.id.special_price);
            sourcePriceView = ViewUtil.findView(itemView, R.id.tv_item_price_source);
        }
    }

    public void setOnItemClickListener(OnViewItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Compares the prices after stripping commas. Null input, or a value Double.valueOf cannot
     * parse, gives false. Equal prices also give false: "99" against "99.00" compares 99.0 with
     * 99.0, which is not lower.
     */
    private boolean isLowerPrice(String shop, String orig)
    {
        if (shop == null || orig == null)
        {
            return false;
        }
        try
        {
            return Double.valueOf(shop.replace(",", "")) < Double.valueOf(orig.replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
