/*
 * Binds a video wall. Each row sets up a video player with its address and thumbnail and shows the
 * title and text. When the video has products, the row also fills a horizontal list whose taps
 * open the product detail screen. Row taps go to an optional OnViewItemClickListener. The goods
 * field is reassigned on every bind, so it holds the products of the most recently bound video.
 */
package com.melvivan.anaemall.adapter.video;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.brand.BrandDetailNewGoodsListAdapter;
import com.melvivan.anaemall.bean.BrandDetailNewGoodsListBean;
import com.melvivan.anaemall.bean.VedioWallListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.view.HorizontalRecyclerView;
import com.melvivan.anaemall.view.MyJCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频墙列表适配器
 */

public class VideoWallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private List<VedioWallListBean> videos;
    /**
     * Overwritten by every bind. The product click handler uses a local captured per row instead
     * of this field.
     */
    private List<BrandDetailNewGoodsListBean> goods = new ArrayList<>();
    private OnViewItemClickListener clickListener;

    public VideoWallListAdapter(Context context, List<VedioWallListBean> videos)
    {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vedio_wall_list, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        VedioWallListBean video = videos.get(position);
        String url = video.getQv_address();
        String imageUrl = video.getQv_path();
        // The thumbnail is loaded only when setUpIfNew returns true, so a rebind it does not
        // report as new keeps the thumbnail already shown.
        if (((VideoViewHolder) holder).videoPlayer.setUpIfNew(url, 1, ""))
        {
            ImageLoader2.loadImageDefaultA(context, imageUrl, ((VideoViewHolder) holder).videoPlayer.thumbImageView);
        }
        ((VideoViewHolder) holder).titleView.setText(video.getQv_title());
        ((VideoViewHolder) holder).contentView.setText(video.getQv_content());
        goods = video.getGoods_list();
        // A null or empty product list hides the horizontal list.
        if (goods == null || goods.size() == 0)
        {
            ((VideoViewHolder) holder).goodsList.setVisibility(View.GONE);
        }
        else
        {
            // 每行使用自己的商品列表，避免点击时取到最后绑定的行
            final List<BrandDetailNewGoodsListBean> rowGoods = goods;
            ((VideoViewHolder) holder).goodsList.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).goodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
            // A new layout manager and a new adapter are created on every bind of a row that has
            // products.
            BrandDetailNewGoodsListAdapter adapter = new BrandDetailNewGoodsListAdapter(context, goods);
            ((VideoViewHolder) holder).goodsList.setAdapter(adapter);
            adapter.setListener(new OnViewItemClickListener()
            {
                @Override
                public void onItemClick(View v, int position)
                {
                    // Both goodsId and otherGoodsId carry the same product id, turned into a
                    // string by appending an empty string, and type is "P".
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("type", "P");
                    intent.putExtra("goodsId", rowGoods.get(position).getQgi_id() + "");
                    intent.putExtra("otherGoodsId", rowGoods.get(position).getQgi_id() + "");
                    context.startActivity(intent);
                }
            });
        }
        // The position is captured at bind time, so the listener reports the index the row had
        // when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list reports no rows.
        return videos == null ? 0 : videos.size();
    }

    public void setOnItemClickListener(OnViewItemClickListener listener)
    {
        this.clickListener = listener;
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder
    {
        private MyJCVideoPlayerStandard videoPlayer;
        private TextView titleView;
        private TextView contentView;
        private HorizontalRecyclerView goodsList;

        public VideoViewHolder(View itemView)
        {
            super(itemView);

            videoPlayer = ViewUtil.findView(itemView, R.id.videoplayer);
            titleView = ViewUtil.findView(itemView, R.id.tv_goods_name);
            contentView = ViewUtil.findView(itemView, R.id.tv_goods_desc);
            goodsList = ViewUtil.findView(itemView, R.id.hlv_goods);
            // The player spans the screen width and is half as tall: a screen 1080 px wide gives a
            // 1080 by 540 player. This is computed once per holder, not on every bind.
            int width = ScreenUtils.getScreenWidth(context);
            int height = width / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            videoPlayer.setLayoutParams(params);
        }
    }
}
