/*
 * Binds related goods into rows that reuse the list layout of GoodsListAdapter but fill only the
 * image, name and price views. The price text is "¥" followed by the bean's original price string,
 * shown as is with no formatting. Each row forwards taps to an optional listener, which is read
 * when the tap happens. A null list gives no rows.
 */
package com.melvivan.anaemall.adapter.goods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.GoodsRelateListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class GoodsRelateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GoodsRelateListBean> goods;
    private OnViewItemClickListener itemClickListener;
    private Context context;

    public GoodsRelateListAdapter(Context context, List<GoodsRelateListBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only three views of this shared layout are touched, so the other views keep the state
        // they were inflated with.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        return new RelatedGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GoodsRelateListBean goods = this.goods.get(position);
        // Loads the goods image into the row through the D default variant of ImageLoader2, the
        // same call the goods list cards use.
        ImageLoader2.loadImageDefaultD(context, goods.getQgi_path(), ((RelatedGoodsViewHolder) holder).image);
        ((RelatedGoodsViewHolder) holder).name.setText(goods.getQgi_name());
        ((RelatedGoodsViewHolder) holder).price.setText("¥" + goods.getQgi_orig_price());

        ((RelatedGoodsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Looks up only the image, name and price views from the shared layout, once per holder.
     */
    private class RelatedGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;

        public RelatedGoodsViewHolder(View view) {
            super(view);
            image = ViewUtil.findView(view, R.id.iv_goods);
            name = ViewUtil.findView(view, R.id.tv_goods_name);
            price = ViewUtil.findView(view, R.id.tv_goods_price);
        }
    }
}
