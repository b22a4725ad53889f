/*
 * A RecyclerView adapter that shows coupons in one of two modes, chosen by type. In goods mode
 * each row gets an acquire button: a logged-in user sends a receive-coupon request, which marks
 * the coupon acquired on success, and any other user is sent to registration. In every other mode,
 * tapping a row toggles a single selection and reports the coupon's name, code and end date to a
 * CouponSelectListener. setData replaces the list, reapplies the preselected code and end date
 * from the constructor, then refreshes. bindCouponView draws each row from its CouponBean.
 */
package com.melvivan.anaemall.adapter.order;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.ToastUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.adapter.CouponAdapter;
import com.melvivan.anaemall.bean.CouponBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.view.HHOrderCouponView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCouponAdapter extends RecyclerView.Adapter<OrderCouponAdapter.ViewHolder> {
    /**
     * The value of type that turns on acquire mode; any other value, including the default "",
     * means select mode.
     */
    public final static String TYPE_GOODS = "goods";
    private String tag = "OrderCouponAdapter";
    private Context context;
    private List<CouponBean> coupons;

    private CouponSelectListener couponListener;

    /**
     * Together with endDate this is the preselected coupon: updateCheckedState checks only a row
     * that matches both.
     */
    private String couponCode; // Coupon_code
    private String endDate;  // qcEndDate
    private String type = "";//goods 或者订单

    /**
     * No preselection here; the list starts empty and is filled by setData or addData.
     */
    public OrderCouponAdapter(Context context) {
        this.context = context;
        this.coupons = new ArrayList<>();
    }

    public OrderCouponAdapter(Context context, String CouponCode, String endDate) {
        this.context = context;
        this.couponCode = CouponCode;
        this.endDate = endDate;
        this.coupons = new ArrayList<>();
    }

    /**
     * The given list is kept by reference, not copied, so setData and addData change the caller's
     * list too.
     */
    public OrderCouponAdapter(Context context, List<CouponBean> coupons,String type) {
        this.context = context;
        this.coupons = coupons;
        this.type = type;
    }

    /**
     * Replaces the contents; a null argument leaves the list empty. The preselection is applied
     * afterwards, so it overrides the checked flags of the new beans whenever couponCode is set.
     */
    public void setData(List<CouponBean> coupons) {
        this.coupons.clear();
        if (coupons != null) {
            this.coupons.addAll(coupons);
            LogUtils.debug(tag,this.coupons.size()+"");
        }
        updateCheckedState();
        notifyDataSetChanged();
    }

    /**
     * Appends without reapplying the preselection, so new rows keep the checked flags they arrived
     * with.
     */
    public void addData(List<CouponBean> coupons) {
        if (coupons != null) this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_coupon_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindCouponHolder(holder, position);
    }

    public void bindCouponHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry returns early, so the recycled holder keeps whatever it showed last.
        if (coupons.get(position) == null) return;
        // Selection clicks are wired only outside goods mode.
        if (!TYPE_GOODS.equals(type)){
            // The name, code and end date are captured at bind time, and these are what the
            // listener later reports.
            bindCouponClick(holder,position,coupons.get(position).getQc_name(),coupons.get(position).getCoupon_code(),coupons.get(position).getQc_end_date());
        }
        bindCouponView(holder, position);
    }

    /**
     * A tap on a checked row unchecks it and reports three empty strings. A tap on an unchecked
     * row checks it and unchecks every other row, so at most one row stays checked. Example: rows
     * 0 to 2 with row 1 checked; tapping row 2 leaves only row 2 checked and reports row 2's
     * values.
     */
    private void bindCouponClick(final OrderCouponAdapter.ViewHolder holder, final int position,final String qc_name,final String coupon_code, final String qc_end_date) {
        holder.couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelect;
                if (coupons.get(position).isChecked()){
                    isSelect = false;
                    coupons.get(position).setChecked(false);
                }else {
                    isSelect = true;
                    for (int i=0;i<coupons.size();i++){
                        coupons.get(i).setChecked(i == position);
                    }
                }
                // Every row is redrawn because another row's background may also have changed.
                notifyDataSetChanged();
                if (couponListener !=null)couponListener.onCouponSelected(isSelect? qc_name:"",isSelect? coupon_code:"", isSelect? qc_end_date:"");

            }
        });
    }

    /**
     * Does nothing when no code was preselected. Otherwise it sets every row's flag. Example: two
     * rows share code X with different end dates; only the row whose end date equals endDate is
     * checked.
     */
    private void updateCheckedState() {
        if (StringUtils.isEmpty(couponCode)) {
            return;
        }
        for (int i = 0; i < coupons.size(); i++) {
            String current = coupons.get(i).getCoupon_code();
            coupons.get(i).setChecked(couponCode.equals(current)
                    && endDate.equals(coupons.get(i).getQc_end_date()));
        }
    }

    private void bindCouponView(OrderCouponAdapter.ViewHolder holder, int position) {
        // The background shows the checked state.
        holder.couponView.setBackgroundResource(coupons.get(position).isChecked()
                ? R.drawable.coupon_item_red_check_bg : R.drawable.coupon_item_white_bg);
        // textSize is the width handed to truncateByWidth for the name: 14 when badge A or B shows
        // its image, and 20 when the badge is hidden.
        float textSize = 14;
        if ("A".equals(coupons.get(position).getQc_biao())) {
            holder.couponBiaoImageView.setImageResource(R.mipmap.price_break_discount_active);
            holder.couponBiaoImageView.setVisibility(View.VISIBLE);
        } else if ("B".equals(coupons.get(position).getQc_biao())) {
            holder.couponBiaoImageView.setImageResource(R.mipmap.coupon_discount_active);
            holder.couponBiaoImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE.
            holder.couponBiaoImageView.setVisibility(View.INVISIBLE);
            textSize = 20f;
        }

        // 商品详情展示优惠券
        if (TYPE_GOODS.equals(type)) {
            holder.tv_coupon_acquire.setVisibility(View.VISIBLE);
            // A couponFlg of "Y" shows the acquired text and disables the button; any other value,
            // null included, shows the to-acquire text and enables it.
            setAcquireState(holder.tv_coupon_acquire,"Y".equals(coupons.get(position).getCouponFlg()) ? true:false);
            // The listener reads coupons.get(position) when tapped, so it sees the list's contents
            // at tap time.
            holder.tv_coupon_acquire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtils.isLogin()){
                        LogUtils.debug(tag,"Coupon_code -> "+coupons.get(position).getCoupon_code());
                        LogUtils.debug(tag,"CouponFlg -> "+coupons.get(position).getCouponFlg());
                        acquireCoupon(coupons.get(position).getCoupon_code(),createAcquireCallback(null),position);
                    }else {
                        // The context is cast to Activity, so goods mode needs an Activity
                        // context; the listener is also told of an empty selection.
                        RegisterActivity.start((Activity) context,"good_coupon",false);
                        if (couponListener != null) couponListener.onCouponSelected("","","");
                    }
                }
            });
        }

        //配置name
        holder.couponNameTv.setText(StringUtils.truncateByWidth(coupons.get(position).getQc_name(), (int) textSize));
        //配置detail
        holder.couponLimitTv.setText(String.format(context.getString(R.string.coupon_limit), coupons.get(position).getQc_limit() + ""));
        //设置时间
        holder.couponDateTv.setText(context.getString(R.string.coupon_duration) + coupons.get(position).getQc_end_date());

        // Type "A" formats the price with coupon_jpy_price, enlarges it from index 1 and shows the
        // RMB value. Type "B" uses the discount format, enlarges from index 0 and hides the RMB
        // value. Any other type leaves both price views as they were last bound.
        if ("A".equals(coupons.get(position).getQc_type())) {
            holder.couponQCPriceTv.setText(String.format(context.getString(R.string.coupon_jpy_price),
                    coupons.get(position).getQc_price() + ""));
            enlargeText(holder.couponQCPriceTv, coupons.get(position).getQc_price() + "", 1);
            //设置对应人民币优惠券
            holder.couponRcouponPriceTv.setText(String.format(context.getString(R.string.coupon_rmb_price),
                    coupons.get(position).getRcoupon_price()));
            holder.couponRcouponPriceTv.setVisibility(View.VISIBLE);
        } else if ("B".equals(coupons.get(position).getQc_type())) {
            //配置折扣
            holder.couponQCPriceTv.setText(String.format(context.getString(R.string.coupon_discount),
                    coupons.get(position).getQc_price() + ""));
            enlargeText(holder.couponQCPriceTv, coupons.get(position).getQc_price() + "", 0);
            //无人民币优惠券
            holder.couponRcouponPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the list is null or position is at or past its end.
     */
    public CouponBean getCoupon(int position) {
        if (coupons != null && coupons.size() > position) {
            return coupons.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * true means the coupon is already acquired: the button shows that and is disabled; false
     * shows the to-acquire text and keeps the button enabled.
     */
    private void setAcquireState(TextView acquire, boolean state) {
        if (state) {
            acquire.setText(R.string.coupon_acquired);
            acquire.setEnabled(false);
        } else {
            acquire.setText(R.string.coupon_to_acquire);
            acquire.setEnabled(true);
        }
    }

    /**
     * On success the row's couponFlg becomes "Y" and the refresh rebinds it, so its button turns
     * to acquired and disabled.
     */
    private CouponAdapter.OnCouponAcquiredListener createAcquireCallback(final CouponAdapter.ViewHolder holder) {
        return new CouponAdapter.OnCouponAcquiredListener() {
            @Override
            public void onAcquired(int position) {
                coupons.get(position).setCouponFlg("Y");;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * An empty code returns without sending anything. Otherwise the common params, the user id and
     * the coupon code go out through RequestUtils.subscribeThrottled.
     */
    private void acquireCoupon(final String couponCode, final CouponAdapter.OnCouponAcquiredListener listener, final int position) {
        if (StringUtils.isEmpty(couponCode)) {
            return;
        }
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("coupon_code", couponCode);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().receiveCoupon(params), new CommonObserver() {
            @Override
            public void onNext(Object commonEntity) {
                // The response arrives as Object and is cast to CommonEntity before it is handled.
                handleEntity((CommonEntity<Object>) commonEntity);
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to the base observer and are printed; no callback runs, so the row
                // stays not acquired.
                super.onError(e);
                e.printStackTrace();
            }

            public void handleEntity(CommonEntity<Object> commonEntity) {
                // super.onNext runs first, so the base observer still sees every response.
                super.onNext(commonEntity);
                if (commonEntity.status != null) {
                    // Only status code "0000" with a listener present marks the coupon acquired;
                    // the status desc is toasted whenever a status is present, whether or not the
                    // request succeeded.
                    if (commonEntity.status.code.equals("0000") && listener != null){
                        listener.onAcquired(position);
                    }
                    ToastUtil.makeText(context, commonEntity.status.desc, 0).show();
                }
            }
        });

    }

    /**
     * Doubles the size of the view's current text from start up to value.length() + 1, exclusive.
     * Example: value "500" with start 1 spans indices 1 to 3; with start 0 it spans indices 0 to
     * 3. An empty value leaves the text plain.
     */
    private void enlargeText(TextView textView, String value, int start) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        int length = value.length();
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(2f), start, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * May stay null; every call site checks for null before using it.
     */
    public void setCouponListener(CouponSelectListener couponListener) {
        this.couponListener = couponListener;
    }

    public interface CouponSelectListener {
        /**
         * Three empty strings mean nothing is selected.
         */
        void onCouponSelected(String name, String code, String endDate);
    }


    /**
     * ButterKnife.bind fills the fields in the constructor; they are package-private so the
     * binding class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coupon_view)
        HHOrderCouponView couponView;
        @BindView(R.id.iv_coupon_biao)
        ImageView couponBiaoImageView;
        @BindView(R.id.tv_coupon_name)
        TextView couponNameTv;
        @BindView(R.id.tv_coupon_acquire)
        TextView tv_coupon_acquire;
        @BindView(R.id.tv_coupon_limit)
        TextView couponLimitTv;
        @BindView(R.id.tv_coupon_date)
        TextView couponDateTv;
        @BindView(R.id.tv_coupon_qc_price)
        TextView couponQCPriceTv;
        @BindView(R.id.tv_coupon_rcoupon_price)
        TextView couponRcouponPriceTv;
        @BindView(R.id.ll_coupon_value)
        LinearLayout couponValueLl;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
