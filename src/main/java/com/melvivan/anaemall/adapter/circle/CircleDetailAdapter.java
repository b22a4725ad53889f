/*
 * Lays out one circle post as a single RecyclerView list: a header, one row per image, a counts
 * row, one avatar cell per praise and one row per comment. getItemViewType derives the row type
 * from the position and the sizes of imageList, praiseList and commentList. getItemCount, the bind
 * methods and the grid span lookup all repeat the same layout arithmetic, so a change to the
 * section order must be made in all of them. The header and counts row read the shared info bean,
 * which incrementTalkNum and addComments change before redrawing every row. The last comment row
 * links to the full comment list.
 */
package com.melvivan.anaemall.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.circle.CircleAllCommentListActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.bean.CircleAllCommentListBean;
import com.melvivan.anaemall.bean.CircleDetailBean;
import com.melvivan.anaemall.bean.CircleDetailImgListBean;
import com.melvivan.anaemall.bean.CircleDetailInfoBean;
import com.melvivan.anaemall.bean.CircleDetailPraiseListBean;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; onCreateViewHolder and onBindViewHolder switch on the values that
     * getItemViewType returns.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_IMAGES = 1;
    private final int TYPE_NUM = 2;
    private final int TYPE_PRAISE = 3;
    private final int TYPE_COMMENT = 4;
    private Context context;
    private LayoutInflater inflater;
    private CircleDetailInfoBean info;
    /**
     * These empty defaults are replaced by the bean's lists in the constructor.
     */
    private List<CircleDetailImgListBean> imageList = new ArrayList<>();
    private List<CircleDetailPraiseListBean> praiseList = new ArrayList<>();
    private List<CircleAllCommentListBean> commentList = new ArrayList<>();

    public CircleDetailAdapter(Context context, CircleDetailBean circleDetailBean) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // getInfo() must return non-null here because getQss_img is read from it. All three lists
        // must also be non-null, since getItemCount calls size() on each.
        info = circleDetailBean.getInfo();
        praiseList = circleDetailBean.getpList();
        commentList = circleDetailBean.getList();
        imageList = info.getQss_img();
    }

    /**
     * Appends to the bean's own comment list and redraws all rows, which moves the see-all link to
     * the new last comment.
     */
    public void addComments(List<CircleAllCommentListBean> commentList) {
        this.commentList.addAll(commentList);
        notifyDataSetChanged();
    }

    /**
     * Raises the comment count shown in the counts row by one; does nothing when info is null.
     */
    public void incrementTalkNum() {
        if (info != null) {
            info.setTalk_num(info.getTalk_num() + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 根据不同的位置绑定不同的viewHolder
     */
    @Override
    public int getItemViewType(int position) {
        // Position layout with n images and p praises: 0 is the header, 1..n are images, n+1 is
        // the counts row, then come p praise cells, then the comments. Example with n=2, p=3 and 4
        // comments: 1-2 images, 3 counts, 4-6 praise, 7-10 comments, which matches getItemCount of
        // 11.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position < imageList.size() + 1) {
            return TYPE_IMAGES;
        } else if (position < imageList.size() + 2) {
            return TYPE_NUM;
        } else if (position < imageList.size() + 2 + praiseList.size()) {
            return TYPE_PRAISE;
        } else if (position < imageList.size() + 2 + praiseList.size() + commentList.size()) {
            return TYPE_COMMENT;
        }
        // Reached only for positions at or past getItemCount; such a position is treated as a
        // header.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The 2 counts the header and the counts row, which are present even when there are no
        // images, praises or comments.
        return 2 + imageList.size() + praiseList.size() + commentList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View itemView = inflater.inflate(R.layout.item_circle_detail_head, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_IMAGES) {
            View itemView = inflater.inflate(R.layout.item_circle_detail_imgs, parent, false);
            return new ImageViewHolder(itemView);
        } else if (viewType == TYPE_NUM) {
            View itemView = inflater.inflate(R.layout.item_circle_detail_num, parent, false);
            return new NumViewHolder(itemView);
        } else if (viewType == TYPE_PRAISE) {
            View itemView = inflater.inflate(R.layout.item_circle_detail_praise, parent, false);
            return new PraiseViewHolder(itemView);
        } else if (viewType == TYPE_COMMENT) {
            View itemView = inflater.inflate(R.layout.item_circle_all_comment_list, parent, false);
            return new DetailCommentViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case TYPE_IMAGES:
                bindImages(holder, position);
                break;
            case TYPE_NUM:
                bindNum(holder);
                break;
            case TYPE_PRAISE:
                // A praise cell's index is its position less the header, the counts row and the
                // images; with n=2, position 4 maps to praise 0.
                if (praiseList != null && praiseList.size() != 0) {
                    int currPosition = position - 2 - imageList.size();
                    ImageLoader2.loadImageDefaultA(context, praiseList.get(currPosition).getQmi_portrait(), ((PraiseViewHolder) holder).praiseImage);
                }
                break;
            case TYPE_COMMENT:
                bindComments(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * When info is null, the header keeps whatever a previous bind put in it.
     */
    private void bindHeader(RecyclerView.ViewHolder holder) {
        if (info != null) {
            ImageLoader2.loadImageDefaultA(context, info.getQss_path(), ((HeaderViewHolder) holder).coverImage);
            // The goods strip is hidden for posts without a linked goods name and shown again
            // otherwise, because the holder may be reused.
            if (TextUtils.isEmpty(info.getQgi_name())) {
                ((HeaderViewHolder) holder).goodsLayout.setVisibility(View.GONE);
            } else {
                ((HeaderViewHolder) holder).goodsLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).goodsNameText.setText(info.getQgi_name());
            }
            ((HeaderViewHolder) holder).circleNameText.setText(info.getQss_title());
            ((HeaderViewHolder) holder).circleDescText.setText(info.getQss_cont());
            ((HeaderViewHolder) holder).buyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the buy tap through the analytics SDK, then opens goods detail with
                    // type P, the post's goods id as both goodsId and otherGoodsId, and the
                    // publisher id; the listener reads info at click time.
                    HashMap map = new HashMap<>();
                    map.put("userID", UserUtils.getUserId());
                    map.put("eventName", "说说->商品");
                    map.put("eventDetailA", info.getQgi_id());
                    map.put("eventDate", DateUtils.now());
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                    Intent goodsDetail = new Intent(context, GoodsDetailActivity.class);
                    goodsDetail.putExtra("type", "P");
                    goodsDetail.putExtra("goodsId", "" + info.getQgi_id());
                    goodsDetail.putExtra("otherGoodsId", "" + info.getQgi_id());
                    goodsDetail.putExtra("publishUserId", "" + info.getQmi_id());
                    context.startActivity(goodsDetail);
                }
            });
        }
    }

    private void bindImages(RecyclerView.ViewHolder holder, int position) {
        if (imageList != null && imageList.size() != 0) {
            // Images fill the screen width less 20dp and keep their aspect ratio. For example, an
            // 800x600 image on a 1000px content width gets a height of 600*1000/800 = 750, using
            // integer arithmetic.
            int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 20f);
            int screenHeight = 0;
            // Images start at position 1, so position - 1 is the index into imageList.
            int imageWidth = imageList.get(position - 1).getQss_img_width();
            int imageHeight = imageList.get(position - 1).getQss_img_height();
            // A zero or negative width or height skips the whole row, so no size, padding or image
            // is set on it.
            if (imageWidth > 0 && imageHeight > 0) {
                screenHeight = imageHeight * screenWidth / imageWidth;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                ((ImageViewHolder) holder).imageView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10f));
                ((ImageViewHolder) holder).imageView.setLayoutParams(params);
                ImageLoader2.loadImageDefaultA(context, imageList.get(position - 1).getPath(), ((ImageViewHolder) holder).imageView);
            }
        }
    }

    private void bindNum(RecyclerView.ViewHolder holder) {
        if (info != null) {
            ((NumViewHolder) holder).timeText.setText(info.getQss_time());
            ((NumViewHolder) holder).praiseCountText.setText("" + info.getQss_give_up());
            ((NumViewHolder) holder).commentCountText.setText("" + info.getTalk_num());
        }
    }

    private void bindComments(RecyclerView.ViewHolder holder, int position) {
        if (commentList != null && commentList.size() != 0) {
            // The comment index is the position less the header, the counts row, the images and
            // the praise cells; with n=2 and p=3, position 7 maps to comment 0.
            int currPosition = position - imageList.size() - praiseList.size() - 2;
            ImageLoader2.loadImageDefaultA(context, commentList.get(currPosition).getQmi_portrait(), ((DetailCommentViewHolder) holder).avatarImage);
            ((DetailCommentViewHolder) holder).nickText.setText(commentList.get(currPosition).getQmi_username());
            ((DetailCommentViewHolder) holder).contentText.setText(commentList.get(currPosition).getQsc_cont());
            ((DetailCommentViewHolder) holder).timeText.setText(commentList.get(currPosition).getQsc_time());
            // Only the last comment shows the link to the full comment list; the else branch hides
            // it on recycled rows that previously held the last comment.
            if (currPosition == commentList.size() - 1) {
                ((DetailCommentViewHolder) holder).detailCommentText.setVisibility(View.VISIBLE);
                ((DetailCommentViewHolder) holder).detailCommentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the post's like state and its id, converted to a string, to the
                        // full comment list screen.
                        Intent detailComment = new Intent(context, CircleAllCommentListActivity.class);
                        detailComment.putExtra("isLike", info.getIslike());
                        detailComment.putExtra("circleId", info.getQss_id() + "");
                        context.startActivity(detailComment);
                    }
                });
            } else {
                ((DetailCommentViewHolder) holder).detailCommentText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; any other manager lays rows out by its own
        // rules.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Praise cells take 1 span and every other row takes 9, so in a 9-span grid
                    // the avatars sit nine to a row while the header, images, counts and comments
                    // span the full width. The praise range n+2..n+1+p matches getItemViewType.
                    if (position == 0) {
                        return 9;
                    } else if (position > 0 && position <= imageList.size()) {
                        return 9;
                    } else if (imageList.size() < position && position <= imageList.size() + 1) {
                        return 9;
                    } else if (imageList.size() + 1 < position && position <= imageList.size() + 1 + praiseList.size()) {
                        return 1;
                    }
                    return 9;
                }
            });
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView circleNameText;
        private TextView goodsNameText;
        private TextView buyText;
        private TextView circleDescText;
        private LinearLayout goodsLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            coverImage = ViewUtil.findView(itemView, R.id.iv_circle_cover);
            goodsLayout = ViewUtil.findView(itemView, R.id.ll_goods);
            goodsNameText = ViewUtil.findView(itemView, R.id.tv_goods_name);
            buyText = ViewUtil.findView(itemView, R.id.tv_goods_buy);
            circleNameText = ViewUtil.findView(itemView, R.id.tv_circle_name);
            circleDescText = ViewUtil.findView(itemView, R.id.tv_circle_desc);
            // The cover is forced square at the full screen width.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            coverImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = ViewUtil.findView(itemView, R.id.imageview);
        }
    }

    private class NumViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView praiseCountText;
        private TextView commentCountText;

        public NumViewHolder(View itemView) {
            super(itemView);
            timeText = ViewUtil.findView(itemView, R.id.tv_circle_time);
            praiseCountText = ViewUtil.findView(itemView, R.id.tv_circle_praise_num);
            commentCountText = ViewUtil.findView(itemView, R.id.tv_circle_comment_num);
        }
    }

    private class PraiseViewHolder extends RecyclerView.ViewHolder {
        private ImageView praiseImage;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            praiseImage = ViewUtil.findView(itemView, R.id.iv_praise);
            // Each avatar is a square one ninth of the screen width less 90dp; for example, a
            // 1080px screen where 90dp is 270px gives 810/9 = 90px.
            int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 90f);
            int imageWidth = screenWidth / 9;
            praiseImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
        }
    }

    /**
     * Uses the same row layout as the full comment list, plus the tv_circle_detail_comment link,
     * which is shown only on the last comment.
     */
    private class DetailCommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView nickText;
        private TextView timeText;
        private TextView contentText;
        private TextView detailCommentText;

        public DetailCommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = ViewUtil.findView(itemView, R.id.iv_user_head);
            nickText = ViewUtil.findView(itemView, R.id.tv_nick_name);
            timeText = ViewUtil.findView(itemView, R.id.tv_comment_time);
            contentText = ViewUtil.findView(itemView, R.id.tv_comment_content);
            detailCommentText = ViewUtil.findView(itemView, R.id.tv_circle_detail_comment);
        }
    }

}
