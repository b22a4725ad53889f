/*
 * Lists the goods of an order, one row per LogisticsBean: image, a title made from name and
 * description, a price with a "¥" prefix, and an "X" count. The list belongs to the caller and is
 * read directly. A click on a row reports the view and its bound position to the listener set
 * through setOnItemClickListener, if there is one.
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
import com.melvivan.anaemall.bean.LogisticsBean;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

/**
 * 物流订单item适配器
 */
public class LogisticsOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LogisticsBean> items;//物流集合
    private OnItemClickListener listener;

    /**
     * The caller's list is kept as is, so the caller must notify the adapter after changing it.
     */
    public LogisticsOrderAdapter(Context mContext, List<LogisticsBean> callbackList) {
        this.context = mContext;
        this.items = callbackList;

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
        // All three branches reduce to the list's size, or 0 when the list is null.
        if (items != null && items.size() > 0) {
            return items.size();
        } else if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    // 填充ViewHolder
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root gets no layout parameters from the RecyclerView
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics_order_layout, null);
        return new ViewHolder(view);
    }

    // 重置ViewHolder的内容
    public void bindItem(ViewHolder holder, final int position) {
        LogisticsBean bean = items.get(position);
        if (bean != null) {
            //图片
            if (!StringUtils.isEmpty(bean.qgi_path)) {
                // With an empty path no load is started, and the ImageView keeps what it showed
                // before.
                ImageLoader2.loadImageDefaultD(context, bean.qgi_path, holder.img);
            }
            //名称
            StringBuilder nameBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(bean.qgi_name)) {
                nameBuilder.append(bean.qgi_name);
            }
            if (!StringUtils.isEmpty(bean.qgi_des)) {
                nameBuilder.append(bean.qgi_des);
            }
            holder.title.setText(nameBuilder.toString());
            // qoi_price wins when present, then qoi_rmb. With neither, the text is just "¥".
            String goodsPrice = "";
            if (!StringUtils.isEmpty(bean.qoi_price)) {
                goodsPrice = bean.qoi_price;
            } else if (!StringUtils.isEmpty(bean.qoi_rmb)) {
                goodsPrice = bean.qoi_rmb;
            }
            holder.price.setText("¥" + goodsPrice);
            // A count of "3" shows as "X3". An empty count leaves the previous text.
            if (!StringUtils.isEmpty(bean.qoi_nums)) {
                holder.count.setText("X" + bean.qoi_nums);
            }
            // The listener is read at click time, so one set after binding still receives clicks.
            // position is fixed when the row is bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logistics_img)
        ImageView img;
        @BindView(R.id.logistics_count)
        TextView count;
        @BindView(R.id.logistics_title)
        TextView title;
        @BindView(R.id.logistics_price)
        TextView price;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
