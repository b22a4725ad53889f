/*
 * Binds product comments into rows that show an avatar, a nickname, the text, the time, a rating
 * of up to five stars, an image grid and an optional reply. The adapter keeps the activity and the
 * list given to its constructor. For each position, onBindViewHolder reads one bean and either
 * hides the row or fills the cached views of a CommentAllViewHolder. It hands the star count to
 * setRatingStars. Tapping a grid image calls a listener from createImageClickListener, which opens
 * that comment's image URLs through ImageOpener.
 */
package com.melvivan.anaemall.adapter.goods;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.lanvomex.baseui.view.HHAtMostGridView;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.ImageGridAdapter;
import com.melvivan.anaemall.bean.GoodsDetailCommentAllListBean;
import com.melvivan.anaemall.bean.ImageListBean;
import com.melvivan.anaemall.callback.OnRecyclerItemClickListener;
import com.melvivan.anaemall.service.ImageOpener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.view.HHCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied; getItemCount reports zero when it is null, so binding never
     * runs on a null list.
     */
    private List<GoodsDetailCommentAllListBean> comments;
    /**
     * Used as the context for avatar loading, star drawables, image grids and ImageOpener.
     */
    private Activity activity;

    public GoodsDetailCommentAllListAdapter(Activity activity, List<GoodsDetailCommentAllListBean> comments) {
        this.comments = comments;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_comment_all, parent, false);
        return new CommentAllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows whose content is empty are left unbound and hidden, so a recycled holder never shows
        // the text, stars and images of whatever comment it last showed.
        GoodsDetailCommentAllListBean goodsDetailCommentAllListBean = comments.get(position);
        if(!StringUtils.isEmpty(goodsDetailCommentAllListBean.getQge_content())){
            holder.itemView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageDefaultA(activity, goodsDetailCommentAllListBean.getQmi_portrait(), ((CommentAllViewHolder) holder).avatar);

            ((CommentAllViewHolder) holder).nickName.setText(goodsDetailCommentAllListBean.getQmi_username());
            ((CommentAllViewHolder) holder).content.setText(goodsDetailCommentAllListBean.getQge_content());
            ((CommentAllViewHolder) holder).time.setText(goodsDetailCommentAllListBean.getQge_time());
            // The bean's star count alone decides how many of the five star views show; see
            // setRatingStars for the cut-offs.
            setRatingStars((CommentAllViewHolder) holder,goodsDetailCommentAllListBean.getQge_star());

            // Called before the null and size check, so that check sees the image list as it
            // stands after the bean's own pruning.
            goodsDetailCommentAllListBean.removeEmptyImage();
            // A null or empty list hides the grid; otherwise a new grid adapter is built on every
            // bind, so a recycled grid never keeps the last comment's images.
            if (goodsDetailCommentAllListBean.getQge_images() != null && goodsDetailCommentAllListBean.getQge_images().size() != 0) {
                ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, ImageLoader2.toImageBeans(goodsDetailCommentAllListBean.getQge_images()), null);
                // The listener gets the same URL list the grid was built from, so a tapped grid
                // position indexes the matching URL.
                imageAdapter.setItemClickListener(createImageClickListener(goodsDetailCommentAllListBean.getQge_images()));
                imageAdapter.setHideDelete(true);
                ((CommentAllViewHolder) holder).imageGrid.setAdapter(imageAdapter);
                ((CommentAllViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
            } else
                ((CommentAllViewHolder) holder).imageGrid.setVisibility(View.GONE);

            // The reply block is set to GONE when there is no reply text, so a recycled row never
            // shows an earlier comment's reply.
            if (!StringUtils.isEmpty(goodsDetailCommentAllListBean.getQge_back_content())) {
                ((CommentAllViewHolder) holder).replyContent.setText(goodsDetailCommentAllListBean.getQge_back_content());
                ((CommentAllViewHolder) holder).replyLayout.setVisibility(View.VISIBLE);
            } else
                ((CommentAllViewHolder) holder).replyLayout.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a listener that captures imageUrls; on a tap it passes the list and the tapped
     * position to StringUtils.rotateList and opens the result with ImageOpener, with false as the
     * third argument.
     */
    private ImageGridAdapter.ItemClickListener createImageClickListener(final ArrayList<String> imageUrls) {
        return new ImageGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                new ImageOpener(activity,StringUtils.rotateList(imageUrls,position),false).open();
            }
        };
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values; the
     * five star views are kept separately for setRatingStars.
     */
    private class CommentAllViewHolder extends RecyclerView.ViewHolder {
        private HHCircleImageView avatar;
        private TextView nickName;
        private TextView content;
        private TextView time;
        HHAtMostGridView imageGrid;
        LinearLayout replyLayout;
        TextView replyContent;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        public CommentAllViewHolder(View view) {
            super(view);
            avatar = ViewUtil.findView(view, R.id.iv_head);
            nickName = ViewUtil.findView(view, R.id.tv_user_nick_name);
            time = ViewUtil.findView(view, R.id.tv_comment_time);
            content = ViewUtil.findView(view, R.id.tv_comment_content);
            imageGrid = ViewUtil.findView(view, R.id.gv_comment_list_img);
            replyLayout = ViewUtil.findView(view, R.id.layout_reply_content);
            replyContent = ViewUtil.findView(view, R.id.reply_content);
            star1 = ViewUtil.findView(view, R.id.rate_star_1st);
            star2 = ViewUtil.findView(view, R.id.rate_star_2nd);
            star3 = ViewUtil.findView(view, R.id.rate_star_3rd);
            star4 = ViewUtil.findView(view, R.id.rate_star_4th);
            star5 = ViewUtil.findView(view, R.id.rate_star_5th);
        }
    }

    /**
     * On a click, passes the stored image beans to PriceFormatter.previewImages, using the clicked
     * item id as the index.
     */
    private class ImageClickListener implements OnRecyclerItemClickListener {
        private ArrayList<ImageListBean> images;

        public ImageClickListener(ArrayList<ImageListBean> images) {
            this.images = images;
        }

        @Override
        public void onItemClick(int itemId, View view) {
            PriceFormatter.previewImages(activity, images, itemId);
        }
    }
    /**
     * Star n shows the filled drawable when starCount is n or more and is set to GONE otherwise.
     * For example, 3 shows stars 1 to 3 and hides 4 and 5. Zero or a negative count hides all
     * five, and any count above 5 shows all five. Every branch sets the visibility, so a recycled
     * holder never keeps the previous rating.
     */
    private void setRatingStars(CommentAllViewHolder holder,int starCount) {
        if(starCount>=1){
            holder.star1.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.star1.setVisibility(View.VISIBLE);
        }else {
            holder.star1.setVisibility(View.GONE);
        }
        if(starCount>=2){
            holder.star2.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.star2.setVisibility(View.VISIBLE);
        }else {
            holder.star2.setVisibility(View.GONE);
        }
        if(starCount>=3){
            holder.star3.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.star3.setVisibility(View.VISIBLE);
        }else {
            holder.star3.setVisibility(View.GONE);
        }
        if(starCount>=4){
            holder.star4.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.star4.setVisibility(View.VISIBLE);
        }else {
            holder.star4.setVisibility(View.GONE);
        }
        if(starCount>=5){
            holder.star5.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.star5.setVisibility(View.VISIBLE);
        }else {
            holder.star5.setVisibility(View.GONE);
        }

    }
}
