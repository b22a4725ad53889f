/*
 * Supplies the rows of a RecyclerView of orders, one per entry in the caller's OrderBean list.
 * Each row is inflated from item_order and wrapped in an OrderViewHolder that looks up its date,
 * state, goods and operation views once. The row count follows the list passed to the two-argument
 * constructor.
 */
package com.melvivan.anaemall.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.OrderBean;

import java.util.List;

/**
 * 我的订单适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<OrderBean> orders;
    private LayoutInflater inflater;

    /**
     * Leaves orders and inflater null, so getItemCount and onCreateViewHolder need an adapter
     * built with the two-argument constructor.
     */
    public OrderAdapter() {

    }

    public OrderAdapter(Context context,List<OrderBean> orders){
        this.context = context;
        this.orders = orders;
        // The inflater is built once from the context and reused for every row that is created.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout's params while leaving
        // attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.item_order,parent,false);
        return new OrderAdapter.OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so changes to it show only after the adapter is
        // notified.
        return orders.size();
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no further lookups.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder{
        //订单日期
        private TextView orderTimeView;
        //订单状态
        private TextView orderStateView;
        //商品
        private LinearLayout goodsLayout;
        //操作区
        private LinearLayout operationLayout;
        //操作1
        private TextView operationOneView;
        //操作2
        private TextView operationTwoView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderTimeView = ViewUtil.findView(itemView,R.id.tv_order_time);
            orderStateView = ViewUtil.findView(itemView,R.id.tv_order_state);
            goodsLayout = ViewUtil.findView(itemView,R.id.ll_order_goods);
            operationLayout = ViewUtil.findView(itemView,R.id.ll_order_opeation);
            operationOneView = ViewUtil.findView(itemView,R.id.tv_order_opeation1);
            operationTwoView = ViewUtil.findView(itemView,R.id.tv_order_opeation2);
        }
    }


}
