/*
 * Shows one order's details, fetched by order code: status, code, receiver and address, one
 * inflated row per goods item, and the freight, tariff, coupon and total amounts. initTopBar
 * stores the order code and the optional goods JSON from the intent. onPageLoad sends the code
 * with the user id, keeps the returned OrderDetailBean on success and hands drawing to showOrder.
 * showOrder is called from both that callback and initValues, and does nothing until the data and
 * the views both exist. The comment button passes the same code and JSON on to
 * OrderCommentActivity, and it is shown only when that JSON is present.
 */
package com.melvivan.anaemall.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.OrderDetailAddressInfoBean;
import com.melvivan.anaemall.bean.OrderDetailBean;
import com.melvivan.anaemall.bean.OrderDetailGoodsListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.Map;

/**
 * 订单详情
 */
public class OrderInfoActivity extends HHBaseDataActivity {
    /**
     * Intent key for the order code; the comment button passes the code on to OrderCommentActivity
     * under the same "orderSn" literal.
     */
    public static final String EXTRA_ORDER_SN = "orderSn";

    private TextView statusText;
    private TextView codeText;
    private TextView receiverText;
    private TextView addressText;
    private LinearLayout goodsLayout;
    private TextView freightText;
    private TextView tariffText;
    private TextView couponText;
    private TextView totalText;
    private TextView commentButton;

    private String orderSn;
    /**
     * Goods JSON from the launching intent; it stays null when the page is opened by
     * startWithOrderSn, and then the comment button is hidden.
     */
    private String commentInfo;
    /**
     * Last successful response; null until a load succeeds, and showOrder returns early while it
     * is.
     */
    private OrderDetailBean orderDetail;

    /**
     * Opens the page without comment info, so the comment button ends up gone.
     */
    public static void startWithOrderSn(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(intent);
    }

    /**
     * @param commentInfo the order's goods as JSON, handed on to OrderCommentActivity
     */
    public static void startWithOrderSnAndComment(Context context, String orderSn, String commentInfo) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        intent.putExtra(OrderCommentActivity.ORDER_COMMENT_INFO_KEY, commentInfo);
        context.startActivity(intent);
    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.order_info_title);
        // onPageLoad sends orderSn as the "code" parameter, so the extras have to be read here
        // before a load runs.
        orderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        commentInfo = getIntent().getStringExtra(OrderCommentActivity.ORDER_COMMENT_INFO_KEY);
        return false;
    }

    @Override
    public void onPageLoad() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("code", orderSn);
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().loadOrderDetail(params),
                new CommonObserver<CommonEntity<OrderDetailBean>>() {
                    @Override
                    public void onNext(CommonEntity<OrderDetailBean> entity) {
                        super.onNext(entity);
                        // Only status code "0000" with non-null data counts as success. Any other
                        // code, a missing status or missing data leads to the else branch, which
                        // toasts the status description when there is one and shows the failed
                        // state.
                        if (entity.status != null && "0000".equals(entity.status.code) && entity.data != null) {
                            orderDetail = entity.data;
                            // The success state is set before showOrder fills the views.
                            showLoadState(HHLoadState.SUCCESS);
                            showOrder();
                        } else {
                            if (entity.status != null) {
                                showToast(entity.status.desc);
                            }
                            showLoadState(HHLoadState.FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse errors land here and only switch to the failed state,
                        // without a toast.
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_order_info, null);
        statusText = findView(view, R.id.tv_order_info_status);
        codeText = findView(view, R.id.tv_order_info_code);
        receiverText = findView(view, R.id.tv_order_info_receiver);
        addressText = findView(view, R.id.tv_order_info_address);
        goodsLayout = findView(view, R.id.ll_order_info_goods);
        freightText = findView(view, R.id.tv_order_info_freight);
        tariffText = findView(view, R.id.tv_order_info_tariff);
        couponText = findView(view, R.id.tv_order_info_coupon);
        totalText = findView(view, R.id.tv_order_info_total);
        commentButton = findView(view, R.id.tv_order_info_comment);
        return view;
    }

    @Override
    public void initListeners() {
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostContext(), OrderCommentActivity.class);
                // Same key value as EXTRA_ORDER_SN, so OrderCommentActivity receives the code
                // under the key this page also uses.
                intent.putExtra("orderSn", orderSn);
                intent.putExtra(OrderCommentActivity.ORDER_COMMENT_INFO_KEY, commentInfo);
                startActivity(intent);
            }
        });
    }

    private void showOrder() {
        // Guards both call paths: the response may arrive before createContentView has found the
        // views, or initValues may run before any data exists. Whichever of the two comes second
        // draws the page.
        if (orderDetail == null || statusText == null) {
            return;
        }
        statusText.setText(orderDetail.getQo_status_n());
        codeText.setText(getString(R.string.order_info_code, orderDetail.getQo_code()));
        OrderDetailAddressInfoBean address = orderDetail.getAddr();
        if (address != null) {
            // Name, then two spaces, then phone number.
            receiverText.setText(address.getQma_name() + "  " + address.getQma_tel());
            // When the ready-made address is empty, qma_sheng, qma_shi, qma_qu and qma_address are
            // joined with no separator. If the address object itself is null, both texts keep what
            // they showed before.
            addressText.setText(StringUtils.isEmpty(address.getAddress()) ? address.getQma_sheng()
                    + address.getQma_shi() + address.getQma_qu() + address.getQma_address() : address.getAddress());
        }
        // Clears rows from an earlier call so a second showOrder does not duplicate the goods
        // list.
        goodsLayout.removeAllViews();
        if (orderDetail.getList() != null) {
            for (OrderDetailGoodsListBean goods : orderDetail.getList()) {
                // Each goods row is a freshly inflated item with image, name, "¥"-prefixed price
                // and quantity; a null list leaves the section empty.
                View item = View.inflate(getHostContext(), R.layout.item_order_info_goods, null);
                ImageLoader2.loadImage(getHostContext(), goods.getQss_img(), (ImageView) findView(item, R.id.iv_order_info_goods));
                ((TextView) findView(item, R.id.tv_order_info_goods_name)).setText(goods.getGoods_name());
                ((TextView) findView(item, R.id.tv_order_info_goods_price)).setText("¥" + PriceFormatter.formatPrice(goods.getRqoi_price(), 2));
                ((TextView) findView(item, R.id.tv_order_info_goods_num)).setText(getString(R.string.order_detail_goods_num, String.valueOf(goods.getQoi_nums())));
                goodsLayout.addView(item);
            }
        }
        // The four amounts go through PriceFormatter with 2 as its second argument and into format
        // strings from resources.
        freightText.setText(getString(R.string.order_info_freight, PriceFormatter.formatPrice(orderDetail.getRqo_freight(), 2)));
        tariffText.setText(getString(R.string.order_info_tariff, PriceFormatter.formatPrice(orderDetail.getRqo_tariff(), 2)));
        couponText.setText(getString(R.string.order_info_coupon, PriceFormatter.formatPrice(orderDetail.getRcoupon_price(), 2)));
        totalText.setText(getString(R.string.order_info_total, PriceFormatter.formatPrice(orderDetail.getRqo_rmb(), 2)));
        // Visible only for a non-empty commentInfo, which only startWithOrderSnAndComment can
        // supply.
        commentButton.setVisibility(StringUtils.isEmpty(commentInfo) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initValues() {
        showOrder();
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
