/*
 * Shows one shipment's tracking entries as a vertical timeline, one row per
 * LogisticsDetailListBean. Each row's position, compared with the list size, decides which
 * connector lines show, whether the blue circle shows, and which text colour is used. Each row's
 * time and description are then filled in. LogisticsItemAdapter creates one of these per response
 * and hands it the entries through setItems. Rows are redrawn in full on every change, because
 * adding entries moves which row counts as last.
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
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情item适配器
 */
public class LogisticsPagerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created empty in the constructor and only cleared or appended to afterwards, so it is never
     * null.
     */
    private List<LogisticsDetailListBean> items;//物流集合
    private OnPositionListener listener;

    public LogisticsPagerAdapter(Context mContext) {
        this.context = mContext;
        items = new ArrayList<>();
    }

    /**
     * 更新数据
     */

    public void setItems(List<LogisticsDetailListBean> logisticsBeans) {
        // Null input keeps the current entries but still redraws. The entries are copied into this
        // adapter's own list.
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
        // notifyDataSetChanged rebinds every row. This matters here because the old last row must
        // change from the last-row style to the middle style.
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
        // No parent is given, so the row's root layout parameters are not taken from the
        // RecyclerView here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics_info_pager_layout, null);
        return new ViewHolder(view);
    }

    // 重置ViewHolder的内容
    public void bindItem(ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this index is in range.
        LogisticsDetailListBean bean = items.get(position);
        holder.setBoundPosition(position);
        if (bean != null) {
            //物流icon
            if (holder.getBoundPosition() == position && items.size() > 1 && position == 0) {
                holder.line_top.setVisibility(View.INVISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.circle_blue.setVisibility(View.VISIBLE);
                holder.address.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                holder.time.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            } else if (items.size() == 1 && position == 0) {
                holder.line_top.setVisibility(View.INVISIBLE);
                holder.line_bottom.setVisibility(View.INVISIBLE);
                holder.circle_blue.setVisibility(View.VISIBLE);
                holder.address.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                holder.time.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            } else if (items.size() > 1 && position == items.size() - 1) {
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.INVISIBLE);
                holder.circle_blue.setVisibility(View.INVISIBLE);
                holder.address.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                holder.time.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            } else {
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.circle_blue.setVisibility(View.INVISIBLE);
                holder.address.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                holder.time.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            }
            //时间
            if (!StringUtils.isEmpty(bean.cp_time)) {
                holder.time.setText(bean.cp_time);
            }
            //地址
            if (!StringUtils.isEmpty(bean.cwb_description)) {
                holder.address.setText(bean.cwb_description);
            }
        }
    }

    /**
     * 获取项
     */
    public LogisticsDetailListBean getItem(int position) {
        // Returns null at or past the end of the list. Negative positions go to get unchanged.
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
         * Set at the start of every bind, then compared with the same position in the first style
         * test.
         */
        private int boundPosition;//绑定的索引
        //顶部竖线
        @BindView(R.id.logistics_line_top)
        View line_top;
        //蓝色圈
        @BindView(R.id.logistics_blue_circle)
        ImageView circle_blue;
        //灰色圈
        @BindView(R.id.logistics_gray_circle)
        ImageView circle_gray;
        //底部竖线
        @BindView(R.id.logistics_line_bottom)
        View line_bottom;
        //地址
        @BindView(R.id.logistics_address)
        TextView address;
        //时间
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
