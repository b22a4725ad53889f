/*
 * Drives a horizontal strip of product cards from a list of ModleGoodsBean, where the final entry
 * is always drawn as a "see more" tile instead of a product. Each bind fills one GoodsViewHolder:
 * product cards get badges, name, price and an optional ranking badge, while the last card gets
 * only the icon_see_more image and its own image click handler. The showRanking field is shared
 * state: each product-card bind overwrites it from that bean's rankImgFlg, and the see-more tile
 * and the ranking layout read whatever value the most recent product bind left. Clicks open events
 * through EventHelper and are tracked with module code "ABL".
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ModleGoodsBean;
import com.melvivan.anaemall.callback.MessageCallback;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

// ABL横向滑动布局ADAPTER
public class SubItemHorizonAdapter extends RecyclerView.Adapter {
    private List<ModleGoodsBean> goods;
    private Context context;
    private MessageCallback listener;
    /**
     * Written by each product-card bind and read by the see-more branch and the ranking-layout
     * line; it starts false and becomes true only after a bean flagged "Y" is bound.
     */
    boolean showRanking;
    private String sourceTag = "ABL";

    /**
     * The tag replaces the "ABL" default as the tracking source; when listener is null, "E" items
     * on the see-more tile go to openEvent instead.
     */
    public SubItemHorizonAdapter(Context context, List<ModleGoodsBean> goods, String tag, MessageCallback listener) {
        this.goods = goods;
        this.context = context;
        this.sourceTag = tag;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_modle_sub_horizontal, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {
        GoodsViewHolder holder = ((GoodsViewHolder) itemHolder);//先强制转换类型
        // The bean for this position is captured for the click listeners below.
        final ModleGoodsBean bean = goods.get(position);
        // The last entry becomes the see-more tile whatever it contains: with 5 beans, positions 0
        // to 3 are products and position 4 shows icon_see_more; a one-entry list shows only the
        // tile.
        if (position == goods.size() - 1) {
            holder.goodsName.setVisibility(View.GONE);
            holder.goodsPrice.setVisibility(View.GONE);
            holder.goodsDesc.setVisibility(View.GONE);
            holder.goodsSignImage.setVisibility(View.GONE);
            holder.signImage.setVisibility(View.GONE);
            holder.freeFreightIcon.setVisibility(View.GONE);
            holder.quickDeliveryIcon.setVisibility(View.GONE);
            holder.newGoodsIcon.setVisibility(View.GONE);
            holder.specialPrice.setVisibility(View.GONE);
            holder.goodsImage.setImageResource(R.mipmap.icon_see_more);
            // This listener sits on the image, while the item listener below sits on the whole
            // row. Rebound goods cards clear it.
            holder.goodsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackClick(context.getApplicationContext(), sourceTag, "ABL",
                            goods.get(position).getReq_type(), goods.get(position).getReq_value());
                    // showRanking here holds the value from the last product card bound, not from
                    // this bean; when it is true, a fixed type and value are opened instead of the
                    // bean's own event.
                    if (showRanking) {
                        EventHelper.openEvent(context, "S", "0");
                    } else {
                        // Otherwise the rule matches the H adapter: an exact "E" with a listener
                        // goes to onMessage, and anything else goes to openEvent with the bean's
                        // values.
                        if ("E".equals(bean.getReq_type()) && listener != null) {
                            listener.onMessage(bean.getReq_value());
                        } else {
                            EventHelper.openEvent(context, bean.getReq_type(), bean.getReq_value());
                        }
                    }
                }
            });
        } else {
            // Every badge is set to VISIBLE or GONE on each bind, because the holder may last have
            // been a see-more tile that hid them all.
            if ("P".equalsIgnoreCase(bean.getReq_corner())) {
                holder.signImage.setVisibility(View.VISIBLE);
                holder.signImage.setImageResource(R.drawable.recommend);
            } else {
                holder.signImage.setVisibility(View.GONE);
            }
            if ("M".equalsIgnoreCase(bean.getReq_corner_M())) {
                holder.freeFreightIcon.setVisibility(View.VISIBLE);
            } else {
                holder.freeFreightIcon.setVisibility(View.GONE);
            }


            if ("S".equalsIgnoreCase(bean.getReq_corner_S())) {
                holder.quickDeliveryIcon.setVisibility(View.VISIBLE);
            } else {
                holder.quickDeliveryIcon.setVisibility(View.GONE);
            }

            if ("X".equalsIgnoreCase(bean.getReq_corner_X())) {
                holder.newGoodsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newGoodsIcon.setVisibility(View.GONE);
            }

            // The view named goodsDesc receives req_name and goodsName receives req_des; all three
            // are made visible again because a see-more bind hides them.
            holder.goodsDesc.setText(bean.getReq_name());
            holder.goodsPrice.setText("¥" + bean.getReq_shop_price());
            holder.goodsName.setText(bean.getReq_des());
            holder.goodsName.setVisibility(View.VISIBLE);
            holder.goodsPrice.setVisibility(View.VISIBLE);
            holder.goodsDesc.setVisibility(View.VISIBLE);

            //　加载图片
            ImageLoader2.loadImageDefaultD(context ,bean.getReq_path() ,holder.goodsImage);
            // Passing null to setOnClickListener still marks an Android view clickable, so
            // setClickable(false) follows; otherwise the image would consume taps meant for the
            // row listener.
            holder.goodsImage.setOnClickListener(null);
            holder.goodsImage.setClickable(false);

            // Only the exact string "Y" turns ranking on, and the result is kept in the shared
            // field.
            showRanking = "Y".equals(bean.getRankImgFlg());
            holder.rankingImage.setVisibility(showRanking ? View.VISIBLE : View.GONE);
            if (showRanking) {
                // Ranks follow position: position 0 gets ranking_first and the text "1", and
                // position 5 gets ranking_fouth and "6".
                holder.rankingImage.setImageDrawable(ContextCompat.getDrawable(context, rankingIcon(position)));
                holder.rankingText.setText(String.valueOf(position + 1));
                // Ranked cards get a smaller, offset image through resizeGoodsImage.
                resizeGoodsImage(holder);
            }

            //商品对比价格
            if (!StringUtils.isEmpty(bean.getReq_orig_price()) && !"0.00".equals(bean.getReq_orig_price())) {
                holder.goodsPrice.setTextColor(context.getResources().getColor(R.color.red_tips));
                holder.specialPrice.setVisibility(View.VISIBLE);
            } else {
                holder.goodsPrice.setTextColor(context.getResources().getColor(R.color.black_text));
                holder.specialPrice.setVisibility(View.GONE);
            }
            //特卖的两个标签
            if (!TextUtils.isEmpty(bean.getReq_corner_T())) {
                holder.specialPrice.setImageResource("N".equals(bean.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
            } else {
                holder.specialPrice.setVisibility(View.GONE);
            }
        }

        // Runs in both branches, so on the see-more tile the ranking layout follows the value left
        // by the previous product bind.
        holder.rankingLayout.setVisibility(showRanking ? View.VISIBLE : View.GONE);

        holder.itemView.setId(0);
        // Set on every row, the see-more tile included, where it opens the last bean's own event;
        // on that tile, taps on the image go to the image listener set above instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event opens before tracking; tracking re-reads goods at position at click
                // time, while the event uses the captured bean.
                EventHelper.openEvent(context, bean.getReq_type(), bean.getReq_value());
                EventTracker.trackClick(context.getApplicationContext(), sourceTag, "ABL",
                        goods.get(position).getReq_type(), goods.get(position).getReq_value());
            }
        });
    }

    private void resizeGoodsImage(GoodsViewHolder holder) {
        // Builds new FrameLayout params from the image's current ones, then sets a 6 dp left
        // margin, a 4 dp bottom margin and an 84 by 84 dp size, each passed through
        // DensityUtil.dip2px.
        FrameLayout.LayoutParams layoutParamsGoodsImage = new FrameLayout.LayoutParams(holder.goodsImage.getLayoutParams());
        layoutParamsGoodsImage.leftMargin = DensityUtil.dip2px(context, 6);
        layoutParamsGoodsImage.bottomMargin = DensityUtil.dip2px(context, 4);
        layoutParamsGoodsImage.width = DensityUtil.dip2px(context, 84);
        layoutParamsGoodsImage.height = DensityUtil.dip2px(context, 84);
        holder.goodsImage.setLayoutParams(layoutParamsGoodsImage);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    /**
     * Positions 0, 1 and 2 each get their own icon; every later position, such as 4 or 10, shares
     * ranking_fouth.
     */
    private int rankingIcon(int position) {
        int icon;
        switch (position) {
            case 0:
                icon = R.mipmap.ranking_first;
                break;
            case 1:
                icon = R.mipmap.ranking_second;
                break;
            case 2:
                icon = R.mipmap.ranking_third;
                break;
            default:
                icon = R.mipmap.ranking_fouth;
        }

        return icon;
    }

    /**
     * Looks up each child view once when the holder is created, so each bind only sets content and
     * visibility on the cached references.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        /**
         * goodsSignImage and signImage are both looked up by iv_goods_sign.
         */
        private ImageView goodsSignImage;
        private ImageView rankingImage;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView goodsDesc;
        private LinearLayout rankingLayout;
        private TextView rankingText;
        private ImageView signImage;
        private ImageView newGoodsIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPrice;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_goods);
            goodsSignImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_goods_sign);
            rankingImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_ranking);
            goodsName = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_name);
            goodsPrice = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_price);
            goodsDesc = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_desc);
            rankingLayout = (LinearLayout) ViewUtil.findView(itemView, R.id.ly_ranking);
            rankingText = (TextView) ViewUtil.findView(itemView, R.id.tv_ranking);
            signImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_goods_sign);
            newGoodsIcon = (ImageView) ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickDeliveryIcon = (ImageView) ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeFreightIcon = (ImageView) ViewUtil.findView(itemView, R.id.free_freight_icon);
            specialPrice = (ImageView) ViewUtil.findView(itemView, R.id.tv_special_price);
        }
    }
}
