/*
 * Fills a grid of group-buy products, one cell per list entry, by inflating suggest_grid_view_item
 * and caching its child views in an ItemViewHolder stored as the view's tag. getView either reuses
 * that cached holder or builds a new one. It then rebinds every field from the entry at that
 * position. Taps on the cart icon go to the ItemClickListener given to the constructor, which
 * receives only the position.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.PayGroupBuySuccessRelationListBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class GroupBuySuccessAdapter extends BaseAdapter {

    /**
     * Every adapter method reads this list directly, so it must be non-null, and its size must not
     * change without the hosting view being told.
     */
    private List<PayGroupBuySuccessRelationListBean> items;
    private Context context;

    /**
     * Receives the row position when that row's cart icon is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private GroupBuySuccessAdapter.ItemClickListener listener;

    public GroupBuySuccessAdapter(List<PayGroupBuySuccessRelationListBean> items, Context context, GroupBuySuccessAdapter.ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row index rather than the product.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A non-null convertView was built by this method earlier, so its tag is already an
        // ItemViewHolder.
        if (convertView != null) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.suggest_grid_view_item, parent, false);
            //图例
            holder.tvPriceOff = convertView.findViewById(R.id.tv_price_off);
            //产品图
            holder.ivGoodsImg = convertView.findViewById(R.id.iv_goods_img);
            //现有订单量
            holder.tvOrderNum = convertView.findViewById(R.id.tv_now_have_order_num);
            //商品标题
            holder.tvGoodsTitle = convertView.findViewById(R.id.tv_goods_title);
            //原价
            holder.tvOrigPrice = convertView.findViewById(R.id.tv_shop_orig_price);
            //现价
            holder.tvGoodsPrice = convertView.findViewById(R.id.tv_goods_price);
            //加入购物车
            holder.ivBuyCart = convertView.findViewById(R.id.iv_buy_cart);

            // Storing the holder as the tag is what lets later calls skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }
        // Only an exactly empty mark hides the label; any other value is shown as its text.
        if (!"".equals(items.get(position).getQgg_goods_mark())) {
            holder.tvPriceOff.setVisibility(View.VISIBLE);
            holder.tvPriceOff.setText(items.get(position).getQgg_goods_mark());
        } else {
            holder.tvPriceOff.setVisibility(View.GONE);
        }
        ImageLoader2.loadImage(context,items.get(position).getQgi_path(),holder.ivGoodsImg);
        holder.tvOrderNum.setText(String.format(context.getString(R.string.have_order_num),String.valueOf(items.get(position).getGroup_sales_count())));
        holder.tvGoodsTitle.setText(items.get(position).getQgi_name());
        holder.tvOrigPrice.setText("¥ " + items.get(position).getQgi_orig_price());
        holder.tvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        holder.tvGoodsPrice.setText("" + items.get(position).getQgg_sku_price());
        // A fresh listener is attached on each bind, so the captured position always matches the
        // row currently shown in this reused cell.
        holder.ivBuyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        return convertView;
    }

    private class ItemViewHolder {
        //图例
        private TextView tvPriceOff;
        //产品图
        private ImageView ivGoodsImg;
        //现有订单量
        private TextView tvOrderNum;
        //商品名称
        private TextView tvGoodsTitle;
        //原价
        private TextView tvOrigPrice;
        //现价
        private TextView tvGoodsPrice;
        //加入购物车
        private ImageView ivBuyCart;
    }
}
