/*
 * Shows items as square cover images with a title under each and forwards row taps to an optional
 * listener. The cover size is fixed once per holder from the screen width, while the title and
 * image are rebound from the list on every bind. The constructor keeps the caller's list rather
 * than a copy, so the owner must call a notify method after changing it.
 */
package com.melvivan.anaemall.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.CircleMyListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class CircleMyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CircleMyListBean> list;
    private OnViewItemClickListener listener;

    public CircleMyListAdapter(Context context, List<CircleMyListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_my_list, parent, false);
        return new MyListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CircleMyListBean bean = list.get(position);
        MyListViewHolder myViewHolder = (MyListViewHolder) holder;
        myViewHolder.nameText.setText(bean.getQss_title());
        ImageLoader2.loadImageDefaultA(context, bean.getQss_path(), myViewHolder.coverImage);
        // The tap position is fixed at bind time, but the listener is read when the tap happens,
        // so setting it later still works.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public void setListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    private class MyListViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView nameText;

        public MyListViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_circle_cover);
            nameText = (TextView) ViewUtil.findView(itemView, R.id.tv_circle_name);

            // The cover side is half of the screen width after subtracting 30dp, so two covers fit
            // side by side. For example, on a 1080px screen where 30dp converts to 90px, each
            // cover is (1080 - 90) / 2 = 495px square.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int width = (screenWidth - DensityUtil.dip2px(context, 30.0F)) / 2;
            // LinearLayout params only take effect if the cover's parent in the row layout is a
            // LinearLayout. Changing that container needs a matching params type.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            coverImage.setLayoutParams(params);
        }
    }
}
