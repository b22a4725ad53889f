/*
 * Binds group-buy orders that are still waiting for members into list rows. Each row shows the
 * starter's avatar, how many members are still needed, a live countdown in hours, minutes, seconds
 * and tenths, and a join button. getView builds or reuses a row through OrderItemViewHolder,
 * resets the join button to its active red look and label, wires clicks to the
 * OnJoinClickListener, and then calls startCountdown. startCountdown fixes each item's deadline
 * once in the deadlines map, cancels the timer left on the recycled row, and starts a new
 * CountDownTimer whose onFinish greys the button and drops its click handlers. The reset must run
 * before the countdown starts, because an already expired timer finishes during start.
 */
package com.melvivan.anaemall.adapter.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.GroupBuyOrderListItemBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class GroupBuyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<GroupBuyOrderListItemBean> items;

    /**
     * May be null; in that case getView attaches no click handlers to the join label or arrow.
     */
    private OnJoinClickListener joinListener;

    /**
     * Keyed by object identity, not equals. Each bean instance gets its deadline on first bind and
     * keeps it, so scrolling a row away and back continues the same countdown. Replacing the list
     * with new bean objects starts fresh deadlines from their end_time values.
     */
    private final Map<GroupBuyOrderListItemBean, Long> deadlines = new IdentityHashMap<>();

    public GroupBuyOrderAdapter(Context context, List<GroupBuyOrderListItemBean> items, OnJoinClickListener listener) {
        this.context = context;
        this.items = items;
        this.joinListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderItemViewHolder holder;
        if (view != null) {
            holder = (OrderItemViewHolder) view.getTag();
        } else {
            holder = new OrderItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.group_buy_order_list_item, viewGroup, false);
            holder.avatar = view.findViewById(R.id.iv_head);
            holder.needMoreCountText = view.findViewById(R.id.tv_group_buy_need_more_user_count);
            holder.hourText = view.findViewById(R.id.tv_remain_hour);
            holder.minuteText = view.findViewById(R.id.tv_remain_minute);
            holder.secondText = view.findViewById(R.id.tv_remain_second);
            holder.millisText = view.findViewById(R.id.tv_remain_millis_second);
            holder.joinText = view.findViewById(R.id.tv_go_to_join);
            holder.joinArrow = view.findViewById(R.id.iv_go_to_join_arrow);
            // Read from the freshly inflated layout before any onFinish can replace it, so later
            // binds can restore the original join text.
            holder.joinLabel = holder.joinText.getText();
            view.setTag(holder);
        }
        loadPortrait(holder.avatar, position);
        showRemainUserCount(holder.needMoreCountText, position);
        // The background and label are restored on every bind because onFinish changes them on the
        // same recycled view.
        holder.joinText.setBackground(tintDrawable(context.getResources().getDrawable(R.drawable.button_go_to_join_bg), ColorStateList.valueOf(Color.parseColor("#ef332a"))));
        holder.joinText.setText(holder.joinLabel);
        // Both handlers capture the bind-time position, which is what the listener receives on
        // click.
        if (joinListener != null) {
            holder.joinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinListener.onJoinClick(view, position);
                }
            });
            holder.joinArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinListener.onJoinClick(view, position);
                }
            });
        }
        // A new timer starts on every getView call; the previous timer of the recycled view is
        // cancelled first.
        startCountdown(holder.hourText, holder.minuteText, holder.secondText, holder.millisText, holder.joinText, holder.joinArrow, position);
        return view;
    }

    private void loadPortrait(ImageView avatarImageView, int position) {
        if ("".equals(items.get(position).getQmi_portrait())) {
            avatarImageView.setImageResource(R.mipmap.user_head);
        } else {
            ImageLoader2.loadImageDefaultA(context, items.get(position).getQmi_portrait(), avatarImageView);
        }
    }

    private void showRemainUserCount(TextView countText, int position) {
        // The format string receives the bean's remaining member count. The result needs at least
        // four characters, because characters 2 and 3 are coloured red and SpannableString.setSpan
        // throws for a range past the end of the text.
        StringBuilder builder = new StringBuilder(String.format(context.getString(R.string.group_buy_remain_user_count), items.get(position).getLeft_member()));
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ef332a")), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spannableString);
    }

    private void startCountdown(final TextView hourText, final TextView minuteText, final TextView secondText, final TextView millisText,
                                final TextView joinText, final ImageView joinArrow, int position) {
        GroupBuyOrderListItemBean item = items.get(position);
        // A null lookup means this bean instance was never bound before. Its end_time is taken as
        // milliseconds left from now and turned into an absolute elapsedRealtime deadline.
        // Example: end_time 90000 bound at 1,000,000 gives a deadline of 1,090,000, and a rebind
        // at 1,030,000 then gives 60,000 ms left.
        Long deadline = deadlines.get(item);
        if (deadline == null) {
            deadline = SystemClock.elapsedRealtime() + item.getEnd_time();
            deadlines.put(item, deadline);
        }
        long remainTime = deadline - SystemClock.elapsedRealtime();
        // The hour view's tag carries the timer started by this row's previous bind. Cancelling it
        // stops that timer from writing another item's countdown into the reused views.
        Object oldTimer = hourText.getTag();
        if (oldTimer instanceof CountDownTimer) {
            ((CountDownTimer) oldTimer).cancel();
        }
        // Ticks every 100 ms to keep the tenths digit moving. If the deadline has passed,
        // remainTime is zero or negative and CountDownTimer.start calls onFinish at once, so the
        // row shows the over state immediately.
        CountDownTimer countDownTimer = new CountDownTimer(remainTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example with 3,723,456 ms left: 3,723,456 / 3,600,000 = 1 hour, shown "01";
                // 123,456 / 60,000 = 2 minutes, shown "02"; 3,456 / 1,000 = 3 seconds, shown "03";
                // 456 / 100 = 4 tenths. A quotient of 0 when divided by 10 marks a single digit,
                // which gets a leading zero.
                int hourFloat = (int) millisUntilFinished / (60 * 60 * 1000);
                if (hourFloat / 10 == 0) {
                    hourText.setText("0" + hourFloat);
                } else {
                    hourText.setText(String.valueOf(hourFloat));
                }
                int minuteFloat = (int) millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);
                if (minuteFloat / 10 == 0) {
                    minuteText.setText("0" + minuteFloat);
                } else {
                    minuteText.setText(String.valueOf(minuteFloat));
                }
                int secondFloat = (int) millisUntilFinished % (60 * 1000) / 1000;
                if (secondFloat / 10 == 0) {
                    secondText.setText("0" + secondFloat);
                } else {
                    secondText.setText(String.valueOf(secondFloat));
                }
                int millisFloat = (int) millisUntilFinished % 1000 / 100;
                millisText.setText(String.valueOf(millisFloat));
            }

            @Override
            public void onFinish() {
                hourText.setText("00");
                minuteText.setText("00");
                secondText.setText("00");
                millisText.setText("00");
                // Removes the handlers so an expired group cannot be joined; getView re-attaches
                // them only on the row's next bind.
                joinText.setOnClickListener(null);
                joinArrow.setOnClickListener(null);
                joinText.setBackground(tintDrawable(context.getResources().getDrawable(R.drawable.button_go_to_join_bg), ColorStateList.valueOf(Color.rgb(160, 160, 160))));
                joinText.setText(R.string.group_buy_order_over);
            }
        };
        hourText.setTag(countDownTimer);
        countDownTimer.start();
    }

    /**
     * Wraps the drawable with DrawableCompat and applies the colour list as its tint. The returned
     * wrapper is the object that must be set on the view.
     */
    private Drawable tintDrawable(@NonNull Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    private class OrderItemViewHolder {
        private ImageView avatar;
        private TextView needMoreCountText;
        private TextView hourText;
        private TextView minuteText;
        private TextView secondText;
        private TextView millisText;
        private TextView joinText;
        private ImageView joinArrow;
        private CharSequence joinLabel;
    }

    /**
     * Receives the clicked view, either the join label or the arrow, and the position captured
     * when the row was bound.
     */
    public interface OnJoinClickListener {
        void onJoinClick(View view, int position);
    }
}
