/*
 * Binds a ranked list of posts. Each row shows the author's portrait and name, a follow button, an
 * optional goods block, a title, content and a time. The follow state normally comes from each
 * bean, but setCurrentUser can hold one override for a single user id. The matching row shows that
 * override and writes it back into its bean, so it keeps the new state after the override moves to
 * another user. Taps on the row, the buy button and the follow button all reach the one listener
 * with the row's position. The list is replaced by setData or extended by addData, and both
 * refresh every row.
 */
package com.melvivan.anaemall.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.CircleRankingListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleRankingListAdapter extends RecyclerView.Adapter {
    private Context context;
    // 关注状态发生变化的用户ID
    private String userId;
    // 该用户的关注标识（"Y" 表示已关注）
    private String attentionFlag;

    private List<CircleRankingListBean> items;
    private OnViewItemClickListener listener;


    /**
     * Starts with an empty list owned by the adapter so setData and addData can fill it later.
     */
    public CircleRankingListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, and setData and addData later clear or append to that same
     * object, so it must be mutable and not null.
     */
    public CircleRankingListAdapter(Context context, List<CircleRankingListBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Creation and binding go through public methods, so they can also be called directly.
        // Every holder comes from the one row layout whatever the view type.
        return inflateViewHolder(viewGroup, i);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // All holders are built by inflateViewHolder, so this cast matches what onCreateViewHolder
        // returned.
        bindItem((ViewHolder) viewHolder, i);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_ranking, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Only one override is held at a time, so a second call replaces the first. The full refresh
     * rebinds the visible rows so the matching row redraws with the new flag.
     */
    public void setCurrentUser(String userId, String attentionFlag) {
        this.userId = userId;
        this.attentionFlag = attentionFlag;

        notifyDataSetChanged();
    }

    public void setData(List<CircleRankingListBean> data) {
        // A null list leaves the current rows in place, yet the refresh still runs.
        if (data != null) {
            items.clear();
            items.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void addData(List<CircleRankingListBean> data) {
        // The whole data set is refreshed rather than just the appended range, so every visible
        // row is rebound.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public CircleRankingListBean getItem(int p) {
        // Returns null when the list is empty or p is past the end, for example p = 5 with 5
        // items.
        if (items != null && items.size() > 0 && items.size() > p) {
            return items.get(p);
        }
        return null;
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // The holder records which position it now shows. The follow button's handler compares
        // against this at click time.
        holder.setBoundPosition(position);

        final CircleRankingListBean bean = items.get(position);
        // 加载用户头像
        ImageLoader2.loadImageDefaultA(context, bean.getQmi_portrait(), holder.headImage);

        holder.nickName.setText(bean.getQmi_username());

        if (holder.getBoundPosition() == position) {
            // 关注状态发生变化的用户使用新的关注标识，其他用户使用条目自身的关注状态
            if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(attentionFlag) && (bean.getQmi_id() == Integer.decode(userId))) {
                // 同是该用户ID，则保存新的关注状态
                if (String.valueOf(bean.getQmi_id()).equals(userId)) bean.setIsEvaluate(attentionFlag);

                // Only "Y" counts as followed; any other flag shows the add-follow style.
                if (attentionFlag.equals("Y")) {
                    holder.attentionButton.setText(R.string.attention_yes);
                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.black_text));
                    holder.attentionButton.setBackgroundResource(R.drawable.shape_gray_solider);

                } else {
                    holder.attentionButton.setText(R.string.attention_add);
                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.attentionButton.setBackgroundResource(R.drawable.shape_tv_attention_bg);
                }
            } else {
                // Both branches set the text, color and background together because recycled
                // holders keep the previous row's styling.
                if (bean.getIsEvaluate().equals("Y")) {
                    holder.attentionButton.setText(R.string.attention_yes);
                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.black_text));
                    holder.attentionButton.setBackgroundResource(R.drawable.shape_gray_solider);

                } else {
                    holder.attentionButton.setText(R.string.attention_add);
                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.attentionButton.setBackgroundResource(R.drawable.shape_tv_attention_bg);
                }
            }
        }
        // 如果等本人用户ID，关注圈子按钮隐藏，否则显示
        if (UserUtils.getUserId().equals("" + bean.getQmi_id()) && (holder.getBoundPosition() == position)) {
            // Both branches set visibility so a holder hidden for the current user's own row is
            // shown again when reused for someone else. The id is compared as text, for example 42
            // against "42".
            holder.attentionButton.setVisibility(View.GONE);
        } else {
            holder.attentionButton.setVisibility(View.VISIBLE);
        }
        // 商品id不为空，显示商品信息
        if (TextUtils.isEmpty(bean.getGoods_id())) {
            // An empty or null goods id hides the block. As with the follow button, both branches
            // run so a recycled holder gets the right state.
            holder.goodsInfoLayout.setVisibility(View.GONE);
        } else {
            holder.goodsInfoLayout.setVisibility(View.VISIBLE);
        }
        // 加载器显示商品图片
        ImageLoader2.loadImageDefaultA(context, bean.getQss_path(), holder.goodsImage);
        // 显示商品名称和圈子内容
        holder.goodsName.setText(bean.getQgi_name());
        // These fields are set even while the goods block is hidden, so a reused holder never
        // shows the previous row's text.
        holder.title.setText(bean.getQss_title());
        holder.description.setText(bean.getQss_cont());
        holder.timeText.setText(bean.getQss_time());

        // The row and the buy button report the same position to the same listener, so the
        // receiver must tell them apart by the clicked view.
        holder.itemView.setOnClickListener(new ItemClickListener(position));
        holder.buyButton.setOnClickListener(new ItemClickListener(position));

        // 设置监听器
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the holder has been rebound to another position since this bind, the tap is
                // ignored instead of being reported for the wrong row.
                if (listener != null && holder.getBoundPosition() == position) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Carries the position fixed at bind time. Unlike the follow button handler, it does not check
     * the holder's current position.
     */
    private class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }
    }

    /**
     * Holds the ten row views and the last position bound into the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nickName;
        TextView attentionButton;
        ImageView goodsImage;
        TextView goodsName;
        TextView buyButton;
        LinearLayout goodsInfoLayout;
        TextView title;
        TextView description;
        TextView timeText;

        /**
         * bindItem sets this before anything else, and the follow button's click handler reads it
         * again.
         */
        private int position;

        public int getBoundPosition() {
            return position;
        }

        public void setBoundPosition(int position) {
            this.position = position;
        }

        public ViewHolder(final View view) {
            super(view);

            headImage = (ImageView) ViewUtil.findView(view, R.id.iv_head);
            nickName = (TextView) ViewUtil.findView(view, R.id.tv_nick_name);
            attentionButton = (TextView) ViewUtil.findView(view, R.id.tv_attention);
            goodsImage = (ImageView) ViewUtil.findView(view, R.id.iv_goods);
            goodsName = (TextView) ViewUtil.findView(view, R.id.tv_circle_goods_name);
            buyButton = (TextView) ViewUtil.findView(view, R.id.tv_buy);
            goodsInfoLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_goods_info);
            title = (TextView) ViewUtil.findView(view, R.id.tv_circle_title);
            description = (TextView) ViewUtil.findView(view, R.id.tv_circle_desc);
            timeText = (TextView) ViewUtil.findView(view, R.id.tv_circle_time);

            // The goods image is a square as wide as the screen, for example 1080 x 1080 px on a
            // 1080px-wide screen. FrameLayout params take effect only if its parent is a
            // FrameLayout.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
            goodsImage.setLayoutParams(params);
        }
    }
}
