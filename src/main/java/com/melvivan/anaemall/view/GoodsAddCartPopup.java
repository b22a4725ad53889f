/*
 * Shows a bottom popup on a goods detail screen where the user picks spec values, sees unit and
 * total price, and taps add-to-cart, buy, group-buy or arrival-notice buttons. These clicks go to
 * the caller's OnViewItemClickListener. The constructor inflates the layout, sets up its listeners
 * and then calls refreshView. refreshView lays out the buttons from the goods-level sale, stock
 * and reservation fields and builds one row of tappable value chips per spec. Tapping a chip
 * updates selectedSkus and calls loadSkuInfo, which fetches that SKU and applies the same
 * sale/stock/type button rules using the SKU's prices. The caller reads skuCode, arriveBookFlag,
 * onSale and selectedSkus through the getters once a click reaches it.
 */
package com.melvivan.anaemall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.util.ViewUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.bean.GoodsDetailSkuListBean;
import com.melvivan.anaemall.bean.GoodsInfoSkuBean;
import com.melvivan.anaemall.bean.GoodsSkuNameBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.api.CartOrderApi;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.service.CustomerServiceHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own confirm checkbox so that ticking or unticking it enables or disables the
 * add-to-cart area.
 */
public class GoodsAddCartPopup extends PopupWindow implements CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag, used only by the debug line in the constructor.
     */
    private static final String TAG = "ShowGoodsAddCarPopupWin";
    private Context context;
    private GoodsDetailBean goodsDetail;
    private TextView addCarText, groupBuyText, normalBuyText;
    private LinearLayout addCarLayout, groupBuyLayout, arriveNotifyLayout;
    private CheckBox alcoholCheck;
    private OnViewItemClickListener listener;
    /**
     * Nothing in this class changes this value, so getQuantity reports 1. The constructor's
     * quantity argument is stored in itemCount instead.
     */
    private int quantity = 1;
    private String goodsId = "";
    /**
     * productType picks the button layout: "G" shows both price buttons, "C" shows a single buy
     * button, and any other value shows only the add-to-cart area. skuCode stays empty until a SKU
     * request succeeds.
     */
    private String productType, skuCode = "";
    private ImageView goodsImage, arriveBookIcon, arriveIcon;
    private TextView priceText, nameText, arriveBookText;
    private LinearLayout specLayout, alcoholTipsLayout;
    /**
     * skuList has one entry per spec, and its value is a comma-separated list of choices.
     * selectedSkus holds the user's picks, with earlier picks under the same spec name removed on
     * each tap.
     */
    private List<GoodsDetailSkuListBean> skuList, selectedSkus = new ArrayList<>();
    /**
     * Goods-level prices. They are shown until a SKU response supplies its own shop and group
     * prices.
     */
    private double normalPrice, groupPrice;
    private GoodsInfoSkuBean goodsSkuInfo;
    /**
     * Reset to "" at the start of every SKU request. It is set to "Y" or "N" only when stock is
     * zero, depending on whether arrival was already booked.
     */
    private String arriveBookFlag = "";
    /**
     * onSale is only ever set to false here. collecting blocks a second collect request while one
     * is running.
     */
    private boolean onSale = true, collecting = false;
    private String goodsName, imageUrl;
    /**
     * needAlcoholConfirm gates every purchase button behind the checkbox. showCustomer controls
     * whether the customer-service/collect row appears.
     */
    private boolean needAlcoholConfirm, showCustomer;
    /**
     * When this is greater than 1, the price line shows unit price times count and the total-price
     * views become visible.
     */
    private int itemCount;
    /**
     * Totals are kept as strings and parsed with Double.parseDouble in updatePrice, so they must
     * be numeric when itemCount is above 1.
     */
    private String shopTotalPrice, groupTotalPrice;
    private TextView totalPriceText, alcoholInfoText, customerText, collectText;
    /**
     * "N" means not collected. Any other value shows the collected state. refreshView overwrites
     * it from the goods detail.
     */
    private String collectFlag = "N";
    private ImageView totalPriceIcon;
    private LinearLayout customerCollectLayout;
    /**
     * Used only to launch RegisterActivity when an unlogged user taps collect.
     */
    private Activity activity;

    /**
     * Stores all arguments, then builds the popup. Listeners are wired before refreshView, and the
     * confirm background is reapplied after it because refreshView can set the add-to-cart
     * background to the main colour.
     */
    public GoodsAddCartPopup(Context context, GoodsDetailBean goodsDetailBean, String productType, double normalPrice,
                             double groupPrice, int quantity, List<GoodsDetailSkuListBean> skuList, String goodsId,
                             String goodsName, String imageUrl, boolean needConfirm, String shopTotalPrice,
                             String groupTotalPrice, boolean showCustomer, Activity activity, OnViewItemClickListener listener) {
        super(context);
        this.context = context;
        this.goodsDetail = goodsDetailBean;
        this.productType = productType;
        this.skuList = skuList;
        this.normalPrice = normalPrice;
        this.groupPrice = groupPrice;
        this.goodsId = goodsId;
        this.listener = listener;
        this.goodsName = goodsName;
        this.imageUrl = imageUrl;
        this.needAlcoholConfirm = needConfirm;
        this.itemCount = quantity;
        this.shopTotalPrice = shopTotalPrice;
        this.groupTotalPrice = groupTotalPrice;
        this.showCustomer = showCustomer;
        this.activity = activity;
        // Calls size() on skuList, so a null list throws here before the popup is built, even
        // though refreshView checks it for null.
        LogUtils.debug(TAG, "mList.size() -> " + this.skuList.size());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own width and height set below decide its size
        // rather than the layout root's params.
        final View contentView = inflater.inflate(R.layout.pop_add_shop_car, null);
        addCarText = (TextView) ViewUtil.findView(contentView, R.id.tv_shop_add_car);
        addCarLayout = (LinearLayout) ViewUtil.findView(contentView, R.id.shop_add_car_layout);
        groupBuyText = (TextView) ViewUtil.findView(contentView, R.id.tv_group_buy);
        groupBuyLayout = (LinearLayout) ViewUtil.findView(contentView, R.id.ll_group_buy_layout);
        normalBuyText = (TextView) ViewUtil.findView(contentView, R.id.tv_normal_buy);
        arriveNotifyLayout = (LinearLayout) ViewUtil.findView(contentView, R.id.ll_group_buy_arrive_notification);
        arriveBookIcon = (ImageView) ViewUtil.findView(contentView, R.id.iv_group_buy_arrive_book);
        arriveBookText = (TextView) ViewUtil.findView(contentView, R.id.tv_group_buy_arrive_book);
        arriveIcon = (ImageView) ViewUtil.findView(contentView, R.id.icon_arrive_book);
        priceText = (TextView) ViewUtil.findView(contentView, R.id.tv_shop_goods_price);
        nameText = (TextView) ViewUtil.findView(contentView, R.id.tv_shop_goods_name);
        goodsImage = (ImageView) ViewUtil.findView(contentView, R.id.iv_goods);
        specLayout = (LinearLayout) ViewUtil.findView(contentView, R.id.ll_goods_spec);
        alcoholCheck = (CheckBox) ViewUtil.findView(contentView, R.id.cb_alcohol_confirm);
        alcoholTipsLayout = (LinearLayout) ViewUtil.findView(contentView, R.id.alcohol_tips_layout);
        totalPriceText = (TextView) ViewUtil.findView(contentView, R.id.tv_total_goods_price);
        totalPriceIcon = (ImageView) ViewUtil.findView(contentView, R.id.tv_image_goods_price);
        alcoholInfoText = (TextView) ViewUtil.findView(contentView, R.id.tv_alcohol_info);
        customerText = (TextView) ViewUtil.findView(contentView, R.id.tv_goods_customer);
        collectText = (TextView) ViewUtil.findView(contentView, R.id.tv_goods_collect);
        customerCollectLayout = (LinearLayout) ViewUtil.findView(contentView, R.id.ll_customer_and_collecct);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup take focus, so key events such as back go to it instead of the screen
        // underneath.
        this.setFocusable(true);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);

        // 点击内容区域上方时关闭弹窗
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Taken on every event, so a layout change between touches is still respected. For
                // example, with ll_bg's top at 300px, a release at y=120 dismisses and a release
                // at y=400 does not.
                int height = contentView.findViewById(R.id.ll_bg).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so the content view consumes all touches that
                // reach this listener, not only the dismissing ones.
                return true;
            }
        });
        // The tips row and the disabled add-to-cart state both follow the same flag. Without
        // confirmation the area starts enabled.
        alcoholTipsLayout.setVisibility(needConfirm ? View.VISIBLE : View.GONE);
        setAddCarEnabled(!needConfirm);
        // The view and index 0 are passed for every button, so the caller must tell the buttons
        // apart by the view. The checkbox test repeats the setEnabled gate in case the layout
        // becomes enabled some other way.
        addCarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    if (!needConfirm || alcoholCheck.isChecked()) {
                        listener.onItemClick(view, 0);
                    }
                }
            }
        });
        // Registered after the initial setAddCarEnabled call, so that setup does not pass through
        // onCheckedChanged.
        alcoholCheck.setOnCheckedChangeListener(this);
        // Must run after the enabled state is set. In the in-stock default branch it paints the
        // add-to-cart area with the main colour, which the block below paints back to gray while
        // confirmation is still pending.
        refreshView();
        if (needConfirm) {
            // A qgi_product_type of 5 replaces the checkbox and info texts with the tip_electric
            // strings. Other types keep the layout's default texts.
            if (goodsDetailBean.getQgi_product_type() == 5) {
                alcoholCheck.setText(context.getString(R.string.tip_electric_ok));
                alcoholInfoText.setText(context.getString(R.string.tip_electric));
            }
            // Restores the gray background that refreshView may have overwritten. Without this,
            // the button would look active before the box is ticked.
            addCarLayout.setBackground(ContextCompat.getDrawable(context, R.color.check_code_line));
        }

        // Same confirmation gate as the add-to-cart area. With it, the normal-price button does
        // nothing while the box is unticked.
        normalBuyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    if (!needConfirm || alcoholCheck.isChecked()) {
                        listener.onItemClick(v, 0);
                    }
                }
            }
        });
        // Group-buy and buy-now share this view, so its label depends on productType but its click
        // path does not.
        groupBuyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    if (!needConfirm || alcoholCheck.isChecked()) {
                        listener.onItemClick(v, 0);
                    }
                }
            }
        });
        // The arrival-notice bar is used both for booking arrival and for the unshelved label.
        // Clicks are forwarded in either case and the caller decides what to do.
        arriveNotifyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    if (!needConfirm || alcoholCheck.isChecked()) {
                        listener.onItemClick(v, 0);
                    }
                }
            }
        });
        // Records a user event with the user id, goods id and current date through the
        // application's event tracker, then opens customer service through a helper that is given
        // an activity class name as a string.
        customerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> dic = new HashMap<>();
                dic.put("userID", UserUtils.getUserId());
                dic.put("eventName", "商品->客服");
                dic.put("eventDetailA", goodsId);
                dic.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", dic);
                // 客服
                CustomerServiceHelper customerServiceHelper = new CustomerServiceHelper(context, "com.melvivan.anaemall.activity.WebViewFestivalActivity");
                customerServiceHelper.openCustomerService();
            }
        });
        // An unlogged user is sent to registration with a source tag instead of toggling
        // collection. This listener starts no request for that user.
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isLogin()) {
                    RegisterActivity.start(activity, "good_detail_collect", false);
                } else {
                    toggleCollect();
                }
            }
        });
    }

    /**
     * Sends one request that either collects or uncollects the goods. The direction is decided
     * only by collectFlag at the time of the response, not by the request parameters.
     */
    private void toggleCollect() {
        // Ignores taps while a request is running, so repeated taps cannot send parallel toggles
        // that would flip the flag twice.
        if (collecting) {
            return;
        }
        collecting = true;
        HashMap<String, String> dic = new HashMap<>();
        dic.put("userID", UserUtils.getUserId());
        dic.put("eventName", "商品->收藏");
        dic.put("eventDate", DateUtils.now());
        dic.put("eventDetailA", goodsId);
        // The event detail describes the action about to happen: collecting when the current flag
        // is "N", and uncollecting otherwise.
        if (collectFlag.equals("N")) {
            dic.put("eventDetailB", "收藏");
        } else {
            dic.put("eventDetailB", "取消收藏");
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", dic);

        // Starts from the shared common parameters and adds the goods id, the user id and a fixed
        // type value.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qmi_type", "B");
        // Shows a toast and flips the label, icon and flag only on a "0000" status code. Any other
        // status shows its description, and a missing status shows the generic failure string.
        CommonObserver<CommonEntity<Object>> subscriber = new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> indexObjectMap) {
                super.onNext(indexObjectMap);
                if (indexObjectMap.status != null) {
                    if (indexObjectMap.status.code.equals("0000")) {
                        // Reads collectFlag again when the response arrives, so the UI flips to
                        // the opposite of whatever state it showed when the request finished.
                        if (collectFlag.equals("N")) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.collect_su));
                            collectText.setText(R.string.goods_already_collect);
                            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_collect_checked, 0, 0);
                            collectFlag = "Y";
                            collecting = false;
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.collect_cancel_su));
                            collectText.setText(R.string.goods_collect);
                            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_collect, 0, 0);
                            collectFlag = "N";
                        }
                    } else {
                        ToastUtils.showToast(indexObjectMap.status.desc);
                    }
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.fail_request));
                }
            }

            // Completion and error both clear collecting, so the guard opens again whatever the
            // response contained.
            @Override
            public void onCompleted() {
                super.onCompleted();
                collecting = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                collecting = false;
            }
        };
        // The request goes through RequestUtils.subscribeThrottled with the observer above, and
        // the result arrives only through that observer.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(params), subscriber);
    }

    /**
     * Empty until a SKU request succeeds, and then the code of the most recently loaded SKU.
     */
    public String getSkuCode() {
        return skuCode;
    }

    /**
     * The count as a string. See the quantity field for where its value comes from.
     */
    public String getQuantity() {
        return quantity + "";
    }

    /**
     * "Y" or "N" after a zero-stock SKU load or a zero-stock refresh, "" after any SKU request
     * that has just started, or whatever setArriveBookFlag last stored.
     */
    public String getArriveBookFlag() {
        return arriveBookFlag;
    }

    /**
     * Lets the caller record a new booking state, for example after it handles an arrival-notice
     * tap. The popup's labels are not changed here.
     */
    public void setArriveBookFlag(String arriveBookFlag) {
        this.arriveBookFlag = arriveBookFlag;
    }

    /**
     * Autoboxed. It is false once the goods or a loaded SKU reports not on sale, and it never
     * returns to true within this popup.
     */
    public Boolean getOnSale() {
        return onSale;
    }

    /**
     * Returns the field itself, so the caller sees later chip taps and any change the caller makes
     * shows up in the popup.
     */
    public List<GoodsDetailSkuListBean> getSelectedSkus() {
        return selectedSkus;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setAddCarEnabled(isChecked);
    }

    /**
     * Enabled shows the main colour and disabled shows the gray line colour. setEnabled also stops
     * the layout's click listener from firing while disabled.
     */
    private void setAddCarEnabled(boolean enable) {
        addCarLayout.setEnabled(enable);
        addCarLayout.setBackground(ContextCompat.getDrawable(context, enable ? R.color.main_base_color :
                R.color.check_code_line));
    }

    /**
     * Sets up the whole popup from the constructor data: the collect row, the button layout, the
     * image, the name, the spec chips and the starting price. It runs once, from the constructor.
     */
    private void refreshView() {
        if (showCustomer) {
            customerCollectLayout.setVisibility(View.VISIBLE);
        } else {
            customerCollectLayout.setVisibility(View.GONE);
        }
        // Taken straight from the goods detail, so a null value would throw on the equals call
        // below.
        collectFlag = goodsDetail.getIsattention();
        if (collectFlag.equals("N")) {
            collectText.setText(R.string.goods_collect);
            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_collect, 0, 0);
        } else {
            collectText.setText(R.string.goods_already_collect);
            collectText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_collect_checked, 0, 0);
        }
        // Hidden first. Only the unshelved branch and the zero-stock branches for types "G" and
        // "C" show it again.
        arriveNotifyLayout.setVisibility(View.GONE);
        // Case-insensitive, so "n" also counts as not on sale. Sale state is checked before stock,
        // so an unshelved item never shows the arrival options.
        if ("N".equalsIgnoreCase(goodsDetail.getIsSaled())) {
            onSale = false;
            // For types "G" and "C" both price buttons are hidden and the arrival bar carries the
            // unshelved label on a gray background. Other types reuse the add-to-cart area for
            // that label.
            if ("G".equals(productType) || "C".equals(productType)) {
                addCarLayout.setVisibility(View.GONE);
                groupBuyLayout.setVisibility(View.VISIBLE);
                normalBuyText.setVisibility(View.GONE);
                groupBuyText.setVisibility(View.GONE);
                arriveNotifyLayout.setVisibility(View.VISIBLE);

                arriveBookIcon.setVisibility(View.GONE);
                arriveBookText.setText(R.string.goods_unshelved);
                arriveNotifyLayout.setBackground(context.getResources()
                        .getDrawable(R.color.goods_unshelved_gray));
            } else {
                addCarLayout.setVisibility(View.VISIBLE);
                groupBuyLayout.setVisibility(View.GONE);

                addCarText.setText(R.string.goods_unshelved);
                addCarLayout.setBackground(context.getResources()
                        .getDrawable(R.color.goods_unshelved_gray));
            }
        } else {
            // Zero stock gives an arrival-notice layout instead of purchase buttons. The tag
            // decides whether it reads as already booked or as bookable.
            if (goodsDetail.getQss_stock() == 0) {
                if ("Y".equalsIgnoreCase(goodsDetail.getIsTagged())) {
                    // 已预约到货
                    if ("G".equals(productType) || "C".equals(productType)) {
                        addCarLayout.setVisibility(View.GONE);
                        groupBuyLayout.setVisibility(View.VISIBLE);
                        normalBuyText.setVisibility(View.GONE);
                        groupBuyText.setVisibility(View.GONE);
                        arriveNotifyLayout.setVisibility(View.VISIBLE);

                        arriveBookIcon.setVisibility(View.VISIBLE);
                        arriveBookText.setText(R.string.goods_arrive_booked);
                    } else {
                        addCarText.setText(R.string.goods_arrive_booked);
                        addCarLayout.setVisibility(View.VISIBLE);
                        groupBuyLayout.setVisibility(View.GONE);
                    }
                    // Recorded so the caller can tell a booked item from a bookable one after a
                    // click.
                    arriveBookFlag = "Y";
                } else {
                    // 预约到货
                    if ("G".equals(productType) || "C".equals(productType)) {
                        addCarLayout.setVisibility(View.GONE);
                        groupBuyLayout.setVisibility(View.VISIBLE);
                        normalBuyText.setVisibility(View.GONE);
                        groupBuyText.setVisibility(View.GONE);
                        arriveNotifyLayout.setVisibility(View.VISIBLE);

                        arriveBookIcon.setVisibility(View.VISIBLE);
                        arriveBookText.setText(R.string.goods_arrive);
                        arriveNotifyLayout.setBackground(context.getResources()
                                .getDrawable(R.color.goods_arrive_gray));
                    } else {
                        addCarLayout.setVisibility(View.VISIBLE);
                        groupBuyLayout.setVisibility(View.GONE);
                        addCarText.setText(R.string.goods_arrive);
                    }
                    arriveBookFlag = "N";
                }
            } else {
                // In stock: types "G" and "C" use the group layout and hide the arrival bar, and
                // other types use the add-to-cart area with the main background and no arrival
                // icon.
                if ("G".equals(productType) || "C".equals(productType)) {
                    addCarLayout.setVisibility(View.GONE);
                    groupBuyLayout.setVisibility(View.VISIBLE);
                    arriveNotifyLayout.setVisibility(View.GONE);
                    // Only type "G" shows the normal-price add-to-cart button next to group buy.
                    // Type "C" shows the single buy button.
                    if ("G".equals(productType)) {
                        normalBuyText.setVisibility(View.VISIBLE);
                    } else {
                        normalBuyText.setVisibility(View.GONE);
                    }
                    groupBuyText.setVisibility(View.VISIBLE);
                } else {
                    addCarLayout.setVisibility(View.VISIBLE);
                    groupBuyLayout.setVisibility(View.GONE);
                    arriveIcon.setVisibility(View.GONE);
                    addCarLayout.setBackground(context.getResources()
                            .getDrawable(R.color.main_base_color));
                }
                // Two-line labels with the price above the action word. With normalPrice 12.5, the
                // text is "¥12.50" followed by a newline and the label.
                if ("G".equals(productType)) {
                    // 加入购物车
                    normalBuyText.setText(
                            buildPriceSpan("¥" + new DecimalFormat("0.00").format(normalPrice) + "\n加入购物车",
                                    "加入购物车"));
                    // 拼团购买
                    groupBuyText.setText(
                            buildPriceSpan("¥" + new DecimalFormat("0.00").format(groupPrice) + "\n拼团购买",
                                    "拼团购买"));
                    // The smaller 14sp text and 4dp padding let the two-line price label fit. The
                    // one-line buy-now label below uses 16sp and 11dp.
                    groupBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    groupBuyText.setPadding(PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4));
                } else if ("C".equals(productType)) {
                    // 立即购买
                    groupBuyText.setText(R.string.goods_now_buy);
                    groupBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    groupBuyText.setPadding(PriceFormatter.dpToPx(context, 11), PriceFormatter.dpToPx(context, 11), PriceFormatter.dpToPx(context, 11), PriceFormatter.dpToPx(context, 11));
                } else {
                    // 加入购物车
                    addCarText.setText(R.string.goods_add_car);
                }
            }
        }
        // 加载图片
        ImageLoader2.loadImageDefaultD(context, imageUrl, goodsImage);
        // 商品名
        if (!StringUtils.isEmpty(goodsName)) {
            // An empty name keeps whatever text the layout already has.
            nameText.setText(goodsName);
        }

        // With no specs, no chip rows are added and the price stays at the goods-level value.
        if (skuList != null && skuList.size() != 0) {
            // 规格名
            boolean needSetSkuWidth = hasLongSkuName(skuList);
            for (int i = 0; i < skuList.size(); i++) {
                View view = View.inflate(context, R.layout.include_goods_sku, null);
                TextView nameView = (TextView) ViewUtil.findView(view, R.id.tv_goods_sku_name);
                FlexboxLayout valueLayout = (FlexboxLayout) ViewUtil.findView(view, R.id.fbl_goods_sku_value);
                // Each row's label is the spec name followed by a full-width colon.
                nameView.setText(skuList.get(i).getName() + "：");
                nameView.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                if (needSetSkuWidth) {
                    // A fixed 65dp label width is set only when some name has four or more
                    // characters. Otherwise each label wraps its content.
                    nameView.setWidth(DensityUtil.dip2px(context, 65));
                }
                // A value of "Red,Blue" gives two chips. An empty value still gives one chip with
                // empty text, because split returns a single empty element.
                String[] sku = (skuList.get(i).getValue()).split(",");
                // One list per row, shared by every chip's listener in that row, so a tap can
                // restyle its siblings through it.
                final ArrayList<GoodsSkuNameBean> valueArr = new ArrayList<GoodsSkuNameBean>();
                // 规格值
                for (int j = 0; j < sku.length; j++) {
                    GoodsSkuNameBean skuNameBean = new GoodsSkuNameBean();
                    skuNameBean.setSkuValue(sku[j]);
                    valueArr.add(skuNameBean);
                    // The bean is added before the view is built, so valueArr.get(j) inside
                    // createSkuValueView finds the element just added.
                    valueLayout.addView(createSkuValueView(i, j, valueArr, valueLayout));
                }
                specLayout.addView(view);
            }
        }
        // Types "G" and "C" start from the group price, and others from the normal price, matching
        // the choice loadSkuInfo makes for SKU prices.
        if ("C".equals(productType) || "G".equals(productType)) {
            updatePrice(groupPrice);
        } else {
            updatePrice(normalPrice);
        }
    }

    /**
     * With price 12.5 and itemCount 3, the line reads "¥12.50X", then U+FE0F, then "3件", and the
     * total comes from the constructor's total string, not from price. With itemCount 1, only
     * "¥12.50" is shown and the total views are hidden.
     */
    private void updatePrice(double price) {
        String priceStr = new DecimalFormat("0.00").format(price);
        if (itemCount > 1) {
            priceText.setText("¥" + priceStr + "X\ufe0f" + itemCount + "件");
            if ("G".equals(productType) || "C".equals(productType)) {
                totalPriceText.setText("¥" + new DecimalFormat("0.00").format(Double.parseDouble(groupTotalPrice)));
            } else {
                totalPriceText.setText("¥" + new DecimalFormat("0.00").format(Double.parseDouble(shopTotalPrice)));
            }
            totalPriceText.setVisibility(View.VISIBLE);
            totalPriceIcon.setVisibility(View.VISIBLE);
        } else {
            priceText.setText("¥" + priceStr);
            totalPriceText.setVisibility(View.GONE);
            totalPriceIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as one name is four or more characters long. For example, ["Size",
     * "Fit"] gives true because "Size" has four characters.
     */
    private boolean hasLongSkuName(List<GoodsDetailSkuListBean> skuList) {
        boolean isLong = false;
        for (GoodsDetailSkuListBean skuBean : skuList) {
            if (skuBean.getName().length() >= 4) {
                isLong = true;
                break;
            }
        }
        return isLong;
    }

    /**
     * Each chip holds one listener that knows its spec row (index), its value position (j), its
     * row's beans and its row's chip container.
     */
    private class SkuValueClickListener implements View.OnClickListener {
        int index, j;
        List<GoodsSkuNameBean> valueArr;
        FlexboxLayout valueLayout;

        public SkuValueClickListener(int index, int j, ArrayList<GoodsSkuNameBean> valueArr,
                                     FlexboxLayout valueLayout) {
            this.index = index;
            this.j = j;
            this.valueArr = valueArr;
            this.valueLayout = valueLayout;
        }

        public void onClick(View view) {
            // The outer loop only acts when m equals index, so in effect it handles just the
            // tapped row.
            for (int m = 0; m < skuList.size(); m++) {
                if (m == index) {
                    for (int n = 0; n < valueArr.size(); n++) {
                        // Child n matches bean n because the chips were added to the container in
                        // the same order as the beans.
                        TextView textView = (TextView) valueLayout.getChildAt(n);
                        if (n == j) {
                            // Drops any earlier pick with this spec name, so tapping a second
                            // value in the same row replaces the first rather than adding to it.
                            if (selectedSkus != null && selectedSkus.size() != 0) {
                                for (int i = 0; i < selectedSkus.size(); i++) {
                                    if (skuList.get(m).getName().equals(selectedSkus.get(i).getName())) {
                                        selectedSkus.remove(i);
                                    }
                                }
                            }
                            // Uses the spec's id and name with the tapped value, which is the form
                            // that toJson2 serializes into sku_json.
                            GoodsDetailSkuListBean skuBean = new GoodsDetailSkuListBean(
                                    skuList.get(m).getId(), skuList.get(m).getName(),
                                    valueArr.get(n).getSkuValue());
                            selectedSkus.add(skuBean);
                            valueArr.get(n).setIsSelect(true);
                            textView.setBackgroundResource(R.drawable.shape_common_black_solider_5);
                            textView.setTextColor(context.getResources().getColor(R.color.main_base_color));
                            // Fires on every tap, even before every spec has a pick, so the server
                            // receives whatever partial selection exists.
                            loadSkuInfo(selectedSkus);
                        } else {
                            // Every other chip in the row is set back to unselected in both bean
                            // and style, so at most one chip per row looks selected.
                            valueArr.get(n).setIsSelect(false);
                            textView.setBackgroundResource(R.drawable.shape_common_gray_solider);
                            textView.setTextColor(context.getResources().getColor(R.color.gray_text));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one chip. The horizontal padding is 10dp, the vertical padding is a third of that,
     * and the margins are half and a quarter of it.
     */
    private TextView createSkuValueView(int index, int j, ArrayList<GoodsSkuNameBean> valueArr,
                                        final FlexboxLayout valueLayout) {
        int padding = DensityUtil.dip2px(context, 10);
        TextView textView = new TextView(context);
        textView.setTextSize(12);
        textView.setText(valueArr.get(j).getSkuValue());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding / 3, padding, padding / 3);
        // The id equals the value's position within its row, so chips in different rows share ids.
        textView.setId(j);
        textView.setOnClickListener(new SkuValueClickListener(index, j, valueArr, valueLayout));
        GoodsSkuNameBean bean = valueArr.get(j);
        // New beans start unselected, so at build time this takes the gray branch unless isSelect
        // was already set.
        if (bean.isSelect()) {
            textView.setBackgroundResource(R.drawable.shape_common_black_solider);
            textView.setTextColor(context.getResources().getColor(R.color.main_base_color));
        } else {
            textView.setBackgroundResource(R.drawable.shape_common_gray_solider);
            textView.setTextColor(context.getResources().getColor(R.color.gray_text));
        }
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding / 2, padding / 2, padding / 4, padding / 2);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Non-empty text puts a custom label on the arrival bar for types "G" and "C", or on the
     * add-to-cart area otherwise. Empty text hides both arrival icons and restores the add-to-cart
     * label.
     */
    public void setBuyButtonText(String text) {
        if (!StringUtils.isEmpty(text)) {
            if ("G".equals(productType) || "C".equals(productType)) {
                addCarLayout.setVisibility(View.GONE);
                groupBuyLayout.setVisibility(View.VISIBLE);
                arriveNotifyLayout.setVisibility(View.VISIBLE);
                arriveBookIcon.setVisibility(View.VISIBLE);
                normalBuyText.setVisibility(View.GONE);
                groupBuyText.setVisibility(View.GONE);
                arriveBookText.setText(text);
            } else {
                addCarLayout.setVisibility(View.VISIBLE);
                groupBuyLayout.setVisibility(View.GONE);
                arriveNotifyLayout.setVisibility(View.GONE);
                arriveBookIcon.setVisibility(View.GONE);
                normalBuyText.setVisibility(View.VISIBLE);
                groupBuyText.setVisibility(View.VISIBLE);
                arriveIcon.setVisibility(View.VISIBLE);
                addCarText.setText(text);
            }
        } else {
            arriveBookIcon.setVisibility(View.GONE);
            arriveIcon.setVisibility(View.GONE);
            addCarText.setText(R.string.goods_add_car);
        }
    }

    /**
     * Serializes the current selection with Gson for the sku_json parameter and logs the result.
     */
    public String toJson2(List<GoodsDetailSkuListBean> list) {
        Gson gson = new Gson();
        String data = gson.toJson(list);
        Log.i("devtag", "json串==" + data);
        return data;
    }

    /**
     * Fetches details for the selected values, then updates the SKU code, image and price and
     * repeats refreshView's sale/stock/type button rules using the SKU's fields.
     */
    private void loadSkuInfo(List<GoodsDetailSkuListBean> selectedSkus) {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        params.put("sku_json", toJson2(selectedSkus));
        params.put("qmi_id", UserUtils.getUserId());
        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();
        // Cleared before the request, so an in-stock SKU leaves the flag empty instead of keeping
        // a previous "Y" or "N".
        arriveBookFlag = "";
        CommonObserver<CommonEntity<GoodsInfoSkuBean>> subscriber = new CommonObserver<CommonEntity<GoodsInfoSkuBean>>() {
            @Override
            public void onNext(CommonEntity<GoodsInfoSkuBean> indexObjectMap) {
                super.onNext(indexObjectMap);
                if (indexObjectMap.status != null) {
                    if (indexObjectMap.status.code.equals("0000")) {
                        goodsSkuInfo = indexObjectMap.data;
                        if (goodsSkuInfo != null) {
                            // Set only when data is present. A success with null data leaves the
                            // previous code and views as they were.
                            skuCode = goodsSkuInfo.getQss_sku_code();
                            ImageLoader2.loadImageDefaultD(context, goodsSkuInfo.getQss_img(), goodsImage);
                            if ("G".equals(productType) || "C".equals(productType)) {
                                // Types "G" and "C" show the SKU group price and others the shop
                                // price. The total line still uses the constructor's total
                                // strings.
                                updatePrice(goodsSkuInfo.getQgi_group_prices());
                            } else {
                                updatePrice(goodsSkuInfo.getQgi_shop_prices());
                            }
                            // 加入购物车
                            if ("G".equals(productType)) {
                                normalBuyText.setText(
                                        buildPriceSpan("¥" + new DecimalFormat("0.00").format(goodsSkuInfo.getQgi_shop_prices()) + "\n加入购物车",
                                                "加入购物车"));
                                // 拼团购买
                                groupBuyText.setText(
                                        buildPriceSpan("¥" + new DecimalFormat("0.00").format(goodsSkuInfo.getQgi_group_prices()) + "\n拼团购买",
                                                "拼团购买"));
                                groupBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                groupBuyText.setPadding(PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4));
                            }
                            // As in refreshView, sale state is checked before stock, so an
                            // unshelved SKU hides the purchase and arrival options alike.
                            if ("N".equalsIgnoreCase(goodsSkuInfo.getIsSaled())) {
                                onSale = false;
                                if ("G".equals(productType) || "C".equals(productType)) {
                                    addCarLayout.setVisibility(View.GONE);
                                    groupBuyLayout.setVisibility(View.VISIBLE);

                                    normalBuyText.setVisibility(View.GONE);
                                    groupBuyText.setVisibility(View.GONE);
                                    arriveNotifyLayout.setVisibility(View.VISIBLE);
                                    arriveBookIcon.setVisibility(View.GONE);
                                    arriveBookText.setText(R.string.goods_unshelved);
                                    arriveNotifyLayout.setBackground(context.getResources()
                                            .getDrawable(R.color.goods_unshelved_gray));

                                } else {
                                    addCarLayout.setVisibility(View.VISIBLE);
                                    groupBuyLayout.setVisibility(View.GONE);
                                    addCarText.setText(R.string.goods_unshelved);
                                    addCarLayout.setBackground(context.getResources()
                                            .getDrawable(R.color.goods_unshelved_gray));
                                }
                            } else {
                                // Stock arrives as a string here, so a non-numeric or null value
                                // throws at parseInt.
                                if (Integer.parseInt(goodsSkuInfo.getQss_stock()) == 0) {
                                    if ("Y".equalsIgnoreCase(goodsSkuInfo.getIsTagged())) {
                                        // 已预约到货
                                        if ("G".equals(productType) || "C".equals(productType)) {
                                            addCarLayout.setVisibility(View.GONE);
                                            groupBuyLayout.setVisibility(View.VISIBLE);
                                            normalBuyText.setVisibility(View.GONE);
                                            groupBuyText.setVisibility(View.GONE);
                                            arriveNotifyLayout.setVisibility(View.VISIBLE);

                                            arriveBookIcon.setVisibility(View.VISIBLE);
                                            arriveBookText.setText(R.string.goods_arrive_booked);
                                        } else {
                                            addCarText.setText(R.string.goods_arrive_booked);
                                            addCarLayout.setVisibility(View.VISIBLE);
                                            groupBuyLayout.setVisibility(View.GONE);
                                        }
                                        arriveBookFlag = "Y";
                                    } else {
                                        // 预约到货
                                        if ("G".equals(productType) || "C".equals(productType)) {
                                            addCarLayout.setVisibility(View.GONE);
                                            groupBuyLayout.setVisibility(View.VISIBLE);
                                            normalBuyText.setVisibility(View.GONE);
                                            groupBuyText.setVisibility(View.GONE);
                                            arriveNotifyLayout.setVisibility(View.VISIBLE);

                                            arriveBookIcon.setVisibility(View.VISIBLE);
                                            arriveBookText.setText(R.string.goods_arrive);
                                        } else {
                                            addCarLayout.setVisibility(View.VISIBLE);
                                            groupBuyLayout.setVisibility(View.GONE);
                                            addCarText.setText(R.string.goods_arrive);
                                        }
                                        arriveBookFlag = "N";
                                    }
                                    // Runs after either booking branch. It reapplies the arrival
                                    // layout and sets its gray background, and for other types
                                    // shows the arrival icon on a gray add-to-cart area.
                                    if ("G".equals(productType) || "C".equals(productType)) {
                                        addCarLayout.setVisibility(View.GONE);
                                        groupBuyLayout.setVisibility(View.VISIBLE);
                                        normalBuyText.setVisibility(View.GONE);
                                        groupBuyText.setVisibility(View.GONE);
                                        arriveNotifyLayout.setVisibility(View.VISIBLE);
                                        arriveBookIcon.setVisibility(View.VISIBLE);
                                        arriveNotifyLayout.setBackground(context.getResources()
                                                .getDrawable(R.color.goods_arrive_gray));
                                    } else {
                                        addCarLayout.setVisibility(View.VISIBLE);
                                        groupBuyLayout.setVisibility(View.GONE);
                                        arriveIcon.setVisibility(View.VISIBLE);
                                        addCarLayout.setBackground(context.getResources()
                                                .getDrawable(R.color.goods_arrive_gray));
                                    }
                                } else {
                                    if ("G".equals(productType) || "C".equals(productType)) {
                                        addCarLayout.setVisibility(View.GONE);
                                        groupBuyLayout.setVisibility(View.VISIBLE);
                                        arriveNotifyLayout.setVisibility(View.GONE);
                                        if ("G".equals(productType)) {
                                            normalBuyText.setVisibility(View.VISIBLE);
                                        } else {
                                            normalBuyText.setVisibility(View.GONE);
                                        }
                                        groupBuyText.setVisibility(View.VISIBLE);
                                    } else {
                                        addCarLayout.setVisibility(View.VISIBLE);
                                        groupBuyLayout.setVisibility(View.GONE);
                                        arriveIcon.setVisibility(View.GONE);
                                        // Keeps the gray background while the confirm box is
                                        // unticked, so a SKU change cannot make the area look
                                        // active before confirmation.
                                        if (!needAlcoholConfirm || alcoholCheck.isChecked()) {
                                            addCarLayout.setBackground(context.getResources()
                                                    .getDrawable(R.color.main_base_color));
                                        }
                                    }
                                    // The labels in this in-stock branch use the SKU's own
                                    // shop and group prices, the same ones written above.
                                    if ("G".equals(productType)) {
                                        // 加入购物车
                                        normalBuyText.setText(
                                                buildPriceSpan("¥" + new DecimalFormat("0.00").format(goodsSkuInfo.getQgi_shop_prices()) + "\n加入购物车",
                                                        "加入购物车"));
                                        // 拼团购买
                                        groupBuyText.setText(
                                                buildPriceSpan("¥" + new DecimalFormat("0.00").format(goodsSkuInfo.getQgi_group_prices()) + "\n拼团购买",
                                                        "拼团购买"));
                                        groupBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                        groupBuyText.setPadding(PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4), PriceFormatter.dpToPx(context, 4));
                                    } else if ("C".equals(productType)) {
                                        // 立即购买
                                        groupBuyText.setText(R.string.goods_now_buy);
                                        groupBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                        groupBuyText.setPadding(PriceFormatter.dpToPx(context, 11), PriceFormatter.dpToPx(context, 11), PriceFormatter.dpToPx(context, 11), PriceFormatter.dpToPx(context, 11));
                                    } else {
                                        addCarText.setText(R.string.goods_add_car);
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-"0000" status shows the server's description as a long toast
                        // anchored on the popup's root view.
                        ToastUtil.makeText(context, (ViewGroup) getContentView().getRootView(),
                                indexObjectMap.status.desc, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A missing status shows the generic failure string.
                    ToastUtil.makeText(context, (ViewGroup) getContentView().getRootView(),
                            ResourceUtils.getString(R.string.fail_request), Toast.LENGTH_LONG).show();
                }
            }

            // Both callbacks only pass through to CommonObserver. This observer has no busy flag
            // to clear.
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Sent through the same throttled subscription helper as the collect request.
        RequestUtils.subscribeThrottled(api.loadGoodsSku(params), subscriber);
    }

    /**
     * Shrinks the currency sign to 0.6x, keeps the price at 1.0x and draws the label from infix to
     * the end at 0.8x. For "¥12.50" + newline + label, infix is found at 7, so 1..7 is full size.
     * infix must occur in text after index 1.
     */
    private android.text.SpannableString buildPriceSpan(String text, String infix) {
        SpannableString span = new SpannableString(text);
        RelativeSizeSpan span60 = new RelativeSizeSpan(0.6f);
        RelativeSizeSpan span100 = new RelativeSizeSpan(1.0f);
        RelativeSizeSpan span80 = new RelativeSizeSpan(0.8f);
        span.setSpan(span60, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(span100, 1, text.indexOf(infix), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(span80, text.indexOf(infix), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
