/*
 * Shows the user's goods comments in a RecyclerView from a list the adapter owns; setComments
 * replaces its contents and appendComments adds to the end, each followed by a full refresh. Rows
 * are built by buildViewHolder, with views bound through ButterKnife, and filled by bindComment,
 * which sets time, text, image and title only where present. A tap on a row's comment layout
 * reports the row position to an OnCommentClickListener, and getComment turns that position back
 * into the bean.
 */
package com.melvivan.anaemall.adapter;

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
import com.melvivan.anaemall.bean.MineTalkingCommentBean;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkingCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MineTalkingCommentBean.MineTalkCommentBean> comments;
    private OnCommentClickListener listener;

    public TalkingCommentAdapter(Context context) {
        this.context = context;
        // The adapter copies incoming items into its own list, so later changes to a caller's list
        // do not reach it.
        this.comments = new ArrayList<>();
    }

    public void setComments(List<MineTalkingCommentBean.MineTalkCommentBean> comments) {
        // A null argument keeps the current comments but still refreshes the view.
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void appendComments(List<MineTalkingCommentBean.MineTalkCommentBean> comments) {
        if (comments != null) this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindComment((ViewHolder) viewHolder, i);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_mine_talking_comment, null);
        return new ViewHolder(convertView);
    }

    public void bindComment(ViewHolder holder, final int position) {
        holder.setItemPosition(position);
        MineTalkingCommentBean.MineTalkCommentBean bean = comments.get(position);
        // Each field is set only when non-empty; an empty value leaves that view as it was, not
        // cleared.
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.qsc_time)) {
                holder.time.setText(bean.qsc_time);
            }
            if (!StringUtils.isEmpty(bean.qsc_cont)) {
                holder.goodsContent.setText(bean.qsc_cont);
            }
            if (!StringUtils.isEmpty(bean.qss_path)) {
                ImageLoader2.loadImageDefaultD(context, bean.qss_path, holder.goosImg);
            }
            if (!StringUtils.isEmpty(bean.qss_title)) {
                holder.title.setText(bean.qss_title);
            }
        }

        // The position is captured at bind time and reported only while a listener is registered;
        // with none set, taps do nothing.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }


    public MineTalkingCommentBean.MineTalkCommentBean getComment(int position) {
        // Returns null for positions at or past the end, e.g. with 3 comments position 3 gives
        // null.
        if (comments != null && comments.size() > 0 && comments.size() > position) {
            return comments.get(position);
        }
        return null;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_goods_img)
        ImageView goosImg;
        @BindView(R.id.item_goods_tv_comment_content)
        TextView goodsContent;
        @BindView(R.id.item_goods_tv_comment_time)
        TextView time;
        @BindView(R.id.item_goods_title)
        TextView title;
        @BindView(R.id.comment_layout)
        View commentLayout;

        /**
         * The position last bound to this holder, written at the start of bindComment.
         */
        private int position;

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(int position);
    }
}
