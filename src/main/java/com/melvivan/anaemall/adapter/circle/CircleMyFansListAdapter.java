/*
 * Shows a list of users, each row with a portrait, a name and two counts filled into
 * string-resource patterns, and reports row taps to an optional listener. The constructor keeps
 * the caller's list itself rather than a copy, and every bind and count reads from it, so changes
 * appear only after the owner calls a notify method. The listener can be set at any time; taps
 * made while it is null are dropped.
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
import com.melvivan.anaemall.bean.CircleMyFansListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class CircleMyFansListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CircleMyFansListBean> list;
    private OnViewItemClickListener listener;

    public CircleMyFansListAdapter(Context context, List<CircleMyFansListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_my_fans_list, parent, false);
        return new FansViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view in the recycled holder is set again on each bind, so nothing from the row it
        // showed before is left behind.
        CircleMyFansListBean bean = list.get(position);

        // Both counts go through String.format with a resource pattern, so the pattern's
        // placeholders must match the types the bean getters return or formatting throws.
        String circleNum = String.format(context.getString(R.string.formate_circle_num), bean.getTalk_num());
        String fansNum = String.format(context.getString(R.string.formate_fans_num), bean.getFans_num());

        FansViewHolder fansHolder = (FansViewHolder) holder;
        fansHolder.nickName.setText(bean.getQmi_username());
        fansHolder.circleNum.setText(circleNum);
        fansHolder.fansNum.setText(fansNum);
        ImageLoader2.loadImageDefaultA(context, bean.getQmi_portrait(), fansHolder.headImage);

        // A new click handler is attached on each bind and captures that bind's position. The
        // listener is looked up at tap time, so one set after binding still gets taps.
        fansHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    public void setListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the four row views once per inflated layout so binding does not search the view tree
     * again.
     */
    private class FansViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nickName;
        private TextView circleNum;
        private TextView fansNum;

        public FansViewHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_user_head);
            nickName = (TextView) ViewUtil.findView(itemView, R.id.tv_nick_name);
            circleNum = (TextView) ViewUtil.findView(itemView, R.id.tv_circle_num);
            fansNum = (TextView) ViewUtil.findView(itemView, R.id.tv_fans_num);
        }
    }
}
