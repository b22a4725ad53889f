/*
 * Binds a grid of image cells, one per content entry, each loading the entry's req_path image and,
 * on click, opening the entry's event and then tracking the click under the module name with the
 * fixed label "D".
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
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

public class ModleDAdapter extends SubAdapter {
    private Context context4;
    private List<ModleContentParam> contentList;
    private String type="D";

    public ModleDAdapter(Context context,LayoutHelper layoutHelper,List<ModleContentParam> contentParams,String modelName) {
        super(context,layoutHelper);
        this.context4=context;
        this.contentList=contentParams;
        // The default "D" is always replaced by the module name passed in, which becomes the
        // tracking name.
        this.type=modelName;
    }

    @Override
    protected void bindItemRange( MainViewHolder holder,final int position, int itemCount) {

    }

    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder) {

    }

    @Override
    public void bindItem( MainViewHolder holder,final int position) {
        if(contentList!=null){
            ImageView gridItemImg = (ImageView) holder.itemView.findViewById(R.id.grid_item);
            // Entries are read by position without a null check, so the list must hold no null
            // entries.
            ImageLoader2.loadImageDefaultD(context4,contentList.get(position).getReq_path(),gridItemImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time, using the position captured when the
                    // cell was bound.
                    String reqType=contentList.get(position).getReq_type();
                    String reqValue=contentList.get(position).getReq_value();
                    EventHelper.openEvent(context4,reqType,reqValue);
                    //打点
                    EventTracker.trackClick(context4.getApplicationContext(),type,"D",contentList.get(position).getReq_type(),contentList.get(position).getReq_value());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context4).inflate(R.layout.item_modle_d, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells, so bindItem is not asked for an index into an absent
        // list.
        if(null==contentList){
            return 0;
        }else{
            return contentList.size();
        }
    }
}
