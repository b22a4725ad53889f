/*
 * Binds a list of ModleContentParam records into image-only navigation buttons for a vlayout
 * section, loading each req_path through ImageLoader2 and routing clicks. A click is always
 * tracked first. After that, an "E" type goes to the MessageCallback given at construction and
 * every other type goes to EventHelper.openEvent. The list, context, callback and tracking tag are
 * set once in the constructor, and a null list gives zero buttons.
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
import com.melvivan.anaemall.callback.MessageCallback;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

/**
 * 导航按钮
 */

public class ModleHAdapter extends SubAdapter {

    private List<ModleContentParam> contents;
    private Context context8;
    private MessageCallback listener;
    /**
     * The constructor overwrites the "H" default with its tag argument.
     */
    private String sourceTag = "H";

    public ModleHAdapter(Context context, LayoutHelper layoutHelper, List<ModleContentParam> contents, MessageCallback listener, String tag) {
        super(context, layoutHelper);
        this.context8 = context;
        this.contents = contents;
        this.listener = listener;
        this.sourceTag = tag;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context8).inflate(R.layout.item_modle_h, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onItemRecycled((MainViewHolder) holder);
    }

    public void onItemRecycled(MainViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed type is shared by every button of this adapter.
        return 6;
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
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.button_item_img);
        String cUrl = contents.get(position).getReq_path();
        ImageLoader2.loadImageDefaultH(context8 ,cUrl ,imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type and value are read from the list at click time rather than captured at bind
                // time, so if the list changed after binding they come from the entry now at that
                // index.
                String req_type = contents.get(position).getReq_type();
                String req_value = contents.get(position).getReq_value();
                EventTracker.trackClick(context8.getApplicationContext(), sourceTag, "H",
                        contents.get(position).getReq_type(), contents.get(position).getReq_value());
                // The callback path is taken only when the type is exactly "E" (case-sensitive)
                // and a listener exists; with a null listener an "E" item falls through to
                // openEvent like any other type.
                if ("E".equals(req_type) && listener != null) {
                    listener.onMessage(req_value);
                } else {
                    EventHelper.openEvent(context8, req_type, req_value);
                }
            }
        });

    }

}
