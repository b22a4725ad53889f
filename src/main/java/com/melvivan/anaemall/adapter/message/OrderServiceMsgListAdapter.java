/*
 * Binds a list of user message entities to recycled rows, each showing one of three cards: a brand
 * card, a coupon card, or an order/goods card. The card is picked by the adapter-wide messageType
 * together with each entity's type. Callers fill the list with setMessages, which also sets
 * messageType. They can add pages with appendMessages or change one row's is_look flag with
 * updateIsLook, and each of these redraws the whole list. On bind, is_look picks a grey or a dark
 * title colour. A tap marks an unread entity read, opens an order or event screen depending on
 * messageType, and sends a tracking event with the user id, an event name and the current time.
 */
package com.melvivan.anaemall.adapter.message;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.bean.UserMessageListEntity;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.MessageReadUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderServiceMsgListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Created empty in the constructor and afterwards only cleared or extended, so it is never
     * null. setMessages and appendMessages copy the caller's items into it rather than keeping the
     * caller's list.
     */
    private List<UserMessageListEntity> messages;

    /**
     * Chooses the card and the click target for every row at once, compared ignoring case. "gs"
     * enables the brand and coupon cards and the price row, and "dd" fills in the order number and
     * time. It starts empty, so neither matches until setMessages runs.
     */
    private String messageType = "";

    public OrderServiceMsgListAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout's own root size settings are not
        // applied. This is why onBindViewHolder sets full width and wrap-content height on the row
        // at each bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_msg_list, null);
        return new OrderServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is stored on the holder before the null and range checks, so it is set even
        // for a row whose views are then left untouched.
        final OrderServiceViewHolder viewHolder = (OrderServiceViewHolder)holder;
        viewHolder.setPosition(position);

        // A position past the end or a null entry skips all binding, leaving the row's views and
        // click listener as they were.
        if (messages != null && position < messages.size() && messages.get(position) != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(params);

            final UserMessageListEntity entity = messages.get(position);
            viewHolder.receiveTimeText.setText(entity.qmir_date);

            // Each branch sets the visibility of all three cards, because holders are recycled
            // between rows of different kinds. Example: messageType "GS" with type "c" takes this
            // brand branch, and "gs" with "K" takes the coupon branch. Anything else, including
            // every row when messageType is "dd", takes the order branch.
            if (messageType.equalsIgnoreCase("gs") && entity.type.equalsIgnoreCase("C")) {
                viewHolder.serviceBrandLayout.setVisibility(View.VISIBLE);
                viewHolder.serviceCouponLayout.setVisibility(View.GONE);
                viewHolder.orderServiceLayout.setVisibility(View.GONE);

                // The title keeps the layout's fixed label; only its colour follows the message.
                // Read messages ("Y", any case) get the grey title; anything else, including null,
                // counts as unread.
                if ("Y".equalsIgnoreCase(entity.is_look)) {
                    viewHolder.brandTitleText.setTextColor(ResourceUtils.getColor(R.color.color_939393));
                } else {
                    viewHolder.brandTitleText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                }

                if (!StringUtils.isEmpty(entity.image)) {
                    ImageLoader2.loadImage(context, entity.image, viewHolder.brandImage);
                }
            } else if (messageType.equalsIgnoreCase("gs") && entity.type.equalsIgnoreCase("K")) {
                viewHolder.serviceBrandLayout.setVisibility(View.GONE);
                viewHolder.serviceCouponLayout.setVisibility(View.VISIBLE);
                viewHolder.orderServiceLayout.setVisibility(View.GONE);

                if ("Y".equalsIgnoreCase(entity.is_look)) {
                    viewHolder.couponTitleText.setTextColor(ResourceUtils.getColor(R.color.color_939393));
                } else {
                    viewHolder.couponTitleText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                }
                // Coupon cards show qmm_title and qmm_content as they are, with no empty check,
                // unlike the content line of the order card below.
                viewHolder.couponTitleText.setText(entity.qmm_title);
                viewHolder.couponContentText.setText(entity.qmm_content);
            } else {
                viewHolder.serviceBrandLayout.setVisibility(View.GONE);
                viewHolder.serviceCouponLayout.setVisibility(View.GONE);
                viewHolder.orderServiceLayout.setVisibility(View.VISIBLE);

                if ("Y".equalsIgnoreCase(entity.is_look)) {
                    viewHolder.orderTitleText.setTextColor(ResourceUtils.getColor(R.color.color_939393));
                } else {
                    viewHolder.orderTitleText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                }
                viewHolder.orderTitleText.setText(entity.qmm_title);

                // An empty qmm_content hides the content line so the card shrinks rather than
                // keeping a blank row.
                if (StringUtils.isEmpty(entity.qmm_content)) {
                    viewHolder.orderContentText.setVisibility(View.GONE);
                } else {
                    viewHolder.orderContentText.setVisibility(View.VISIBLE);
                    viewHolder.orderContentText.setText(entity.qmm_content);
                }

                if (!StringUtils.isEmpty(entity.image)) {
                    ImageLoader2.loadImage(context, entity.image, viewHolder.goodsIconImage);
                }

                // Inside the order card, "dd" hides the price row and fills the two detail lines
                // with order_code and qo_time behind fixed labels. "gs" shows the price row, the
                // goods name and the goods code instead.
                if (messageType.equalsIgnoreCase("dd")) {
                    viewHolder.promotionPriceLayout.setVisibility(View.GONE);
                    viewHolder.orderNumberOrGoodsNameText.setText("订单号：" + entity.order_code);
                    viewHolder.orderTimeOrGoodsIdText.setText("下单时间：" + entity.qo_time);
                } else if (messageType.equalsIgnoreCase("gs")) {
                    viewHolder.promotionPriceLayout.setVisibility(View.VISIBLE);

                    // A discount is shown only when qgi_orig_price is non-empty, not the literal
                    // "0.00", and parses to more than qgi_price. Example: qgi_price 59.0 with
                    // qgi_orig_price "79.00" shows "￥59.0" in red and "￥79.00" struck through. An
                    // original price of "59.00" or "50.00" takes the plain branch instead.
                    if (!StringUtils.isEmpty(entity.qgi_orig_price) && !"0.00".equals(entity.qgi_orig_price)
                            && entity.qgi_price < Double.valueOf(entity.qgi_orig_price)) {
                        viewHolder.shopPriceText.setText("￥" + entity.qgi_price);
                        viewHolder.shopPriceText.setTextColor(ResourceUtils.getColor(R.color.red_normal));
                        viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                        viewHolder.originalPriceText.setText("￥" + entity.qgi_orig_price);
                        // The strike-through flag is OR-ed onto the view's current paint flags, so
                        // any other flags already set stay in place.
                        viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Without a discount the price is shown with no currency sign and the
                        // original price is hidden; the discount branch above makes it
                        // visible again.
                        viewHolder.shopPriceText.setText(String.valueOf(entity.qgi_price));
                        viewHolder.shopPriceText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        viewHolder.originalPriceText.setVisibility(View.GONE);
                    }

                    viewHolder.orderNumberOrGoodsNameText.setText(entity.qgi_name);
                    viewHolder.orderTimeOrGoodsIdText.setText("编号：" + entity.qgi_code);
                }
            }

            // A new listener is set on each bind and captures this row's entity, so a tap acts on
            // the entity bound most recently rather than on a stored position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    String userID = UserUtils.getUserId();
                    String eventName = "";

                    if (entity != null) {
                        // Only an explicit "N" is flipped. The in-memory entity becomes "Y" and
                        // MessageReadUtils.markRead receives qmm_id, while a null, empty or other
                        // flag is left alone. No notify call follows, so the grey title appears
                        // the next time the row is bound.
                        if (!StringUtils.isEmpty(entity.is_look) && entity.is_look.equalsIgnoreCase("N")) {
                            entity.is_look = "Y";
                            MessageReadUtils.markRead(entity.qmm_id);
                        }

                        if (messageType.equalsIgnoreCase("dd")) {
                            eventName = ResourceUtils.getString(R.string.msg_order_title_new);

                            // A non-empty order_code opens the order screen with entity.detail.
                            // Otherwise the order list is launched with argument 0.
                            if (!StringUtils.isEmpty(entity.order_code)) {
                                OrderInfoActivity.startWithOrderSn(context, entity.detail);
                            } else {
                                MyOrderListActivity.launch(context, 0);
                            }
                        } else if (messageType.equalsIgnoreCase("gs")) {
                            eventName = ResourceUtils.getString(R.string.msg_service_title_new);

                            // Service messages open an event only when detail is non-empty,
                            // passing the entity's type with it. A tap with an empty detail still
                            // records the tracking event below.
                            if (!StringUtils.isEmpty(entity.detail)) {
                                EventHelper.openEvent(context, entity.type, entity.detail);
                            }
                        }
                    }

                    map.put("userID", userID);
                    // The event name joins a fixed prefix, the tab title picked above and a fixed
                    // suffix. When messageType is neither "dd" nor "gs", the middle part stays
                    // empty, but the event is still sent on every tap.
                    map.put("eventName", "消息中心->" + eventName + "->消息一览");
                    map.put("eventDate", DateUtils.now());
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * A null list keeps the current rows but still replaces messageType and redraws, so a type
     * change alone applies to the rows already held.
     */
    public void setMessages(List<UserMessageListEntity> messages, String messageType) {
        if (messages != null) {
            this.messages.clear();
            this.messages.addAll(messages);
        }
        this.messageType = messageType;
        notifyDataSetChanged();
    }

    /**
     * Adds the new items after the existing rows without changing messageType, and a null list
     * only triggers a redraw. The whole list is redrawn, not just the inserted range.
     */
    public void appendMessages(List<UserMessageListEntity> messages) {
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * position must lie within the list, or List.get throws. Only the in-memory flag changes, and
     * the full redraw lets the title colour follow it.
     */
    public void updateIsLook(int position, String isLook) {
        if (messages != null) {
            messages.get(position).is_look = isLook;
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one inflated row, looked up once per holder so binding does not search
     * the hierarchy again. The three LinearLayout groups are the brand, coupon and order cards
     * whose visibility onBindViewHolder switches.
     */
    private class OrderServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Written by onBindViewHolder on every bind and read back through getBoundPosition.
         */
        private int position;
        private TextView receiveTimeText;

        private TextView orderTitleText;
        private TextView orderContentText;
        private ImageView goodsIconImage;
        private TextView orderNumberOrGoodsNameText;
        private TextView orderTimeOrGoodsIdText;
        private LinearLayout promotionPriceLayout;
        private TextView shopPriceText;
        private TextView originalPriceText;

        private TextView brandTitleText;
        private ImageView brandImage;

        private TextView couponTitleText;
        private TextView couponContentText;

        private View titleLine;

        private LinearLayout orderServiceLayout;
        private LinearLayout serviceBrandLayout;
        private LinearLayout serviceCouponLayout;

        public int getBoundPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public OrderServiceViewHolder(View itemView) {
            super(itemView);

            receiveTimeText = ViewUtil.findView(itemView, R.id.msg_receive_time);
            orderTitleText = ViewUtil.findView(itemView, R.id.msg_order_title_text);
            orderContentText = ViewUtil.findView(itemView, R.id.msg_order_content_text);
            goodsIconImage = ViewUtil.findView(itemView, R.id.img_msg_goods_icon);
            orderNumberOrGoodsNameText = ViewUtil.findView(itemView, R.id.order_number_or_goods_name);
            orderTimeOrGoodsIdText = ViewUtil.findView(itemView, R.id.order_time_or_goods_id);
            promotionPriceLayout = ViewUtil.findView(itemView, R.id.msg_promotion_price_layout);
            shopPriceText = ViewUtil.findView(itemView, R.id.msg_shop_price);
            originalPriceText = ViewUtil.findView(itemView, R.id.msg_original_price);
            brandTitleText = ViewUtil.findView(itemView, R.id.msg_brand_title_text);
            orderServiceLayout = ViewUtil.findView(itemView, R.id.msg_order_service_layout);
            serviceBrandLayout = ViewUtil.findView(itemView, R.id.msg_service_brand_layout);
            serviceCouponLayout = ViewUtil.findView(itemView, R.id.msg_service_coupon_layout);
            couponTitleText = ViewUtil.findView(itemView, R.id.msg_coupon_title_text);
            couponContentText = ViewUtil.findView(itemView, R.id.msg_coupon_content_text);
            brandImage = ViewUtil.findView(itemView, R.id.msg_brand_img);
            titleLine = ViewUtil.findView(itemView, R.id.msg_order_title_line);
        }
    }

}
