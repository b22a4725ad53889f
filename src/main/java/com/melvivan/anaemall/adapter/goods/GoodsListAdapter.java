/*
 * Binds goods into cards laid out as a list or a grid; the constructor fixes the layout once for
 * the whole adapter. Each card shows an image, two text lines and a formatted price, plus corner
 * badges. A discounted item also gets a struck-through original price and a special price icon.
 * Taps are forwarded to an optional listener with the bound position. Badge visibility is set in
 * both branches of each check, so recycled holders do not keep another item's badges.
 */
package com.melvivan.anaemall.adapter.goods;

import android.content.Context;
import android.graphics.Color;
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
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "GoodsListAdapter";
    /**
     * Values for the constructor's viewType argument, choosing the list layout or the grid layout.
     */
    public static final int TYPE_LIST = 1;
    public static final int TYPE_GRID = 2;

    private List<GoodsListBean> goods;
    private OnViewItemClickListener itemClickListener;
    private Context context;
    /**
     * onCreateViewHolder ignores its own viewType parameter and reads this field, so every holder
     * of one adapter uses the same layout.
     */
    private int viewType;


    public GoodsListAdapter(Context context, List<GoodsListBean> goods, int viewType) {
        this.context = context;
        this.goods = goods;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_LIST picks the list layout; TYPE_GRID and any other value inflate the grid
        // layout.
        int layoutId = (TYPE_LIST == this.viewType) ? R.layout.item_goods_list : R.layout.item_goods_grid;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HolderView viewHolder=(HolderView)holder;
        // This local shadows the field, so the list itself is reached through this.goods.
        GoodsListBean goods = this.goods.get(position);
        ImageLoader2.loadImageDefaultD(this.context, goods.getQgi_path(), viewHolder.image);
        viewHolder.desc.setText(goods.getQgi_des());
        viewHolder.name.setText(goods.getQgi_name());
        viewHolder.price.setText("¥" + PriceFormatter.formatPrice(goods.getQoi_price(), 2));

        // Unlike the brand adapter, a non-matching flag hides the sign view instead of clearing
        // its image.
        if ("P".equalsIgnoreCase(goods.getReq_corner())) {
            viewHolder.signIcon.setImageResource(R.drawable.recommend);
            viewHolder.signIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.signIcon.setVisibility(View.GONE);
        }

        if ("M".equalsIgnoreCase(goods.getReq_corner_M())) {
            viewHolder.freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.freeFreightIcon.setVisibility(View.GONE);
        }
        if ("S".equalsIgnoreCase(goods.getReq_corner_S())) {
            viewHolder.quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quickDeliveryIcon.setVisibility(View.GONE);
        }
        if ("X".equalsIgnoreCase(goods.getReq_corner_X())) {
            viewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newIcon.setVisibility(View.GONE);
        }
        // 原价(折扣使用)
        if (!StringUtils.isEmpty(goods.getQgi_orig_price()) && (!"0.00".equals(goods.getQgi_orig_price())) &&
                (goods.getQoi_price() < Double.valueOf(goods.getQgi_orig_price()))) {
            // Reached under the same three conditions as in the brand adapter. It also shows the
            // raw original price string after "¥", not formatted, and ORs in the strike-through
            // flag. For example, 59 against "79.00" gives a red price and a struck "¥79.00". The
            // else branch only hides this view and never clears the flag.
            viewHolder.price.setTextColor(Color.RED);
            viewHolder.specialPriceIcon.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setText("¥" + goods.getQgi_orig_price());
            viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            // Resets the colour from the black_text resource, so a recycled card does not stay
            // red.
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.black_text));
            viewHolder.specialPriceIcon.setVisibility(View.GONE);
            viewHolder.originalPrice.setVisibility(View.GONE);
        }

        // Runs after the discount check: an empty T flag hides the icon even on a discount, "N"
        // selects new_special_price, and any other value selects special_price, keeping the
        // earlier visibility.
        if (!TextUtils.isEmpty(goods.getReq_corner_T())) {
            viewHolder.specialPriceIcon.setImageResource("N".equals(goods.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            viewHolder.specialPriceIcon.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and reports the position captured when bound;
        // itemClickListener is read at tap time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public void setItemClickListener(OnViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class PlainViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView desc;
        private TextView name;
        private TextView price;


        public PlainViewHolder(View view) {
            super(view);
            image = ViewUtil.findView(view, R.id.iv_goods);
            desc = ViewUtil.findView(view, R.id.tv_goods_desc);
            name = ViewUtil.findView(view, R.id.tv_goods_name);
            price = ViewUtil.findView(view, R.id.tv_goods_price);


        }
    }

    /**
     * Used for both layouts, so both must contain every id looked up here.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView desc;
        private TextView name;
        private TextView price;
        private ImageView signIcon;
        private ImageView newIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPriceIcon;
        private TextView originalPrice;

        HolderView(View itemView) {
            super(itemView);
            image = ViewUtil.findView(itemView, R.id.iv_goods);
            desc = ViewUtil.findView(itemView, R.id.tv_goods_desc);
            name = ViewUtil.findView(itemView, R.id.tv_goods_name);
            price = ViewUtil.findView(itemView, R.id.tv_goods_price);
            signIcon = ViewUtil.findView(itemView, R.id.iv_goods_sign);
            newIcon = ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(itemView, R.id.free_freight_icon);
            specialPriceIcon = ViewUtil.findView(itemView, R.id.special_price);
            originalPrice = ViewUtil.findView(itemView, R.id.tv_item_price_source);
        }
    }
}
