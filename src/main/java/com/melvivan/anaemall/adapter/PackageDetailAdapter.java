/*
 * Lists the goods of one split-order package from an array, showing image, name, price and a
 * quantity badge for each row. A tap on a row passes "A" and the goods id to
 * EventHelper.openEvent, and a null array shows no rows.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.SplittedOrderGoodsListBean;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.ResourceUtils;

public class PackageDetailAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Read directly by position in onBindViewHolder; getItemCount treats null as empty.
     */
    private SplittedOrderGoodsListBean[] goods;

    public PackageDetailAdapter(Context context, SplittedOrderGoodsListBean[] goods) {
        this.context = context;
        this.goods = goods;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the layout's parameters and leaves
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_package_item_list, viewGroup, false);
        return new PackageDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PackageDetailViewHolder holder = (PackageDetailViewHolder) viewHolder;

        final SplittedOrderGoodsListBean item = goods[i];

        if (i < goods.length) {
            ImageLoader2.loadImageDefaultD(context, item.getQss_img(), holder.goodsImage);
            holder.nameText.setText(item.getGoods_name());
            holder.priceText.setText("¥" + item.getQoi_price());
            // The badge and its background show only for more than one unit, e.g. 3 units fills
            // the order_detail_goods_num format with "3"; for one unit both become INVISIBLE,
            // keeping their space, which also resets a recycled holder that showed a badge before.
            if (item.getQoi_nums() > 1) {
                holder.numText.setVisibility(View.VISIBLE);
                holder.numBackground.setVisibility(View.VISIBLE);
                holder.numText.setText(String.format(ResourceUtils.getString(R.string.order_detail_goods_num), String.valueOf(item.getQoi_nums())));
            } else {
                holder.numText.setVisibility(View.INVISIBLE);
                holder.numBackground.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is set on each bind so the click uses this row's goods id, not the one a
        // recycled holder showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.openEvent(context, "A", String.valueOf(item.getGoods_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.length;
    }

    private class PackageDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsImage, numBackground;

        private TextView nameText, priceText, numText;

        public PackageDetailViewHolder(View itemView) {
            super(itemView);

            // Views are found once per holder and reused on every bind.
            goodsImage = (ImageView) ViewUtil.findView(itemView, R.id.tv_goods);
            nameText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_price);
            numText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_num);
            numBackground = (ImageView) ViewUtil.findView(itemView, R.id.tv_goods_num_bg);
        }
    }
}
