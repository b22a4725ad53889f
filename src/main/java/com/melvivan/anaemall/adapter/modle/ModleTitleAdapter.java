/*
 * Renders one header row for a section from three strings given at construction: an icon path, a
 * title and a custom name. Each part is hidden when its string is null or empty, so a section can
 * show any combination of the three. The row has no click handling, and with getItemCount fixed at
 * 1 bindItem runs only for position 0, which it ignores.
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.ImageLoader2;

public class ModleTitleAdapter extends SubAdapter {

    /**
     * These fields are set only in the constructor and read on every bind; no method here changes
     * them afterwards.
     */
    private Context context10;
    private String title;
    private String iconPath;
    private String customName;

    public ModleTitleAdapter(Context context, LayoutHelper layoutHelper, String title, String iconPath, String customName) {
        super(context, layoutHelper);
        this.context10 = context;
        this.title = title;
        this.iconPath = iconPath;
        this.customName = customName;
    }


    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context10).inflate(R.layout.item_modle_title, parent, false));
    }


    @Override
    public void bindItem(MainViewHolder holder, final int position) {
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.model_name);
        ImageView tvIcon = (ImageView) holder.itemView.findViewById(R.id.model_icon);
        TextView tvCustom = (TextView) holder.itemView.findViewById(R.id.custom_name);
        TextView tvLine = (TextView) holder.itemView.findViewById(R.id.model_line);
        // Visibility is set in both branches so a reused header never keeps a state from an
        // earlier bind; TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(iconPath)) {
            tvIcon.setVisibility(View.GONE);
        } else {
            tvIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context10,iconPath,tvIcon);
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // The separator line is tied to the custom name: they appear together or not at all,
        // whether or not a title is present.
        if (TextUtils.isEmpty(customName)) {
            tvCustom.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        } else {
            tvCustom.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            tvCustom.setText(customName);
        }

    }

    @Override
    protected void bindItemRange(MainViewHolder holder, int position, int itemCount) {
        super.bindItemRange(holder, position, itemCount);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onItemRecycled((MainViewHolder) holder);
    }

    public void onItemRecycled(MainViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        // Exactly one header row whatever the strings are; if all three are empty the row still
        // takes its place, with every part hidden.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 9;
    }
}
