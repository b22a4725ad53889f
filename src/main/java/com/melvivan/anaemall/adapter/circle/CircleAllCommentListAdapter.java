/*
 * Shows circle comments in a RecyclerView, one item_circle_all_comment_list row per comment with
 * avatar, nickname, time and text. Further pages are appended with addComments, which grows the
 * same list object given to the constructor and then refreshes every row.
 */
package com.melvivan.anaemall.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.CircleAllCommentListBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class CircleAllCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CircleAllCommentListBean> commentList;
    private Context context;

    public CircleAllCommentListAdapter(Context context, List<CircleAllCommentListBean> interestList) {
        this.context = context;
        this.commentList = interestList;
    }

    /**
     * Appends to the constructor's list object itself, so the caller's list grows as well; unlike
     * getItemCount, this needs that list to be non-null.
     */
    public void addComments(List<CircleAllCommentListBean> commentList) {
        this.commentList.addAll(commentList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_all_comment_list, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CircleAllCommentListBean comment = commentList.get(position);
        // Only text and the image are set, so a recycled row needs no visibility reset.
        ImageLoader2.loadImageDefaultA(context, comment.getQmi_portrait(), ((CommentViewHolder) holder).avatarImage);
        ((CommentViewHolder) holder).nickText.setText(comment.getQmi_username());
        ((CommentViewHolder) holder).timeText.setText(comment.getQsc_time());
        ((CommentViewHolder) holder).contentText.setText(comment.getQsc_cont());
    }

    @Override
    public int getItemCount() {
        return (commentList == null ? 0 : commentList.size());
    }

    /**
     * Looks up the four row views once per inflated row so they can be reused across binds.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView nickText;
        private TextView timeText;
        private TextView contentText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = ViewUtil.findView(itemView, R.id.iv_user_head);
            nickText = ViewUtil.findView(itemView, R.id.tv_nick_name);
            timeText = ViewUtil.findView(itemView, R.id.tv_comment_time);
            contentText = ViewUtil.findView(itemView, R.id.tv_comment_content);
        }
    }
}
