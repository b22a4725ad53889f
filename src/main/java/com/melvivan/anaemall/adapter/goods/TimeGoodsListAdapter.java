/*
 * Shows a flash-sale list whose row 0 is a countdown header and whose remaining rows are goods
 * from goodsList, shifted down by one. remainingMillis is the state these parts share:
 * setRemainingTime seeds it, the header's CountDownTimer rewrites it each second and zeroes it on
 * finish, and item binding reads it to choose row backgrounds. The header hides itself when the
 * value is 0, and the finished timer posts a sticky SyncEvent through EventBusHelper. Tapping a
 * goods row opens GoodsDetailActivity for that item, and cancelTimer stops a running countdown.
 */
package com.melvivan.anaemall.adapter.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.SyncEvent;
import com.melvivan.anaemall.view.ProgressView;

import java.util.List;

/**
 * 描述: 限时抢购列表的adapter
 */
public class TimeGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TimeGoodsListAdapter";

    private Activity activity;
    private LayoutInflater inflater;
    private List<GoodsListBean> goodsList;           //商品数据列表
    /**
     * Milliseconds left. Zero means no countdown, which hides the header and lets the first goods
     * row take the top background.
     */
    private long remainingMillis;                    //倒计时时间
    private static final int TYPE_TOP = 2;           //头部类型
    private static final int TYPE_ITEM = 1;          //正常类型
    /**
     * The height_100dp dimension in pixels, read once; it scales the sales rate into a progress
     * value.
     */
    private float itemHeight;                        //itemView的高
    private CountDownTimer countDownTimer;          //倒计时

    public TimeGoodsListAdapter(Activity activity, List<GoodsListBean> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
        inflater = LayoutInflater.from(activity);
        itemHeight = activity.getResources().getDimension(R.dimen.height_100dp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_TOP or TYPE_ITEM, so the final null is reached only
        // for other viewType values.
        if (viewType == TYPE_ITEM) {
            return new GoodsItemHolder(inflater.inflate(R.layout.item_goods_tiem_list, parent, false));
        } else if (viewType == TYPE_TOP) {
            return new TimerHeaderHolder(inflater.inflate(R.layout.item_goods_tiem_top, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //头部
        if (position == 0) {
            bindTimerHeader((TimerHeaderHolder) holder);
        } else {
            GoodsItemHolder viewHolder = (GoodsItemHolder) holder;
            // Subtracts one because the header takes position 0; e.g. position 1 binds goodsList
            // item 0.
            GoodsListBean goods = goodsList.get(position - 1);
            bindGoodsItem(viewHolder, goods, position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, which is counted even when it is hidden.
        return goodsList.size() + 1;
    }

    private void bindTimerHeader(final TimerHeaderHolder holder) {
        // When no time remains, the header is hidden and no timer is started.
        if (remainingMillis == 0) {
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);

        // Cancels the previous countdown before starting another, so rebinding the header never
        // leaves two timers writing into the header views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Starts from the current remainingMillis, which each tick keeps up to date, so a rebind
        // resumes from the time left rather than the first value. Ticks come every 1000 ms.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                String endTime = DateUtils.formatDuration(millisUntilFinished);
                // Expects the formatted duration to have at least three colon-separated parts,
                // taken in order as hours, minutes and seconds; fewer parts would throw on the
                // index.
                String[] endTimes = endTime.split(":");
                holder.hourText.setText(endTimes[0]);
                holder.minuteText.setText(endTimes[1]);
                holder.secondText.setText(endTimes[2]);
            }

            public void onFinish() {
                // Zeroing the field makes the next bind hide the header and give the first goods
                // row the top background.
                remainingMillis = 0;
                EventBusHelper.postStickyEvent(new SyncEvent());
            }
        };
        countDownTimer.start();
    }

    private void bindGoodsItem(GoodsItemHolder holder, final GoodsListBean goods, int position) {
        ImageLoader2.loadImageDefaultD(activity, goods.getQgi_path(), holder.goodsImage);
        holder.descText.setText(goods.getQgi_des());
        holder.nameText.setText(goods.getQgi_name());
        holder.priceText.setText("¥" + PriceFormatter.formatPrice(goods.getQgi_shop_prices(), 2));
        // Position 1 gets the top background only when the header is hidden. Position
        // goodsList.size() is the last row; e.g. with 3 goods, position 3 gets the bottom
        // background. A single goods row with no countdown gets the top background, since that
        // case is tested first.
        if (remainingMillis == 0 && position == 1){
            holder.itemLayout.setBackground(activity.getResources().getDrawable(R.drawable.time_goods_item_top_bg));
        }else if (position == goodsList.size()) {
            holder.itemLayout.setBackground(activity.getResources().getDrawable(R.drawable.time_goods_item_bottom_bg));
        } else {
            // Resets to white because a recycled holder may carry a top or bottom background from
            // another row.
            holder.itemLayout.setBackgroundResource(R.color.white);
        }
        holder.buyProgressBar.setColor(activity.getResources().getColor(R.color.red_normal));
        // Sales flag "A" shows the progress bar and its texts. Any other value, including null,
        // shows the other-state texts instead.
        if ("A".equals(goods.getSales_flg())) {
            holder.buyProgressText.setVisibility(View.VISIBLE);
            holder.buyProgressBar.setVisibility(View.VISIBLE);
            holder.buyText.setVisibility(View.VISIBLE);
            holder.otherText.setVisibility(View.GONE);
            holder.otherProgressText.setVisibility(View.GONE);
            holder.buyProgressText.setText(goods.getSales_text());
            // Scales the percentage by itemHeight: with a rate of 40 and itemHeight of 300 px,
            // progress is 0.4 * 300 = 120.
            float radio = (Float.valueOf(goods.getSales_rate()) / 100.00f) * itemHeight;
            holder.buyProgressBar.setProgress(radio);
            holder.buyProgressBar.setRadius(100f);
            holder.buyProgressBar.setDuration(500);
            holder.buyProgressBar.startProgressAnimation();
        } else {
            holder.buyProgressText.setVisibility(View.GONE);
            holder.buyProgressBar.setVisibility(View.GONE);
            holder.buyText.setVisibility(View.GONE);
            holder.otherText.setVisibility(View.VISIBLE);
            holder.otherProgressText.setVisibility(View.VISIBLE);
            holder.otherProgressText.setText(goods.getSales_text());
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goodsDetailIntent = new Intent(activity, GoodsDetailActivity.class);
                // The type extra is fixed to "P", and both id extras carry the same qgi_id.
                goodsDetailIntent.putExtra("type", "P");
                goodsDetailIntent.putExtra("goodsId", String.valueOf(goods.getQgi_id()));
                goodsDetailIntent.putExtra("otherGoodsId", String.valueOf(goods.getQgi_id()));
                activity.startActivity(goodsDetailIntent);
            }
        });
    }

    /**
     * Takes effect at the next header bind, which is the only place that reads the value to start
     * a timer; it is taken as milliseconds.
     */
    public void setRemainingTime(int remainingTime) {
        this.remainingMillis = remainingTime;
    }

    /**
     * Stops the countdown without zeroing remainingMillis, so a later header bind starts a new
     * timer from the last ticked value. It does nothing when no timer has been created.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_ITEM;
        }
    }

    class GoodsItemHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage; //商品图片
        TextView descText;    //商品描述
        TextView nameText;    //商品名称
        TextView priceText;   //商品价格
        RelativeLayout itemLayout; //正常布局

        TextView buyProgressText;          //抢异中的文本
        ProgressView buyProgressBar;      //抢异中的进度条
        TextView otherProgressText;       //其他状态的文本
        TextView buyText;                  //抢异文本
        TextView otherText;               //其他状态文本

        ImageView specialPriceIcon;       //特价标签

        GoodsItemHolder(View itemView) {
            super(itemView);

            buyProgressText = (TextView) itemView.findViewById(R.id.tv_buy_prog);
            buyProgressBar = (ProgressView) itemView.findViewById(R.id.pb_buy);
            otherProgressText = (TextView) itemView.findViewById(R.id.tv_other_prog);
            buyText = (TextView) itemView.findViewById(R.id.tv_buy);
            otherText = (TextView) itemView.findViewById(R.id.tv_other);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_goods_price);

            specialPriceIcon = (ImageView) itemView.findViewById(R.id.special_price);
        }
    }

    class TimerHeaderHolder extends RecyclerView.ViewHolder {
        TextView hourText;      //小时
        TextView minuteText;   //分钟
        TextView secondText;   //秒
        LinearLayout itemLayout;   //item布局

        TimerHeaderHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            hourText = (TextView) itemView.findViewById(R.id.tv_hour);
            minuteText = (TextView) itemView.findViewById(R.id.tv_minute);
            secondText = (TextView) itemView.findViewById(R.id.tv_second);
        }
    }

}
