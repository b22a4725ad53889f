/*
 * Shows coupons in a RecyclerView. Each row has a name, usage limit, end date, price or discount,
 * an optional acquire button and a collapsible description. couponType steers the rendering: "U"
 * greys the row and "G" shows the acquire button. A bind fills the row in bindCouponData and wires
 * its clicks in bindClickListeners. Tapping acquire either opens registration or sends a receive
 * request; a successful request marks the coupon acquired, redraws the list and posts a sticky
 * RefreshEvent. Tapping the content area plays a 200 ms expand or collapse animation, and the end
 * of that animation flips the description's expanded flag.
 */
package com.melvivan.anaemall.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.ToastUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.bean.CouponBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.RefreshEvent;
import com.melvivan.anaemall.view.ExpandTextView;
import com.melvivan.anaemall.view.HHCouponView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter {

    private String logTag = "CouponAdapter";
    private Context context;
    /**
     * Backing list. The first two constructors create a fresh list, while the third adopts the
     * caller's list, so replaceCoupons and appendCoupons then change the caller's list as well.
     */
    private List<CouponBean> coupons;
    /**
     * Row mode compared against "U" (greyed history rows) and "G" (acquire button shown). Any
     * other value, including null, gives the white row with no button.
     */
    private String couponType;
    /**
     * Set when a receive request is sent and cleared in both onNext and onError; callers read it
     * through isRequesting.
     */
    private boolean requesting;//是否正在请求
    /**
     * Receives onLoadFinish when a receive request ends; only the second constructor assigns it.
     */
    private LoadStateCallback loadingHelper;

    public CouponAdapter(Context context) {
        this.context = context;
        coupons = new ArrayList<>();
    }

    public CouponAdapter(Context context, String couponType, LoadStateCallback loadingHelper) {
        this.context = context;
        coupons = new ArrayList<>();
        this.couponType = couponType;
        this.loadingHelper = loadingHelper;
    }

    public CouponAdapter(Context context, List<CouponBean> coupons, String type) {
        this.context = context;
        this.coupons = coupons;
        this.couponType = type;
    }

    /**
     * Empties the list before copying, so a null argument leaves the adapter with no rows. Every
     * row is then redrawn.
     */
    public void replaceCoupons(List<CouponBean> coupons) {
        this.coupons.clear();
        if (coupons != null) {
            this.coupons.addAll(coupons);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Adds to the end; a null argument adds nothing but still triggers a full redraw.
     */
    public void appendCoupons(List<CouponBean> coupons) {
        if (coupons != null) {
            this.coupons.addAll(coupons);
        }
        this.notifyDataSetChanged();
    }

    public boolean isRequesting() {
        return requesting;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_layout, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, @SuppressLint("RecyclerView") int position) {
        ViewHolder holder = (ViewHolder) v;
        bindViewHolder(holder, position);
    }


    public void bindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry returns before any view is touched, so a recycled row keeps showing what it
        // last displayed.
        CouponBean couponBean = coupons.get(position);
        if (couponBean == null) return;
        bindCouponData(holder, couponBean);
        bindClickListeners(holder, couponBean, position);
    }

    /**
     * 绑定优惠券数据
     */
    private void bindCouponData(ViewHolder holder, CouponBean couponBean) {
        boolean historyType = "U".equals(couponType); //U-历史券
        int biaoPicResId, discountPicResId;
        // Limit passed to truncateByWidth for the name. It is 14 when a badge icon is shown and
        // becomes 20 in the branch that hides the badge.
        int maxLength = 14;
        // History rows get the grey backgrounds and inactive icons; all other modes get the white
        // background and active icons.
        if(historyType) {
            holder.couponView.setBackgroundResource(R.drawable.coupon_item_gray_bg);
            holder.couponAcquireLl.setBackgroundResource(R.drawable.coupon_used_bg);
            biaoPicResId = R.mipmap.price_break_discount_disactive;
            discountPicResId = R.mipmap.coupon_discount_disactive;
        } else {
            holder.couponView.setBackgroundResource(R.drawable.coupon_item_white_bg);
            biaoPicResId = R.mipmap.price_break_discount_active;
            discountPicResId = R.mipmap.coupon_discount_active;
        }
        if("A".equals(couponBean.getQc_biao())) { //A- 减价图标
            holder.couponBiaoImageView.setImageResource(biaoPicResId);
            holder.couponBiaoImageView.setVisibility(View.VISIBLE);
        } else if("B".equals(couponBean.getQc_biao())) { //B- 打折图标
            holder.couponBiaoImageView.setImageResource(discountPicResId);
            holder.couponBiaoImageView.setVisibility(View.VISIBLE);
        } else { //无图标
            holder.couponBiaoImageView.setVisibility(View.INVISIBLE);
            maxLength = 20;
        }

        // The name is cut by StringUtils.truncateByWidth to the limit chosen above, for example 20
        // for a coupon whose qc_biao is neither "A" nor "B".
        holder.couponNameTv.setText(StringUtils.truncateByWidth(couponBean.getQc_name(), maxLength)); //名称
        holder.couponLimitTv.setText(String.format(context.getString(R.string.coupon_limit), String.valueOf(couponBean.getQc_limit()))); //使用条件
        holder.couponDateTv.setText(context.getString(R.string.coupon_duration) + couponBean.getQc_end_date()); //截止时间

        String qcType = couponBean.getQc_type();
        // Yen coupons enlarge the price starting at offset 1 and show a second RMB line. Discount
        // coupons start the enlargement at offset 0 and hide the RMB line. Any other qc_type
        // leaves both price views as they were last bound.
        if("A".equals(qcType)) { //A-日元
            holder.couponQCPriceTv.setText(String.format(context.getString(R.string.coupon_jpy_price), String.valueOf(couponBean.getQc_price()))); //日元价格
            // Runs after setText because highlightText rewraps the text the view currently holds.
            highlightText(holder.couponQCPriceTv, String.valueOf(couponBean.getQc_price()), 1);
            holder.couponRcouponPriceTv.setText(String.format(context.getString(R.string.coupon_rmb_price), couponBean.getRcoupon_price())); //人民币价格
            holder.couponRcouponPriceTv.setVisibility(View.VISIBLE);
        } else if("B".equals(qcType)) { //B-打折
            holder.couponQCPriceTv.setText(String.format(context.getString(R.string.coupon_discount), String.valueOf(couponBean.getQc_price()))); //折扣
            highlightText(holder.couponQCPriceTv, String.valueOf(couponBean.getQc_price()), 0);
            holder.couponRcouponPriceTv.setVisibility(View.GONE);
        }

        // Only "G" mode offers acquiring. The button's text and enabled state follow isAcquired.
        if("G".equals(couponType)) {
            holder.couponAcquireTv.setVisibility(View.VISIBLE);
            setAcquiredState(holder.couponAcquireTv, couponBean.isAcquired());
        } else {
            holder.couponAcquireTv.setVisibility(View.GONE);
        }
        holder.couponTitleTv.setText(couponBean.getQc_title()); //标题
        holder.couponDescTv.setText(couponBean.getQc_desc()); //描述
    }


    /**
     * 设置点击事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners(ViewHolder holder, CouponBean couponBean, int position) {
        holder.couponAcquireTv.setOnClickListener(new View.OnClickListener() { //领取优惠券点击事件
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to registration instead, which requires context to be
                // an Activity for the cast.
                if(UserUtils.isLogin()) {
                    // position is captured at bind time. acquireCoupon resolves the coupon at that
                    // index when the request is sent and looks up its current index on response.
                    acquireCoupon(couponBean.getCoupon_code(), createAcquireCallback(holder), position);
                } else {
                    RegisterActivity.start((Activity) context, "my_coupon", false);
                }
            }
        });

        holder.expandLayout.setOnClickListener(new View.OnClickListener() { //点击箭头部分展开描述摘要
            @Override
            public void onClick(View v) {
                animateExpand(holder.couponDescTv, holder.detailLine, holder.expandImageView);
            }
        });


    }

    /**
     * Returns a new listener each time acquire is tapped. onAcquired gets the coupon's index as it
     * is found again when the response arrives. It marks that entry acquired, redraws every row so
     * the button switches to the acquired state, and posts a sticky RefreshEvent through
     * EventBusHelper.
     */
    private OnCouponAcquiredListener createAcquireCallback(ViewHolder holder) {
        return new OnCouponAcquiredListener() {
            @Override
            public void onAcquired(int position) {
                coupons.get(position).setAcquired(true);
                CouponAdapter.this.notifyDataSetChanged();
                EventBusHelper.postStickyEvent(new RefreshEvent());
            }

        };
    }

    /**
     * An acquired coupon shows the acquired text on a disabled button, so further taps are
     * ignored.
     */
    private void setAcquiredState(TextView textView, boolean acquired) {
        if(acquired) {
            textView.setText(R.string.coupon_acquired);
            textView.setEnabled(false);
        } else {
            textView.setText(R.string.coupon_to_acquire);
            textView.setEnabled(true);
        }
    }

    /**
     * 描述摘要展开、收缩动画
     * @param detailLine 分隔线
     */
    private void animateExpand(final ExpandTextView descTv, final View detailLine, final ImageView arrowIv) {
        // The current isExpanded value picks the direction. If expanded, the height animates from
        // getViewHeight to 0, the description and divider fade out, and the arrow turns from 180
        // to 0 degrees; if collapsed, each of these runs the other way.
        ObjectAnimator alphaAnim, heightAnim, detailAlphaAnim, rotateAnim;

        if (descTv.isExpanded()) {//描述摘要处于展开状态
            alphaAnim = ObjectAnimator.ofFloat(descTv, View.ALPHA, 1, 0);//动画效果设置，从显示(1)到隐藏(0)的渐变动画
            // ObjectAnimator drives this property by name, calling a setViewHeight setter on
            // ExpandTextView with float values each frame.
            heightAnim = ObjectAnimator.ofFloat(descTv, "viewHeight", descTv.getViewHeight(), 0);//从描述摘要内容高度(descTv.getViewHeight)到0
            detailAlphaAnim = ObjectAnimator.ofFloat(detailLine, View.ALPHA, 1, 0);
            rotateAnim = ObjectAnimator.ofFloat(arrowIv, View.ROTATION, 180, 0);
        } else {
            alphaAnim = ObjectAnimator.ofFloat(descTv, View.ALPHA, 0, 1);
            heightAnim = ObjectAnimator.ofFloat(descTv, "viewHeight", 0, descTv.getViewHeight());
            detailAlphaAnim = ObjectAnimator.ofFloat(detailLine, View.ALPHA, 0, 1);
            rotateAnim = ObjectAnimator.ofFloat(arrowIv, View.ROTATION, 0, 180);
        }

        AnimatorSet animatorSet = createExpandAnimatorSet(alphaAnim, heightAnim, detailAlphaAnim, rotateAnim, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Runs in both directions. The view is made visible with alpha 0, and the fade
                // animator then supplies alpha from its first frame.
                descTv.setAlpha(0);
                descTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flag flips only here, so isExpanded still reports the old state. An expanded
                // view is hidden, its divider made invisible, and it is marked collapsed; a
                // collapsed view is marked expanded and its divider shown.
                if (descTv.isExpanded()) {
                    descTv.setVisibility(View.GONE);
                    detailLine.setVisibility(View.INVISIBLE);
                    descTv.setExpanded(false);
                } else {
                    descTv.setExpanded(true);
                    detailLine.setVisibility(View.VISIBLE);
                }
            }

            // Cancelling does nothing, so a cancelled run leaves the expanded flag and
            // visibilities unchanged.
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });//设置监听
        animatorSet.start();
    }

    /**
     * All four animators run in parallel over 200 ms on an accelerating curve. The listener is
     * attached to the set, so its start and end callbacks fire once for the whole group.
     */
    private AnimatorSet createExpandAnimatorSet(ObjectAnimator alphaAnim,ObjectAnimator heightAnim,ObjectAnimator detailAlphaAnim, ObjectAnimator rotateAnim, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, heightAnim, detailAlphaAnim, rotateAnim);
        animatorSet.setDuration(200);
        animatorSet.addListener(listener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }


    /**
     * Returns null when position is at or past the end of the list, or when the list is null.
     */
    public CouponBean getCoupon(int position) {
        if(coupons != null && coupons.size() > position) {
            return coupons.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * The id is just the position, so it does not stay with a coupon that moves to another index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An empty code sends nothing and leaves requesting unchanged. The coupon at position is
     * captured now; on success its index is looked up again with indexOf, so the listener gets
     * that coupon's current index, or no call at all if indexOf no longer finds it.
     */
    private void acquireCoupon(String code, OnCouponAcquiredListener listener, int position) {
        if(StringUtils.isEmpty(code)) return;
        requesting = true;
        final CouponBean target = getCoupon(position);
        Map<String, String> params = ApiClient.getCommonParams();
        // The request carries the common API params plus the logged-in user's id and the coupon
        // code.
        params.put("qmi_id", UserUtils.getUserId());
        params.put("coupon_code", code);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().receiveCoupon(params), new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> o) {
                super.onNext(o);
                loadingHelper.onLoadFinish();
                // Success is status code "0000". The toast shows the server's desc for any status,
                // success or failure, while a null status shows nothing and only clears
                // requesting.
                if(o.status !=null ) {
                    int index = target == null ? -1 : coupons.indexOf(target);
                    if(o.status.code.equals("0000") && listener != null && index >= 0) {
                        listener.onAcquired(index);
                    }
                    ToastUtil.makeText(context, o.status.desc, Toast.LENGTH_SHORT).show();
                }
                requesting = false;
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                requesting = false;
                loadingHelper.onLoadFinish();
            }
        });
    }

    /**
     * Callback used by acquireCoupon on success; the argument is the index of the acquired coupon
     * in the adapter's list.
     */
    public interface OnCouponAcquiredListener {
        void onAcquired(int position);
    }


    /**
     * Doubles the size of part of the text the view already holds, from index s up to
     * targetStr.length() + 1 exclusive. For example, with s = 1 and a price of "500", characters 1
     * to 3 are enlarged. An empty targetStr leaves the text unchanged.
     */
    private void highlightText(TextView textView, String targetStr, int s) {
        if(StringUtils.isEmpty(targetStr)) return;
        int end = targetStr.length();
        String jpyText = textView.getText().toString();
        SpannableString builder = new SpannableString(jpyText);
        builder.setSpan(new RelativeSizeSpan(2.0f),s, end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, each from the item
     * view by its id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coupon_view)
        HHCouponView couponView;
        @BindView(R.id.tv_coupon_name)
        TextView couponNameTv;
        @BindView(R.id.iv_coupon_biao)
        ImageView couponBiaoImageView;
        @BindView(R.id.tv_coupon_limit)
        TextView couponLimitTv;
        @BindView(R.id.tv_coupon_date)
        TextView couponDateTv;
        @BindView(R.id.tv_coupon_qc_price)
        TextView couponQCPriceTv;
        @BindView(R.id.tv_coupon_rcoupon_price)
        TextView couponRcouponPriceTv;
        @BindView(R.id.tv_coupon_acquire)
        TextView couponAcquireTv;
        @BindView(R.id.ll_coupon_acquire)
        LinearLayout couponAcquireLl;

        @BindView(R.id.tv_coupon_title)
        TextView couponTitleTv;
        @BindView(R.id.tv_coupon_desc)
        ExpandTextView couponDescTv;

        @BindView(R.id.ll_coupon_content)
        LinearLayout expandLayout;

        @BindView(R.id.coupon_detail_line)
        View detailLine;
        @BindView(R.id.iv_coupon_expand)
        ImageView expandImageView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
