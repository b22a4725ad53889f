/*
 * Shows a vertical list of tracking entries in a RecyclerView, one row per
 * LogisticsDetailListBean. Each row shows the entry's time and description. The first row hides
 * its connector line and marks its circle as selected. Callers replace or extend the list through
 * setItems and addItems, and both redraw every row. getItem gives range-checked access to the
 * entries.
 */
package com.melvivan.anaemall.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.LogisticsDetailListBean;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流item适配器
 */
public class LogisticsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created empty in the constructor and only cleared or appended to afterwards, so it is never
     * null and is owned by this adapter.
     */
    private List<LogisticsDetailListBean> items;//物流集合
    private OnPositionListener listener;

    public LogisticsAdapter(Context mContext) {
        this.context = mContext;
        items = new ArrayList<>();
    }

    /**
     * 更新数据
     */

    public void setItems(List<LogisticsDetailListBean> logisticsBeans) {
        // A null argument leaves the current entries unchanged, but the list still redraws.
        if (logisticsBeans != null) {
            items.clear();
            items.addAll(logisticsBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     */
    public void addItems(List<LogisticsDetailListBean> logisticsBeans) {
        // New entries go after the existing ones. Because row 0's style depends only on position,
        // appending does not change which row is styled as first.
        if (logisticsBeans != null) {
            items.addAll(logisticsBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    // 填充ViewHolder
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the layout's root gets no layout parameters from the
        // RecyclerView at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics_layout, null);
        return new ViewHolder(view);
    }

    // 重置ViewHolder的内容
    public void bindItem(ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this get stays within range.
        LogisticsDetailListBean bean = items.get(position);
        holder.setBoundPosition(position);
        if (bean != null) {
            // The bound position was set on the line before, so only position decides the branch.
            // Row 0 hides the line and selects the circle. Every other row shows the line and
            // clears the selection. Both branches set both views, so a reused holder never keeps
            // row 0's style.
            if (holder.getBoundPosition() == position && position == 0) {
                holder.line.setVisibility(View.GONE);
                holder.circle.setSelected(true);
            }else{
                holder.circle.setSelected(false);
                holder.line.setVisibility(View.VISIBLE);
            }
            // An empty time or description leaves the TextView with the text it already had.
            if (!StringUtils.isEmpty(bean.cp_time)) {
                holder.time.setText(bean.cp_time);
            }
            if (!StringUtils.isEmpty(bean.cwb_description)) {
                holder.address.setText(bean.cwb_description);
            }
        }
    }

    /**
     * 获取项
     */
    public LogisticsDetailListBean getItem(int position) {
        // Returns null when position is at or past the end. A negative position is passed to get
        // unchanged.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 设置监听器
     */
    public void setOnPositionListener(OnPositionListener listener) {
        this.listener = listener;
    }

    /**
     * 位置回调接口
     */
    public interface OnPositionListener {
        void onPositionChanged(int position);
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Written on every bind, and read back in the same bind.
         */
        private int boundPosition;//绑定的索引
        @BindView(R.id.logistics_line)
        View line;
        @BindView(R.id.logistics_circle)
        ImageView circle;
        @BindView(R.id.logistics_address)
        TextView address;
        @BindView(R.id.logistics_time)
        TextView time;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        // 设置绑定的索引
        public void setBoundPosition(int position) {
            this.boundPosition = position;
        }

        // 获取绑定的索引
        public int getBoundPosition() {
            return this.boundPosition;
        }
    }

}
