/*
 * Shows system messages from a list of user message entities in the promotion card layout, with
 * time, title, optional text and optional image. When an entity gives both image width and height,
 * the image is loaded resized to the width available for the view, with the height scaled to keep
 * the ratio. Otherwise the image is loaded fit-centred. computeImageWidth finds that width by
 * trying the laid-out width, the layout width, ImageView's max width read by reflection, and
 * finally the screen width minus padding. A tap marks an unread message read and sends a tracking
 * event; no screen is opened.
 */
package com.melvivan.anaemall.adapter.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.UserMessageListEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.MessageReadUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMsgListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Created empty in the constructor. setMessages and appendMessages copy items into it, so the
     * caller's list is not kept.
     */
    private List<UserMessageListEntity> messages;

    private String messageType = "";

    /**
     * Padding subtracted from the screen width, after multiplying by density, in the last fallback
     * of computeImageWidth. Before each resized load it is overwritten with the image view's left
     * plus right padding, so the starting 40 only holds until the first such bind.
     */
    private int horizontalPadding = 40;

    public SystemMsgListAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the promotion row layout, so SystemViewHolder looks up the same ids as
        // PromotionMsgListAdapter's holder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_promotion_msg_list, null);
        return new SystemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SystemViewHolder viewHolder = (SystemViewHolder)holder;
        viewHolder.setPosition(position);

        if (messages != null && position < messages.size() && messages.get(position) != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(params);

            final UserMessageListEntity entity = messages.get(position);
            viewHolder.receiveTimeText.setText(entity.qmir_date);

            if ("Y".equalsIgnoreCase(entity.is_look)) {
                viewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_939393));
            } else {
                viewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            }
            viewHolder.titleText.setText(entity.qmm_title);

            // The divider under the title shows when there is an image or content text.
            if (StringUtils.isEmpty(entity.image) && StringUtils.isEmpty(entity.qmm_content)) {
                viewHolder.titleLine.setVisibility(View.GONE);
            } else {
                viewHolder.titleLine.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(entity.qmm_content)) {
                viewHolder.contentText.setVisibility(View.GONE);
            } else {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(entity.qmm_content);
            }

            if (StringUtils.isEmpty(entity.image)) {
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                int imgWidth = entity.img_width;
                int imgHeight = entity.img_height;

                // Both sizes must be non-zero, since the width is the divisor below. Example: a
                // 750 x 500 image with 990 available pixels gives a height of 500 * 990 / 750 =
                // 660, and integer division drops any fraction.
                if (imgWidth != 0 && imgHeight != 0) {
                    horizontalPadding = viewHolder.imageView.getPaddingLeft() + viewHolder.imageView.getPaddingRight();
                    int maxWidth = computeImageWidth(viewHolder.imageView);
                    int maxHeight = (imgHeight * maxWidth ) / imgWidth;
                    ImageLoader2.loadImageResized(context, entity.image, viewHolder.imageView, maxWidth, maxHeight);
                } else {
                    // Without both sizes the image is fit-centred and loaded with no target size.
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader2.loadImage(context, entity.image, viewHolder.imageView);
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    String userID = UserUtils.getUserId();
                    String eventName = "";

                    if (entity != null) {
                        // Only "N" is flipped to "Y" in memory and sent to
                        // MessageReadUtils.markRead with qmm_id. Null, empty or other flags are
                        // left alone.
                        if (!StringUtils.isEmpty(entity.is_look) && entity.is_look.equalsIgnoreCase("N")) {
                            entity.is_look = "Y";
                            MessageReadUtils.markRead(entity.qmm_id);
                        }

                        // The event name always uses the system tab title, because this adapter
                        // has no messageType branch. The tracking event is sent on every tap.
                        eventName = ResourceUtils.getString(R.string.msg_system_title_new);
                    }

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
        return messages == null ? 0 : messages.size();
    }

    /**
     * A null list keeps the current rows but still sets messageType and redraws.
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
     * Adds the new items after the current rows without changing messageType, then redraws
     * everything.
     */
    public void appendMessages(List<UserMessageListEntity> messages) {
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be within the list, or List.get throws.
     */
    public void updateIsLook(int position, String isLook) {
        if (messages != null) {
            messages.get(position).is_look = isLook;
        }
        notifyDataSetChanged();
    }

    private class SystemViewHolder extends RecyclerView.ViewHolder {

        private int position;
        private TextView receiveTimeText;

        private TextView titleText;
        private TextView contentText;
        private ImageView imageView;

        private View titleLine;

        public int getBoundPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public SystemViewHolder(View itemView) {
            super(itemView);

            receiveTimeText = ViewUtil.findView(itemView, R.id.msg_receive_time);
            titleText = ViewUtil.findView(itemView, R.id.msg_order_title_text);
            contentText = ViewUtil.findView(itemView, R.id.msg_order_content_text);
            imageView = ViewUtil.findView(itemView, R.id.msg_promotion_img);
            titleLine = ViewUtil.findView(itemView, R.id.msg_title_line);
        }
    }

    /**
     * Returns the first positive width found along the fallback chain. MATCH_PARENT and
     * WRAP_CONTENT are negative constants, and a view not yet laid out reports 0, so such values
     * fall through to the next step. A null view returns 0. Example: with no earlier width found,
     * a screen 1080 pixels wide at density 3 with horizontalPadding 30 gives 1080 - 90 = 990.
     */
    private int computeImageWidth(View imageView) {
        if (imageView == null) {
            return 0;
        }

        ViewGroup.LayoutParams paramsCompat = imageView.getLayoutParams();

        int imageWidth = 0;

        if (paramsCompat != null) {
            // 宽度不是wrap_content时取实际宽度
            if (paramsCompat.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                imageWidth = imageView.getWidth();
            }
        }
        // 预备方案一，取ImageView在LayoutParams中的宽度
        if (imageWidth <= 0 && paramsCompat != null) {
            imageWidth = paramsCompat.width;
        }
        // 预备方案二，通过反射获取ImageView的mMaxWidth
        if (imageWidth <= 0) {
            imageWidth = readImageViewIntField(imageView, "mMaxWidth");
        }
        // 最后预备方案，取屏幕宽度减去边距
        if (imageWidth <= 0) {
            DisplayMetrics displaymetrics = imageView.getContext().getResources().getDisplayMetrics();
            imageWidth = displaymetrics.widthPixels - (int) (horizontalPadding * (displaymetrics.density));
        }
        return imageWidth;
    }

    /*
     * 通过反射获取imageview的某个属性值
     */
    private static int readImageViewIntField(Object image, String fieldName) {
        // Any reflection failure, such as a missing field, is caught and yields 0, so the caller
        // moves on to its next fallback.
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = field.getInt(image);
            // Only values strictly between 0 and Integer.MAX_VALUE count. 0 or Integer.MAX_VALUE
            // come back as 0, so an unbounded maximum is not taken as a width.
            if (0 < fieldValue && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
        }
        return value;
    }

}
