/*
 * Shows promotion messages from a Realm query result, one card per stored record with its time,
 * title, optional text and optional image. setPromotions hands in the results, optionally with a
 * message type, and each update redraws the whole list. Binding greys the title of read records. A
 * tap marks an unread record read through RealmDao, opens a web page for type "P" or an event for
 * other types, and sends a tracking event.
 */
package com.melvivan.anaemall.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.db.MessageRecord;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import io.realm.RealmResults;

import java.util.HashMap;

/**
 * Adapter for promotion messages backed by stored MessageRecord rows held in a RealmResults
 * collection.
 */
public class PromotionMsgListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Holds the caller's RealmResults object itself, not a copy. It stays null until setPromotions
     * gets a non-null value, and until then getItemCount reports 0.
     */
    private RealmResults<MessageRecord> promotions;

    private String messageType = "";

    public PromotionMsgListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, which is why each bind sets full-width, wrap-content layout
        // params on the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_promotion_msg_list, null);
        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PromotionViewHolder viewHolder = (PromotionViewHolder)holder;
        viewHolder.setPosition(position);

        // Rows past the end or with a null record skip binding and keep their earlier views and
        // listener.
        if (promotions != null && position < promotions.size() && promotions.get(position) != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(params);

            final MessageRecord message = promotions.get(position);
            viewHolder.receiveTimeText.setText(message.getTime());

            if ("Y".equalsIgnoreCase(message.getReadFlag())) {
                viewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_939393));
            } else {
                viewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            }
            viewHolder.titleText.setText(message.getTitle());

            // The divider under the title shows when there is an image address in getExtra() or
            // content text. With neither, the card is just the time and the title.
            if (StringUtils.isEmpty(message.getExtra()) && StringUtils.isEmpty(message.getContent())) {
                viewHolder.titleLine.setVisibility(View.GONE);
            } else {
                viewHolder.titleLine.setVisibility(View.VISIBLE);
            }

            // Max lines and the end ellipsis are reset on every bind, so content longer than two
            // lines always ends in an ellipsis on a recycled view.
            viewHolder.contentText.setMaxLines(2);
            viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            if (StringUtils.isEmpty(message.getContent())) {
                viewHolder.contentText.setVisibility(View.GONE);
            } else {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(message.getContent());
            }

            // getExtra() is passed to the image loader as the image address. An empty value hides
            // the image view; otherwise the view is shown fit-centred and loaded.
            if (StringUtils.isEmpty(message.getExtra())) {
                viewHolder.promotionImage.setVisibility(View.GONE);
            } else {
                viewHolder.promotionImage.setVisibility(View.VISIBLE);
                viewHolder.promotionImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader2.loadImage(context, message.getExtra(), viewHolder.promotionImage);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    String userID = UserUtils.getUserId();

                    // Only a flag of "N" calls RealmDao.markMessageRead with the record's
                    // getQamId(). The record's flag is not set here, and no notify call follows.
                    if (!StringUtils.isEmpty(message.getReadFlag()) && message.getReadFlag().equalsIgnoreCase("N")) {
                        RealmDao.markMessageRead(message.getQamId());
                    }

                    String eventName = ResourceUtils.getString(R.string.msg_promotional_title_new);
                    // Type "P" (any case) opens WebViewFestivalActivity, passing the detail run
                    // through RequestUtils.appendQmiIdWithAmpersand as "url" and the title as
                    // "title". Every other type goes to EventHelper.openEvent with its type and
                    // detail.
                    if (message.getType().equalsIgnoreCase("P")) {
                        Intent intent = new Intent(context, WebViewFestivalActivity.class);
                        String url = RequestUtils.appendQmiIdWithAmpersand(message.getDetail());
                        intent.putExtra("url", url);
                        intent.putExtra("title", message.getTitle());
                        context.startActivity(intent);
                    } else {
                        EventHelper.openEvent(context, message.getType(), message.getDetail());
                    }

                    // The tracking event is sent on every tap, with the promotion tab title as the
                    // middle part of the event name.
                    map.put("userID", userID);
                    map.put("eventName", "消息中心->" + eventName + "->消息一览");
                    map.put("eventDate", DateUtils.now());
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return promotions == null ? 0 : promotions.size();
    }

    /**
     * A null argument keeps the current results but still sets messageType and redraws.
     */
    public void setPromotions(RealmResults<MessageRecord> promotions, String messageType) {
        if (promotions != null) {
            this.promotions = promotions;
        }
        this.messageType = messageType;
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument form, but leaves messageType unchanged.
     */
    public void setPromotions(RealmResults<MessageRecord> promotions) {
        if (promotions != null) {
            this.promotions = promotions;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on the record at position through setReadFlag, then redraws every row.
     * position must be within the results.
     */
    public void updateIsLook(int position, String isLook) {
        if (promotions != null) {
            promotions.get(position).setReadFlag(isLook);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views. The view ids match those used by SystemMsgListAdapter, which
     * inflates the same layout.
     */
    private class PromotionViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private TextView receiveTimeText;
        private TextView titleText;
        private TextView contentText;
        private ImageView promotionImage;
        private View titleLine;

        public int getBoundPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public PromotionViewHolder(View itemView) {
            super(itemView);

            receiveTimeText = ViewUtil.findView(itemView, R.id.msg_receive_time);
            titleText = ViewUtil.findView(itemView, R.id.msg_order_title_text);
            contentText = ViewUtil.findView(itemView, R.id.msg_order_content_text);
            promotionImage = ViewUtil.findView(itemView, R.id.msg_promotion_img);
            titleLine = ViewUtil.findView(itemView, R.id.msg_title_line);
        }
    }

}
