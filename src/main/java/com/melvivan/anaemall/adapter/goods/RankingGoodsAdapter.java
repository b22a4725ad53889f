/*
 * Binds a ranked goods list into RecyclerView rows. Each row shows its place in the ranking, the
 * goods' picture, text and price, and badges driven by flag fields on each GoodsListBean. The
 * constructor's layoutType picks one row layout for every row, and onCreateViewHolder inflates it.
 * GoodsHolderView looks up the child views once so that onBindViewHolder can fill them for each
 * position. Clicks go to the listener given through setOnItemClickListener, together with the
 * row's position.
 */
package com.melvivan.anaemall.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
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
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

/**
 * 描述: 排行榜
 */
public class RankingGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position in onBindViewHolder and sized in getItemCount; a null list gives zero rows.
     */
    private List<GoodsListBean> goodsList;
    private Context context;
    /**
     * Compared with TYPE_ITEM when inflating: an equal value selects the list row layout, and any
     * other value selects the grid layout.
     */
    private int layoutType;
    private OnViewItemClickListener itemClickListener;
    public static final int TYPE_ITEM = 1;

    public RankingGoodsAdapter(Context context, List<GoodsListBean> goodsList, int layoutType) {
        this.context = context;
        this.goodsList = goodsList;
        this.layoutType = layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses the same layout; e.g. layoutType 1 gives
        // item_ranking_goods_list and 2 gives item_ranking_goods_grid.
        int resId = TYPE_ITEM == layoutType ? R.layout.item_ranking_goods_list : R.layout.item_ranking_goods_grid;
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new GoodsHolderView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsHolderView viewHolder = (GoodsHolderView) holder;
        final GoodsListBean goods = goodsList.get(position);
        int image;
        // Positions 0, 1 and 2 get their own rank drawables, and every later position shares the
        // fourth one, so only the number from formatRank tells those rows apart.
        switch (position) {
            case 0:
                image = R.mipmap.ranking_first;
                break;
            case 1:
                image = R.mipmap.ranking_second;
                break;
            case 2:
                image = R.mipmap.ranking_third;
                break;
            default:
                image = R.mipmap.ranking_fouth;
                break;
        }
        viewHolder.rankingImage.setImageDrawable(ContextCompat.getDrawable(context, image));
        viewHolder.rankingText.setText(formatRank(position + 1));
        // Stock of zero or less shows the out-of-stock icon.
        viewHolder.noStockIcon.setVisibility(goods.getQgi_stock() > 0 ? View.GONE : View.VISIBLE);
        ImageLoader2.loadImageDefaultD(context, goods.getQgi_path(), viewHolder.goodsImage);
        viewHolder.descText.setText(goods.getQgi_des());
        viewHolder.nameText.setText(goods.getQgi_name());
        viewHolder.priceText.setText("¥" + goods.getQoi_price());

        //专区标识
        if ("P".equalsIgnoreCase(goods.getReq_corner())) {
            viewHolder.signImage.setVisibility(View.VISIBLE);
            viewHolder.signImage.setImageResource(R.drawable.recommend);
        } else {
            viewHolder.signImage.setVisibility(View.GONE);
        }

        // 包邮
        if ("M".equalsIgnoreCase(goods.getReq_corner_M())) {
            viewHolder.freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.freeFreightIcon.setVisibility(View.GONE);
        }
        // 闪电发货
        if ("S".equalsIgnoreCase(goods.getReq_corner_S())) {
            viewHolder.quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quickDeliveryIcon.setVisibility(View.GONE);
        }
        // 新品
        if ("X".equalsIgnoreCase(goods.getReq_corner_X())) {
            viewHolder.newGoodsIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newGoodsIcon.setVisibility(View.GONE);
        }

        //特价商品标识
        if (!StringUtils.isEmpty(goods.getQgi_orig_price()) && !("0.00".equals(goods.getQgi_orig_price())) && goods.getQoi_price() < Double.valueOf(goods.getQgi_orig_price())) {
            viewHolder.priceText.setTextColor(0xffff0000);
            viewHolder.specialPriceIcon.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setText("¥" + goods.getQgi_orig_price());
            viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Restores the normal colour, since a recycled holder may still carry the red of a
            // discounted row.
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.black_text));
            viewHolder.specialPriceIcon.setVisibility(View.GONE);
            viewHolder.originalPriceText.setVisibility(View.GONE);
        }

        // This runs after the discount block, so an empty corner_T hides the special-price icon
        // even for a discounted item. A non-empty value only swaps the image, "N" choosing
        // new_special_price and anything else special_price, and leaves visibility as the discount
        // check set it.
        if (!TextUtils.isEmpty(goods.getReq_corner_T())) {
            viewHolder.specialPriceIcon.setImageResource("N".equals(goods.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            viewHolder.specialPriceIcon.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after binding still
                // gets clicks. The position passed is the one captured at bind time.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }


    /**
     * Pads ranks below 100 with trailing spaces to three characters: 7 becomes "7  ", 42 becomes
     * "42 ", and 100 or more is returned unpadded.
     */
    private String formatRank(int number) {
        String rankingText;
        if (number > 99) {
            rankingText = String.valueOf(number);
        } else if (number > 9) {
            rankingText = String.valueOf(number) + " ";
        } else {
            rankingText = String.valueOf(number) + "  ";
        }
        return rankingText;
    }

    @Override
    public int getItemCount() {
        return null == goodsList ? 0 : goodsList.size();
    }

    /**
     * Holds the row's child views, looked up once at creation so binding does not search the
     * hierarchy again. The same lookups run for both the list and the grid layout.
     */
    public class GoodsHolderView extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private ImageView noStockIcon;
        private ImageView rankingImage;
        private TextView rankingText;
        private TextView descText;
        private TextView nameText;
        private TextView priceText;
        private ImageView signImage;
        private ImageView newGoodsIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPriceIcon;
        private TextView originalPriceText;

        GoodsHolderView(View view) {
            super(view);
            goodsImage = (ImageView) ViewUtil.findView(view, R.id.iv_goods);
            noStockIcon = (ImageView) ViewUtil.findView(view, R.id.iv_no_stock);
            rankingImage = (ImageView) ViewUtil.findView(view, R.id.iv_ranking);
            rankingText = (TextView) ViewUtil.findView(view, R.id.tv_ranking);
            descText = (TextView) ViewUtil.findView(view, R.id.tv_goods_desc);
            nameText = (TextView) ViewUtil.findView(view, R.id.tv_goods_name);
            priceText = (TextView) ViewUtil.findView(view, R.id.tv_goods_price);
            signImage = (ImageView) ViewUtil.findView(view, R.id.iv_goods_sign);
            newGoodsIcon = (ImageView) ViewUtil.findView(view, R.id.new_goods_icon);
            quickDeliveryIcon = (ImageView) ViewUtil.findView(view, R.id.quick_delivery_icon);
            freeFreightIcon = (ImageView) ViewUtil.findView(view, R.id.free_freight_icon);
            specialPriceIcon = (ImageView) ViewUtil.findView(view, R.id.special_price);
            originalPriceText = (TextView) ViewUtil.findView(view, R.id.tv_item_price_source);
        }
    }

    /**
     * Can be called before or after binding, since clicks read the field when they happen; null
     * stops click forwarding.
     */
    public void setOnItemClickListener(OnViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
