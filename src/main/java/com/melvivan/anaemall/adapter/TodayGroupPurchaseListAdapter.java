/*
 * Lists group-purchase offers with prices, a join button and a countdown to the start or end of
 * each offer. Each bind cancels the holder's previous timer, works out seconds from the item's
 * start, end and now times, stores them in the shared countdownSeconds field and then calls
 * startCountdown, which reads that field, so the value must be set right before the call. Every
 * started timer is also put into countDownTimers, keyed by its countdown TextView's hash code, so
 * cancelAllTimers can stop them all.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.TodayGroupPurchaseListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;

import java.util.List;

public class TodayGroupPurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<TodayGroupPurchaseListBean> items;

    private OnViewItemClickListener itemClickListener;

    /**
     * One entry per countdown TextView; rebinding the same holder replaces its entry because the
     * key is the same view.
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    /**
     * Shared by all rows: written in onBindViewHolder just before startCountdown and overwritten
     * on every tick of any running timer.
     */
    private int countdownSeconds = 0;

    public TodayGroupPurchaseListAdapter(Context context, List<TodayGroupPurchaseListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_today_group_purchase_list, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final GroupViewHolder holder = (GroupViewHolder) viewHolder;

        // Draws the original price struck through.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TodayGroupPurchaseListBean item = items.get(i);

        ImageLoader2.loadImageDefaultD(context, item.getQgi_path(), holder.goodsImage);
        holder.nameText.setText(item.getQgi_name());
        // Both prices are shown with two decimals via PriceFormatter.
        holder.priceText.setText("¥" + PriceFormatter.formatPrice(item.getQgp_prices(), 2));
        holder.originalPriceText.setText("¥" + PriceFormatter.formatPrice(item.getQgi_orig_price(), 2));
        holder.groupButton.setText(String.format(context.getString(R.string.formate_add_purchase), item.getQoi_nums(), item.getLimit_nums()));

        // Cancelling first keeps a recycled holder from running two countdowns into the same
        // TextView.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        int startTime = item.getQgp_start_time();
        int endTime = item.getQgp_end_time();
        int nowTime = item.getNowtime();

        // Times are in seconds, e.g. start 1000, end 4600, now 1200 give start -200 and end 3400,
        // so the row counts 3400 seconds down to the end; when both are zero or below no timer
        // starts and the countdown text is not set here.
        int start = startTime - nowTime;
        int end = endTime - nowTime;

        if (start > 0) // 未开始
        {
            countdownSeconds = start;
            holder.timeTypeText.setText(R.string.distance_purchase_start);
            startCountdown(viewHolder);
        } else if (end > 0) {
            Log.i("chh", " endTime - nowTime==" + end);
            countdownSeconds = end;
            holder.timeTypeText.setText(R.string.distance_purchase_end);
            startCountdown(viewHolder);
        }

        // Fresh listeners carrying this position go on both the row and the join button at every
        // bind.
        holder.itemView.setOnClickListener(new PositionClickListener(i));
        holder.groupButton.setOnClickListener(new PositionClickListener(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView nameText, priceText, originalPriceText, groupButton, timeTypeText, countdownText;

        public CountDownTimer countDownTimer;

        public GroupViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_goods);
            nameText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_price);
            originalPriceText = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_price_start);
            groupButton = (TextView) ViewUtil.findView(itemView, R.id.tv_add_group);
            timeTypeText = (TextView) ViewUtil.findView(itemView, R.id.tv_time_type);
            countdownText = (TextView) ViewUtil.findView(itemView, R.id.tv_distance_purchase_end_time);
        }
    }

    private class PositionClickListener implements View.OnClickListener {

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

    /**
     * Walks by index because the keys are hash codes; cancelled timers stay in the array.
     */
    public void cancelAllTimers() {
        if (countDownTimers == null) return;
        int len = countDownTimers.size();
        CountDownTimer cdt;
        for (int i = 0; i < len; i++) {
            cdt = countDownTimers.get(countDownTimers.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    private void startCountdown(final RecyclerView.ViewHolder holder) {
        final GroupViewHolder h = (GroupViewHolder) holder;
        // Runs countdownSeconds times 1000 ms with a tick each second, e.g. 3400 seconds gives
        // 3,400,000 ms.
        h.countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds = (int) millisUntilFinished / 1000;
                Log.i("chh", "time==" + countdownSeconds);

                // Remaining milliseconds become whole seconds for PriceFormatter.formatTime.
                long seconds = millisUntilFinished / 1000;
                ((GroupViewHolder) holder).countdownText.setText(PriceFormatter.formatTime(seconds));
            }

            @Override
            public void onFinish() {
                ((GroupViewHolder) holder).countdownText.setText("00:00:00");
            }
        }.start();

        // Registering the timer lets cancelAllTimers reach it later.
        countDownTimers.put(h.countdownText.hashCode(), h.countDownTimer);
    }
}
