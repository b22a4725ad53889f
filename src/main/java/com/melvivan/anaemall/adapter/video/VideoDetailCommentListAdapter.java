/*
 * Lists video comments in a RecyclerView, showing each commenter's avatar, nickname, time and
 * content. The list passed to the constructor is the one addComments modifies: a new batch goes to
 * the front and all rows are redrawn.
 */
package com.melvivan.anaemall.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.VideoDetailCommentListBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论列表适配器
 */

public class VideoDetailCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * The empty-list initializer is replaced by the constructor argument. A null argument makes
     * getItemCount return 0, while addComments needs a non-null list.
     */
    private List<VideoDetailCommentListBean> comments = new ArrayList<>();


    public VideoDetailCommentListAdapter(Context context, List<VideoDetailCommentListBean> comments)
    {
        this.context = context;
        this.comments = comments;

    }

    /**
     * Inserts the batch at index 0 in its given order: existing [C, D] plus [A, B] gives [A, B, C,
     * D].
     */
    public void addComments(List<VideoDetailCommentListBean> comments)
    {
        this.comments.addAll(0, comments);
        // Rebinds every row rather than reporting the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching, so the item root's layout params are
        // resolved for the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_all_comment_list, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        VideoDetailCommentListBean comment = comments.get(position);
        // The time string is shown as received, without formatting.
        ImageLoader2.loadImageDefaultA(context, comment.getQmi_portrait(), ((CommentViewHolder) holder).avatarView);
        ((CommentViewHolder) holder).nickView.setText(comment.getQmi_username());
        ((CommentViewHolder) holder).timeView.setText(comment.getQge_time());
        ((CommentViewHolder) holder).contentView.setText(comment.getQge_content());
    }

    @Override
    public int getItemCount()
    {
        return comments == null ? 0 : comments.size();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView avatarView;
        private TextView nickView;
        private TextView timeView;
        private TextView contentView;

        public CommentViewHolder(View itemView)
        {
            super(itemView);

            avatarView = ViewUtil.findView(itemView, R.id.iv_user_head);
            nickView = ViewUtil.findView(itemView, R.id.tv_nick_name);
            timeView = ViewUtil.findView(itemView, R.id.tv_comment_time);
            contentView = ViewUtil.findView(itemView, R.id.tv_comment_content);
        }
    }

}
