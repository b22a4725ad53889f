/*
 * Binds the short comment list of a product detail page into rows with an avatar, a nickname, the
 * text, an image strip of at most four images and a bottom divider. onBindViewHolder reads one
 * bean per position and fills a CommentViewHolder. It hides the divider on the last row only, by
 * comparing the position with the list size. Tapping a strip image calls a listener from
 * createImageClickListener, which opens the comment's full URL list through ImageOpener, not just
 * the four shown.
 */
package com.melvivan.anaemall.adapter.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.lanvomex.baseui.view.HHSingleLineGridView;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.ImageGridAdapter;
import com.melvivan.anaemall.bean.GoodsDetailCommentListBean;
import com.melvivan.anaemall.service.ImageOpener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.view.HHCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; a null list gives zero rows, and its size also decides which row is the
     * last one, which hides its divider.
     */
    private List<GoodsDetailCommentListBean> comments;
    private Activity activity;

    public GoodsDetailCommentListAdapter(Activity activity, List<GoodsDetailCommentListBean> comments) {
        this.comments = comments;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_comment_list, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsDetailCommentListBean goodsDetailCommentListBean = comments.get(position);

        ImageLoader2.loadImageDefaultA(activity, goodsDetailCommentListBean.getQmi_portrait(), ((CommentViewHolder) holder).avatar);
        ((CommentViewHolder) holder).nickName.setText(goodsDetailCommentListBean.getQmi_username());
        ((CommentViewHolder) holder).content.setText(goodsDetailCommentListBean.getQge_content());

        // Pruned before the null and size check, so the check sees the list after the bean's own
        // removal step.
        goodsDetailCommentListBean.removeEmptyImage();
        if (goodsDetailCommentListBean.getQge_images_list() != null && goodsDetailCommentListBean.getQge_images_list().size() != 0) {

            // Lists of up to four images go to the grid unchanged. Longer ones are cut to their
            // first four, and subList is copied into a new ArrayList so the grid's list is
            // separate from the bean's. For example, 6 URLs show 4 tiles, but the listener below
            // still receives all 6.
            ArrayList<String> images=goodsDetailCommentListBean.getQge_images_list();
            if(goodsDetailCommentListBean.getQge_images_list().size()>4){
                images=new ArrayList<>(goodsDetailCommentListBean.getQge_images_list().subList(0,4));
            }
            // A new grid adapter is built on every bind, so a recycled strip never shows an
            // earlier comment's images.
            ImageGridAdapter imageAdapter = new ImageGridAdapter(activity,ImageLoader2.toImageBeans(images), null);
            imageAdapter.setItemClickListener(createImageClickListener(goodsDetailCommentListBean.getQge_images_list()));
            imageAdapter.setHideDelete(true);
            ((CommentViewHolder) holder).imageGrid.setAdapter(imageAdapter);
            ((CommentViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
        } else
            ((CommentViewHolder) holder).imageGrid.setVisibility(View.GONE);

        ((CommentViewHolder) holder).bottomLine.setVisibility(position==comments.size()-1?View.GONE:View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private HHCircleImageView avatar;
        private TextView nickName;
        private TextView content;
        HHSingleLineGridView imageGrid;
        View bottomLine;

        public CommentViewHolder(View view) {
            super(view);
            avatar = ViewUtil.findView(view, R.id.iv_head);
            nickName = ViewUtil.findView(view, R.id.tv_user_nick_name);
            content = ViewUtil.findView(view, R.id.tv_comment_content);
            imageGrid = ViewUtil.findView(view, R.id.gv_comment_list_img);
            bottomLine = ViewUtil.findView(view, R.id.bottom_line);
        }
    }
    /**
     * The listener captures the full URL list; on a tap it passes that list and the tapped
     * position to StringUtils.rotateList and opens the result through ImageOpener.
     */
    private ImageGridAdapter.ItemClickListener createImageClickListener(final ArrayList<String> imageUrls) {
        return new ImageGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                new ImageOpener(activity,StringUtils.rotateList(imageUrls,position),false).open();
            }
        };
    }

}
