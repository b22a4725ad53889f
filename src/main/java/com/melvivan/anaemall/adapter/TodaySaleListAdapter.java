/*
 * Lists today's flash-sale goods with price, struck-through original price, a sold-count progress
 * bar and a snap-up label. The snapUpMode given to the constructor sets the label for every row:
 * with "Y" it reads now_snap_up and only the row is clickable, otherwise each item's msg_status
 * picks warning_sale_already or warning_sale and the label gets its own click listener. Clicks
 * report the row position to the OnViewItemClickListener set through setItemClickListener.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.TodaySaleListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class TodaySaleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<TodaySaleListBean> items;

    private OnViewItemClickListener itemClickListener;

    /**
     * Compared with "Y" on every bind through equals, so it must not be null.
     */
    private String snapUpMode;

    public TodaySaleListAdapter(Context context, List<TodaySaleListBean> items, String snapUpMode) {
        this.context = context;
        this.items = items;
        this.snapUpMode = snapUpMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_today_sale_list, viewGroup, false);
        return new SaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final SaleViewHolder holder = (SaleViewHolder) viewHolder;

        // Strikes through the original price.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TodaySaleListBean item = items.get(i);

        ImageLoader2.loadImageDefaultD(context, item.getQgi_path(), holder.goodsImage);
        holder.nameText.setText(item.getQgi_name());
        holder.priceText.setText("¥" + item.getQgl_price());
        holder.originalPriceText.setText("¥" + item.getQo_rmb());
        // The bar's maximum is the total count and its progress the sold count, e.g. 30 sold of
        // 120 fills a quarter; the same two numbers fill the formate_sale_num text.
        holder.progressBar.setMax(item.getAll_totals());
        holder.progressBar.setProgress(item.getSold_nums());
        holder.saleNumText.setText(String.format(context.getString(R.string.formate_sale_num), item.getSold_nums(), item.getAll_totals()));

        if (snapUpMode.equals("Y")) {
            holder.snapUpText.setText(R.string.now_snap_up);
        } else {
            // equals is called on msg_status, so it must not be null in this mode.
            if (item.getMsg_status().equals("Y")) {
                holder.snapUpText.setText(R.string.warning_sale_already);
            } else {
                holder.snapUpText.setText(R.string.warning_sale);
            }

            // Since snapUpMode is fixed for the adapter, the label is clickable either on every
            // row or on none.
            holder.snapUpText.setOnClickListener(new PositionClickListener(i));
        }

        // The listener reads itemClickListener at click time, so one set after binding still
        // receives the clicks.
        holder.itemView.setOnClickListener(new PositionClickListener(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class SaleViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView nameText, priceText, originalPriceText, snapUpText, saleNumText;
        private ProgressBar progressBar;

        public SaleViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_goods);
            nameText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_price);
            originalPriceText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_price_start);
            snapUpText = (TextView) ViewUtil.findView(itemView, R.id.tv_now_snap_up);
            saleNumText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_sale_num);
            progressBar = (ProgressBar) ViewUtil.findView(itemView, R.id.progressBar);
        }
    }

    private class PositionClickListener implements View.OnClickListener {

        /**
         * Fixed when the listener is made at bind time; a rebind installs a new listener with the
         * new position.
         */
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    public void setItemClickListener(OnViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
