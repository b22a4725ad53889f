/*
 * Shows a user's orders in a RecyclerView, one card per OrderBean. Each card has a time, a status
 * label, two action buttons, a nested list of goods and, for some group orders, an invite button.
 * setOrders replaces the list and appendOrders extends it; both redraw everything. bindItem maps
 * the order's status code to the status text and to the label, colour and visibility of the two
 * buttons, then builds a LogisticsOrderAdapter for the goods, whose item click logs an analytics
 * event and opens OrderInfoActivity. Card and button clicks go, with the bound position, to
 * listeners set through the three setters, and the invite button shares a web link to WeChat
 * through ShareHelper.
 */
package com.melvivan.anaemall.adapter.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.bean.OrderBean;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderLogisticsAdapter extends RecyclerView.Adapter {
    private String logTag = "OrderLogisticsAdapter";
    private List<OrderBean> orders;
    private Context context;
    private Activity activity;
    private OnItemClickListener itemClickListener;
    private OnOperation1Listener operation1Listener;
    private OnOperation2Listener operation2Listener;
    /**
     * Set while a share is open, so further invite taps are ignored. One flag covers every row.
     */
    private boolean inviteInProgress;

    /**
     * This constructor starts with its own empty list and keeps the activity that the invite share
     * is given.
     */
    public OrderLogisticsAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.orders = new ArrayList<>();
        inviteInProgress = false;
    }

    /**
     * This constructor uses the caller's list as the backing list, so later setOrders and
     * appendOrders calls change that list in place.
     */
    public OrderLogisticsAdapter(Context context, List<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
        Log.i("chh","list=="+orders);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOperation1Listener(OnOperation1Listener operation1Listener) {
        this.operation1Listener = operation1Listener;
    }

    public void setOperation2Listener(OnOperation2Listener operation2Listener) {
        this.operation2Listener = operation2Listener;
    }

    public void setOrders(List<OrderBean> orders) {
        // The copy is taken before clear because the argument may be the adapter's own list;
        // clearing first would empty the source and leave the adapter empty. A null argument just
        // clears the adapter.
        List<OrderBean> source = orders == null ? null : new ArrayList<>(orders);
        this.orders.clear();
        if (source != null) {
            this.orders.addAll(source);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument adds nothing but still triggers a full redraw.
     */
    public void appendOrders(List<OrderBean> orders) {
        if (orders != null) {
            this.orders.addAll(orders);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the XML root are not applied to
        // the card.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_logistics_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry skips all text, visibility and listener setup for this holder.
        final OrderBean order = orders.get(position);
        if (order != null) {
            if (!StringUtils.isEmpty(order.qo_time)) {
                holder.time.setText(order.qo_time);
            }
            // invite button only for finished group orders of type C or G that have goods
            if (("C".equals(order.qo_type) || "G".equals(order.qo_type))&&"Y".equals( order.qo_group_end)&&!order.glist.isEmpty()){
                holder.invite.setVisibility(View.VISIBLE);
            }else {
                holder.invite.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(order.qo_status)) {
                String orderStatus = "";
                // Both buttons are reset to black text on the black outline first. Only the WF
                // case recolours them, and a recycled holder may still carry WF's gray and red
                // styling.
                holder.opeation1TextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.opeation1TextView.setBackground(ContextCompat.getDrawable(context, R.drawable
                        .shape_common_black_solider));
                holder.opeation2TextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.opeation2TextView.setBackground(ContextCompat.getDrawable(context, R.drawable
                        .shape_common_black_solider));

                // Example: "F" shows both buttons, labelled order_operation1 and order_logistics;
                // "D" shows both with order_operation2 and order_operation3; "DF", "W", "T", "YT"
                // and "QX" show only the first button, with order_operation1. An unlisted code
                // leaves orderStatus empty, so the status label goes blank.
                switch (order.qo_status) {
                    case "WF":
                        orderStatus = context.getString(R.string.order_WF);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.VISIBLE);
                        holder.opeation1TextView.setText(R.string.cancel_order);
                        holder.opeation1TextView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                        holder.opeation1TextView.setBackground(ContextCompat.getDrawable(context, R.drawable
                                .shape_common_light_gray_solider));
                        holder.opeation2TextView.setText(R.string.to_pay);
                        holder.opeation2TextView.setTextColor(ContextCompat.getColor(context, R.color
                                .text_title_red));
                        holder.opeation2TextView.setBackground(ContextCompat.getDrawable(context, R.drawable
                                .shape_common_red_solider));
                        break;
                    case "DF":
                        orderStatus = context.getString(R.string.order_DF);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.GONE);
                        holder.opeation1TextView.setText(R.string.order_operation1);
                        break;
                    case "F":
                        orderStatus = context.getString(R.string.order_F);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.VISIBLE);
                        holder.opeation1TextView.setText(R.string.order_operation1);
                        holder.opeation2TextView.setText(R.string.order_logistics);
                        break;
                    case "D":
                        orderStatus = context.getString(R.string.order_D);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.VISIBLE);
                        holder.opeation1TextView.setText(R.string.order_operation2);
                        holder.opeation2TextView.setText(R.string.order_operation3);
                        break;
                    case "W":
                        orderStatus = context.getString(R.string.order_W);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.GONE);
                        holder.opeation1TextView.setText(R.string.order_operation1);
                        break;
                    case "T":
                        orderStatus = context.getString(R.string.order_T);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.GONE);
                        holder.opeation1TextView.setText(R.string.order_operation1);
                        break;
                    case "YT":
                        orderStatus = context.getString(R.string.order_YT);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.GONE);
                        holder.opeation1TextView.setText(R.string.order_operation1);
                        break;
                    case "QX":
                        orderStatus = context.getString(R.string.order_QX);
                        holder.opeation1TextView.setVisibility(View.VISIBLE);
                        holder.opeation2TextView.setVisibility(View.GONE);
                        holder.opeation1TextView.setText(R.string.order_operation1);
                        break;
                    default:
                        break;
                }
                holder.status.setText(orderStatus);
            }

            // A new layout manager is set on every bind, replacing the one from the holder's
            // previous order.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));


            // A fresh goods adapter is built on each bind over this order's glist. The click
            // handler captures the order itself, so the inner position is not used.
            if (order.glist.size()>0){
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setNestedScrollingEnabled(false);
                LogisticsOrderAdapter adapter = new LogisticsOrderAdapter(context,order.glist);
                holder.recyclerView.setAdapter(adapter);
                holder.recyclerView.setVisibility(View.VISIBLE);
                adapter.setOnItemClickListener(new LogisticsOrderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Records a userEvent with the user id, the order code and the current
                        // date, then opens the order detail screen with the order code and the
                        // goods list serialized to JSON by Gson.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("userID", UserUtils.getUserId());
                        map.put("eventName", "订单详情");
                        map.put("eventDetailA", order.qo_code);
                        map.put("eventDate", DateUtils.now());
                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                        OrderInfoActivity.startWithOrderSnAndComment(context, order.qo_code,new Gson().toJson(order.glist) );
                    }
                });
            }else {
                holder.recyclerView.setVisibility(View.GONE);
            }


            // A plain tap on the card is reported through OnItemClickListener.onChildLongClick.
            // All three handlers pass the position captured at bind time, and each one checks its
            // listener at click time, so listeners set after binding still receive clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onChildLongClick(v, position);
                    }
                }
            });
            holder.opeation2TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operation2Listener != null) {
                        operation2Listener.onChildClick(v, position);
                    }
                }
            });
            holder.opeation1TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operation1Listener != null) {
                        operation1Listener.onChildClick(v, position);
                    }
                }
            });

            holder.invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inviteInProgress)
                        return;
                    // Reads the first goods entry; the button is shown only for orders that have
                    // goods.
                    ShareHelper.shareWebToWeChat(activity, orders.get(position).glist.get(0).getQgi_path(), orders.get(position).glist.get(0).getQgi_id(), "您的好友已邀请您一起拼团", "还在等什么,赶紧参与呀!!!", new UMShareListener() {

                        // onStart marks the share as open. onResult, onError and onCancel each
                        // clear the flag, so a tap is accepted again once the previous share ends
                        // in any of these ways.
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            inviteInProgress = true;
                        }


                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            inviteInProgress = false;
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            inviteInProgress = false;
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            inviteInProgress = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns null instead of throwing when the position is at or past the end of the list.
     */
    public OrderBean getOrder(int position) {
        if (this.orders != null && this.orders.size() > position) {
            return this.orders.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty. Only the constructor that takes a list can leave the list
        // null.
        return this.orders == null ? 0 : this.orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.logistics_time)
        TextView time;
        @BindView(R.id.logistics_status)
        TextView status;
        @BindView(R.id.logistics_look)
        TextView opeation2TextView;
        @BindView(R.id.logistics_call_customer)
        TextView opeation1TextView;
        @BindView(R.id.logistics_recycler)
        RecyclerView recyclerView;
        @BindView(R.id.logistics_invite)
        TextView invite;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onChildLongClick(View view, int position);
    }

    /**
     * Receives the tapped first button and the position captured when the card was bound.
     */
    public interface OnOperation1Listener {
        void onChildClick(View view, int position);
    }

    /**
     * Receives the tapped second button and the position captured when the card was bound.
     */
    public interface OnOperation2Listener {
        void onChildClick(View view, int position);
    }
}
