/*
 * Shows message rows with a title, content and date in a RecyclerView. A row whose is_look is "N"
 * in any letter case is drawn unread, with its red marker visible and its texts selected.
 * replaceItems and appendItems change the list, and updateLookStatus rewrites one item's is_look,
 * so a caller can mark a clicked message read; each redraws every row. Row clicks go to an
 * optional MsgClickListener with the position.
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
import com.melvivan.anaemall.bean.UserMessageListEntity;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMsgListAdapter extends RecyclerView.Adapter<UserMsgListAdapter.ViewHolder> {

    public interface MsgClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private List<UserMessageListEntity> items;
    private MsgClickListener listener;
    private boolean showRead = false;

    public UserMsgListAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount returns 0 until items are supplied.
        items = new ArrayList<>();
    }

    public void setListener(MsgClickListener listener) {
        this.listener = listener;
    }

    public void replaceItems(List<UserMessageListEntity> list) {
        // A null list keeps the current items and only redraws.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<UserMessageListEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    //已读更新
    public void updateLookStatus(int pos, String is_look) {
        if (items != null) {
            items.get(pos).is_look = is_look;
        }
        notifyDataSetChanged();
    }

    @Override
    public UserMsgListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_msg_list, null);
        return new UserMsgListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserMsgListAdapter.ViewHolder holder, final int position) {
        // Stored before the read-state test below compares against it.
        holder.setBoundPosition(position);
        UserMessageListEntity item = items.get(position);
        if (item != null) {
            // Values for which StringUtils.isEmpty is true skip setText, so a recycled holder
            // keeps that field's previous text.
            if (!StringUtils.isEmpty(item.qmm_content)) {
                holder.content.setText(item.qmm_content);
            }
            if (!StringUtils.isEmpty(item.qmm_title)) {
                holder.title.setText(item.qmm_title);
            }
            if (!StringUtils.isEmpty(item.qmir_date)) {
                holder.time.setText(item.qmir_date);
            }

            // The comparison ignores case, so "n" also counts as unread; null or any other value
            // counts as read.
            if ("N".equalsIgnoreCase(item.is_look) || !(holder.getBoundPosition() == position)) {
                holder.redImg.setVisibility(View.VISIBLE);
                holder.content.setSelected(true);
                holder.title.setSelected(true);
                holder.time.setSelected(true);
            } else {
                holder.redImg.setVisibility(View.GONE);
                holder.content.setSelected(false);
                holder.title.setSelected(false);
                holder.time.setSelected(false);
            }

            // Set only for non-null items; a null entry leaves whatever listener the recycled
            // holder had, with the position captured at that earlier bind.
            holder.msgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        @BindView(R.id.msg_list_content)
        TextView content;
        @BindView(R.id.msg_list_time)
        TextView time;
        @BindView(R.id.msg_list_title)
        TextView title;
        @BindView(R.id.msg_list_read_img)
        ImageView redImg;
        @BindView(R.id.msg_list_layout)
        View msgLayout;

        public int getBoundPosition() {
            return position;
        }

        public void setBoundPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public UserMessageListEntity getItem(int pos) {
        // Returns null for an empty list or a pos at or past the end; a negative pos throws from
        // get.
        if (items != null && items.size() > 0 && items.size() > pos) {
            return items.get(pos);
        } else {
            return null;
        }
    }
}
