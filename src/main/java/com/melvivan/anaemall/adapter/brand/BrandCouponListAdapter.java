/*
 * Binds brand coupons into a RecyclerView and lets a tap on a row claim that coupon. Each bind
 * truncates the name to a width picked from the type and amount, and fills the limit and date
 * lines. For types "A" and "B" it also formats and enlarges the amount. A tap from a logged-in
 * user sends a claim request through the goods API, and the LoadStateCallback is told when the
 * request starts and when it ends. A tap from anyone else opens the register screen.
 */
package com.melvivan.anaemall.adapter.brand;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.ToastUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.adapter.CouponAdapter;
import com.melvivan.anaemall.bean.BrandCouponListBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.view.HHBrandCouponView;

import java.util.List;
import java.util.Map;

public class BrandCouponListAdapter extends RecyclerView.Adapter<BrandCouponListAdapter.ViewHolder> {

    private List<BrandCouponListBean> coupons;
    private Context context;
    private OnViewItemClickListener listener;
    private LoadStateCallback loadingCallback;
    /**
     * Holds only the value computed for the row most recently bound; every bind overwrites it and
     * then reads it right away.
     */
    private int spanSize;

    public BrandCouponListAdapter(Context context, List<BrandCouponListBean> coupons, LoadStateCallback loadingCallback){

        this.coupons = coupons;
        this.context = context;
        this.loadingCallback = loadingCallback;
    }

    @Override
    public BrandCouponListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_coupon, parent, false);
        return new BrandCouponListAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BrandCouponListAdapter.ViewHolder holder, final int position) {

        final BrandCouponListBean coupon = coupons.get(position);
        // 不同金额的优惠券, 显示的文字长度不同, 需要截断
        spanSize = computeSpanSize(coupon.getQc_type(), coupon.getQc_price());
        holder.couponNameTv.setText(StringUtils.truncateByWidth(coupon.getQc_name(), spanSize));
        holder.couponLimitTv.setText(String.format(
                context.getString(R.string.coupon_limit),
                String.valueOf(coupon.getQc_limit())));
        holder.couponDateTv.setText(String.format(context.getString(R.string.coupon_date),
                 coupon.getQc_start_date(),coupon.getQc_end_date()));

        // Types other than "A" and "B" skip both branches, so the amount text is not set here for
        // them.
        if ("A".equals(coupon.getQc_type())) {
            holder.couponQCPriceTv.setText(String.format(
                    context.getString(R.string.coupon_jpy_price),
                    String.valueOf(coupon.getQc_price())));
            // Index 1 enlarges the characters after the first one: for a price of 500 the span
            // covers characters 1 to 3, which matches the amount only when the format places
            // exactly one character before it.
            highlightTextFrom(holder.couponQCPriceTv, String.valueOf(coupon.getQc_price()), 1);
        } else if ("B".equals(coupon.getQc_type())) {
            holder.couponQCPriceTv.setText(String.format(
                    context.getString(R.string.coupon_discount),
                    String.valueOf(coupon.getQc_price())));
            // Index 0 starts the span at the first character; with the end still at length plus
            // one, a price of 15 enlarges characters 0 to 2.
            highlightTextFrom(holder.couponQCPriceTv, String.valueOf(coupon.getQc_price()), 0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-out users are sent to RegisterActivity instead; the cast requires the
                // adapter's context to be an Activity.
                if (UserUtils.isLogin()) {
                    receiveCoupon(coupon.getCoupon_code(), null);
                } else {
                    RegisterActivity.start((Activity) context, "my_coupon", false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.brand_coupon_view)
        HHBrandCouponView couponView;
        @BindView(R.id.tv_brand_coupon_name)
        TextView couponNameTv;
        @BindView(R.id.tv_brand_coupon_limit)
        TextView couponLimitTv;
        @BindView(R.id.tv_brand_coupon_date)
        TextView couponDateTv;
        @BindView(R.id.tv_brand_coupon_qc_price)
        TextView couponQCPriceTv;
        @BindView(R.id.tv_brand_coupon_acquire)
        TextView couponAcquireTv;

        public ViewHolder(View view) {
            super(view);

            // Fills the annotated fields from this item view at once, so they are ready before the
            // first onBindViewHolder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 添加监听事件
     */
    public void setListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Doubles the size of characters 1 through the text's length in the TextView's current text,
     * assuming the price starts at character 1. An empty text returns early.
     */
    private void highlightText(TextView textView, String text) {

        if (StringUtils.isEmpty(text)) {
            return;
        }

        int qcPriceLen = text.length();
        String content = textView.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), 1, qcPriceLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 根据优惠券类型和价格计算名称截断长度
     */
    private int computeSpanSize(String type, int price) {

        // For type "A", larger amounts give shorter names: 15000 returns 7, 1500 returns 8 and 5
        // returns 11. Type "B" always returns 10, and any other type, including null, returns 11.
        if ("A".equals(type)) {
            if (price > 9999) {
                return 7;
            } else if (price > 999) {
                return 8;
            } else if (price > 99) {
                return 9;
            } else if (price > 9) {
                return 10;
            } else {
                return 11;
            }
        } else if ("B".equals(type)) {
            return 10;
        } else {
            return 11;
        }
    }

    /**
     * Doubles the size of the text already in textView from index up to the keyword length plus
     * one; only the keyword's length is used. An empty keyword leaves the text as it is, and an
     * end past the text's length makes setSpan throw IndexOutOfBoundsException.
     */
    private void highlightTextFrom(TextView textView, String keyWord, int index) {

        if (StringUtils.isEmpty(keyWord)) {
            return;
        }

        int qcPriceLen = keyWord.length();
        String content = textView.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), index, qcPriceLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 领取优惠券
     */
    private void receiveCoupon(String couponCode, final CouponAdapter.OnCouponAcquiredListener acquiredListener) {

        // Returning before onLoadStart keeps the loading callback's start and finish calls paired.
        if (StringUtils.isEmpty(couponCode)) {
            return;
        }

        loadingCallback.onLoadStart();
        // The request parameters are the shared common parameters plus the current user's id and
        // the coupon code.
        Map<String, String> commonParams = ApiClient.getCommonParams();
        commonParams.put("qmi_id", UserUtils.getUserId());
        commonParams.put("coupon_code", couponCode);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().receiveCoupon(commonParams), new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> entity) {
                super.onNext(entity);
                // Loading ends before the status is examined, so it ends even when status is null.
                loadingCallback.onLoadFinish();
                if (entity.status != null) {

                    // Only code "0000" notifies the acquired listener, with -1; the desc toast
                    // below is shown for any non-null status.
                    if (entity.status.code.equals("0000")) {

                        if (acquiredListener != null) {
                            acquiredListener.onAcquired(-1);
                        }
                    }
                    ToastUtil.makeText(context, entity.status.desc, 0).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                e.printStackTrace();
                // On failure only the loading state is closed; no toast is shown.
                loadingCallback.onLoadFinish();
            }
        });

    }
}
