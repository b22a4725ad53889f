/*
 * Binds a list of ModleContentParam records into image tiles for a vlayout section. Each tile
 * loads its req_path through ImageLoader2.loadImageDefaultI and, when clicked, opens the entry's
 * event through EventHelper before recording the click with module code "I". Context, list and
 * tracking tag are set once in the constructor, and a null list gives zero tiles.
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ModleContentParam;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class ModleIAdapter extends SubAdapter {

    private List<ModleContentParam> contents;
    private Context context9;
    /**
     * Passed to trackClick as the source; unlike the G and H adapters it has no default, so it
     * stays null unless the constructor receives a value.
     */
    private String sourceTag;

    public ModleIAdapter(Context context, LayoutHelper layoutHelper, List<ModleContentParam> contents, String tag) {
        super(context, layoutHelper);
        this.context9 = context;
        this.contents = contents;
        this.sourceTag = tag;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context9).inflate(R.layout.item_modle_i, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onItemRecycled((MainViewHolder) holder);
    }

    /**
     * No cleanup on recycle; the next bindItem starts a new image load and sets a new click
     * listener.
     */
    public void onItemRecycled(MainViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed type covers all tiles of this adapter.
        return 7;
    }

    @Override
    protected void bindItemRange(MainViewHolder holder, int position, int itemCount) {
        super.bindItemRange(holder, position, itemCount);
    }

    @Override
    public void bindItem(MainViewHolder holder, final int position) {
        if (contents == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.modle_i_item_img);
        String uuUrl = contents.get(position).getReq_path();
        ImageLoader2.loadImageDefaultI(context9,uuUrl ,imageView);

        // A fresh listener replaces the previous one on each bind; it looks the entry up again by
        // position when clicked, so type and value come from the list as it is at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_type = contents.get(position).getReq_type();
                String req_value = contents.get(position).getReq_value();
                EventHelper.openEvent(context9, req_type, req_value);
                EventTracker.trackClick(context9.getApplicationContext(),sourceTag,"I",
                        contents.get(position).getReq_type(),contents.get(position).getReq_value());
            }
        });

    }

}
