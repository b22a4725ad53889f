/*
 * Fills each footprint grid cell from one FootprintRecord, read from the RealmResults by position,
 * with an image, description, name and badges. Corner flags are compared case-insensitively: "P"
 * shows the recommend badge, "M" the free-freight icon, "S" the quick-delivery icon and "X" the
 * new-goods icon. Taps go to the optional listener along with the bound position. setFootprints
 * swaps in new results and redraws every cell.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.db.FootprintRecord;
import com.melvivan.anaemall.utils.ImageLoader2;

import io.realm.RealmResults;

/**
 * Grid of browsing-footprint records backed by a RealmResults collection. VIEW_TYPE_ITEM and
 * VIEW_TYPE_FOOTER are declared, but every row is inflated as an item.
 */
public class FootprintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    private Context context;
    /**
     * May be null, which gives no rows; setFootprints replaces it.
     */
    private RealmResults<FootprintRecord> footprints;

    private OnViewItemClickListener itemClickListener;

    public FootprintAdapter(Context context, RealmResults<FootprintRecord> footprints) {
        this.context = context;
        this.footprints = footprints;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_footprint_grid, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Read straight from the results by position, with no copy kept in the adapter.
        FootprintRecord item = footprints.get(position);
        final HolderView holderView = (HolderView) viewHolder;
        ImageLoader2.loadImageDefaultD(context, item.getPath(), holderView.goodsImage);
        holderView.goodsDesc.setText(item.getDescription());
        holderView.goodsName.setText(item.getName());
        // Each badge is set in both branches on every bind, because recycled cells keep their
        // previous visibility.
        if("P".equalsIgnoreCase(item.getCorner())) {
            holderView.goodsSignImage.setImageResource(R.drawable.recommend);
            holderView.goodsSignImage.setVisibility(View.VISIBLE);
        } else {
            holderView.goodsSignImage.setVisibility(View.GONE);
        }

        // The free-freight icon becomes INVISIBLE rather than GONE, so it keeps its space in the
        // cell, while the other badges collapse.
        if("M".equalsIgnoreCase(item.getCornerM())) {
            holderView.freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            holderView.freeFreightIcon.setVisibility(View.INVISIBLE);
        }

        if("S".equalsIgnoreCase(item.getCornerS())) {
            holderView.quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            holderView.quickDeliveryIcon.setVisibility(View.GONE);
        }
        if("X".equalsIgnoreCase(item.getCornerX())) {
            holderView.newGoodsIcon.setVisibility(View.VISIBLE);
        } else {
            holderView.newGoodsIcon.setVisibility(View.GONE);
        }

        // Reports the position captured at bind time, and does nothing while no listener is set.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return footprints == null ? 0 : footprints.size();
    }

    /**
     * Replaces the whole result set and redraws every cell. A null argument leaves the grid empty.
     */
    public void setFootprints(RealmResults<FootprintRecord> footprints) {
        this.footprints = footprints;
        notifyDataSetChanged();
    }

    /**
     * Can be set after rows are bound, because the click handler reads this field at tap time.
     */
    public void setItemClickListener(OnViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Finds its views once by id in the constructor through ViewUtil.findView and keeps them for
     * later binds.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        private TextView goodsDesc;
        private TextView goodsName;
        private ImageView goodsSignImage;
        private ImageView goodsImage;
        private ImageView newGoodsIcon;
        private ImageView freeFreightIcon; //免运费图标
        private ImageView quickDeliveryIcon;

        HolderView(View itemView) {
            super(itemView);
            goodsImage = ViewUtil.findView(itemView, R.id.iv_goods);
            goodsDesc = ViewUtil.findView(itemView, R.id.tv_goods_desc);
            goodsName = ViewUtil.findView(itemView, R.id.tv_goods_name);
            goodsSignImage = ViewUtil.findView(itemView, R.id.iv_goods_sign);
            newGoodsIcon = ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(itemView, R.id.free_freight_icon);
        }
    }
}
