/*
 * Shows festival entries as a list of thumbnail images, each of which opens its HTML page in
 * WebViewFestivalActivity when tapped. Rows are inflated against the parent without being
 * attached, and thumbnails load through ImageLoader2. The click listener passes the entry's URL
 * and name as the "url" and "title" extras.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.bean.FestivalItemBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class FestivalAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list is used as it is; a null list gives zero rows.
     */
    private List<FestivalItemBean> items;

    public FestivalAdapter(Context context, List<FestivalItemBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_festival, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        bindViewHolder((ViewHolder) v, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // A new click listener is set on every bind and captures this item, so a recycled row
        // opens the entry it now shows.
        FestivalItemBean item = items.get(position);
        ImageLoader2.loadFestivalImage(context, item.getQpf_thumb_url(), holder.festivalView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewFestivalActivity.class);
                intent.putExtra("url", item.getQpf_html_url());
                intent.putExtra("title", item.getQpf_name());
                // Started from the adapter's context rather than the row view's context.
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.festival_img)
        ImageView festivalView;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
