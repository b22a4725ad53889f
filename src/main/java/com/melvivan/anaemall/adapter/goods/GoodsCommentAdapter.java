/*
 * Feeds a list of goods comments into a RecyclerView, one row per comment. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder. These fill a ButterKnife-bound
 * ViewHolder with title, image, time, text, star rating, seller reply and an image grid whose taps
 * open an image viewer. A tap on the comment body reports the position to the registered
 * OnCommentClickListener. When the comment allows it, the add-to-cart icon sends a cart request
 * from addToCart and reports the result with toasts. All rows share the activity and the comment
 * list, which are read at bind or click time.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.view.HHAtMostGridView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.ImageGridAdapter;
import com.melvivan.anaemall.bean.MyGoodsCommentAllListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.service.ImageOpener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TitleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品评论列表适配器
 */

public class GoodsCommentAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used to inflate rows, load drawables and images, open the image viewer, and show toasts from
     * the cart request.
     */
    private Activity activity;
    /**
     * Held by reference and read by position at bind time; a null list gives zero rows.
     */
    private List<MyGoodsCommentAllListBean> comments;

    /**
     * Can be set at any time, since each row's click handler reads the field only when tapped.
     */
    public void setItemClickListener(OnCommentClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnCommentClickListener itemClickListener;

    @Override
    public void onClick(View v) {


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_rat_score)
        LinearLayout rateLayout;
        @BindView(R.id.item_goods_img)
        ImageView goosImg;
        @BindView(R.id.item_goods_title)
        TextView goodsTitle;
        @BindView(R.id.item_goods_tv_comment_content)
        TextView goodsContent;
        @BindView(R.id.layout_reply_content)
        LinearLayout layoutReplyContent;
        @BindView(R.id.reply_content)
        TextView replyContent;
        @BindView(R.id.item_goods_tv_comment_time)
        TextView time;
        @BindView(R.id.item_mine_goods_layout)
        View goodsLayout;
        @BindView(R.id.image_add_cart)
        ImageView imageAddCart;
        @BindView(R.id.gv_comment_list_img)
        HHAtMostGridView imgGridView;
        @BindView(R.id.goods_comment_layout)
        LinearLayout goodsCommentLayout;
        @BindView(R.id.rate_star_1st)
        ImageView rate_star_1st;
        @BindView(R.id.rate_star_2nd)
        ImageView rate_star_2nd;
        @BindView(R.id.rate_star_3rd)
        ImageView rate_star_3rd;
        @BindView(R.id.rate_star_4th)
        ImageView rate_star_4th;
        @BindView(R.id.rate_star_5th)
        ImageView rate_star_5th;


        /**
         * Written at the start of every bind and readable through getBindPosition.
         */
        private int bindPosition;


        public int getBindPosition() {
            return bindPosition;
        }

        public void setBindPosition(int bindPosition) {
            this.bindPosition = bindPosition;
        }



        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }


    }


    /**
     * Receives only the adapter position; the receiver can look the comment up, for example with
     * getBean.
     */
    public interface OnCommentClickListener {

        public void onItemClick(int position);
    }


    public GoodsCommentAdapter(Activity activity, List<MyGoodsCommentAllListBean> comments) {
        this.activity = activity;
        this.comments = comments;
    }


    /**
     * Inflates with a null root, so the inflater applies no parent layout params from the item
     * XML's root element; viewType is ignored, giving a single row type.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mine_goods_comment, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public void bindHolder(final ViewHolder holder, final int position) {
        holder.setBindPosition(position);
        // The view updates are guarded against a null bean. The add-to-cart block below
        // shows the unclickable button for a null entry.
        final MyGoodsCommentAllListBean bean = comments.get(position);
        if (bean != null) {
            // The title is cleared first and replaced only when the name is non-empty, so an empty
            // name leaves a blank title instead of the previous row's.
            holder.goodsTitle.setText("");
            if (holder.getBindPosition() == position) {
                // Delegates the star display to setRateStars, which hides unused stars so a
                // recycled row never keeps a higher rating.
                setRateStars(holder, bean.getQge_star());
            }
            // Time, content and image are cleared when empty, so a recycled row never shows the
            // previous text or image.
            if (!StringUtils.isEmpty(bean.getQge_time())) {
                holder.time.setText(bean.getQge_time());
            } else {
                holder.time.setText("");
            }
            if (!StringUtils.isEmpty(bean.getQge_content())) {
                holder.goodsContent.setText(bean.getQge_content());
            } else {
                holder.goodsContent.setText("");
            }
            // The reply block is shown only when reply text exists; when hidden, its stale text is
            // left in place because the whole block is gone.
            if(!StringUtils.isEmpty(bean.getQge_back_content())){
                holder.replyContent.setText(bean.getQge_back_content());
                holder.layoutReplyContent.setVisibility(View.VISIBLE);
            }else {
                holder.layoutReplyContent.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(bean.getQgi_path())) {
                ImageLoader2.loadImageDefaultD(activity, bean.getQgi_path(), holder.goosImg);
            } else {
                holder.goosImg.setImageDrawable(null);
            }
            if (!StringUtils.isEmpty(bean.getQgi_name())) {
                holder.goodsTitle.setText(bean.getQgi_name());
            }
            // Runs before the null and size check, so that check sees the image list as this call
            // leaves it.
            bean.removeEmptyImage();
            if (bean.getQge_imageslist() != null && bean.getQge_imageslist().size() != 0) {
                //添加GridView点击效果
                ImageGridAdapter gridAdapter = new ImageGridAdapter(activity, ImageLoader2.toImageBeans(bean.getQge_imageslist()), null);
                //点击打开大图
                gridAdapter.setItemClickListener(createImageClickListener(bean.getQge_imageslist()));
                gridAdapter.setHideDelete(true);
                holder.imgGridView.setAdapter(gridAdapter);
                holder.imgGridView.setVisibility(View.VISIBLE);
            } else {
                holder.imgGridView.setVisibility(View.GONE);
            }
        }
        // Installed even when the bean is null; it captures this bind's position and reports it
        // only if a listener is registered at tap time.
        holder.goodsCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
       //加购按钮,判断是否可点击
        if(bean != null && "Y".equals(bean.getAddGoodCar())){
            holder.imageAddCart.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.add_cart_comment));
            holder.imageAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(bean.getQss_sku_code(), bean.getQgi_code());
                }
            });

        }else {
            holder.imageAddCart.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.add_cart_comment_unclick));
            holder.imageAddCart.setOnClickListener(null);
        }

    }

    /**
     * Each comment gets its own listener bound to its own URL list, so a tap in one row's grid
     * only opens that row's images; the tapped index and the list go through
     * StringUtils.rotateList before ImageOpener opens them.
     */
    private ImageGridAdapter.ItemClickListener createImageClickListener(final ArrayList<String> imageUrls) {
        return new ImageGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                new ImageOpener(activity, StringUtils.rotateList(imageUrls, position), false).open();
            }
        };
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces this adapter's ViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createHolder(parent, viewType);

        return holder;
    }

    /**
     * Returns null for a null or empty list, or for a position at or past the end. Example: with 3
     * comments, position 3 gives null and position 2 gives the last comment.
     */
    public MyGoodsCommentAllListBean getBean(int position) {
        if (this.comments != null && this.comments.size() > 0 && this.comments.size() > position) {
            return this.comments.get(position);
        }
        return null;
    }


    /**
     * Star i is shown with the selected drawable when the score is at least i and hidden
     * otherwise. So a score of 3 shows stars 1 to 3 and hides 4 and 5, a score of 0 or less hides
     * all five, and anything above 5 shows all five.
     */
    private void setRateStars(ViewHolder holder, int qge_star) {
        if (qge_star >= 1) {
            holder.rate_star_1st.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.rate_star_1st.setVisibility(View.VISIBLE);
        } else {
            holder.rate_star_1st.setVisibility(View.GONE);
        }
        if (qge_star >= 2) {
            holder.rate_star_2nd.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.rate_star_2nd.setVisibility(View.VISIBLE);
        } else {
            holder.rate_star_2nd.setVisibility(View.GONE);
        }
        if (qge_star >= 3) {
            holder.rate_star_3rd.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.rate_star_3rd.setVisibility(View.VISIBLE);
        } else {
            holder.rate_star_3rd.setVisibility(View.GONE);
        }
        if (qge_star >= 4) {
            holder.rate_star_4th.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.rate_star_4th.setVisibility(View.VISIBLE);
        } else {
            holder.rate_star_4th.setVisibility(View.GONE);
        }
        if (qge_star >= 5) {
            holder.rate_star_5th.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.comment_star_small_click));
            holder.rate_star_5th.setVisibility(View.VISIBLE);
        } else {
            holder.rate_star_5th.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the common request params plus user id, SKU, goods code and type "P", then sends them
     * to the cart API through RequestUtils.subscribeThrottled.
     */
    private void addToCart(String sku, String code) {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qoc_sku", sku);
        params.put("goods_code", code);
        params.put("qoc_type", "P");

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().addToCart(params),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts the response to CommonEntity and hands it to handleEntity, which
                        // calls the base onNext before reading the status.
                        handleEntity((CommonEntity) o);
                    }

                    public void handleEntity(CommonEntity<Object> item) {
                        super.onNext(item);
                        // There are three outcomes. Status code "0000" shows the success string
                        // and posts a sticky TitleEvent; any other code shows the server's desc; a
                        // missing status shows the generic failure string. When status is present,
                        // its code must be non-null, since equals is called on it.
                        if (item.status != null) {
                            if (item.status.code.equals("0000")) {
                                ToastUtil.makeText(activity, activity.getString(R.string.add_su)).show();
                                EventBusHelper.postStickyEvent(new TitleEvent());
                            } else {
                                ToastUtil.makeText(activity, item.status.desc).show();
                            }
                        } else {
                            ToastUtil.makeText(activity, activity.getString(R.string.fail_request)).show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors show the same generic failure toast as a response with no status.
                        super.onError(throwable);
                        ToastUtil.makeText(activity, activity.getString(R.string.fail_request)).show();
                    }
                });
    }


}
