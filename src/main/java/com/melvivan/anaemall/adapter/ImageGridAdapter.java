/*
 * Lays out a four-column grid of square cells sized from the screen width, loading each
 * HHSmallBigImageImp entry's default image string into its cell. An entry whose default image is
 * "add" is drawn as a non-clickable add tile with no delete button. Every other entry gets a
 * delete button that reports its index through the OnIndexSelectedCallback given at construction,
 * and a cell click that reports through an optional ItemClickListener. The hideDelete flag hides
 * the delete buttons of all image cells at their next bind.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvomex.baseui.adapter.HHBaseAdapter;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.imp.HHSmallBigImageImp;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.callback.OnIndexSelectedCallback;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class ImageGridAdapter extends HHBaseAdapter<HHSmallBigImageImp> {

    /**
     * Read on each bind, so a change shows only when cells are bound again.
     */
    private boolean hideDelete;

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    private OnIndexSelectedCallback deleteListener;
    private Context context;

    public ImageGridAdapter(Context context, List<? extends HHSmallBigImageImp> list,
                            OnIndexSelectedCallback callback) {
        // The cast lets a list of any HHSmallBigImageImp subtype be passed to a base class typed
        // on the interface itself.
        super(context, (List<HHSmallBigImageImp>) list);
        this.deleteListener = callback;
        this.context = context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GridViewHolder holder;
        if (view == null) {
            holder = new GridViewHolder();
            view = View.inflate(getContext(), R.layout.item_img, null);
            holder.image = (ImageView) view.findViewById(R.id.img_friend);
            holder.container = (FrameLayout) view
                    .findViewById(R.id.fl_item);
            holder.deleteView = (ImageView) view
                    .findViewById(R.id.tv_del);
            view.setTag(holder);
            // four columns with 30dp total spacing, image inset by 5dp
            int itemWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(),
                    30.f)) / 4;
            // Example: a 1080px screen at density 3 gives 30dp = 90px, so itemWidth = (1080 - 90)
            // / 4 = 247 after integer division; 5dp = 15px leaves imgWidth = 232, and the image is
            // centered in its cell.
            int imgWidth = itemWidth - DensityUtil.dip2px(getContext(), 5.f);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth,
                    itemWidth);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(imgWidth,
                    imgWidth);
            // Sizes are set only when a cell is inflated; recycled cells keep the sizes computed
            // then.
            holder.container.setLayoutParams(params);
            imgParams.gravity = Gravity.CENTER;
            holder.image.setLayoutParams(imgParams);
        } else {
            holder = (GridViewHolder) view.getTag();
        }

        // "add" marks the add tile; placeholder and error both use add_img, so the tile shows that
        // icon whichever way the load ends.
        if ("add".equals(getList().get(position).getDefaultImage())) {
            Glide.with(getContext())
                    .load(getList().get(position).getDefaultImage())
                    .placeholder(R.mipmap.add_img)
                    .error(R.mipmap.add_img)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.image);
            // Hiding delete and clearing the click state here undoes what a recycled image cell
            // may have set.
            holder.deleteView.setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {

            // A new listener on each bind captures this position, so a recycled delete button
            // reports the index of the entry it now shows.
            DeleteClickListener listener = new DeleteClickListener(
                    position);

            holder.deleteView.setOnClickListener(listener);
            // The button is made visible again here, so an add tile's GONE does not carry over to
            // a reused cell.
            holder.deleteView.setVisibility(hideDelete ? View.GONE : View.VISIBLE);
            ImageLoader2.loadImageDefaultD(context, getList().get(position).getDefaultImage(), holder.image);
            // The click listener is set only on image cells; an add cell clears any listener left
            // from an image cell it was recycled from.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so setItemClickListener may be called after cells are
                    // bound.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return view;
    }

    private class GridViewHolder {
        ImageView image;
        FrameLayout container;
        ImageView deleteView;
    }

    private class DeleteClickListener implements android.view.View.OnClickListener {

        private int position = 0;

        public DeleteClickListener() {
            super();
        }

        public DeleteClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Not null-checked, so the constructor's callback must be non-null for delete clicks
            // to work.
            deleteListener.onIndexSelected(position);
        }
    }
    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
