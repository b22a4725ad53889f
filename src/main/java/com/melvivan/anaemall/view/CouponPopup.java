/*
 * Shows a bottom popup for choosing a coupon, in one of two modes picked by the constructor. In
 * order mode it fetches the order's usable coupons from the server, tracks the row the adapter
 * reports as chosen, and returns that choice through CouponSelectListener when the confirm button
 * is pressed. In list mode it only displays a caller-supplied list, with no confirm button, and
 * closes when a row is picked. While shown, the host activity's window is dimmed, and dismissing
 * restores it.
 */
package com.melvivan.anaemall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvomex.baseui.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.order.OrderCouponAdapter;
import com.melvivan.anaemall.bean.CouponBean;
import com.melvivan.anaemall.bean.CouponListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.List;
import java.util.Map;

public class CouponPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener,
        XRecyclerView.LoadingListener {
    /**
     * Set only by the order-mode constructor, so it stays null in list mode and the dismiss
     * callback then reports nothing.
     */
    private CouponSelectListener listener;
    private Activity activity;
    private TextView confirmButton;
    private XRecyclerView recyclerView;
    private OrderCouponAdapter adapter;
    private LinearLayout noCouponLayout;
    private String orderCode;
    /**
     * Current selection, seeded from the constructor and replaced each time the adapter reports a
     * pick; couponCode starts null until the first pick.
     */
    private String selectedCouponId;
    private String couponCode;
    private String selectedExtra;

    public interface CouponSelectListener {
        void onCouponSelected(String couponCode, String couponId, String mark);
    }

    /**
     * Order mode: the adapter is built before initView because initView attaches it to the list,
     * and the confirm button is enabled up front only when a coupon id was preselected.
     */
    public CouponPopup(Activity activity, CouponSelectListener listener, String orderCode, String
            couponId, String couponMark) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.orderCode = orderCode;
        this.selectedCouponId = couponId;
        this.selectedExtra = couponMark;

        adapter = new OrderCouponAdapter(this.activity, this.selectedCouponId, couponMark);
        adapter.setCouponListener(createSelectListener());
        initView();
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(!TextUtils.isEmpty(this.selectedCouponId));
        recyclerView.setLoadingListener(this);
        requestCoupons();
    }

    /**
     * List mode: an empty footer view and a null loading listener stop the list from showing or
     * triggering load-more, and selecting a row simply closes the popup.
     */
    public CouponPopup(Activity activity, List<CouponBean> coupons) {
        super(activity);
        this.activity = activity;
        adapter = new OrderCouponAdapter(activity, coupons, "goods");
        adapter.setCouponListener(new OrderCouponAdapter.CouponSelectListener() {
            @Override
            public void onCouponSelected(String couponCode, String couponId, String extraMark) {
                dismiss();
            }
        });
        initView();
        confirmButton.setVisibility(View.GONE);
        recyclerView.setLoadingListener(null);
        recyclerView.setFootView(new View(activity));
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_coupon_confirm, null);
        // Touches that reach the root view (outside the list and buttons) go to onTouch, which
        // closes the popup on finger-up.
        view.setOnTouchListener(this);

        noCouponLayout = view.findViewById(R.id.no_order_coupon_ll);
        confirmButton = view.findViewById(R.id.tv_order_coupon_confirm);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh never does work; only load-more can re-request
        // coupons.
        recyclerView.setPullRefreshEnabled(false);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
        // On close the dim is undone; if there is no order code or no chosen coupon id, the caller
        // is also told the selection is empty by passing three empty strings.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils.setWindowAlpha(1.0f, activity);
                if (listener != null && (StringUtils.isEmpty(orderCode) || StringUtils.isEmpty
                        (selectedCouponId))) {
                    listener.onCouponSelected("", "", "");
                }
            }
        });
    }

    /**
     * Each row pick overwrites all three selection fields, and the confirm button is enabled by
     * whether the coupon code is non-empty, so picking a row with an empty code disables it again.
     */
    private OrderCouponAdapter.CouponSelectListener createSelectListener() {
        return new OrderCouponAdapter.CouponSelectListener() {
            @Override
            public void onCouponSelected(String couponCode, String couponId, String extraMark) {
                selectedCouponId = couponId;
                CouponPopup.this.couponCode = couponCode;
                selectedExtra = extraMark;
                confirmButton.setEnabled(!StringUtils.isEmpty(couponCode));
            }
        };
    }

    /**
     * Only this show path applies the 0.4 dim; the dismiss listener sets alpha back to 1.0.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        DialogUtils.setWindowAlpha(0.4f, activity);
    }

    /**
     * Sends the user id and order code; each load-more call repeats the same request with
     * identical parameters.
     */
    private void requestCoupons() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qo_code",orderCode);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi()
                .loadAvailableCoupons(params), new CommonObserver() {
            @Override
            public void onNext(Object obj) {
                handleResponse((CommonEntity<CouponListBean>) obj);
            }

            // A status code of "0000" means success and shows the list when data is present; any
            // other code switches to the error view, and a response with no status changes
            // nothing.
            void handleResponse(CommonEntity<CouponListBean> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        CouponListBean bean = entity.getData();
                        if (bean != null) {
                            showCoupons(bean);
                        }
                    } else {
                        showErrorState();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                showErrorState();
            }
        });
    }

    /**
     * refreshComplete ends the list's loading indicator first so it does not keep spinning
     * whichever branch follows.
     */
    private void showCoupons(CouponListBean bean) {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        List<CouponBean> couponList = bean.coupon_list;
        // An empty result only shows a toast and leaves load-more enabled, so scrolling can retry;
        // a non-empty result fills the list and turns load-more off, so onLoadMore will not fire
        // again.
        if (couponList.size() == 0) {
            ToastUtil.makeText(activity, activity.getString(R.string.hh_no_data), Toast
                    .LENGTH_LONG).show();
        } else {
            adapter.setData(couponList);
            confirmButton.setVisibility(View.VISIBLE);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the confirm button's space in the layout while hiding it.
     */
    private void showErrorState() {
        noCouponLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_coupon_confirm:
                // The current selection goes to the caller before dismiss, and the dismiss
                // listener may then also send empty strings if the coupon id is empty.
                if (listener != null) {
                    listener.onCouponSelected(couponCode, selectedCouponId, selectedExtra);
                }
                dismiss();
                break;
            // This id falls through to default and does nothing in this popup.
            case R.id.tv_coupon_confirm:
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Returning true consumes every event on the root view, so a press and its release are
        // both handled here.
        return true;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        requestCoupons();
    }
}
