/*
 * Binds a list of AttentionGoodsBean items into RecyclerView rows that show an image, name,
 * description, price and corner badges, and add special-price styling when the original price is
 * above the shop price. onCreateViewHolder inflates one row layout, and GoodsViewHolder finds that
 * row's views once. onBindViewHolder then sets every view for each item and resets each
 * conditional view, because holders are reused. A row tap reports its position through the
 * OnViewItemClickListener passed to setClickListener. The delete control works in two steps: the
 * first tap reveals a confirm button, and only a confirm tap reports the position.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.AttentionGoodsBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class AttentionGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so rows show whatever the caller's list holds at bind time; a null list
     * yields zero rows.
     */
    private List<AttentionGoodsBean> goods;

    /**
     * Read when a click happens, not when a row is bound, so a listener set after binding still
     * receives clicks; while it is null, taps are ignored.
     */
    private OnViewItemClickListener clickListener;


    public AttentionGoodsListAdapter(Context context, List<AttentionGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView supplies the
        // layout params and attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attention_goods, parent, false);
        return new GoodsViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        AttentionGoodsBean item = goods.get(position);
        viewHolder.nameText.setText(item.getQgi_name());
        viewHolder.descText.setText(item.getQgi_des());
        // The shop price goes through PriceFormatter, while the original price further down is
        // shown as its raw string.
        viewHolder.priceText.setText("¥" + PriceFormatter.formatPrice(item.getQgi_shop_price(),2));


        //推荐
        if ("P".equalsIgnoreCase(item.getReq_corner())) {
            viewHolder.signImage.setImageResource(R.drawable.recommend);
            viewHolder.signImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.signImage.setVisibility(View.GONE);
        }

        // 包邮
        if ("M".equalsIgnoreCase(item.getReq_corner_M())) {
            viewHolder.freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.freeFreightIcon.setVisibility(View.GONE);
        }


        //快递
        if ("S".equalsIgnoreCase(item.getReq_corner_S())) {
            viewHolder.quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quickDeliveryIcon.setVisibility(View.GONE);
        }


        //新品
        if ("X".equalsIgnoreCase(item.getReq_corner_X())) {
            viewHolder.newGoodsIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newGoodsIcon.setVisibility(View.GONE);
        }

        // An item is special only when its original price is present, is not exactly "0.00", and
        // is strictly above the shop price. Example: shop 80.0 with "100.00" gives 80 < 100, so
        // the price turns red and ¥100.00 is struck through; "80" or "60" gives plain black. Any
        // other non-empty original price must parse as a double, since Double.valueOf runs on it.
        if (StringUtils.isEmpty(item.getQgi_orig_price()) || "0.00".equals(item.getQgi_orig_price())
                || !(item.getQgi_shop_price() < Double.valueOf(item.getQgi_orig_price()))) {
            //不是特价商品
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.black_text));
            viewHolder.originPriceText.setVisibility(View.GONE);
            viewHolder.specialPriceImage.setVisibility(View.GONE);
        } else {
            //特价
            viewHolder.priceText.setTextColor(Color.RED);
            viewHolder.specialPriceImage.setVisibility(View.VISIBLE);
            viewHolder.originPriceText.setVisibility(View.VISIBLE);
            viewHolder.originPriceText.setText("¥" + item.getQgi_orig_price());
            // ORs the strike-through bit into the existing paint flags, keeping the text view's
            // other flags.
            viewHolder.originPriceText.setPaintFlags(viewHolder.originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        // Runs after the price branch and can override it: an empty corner T hides the
        // special-price image even for a special item. Only an exact, case-sensitive "N" picks the
        // new-special drawable, and any other non-empty value gets the plain one. In the
        // non-special case the drawable is still set, but the view stays hidden.
        if (!TextUtils.isEmpty(item.getReq_corner_T())) {
            if ("N".equals(item.getReq_corner_T())) {
                viewHolder.specialPriceImage.setImageResource(R.drawable.new_special_price);
            } else {
                viewHolder.specialPriceImage.setImageResource(R.drawable.special_price);
            }
        } else {
            viewHolder.specialPriceImage.setVisibility(View.GONE);
        }


        ImageLoader2.loadImageDefaultD(context, item.getQss_img(), viewHolder.goodsImage);
        // The row and the confirm button report through the same listener method with the same
        // position, so the listener tells them apart by the view it receives.
        viewHolder.itemLayout.setOnClickListener(new PositionClickListener(position));

        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        // Reset the delete/confirm pair so a recycled holder never shows confirm for a different
        // item.
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
        viewHolder.confirmButton.setVisibility(View.GONE);
        // The first tap only swaps delete for confirm; nothing reaches the listener until confirm
        // is tapped.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public void setClickListener(OnViewItemClickListener clickListener) {
            this.clickListener = clickListener;
    }

    /**
     * Keeps the position passed at bind time; each rebind installs a new instance carrying the
     * current position.
     */
    private class PositionClickListener implements View.OnClickListener {
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Looks up every child view once in the constructor, so binding only assigns values.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView descText;
        private TextView nameText;
        private TextView priceText;
        private LinearLayout itemLayout;
        private Button deleteButton;
        private Button confirmButton;
        private ImageView signImage;
        private ImageView newGoodsIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPriceImage;
        private TextView originPriceText;



        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = ViewUtil.findView(itemView, R.id.iv_goods);
            descText = ViewUtil.findView(itemView, R.id.tv_goods_desc);
            nameText = ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceText = ViewUtil.findView(itemView, R.id.tv_goods_price);
            itemLayout = ViewUtil.findView(itemView, R.id.attention_goods_item);
            deleteButton = ViewUtil.findView(itemView, R.id.iv_goods_del);
            confirmButton = ViewUtil.findView(itemView, R.id.iv_goods_del_confirm);
            signImage = ViewUtil.findView(itemView,R.id.iv_goods_sign);
            newGoodsIcon = ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(itemView, R.id.free_freight_icon);
            specialPriceImage = ViewUtil.findView(itemView, R.id.special_price);
            originPriceText = ViewUtil.findView(itemView, R.id.tv_item_price_source);
        }
    }


}
