/*
 * Shows one footer row whose text and progress bar follow a loading flag: while loading it shows a
 * loading message with a spinner, otherwise a no-more-data message with the spinner gone.
 * setLoading only stores the flag, so the row changes once it is rebound.
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melvivan.anaemall.R;

public class ModleFooterAdapter extends SubAdapter {
    private Context context6;
    private boolean loading;

    public ModleFooterAdapter(Context context,LayoutHelper layoutHelper) {
        // Requests full-width layout params with a height of 150 for the footer row.
        super(context,layoutHelper, 0, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        this.context6=context;
    }

    @Override
    protected void bindItemRange( MainViewHolder holder,final int position, int itemCount) {

    }

    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder) {

    }

    @Override
    public void bindItem( MainViewHolder holder,final int position) {
        TextView tv = (TextView) holder.itemView.findViewById(R.id.textview);
        ProgressBar  progressBar = (ProgressBar) holder.itemView.findViewById(R.id.progressbar);
        // Both branches set the text and the spinner visibility, so a rebound row never mixes the
        // two states.
        if (isLoading()){
            tv.setText("正在加载中");
            progressBar.setVisibility(View.VISIBLE);
        }else{
            tv.setText("没有更多数据了");
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 10;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context6).inflate(R.layout.item_modle_footer, parent, false));
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    @Override
    public int getItemCount() {
        // Always exactly one footer row.
        return 1;
    }
}
