/*
 * Shows one user's orders as a paged list, filtered by the status mark from the fragment's
 * arguments, and handles the buttons on each order row. onPageLoad, onRefresh and onLoadMore all
 * go through loadOrders, whose reply passes to showOrders, which fills or extends the adapter and
 * moves the page counter. Row taps arrive in onChildClick, which opens other screens or customer
 * support, or sets the shared orderCode before the cancel dialog or the payment request reads it.
 * Two event-bus subscriptions, registered for the whole fragment lifetime, re-send payment for the
 * last orderCode and mark the list for reload on the next visible resume.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.order.OrderCommentActivity;
import com.melvivan.anaemall.activity.order.OrderLogisticsDetailActivity;
import com.melvivan.anaemall.adapter.order.OrderLogisticsAdapter;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.LogisticsBean;
import com.melvivan.anaemall.bean.OrderBean;
import com.melvivan.anaemall.bean.OrderDetailBean;
import com.melvivan.anaemall.bean.OrderListBean;
import com.melvivan.anaemall.bean.OrderSureWechatBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.pay.PayHelper;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.RefreshCartEvent;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderListFragment extends HHBaseDataFragment implements XRecyclerView.LoadingListener,
    OrderLogisticsAdapter.OnOperation1Listener, OrderLogisticsAdapter.OnItemClickListener,
    OrderLogisticsAdapter.OnOperation2Listener {
    private static final String TAG = "OrderListFragment";
    /**
     * Set before each list request and cleared in both onNext and onError, so refresh and
     * load-more can't start a second list request while one is in flight.
     */
    private boolean loading;
    /**
     * The next page to request, starting at 1. It is reset to 1 by refresh and by a successful
     * cancel, and moves up only after a non-empty page whose pager says more exist.
     */
    private int page = 1;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    private OrderLogisticsAdapter adapter;
    /**
     * Order status filter read from the "mark" argument and sent as qo_status. It stays null if no
     * arguments were given.
     */
    private String mark;
    private CommonPagerBean pagerBean;
    /**
     * Updated from setUserVisibleHint and checked in onResume, so a pending reload only runs while
     * the page is shown.
     */
    private boolean userVisible;//当前Fragment是否可见
    /**
     * Set by RefreshCartEvent and cleared after the reload in onResume. If the page is hidden, it
     * stays set until a later visible resume.
     */
    private boolean needRefresh = false;
    /**
     * Cancel reasons for the picker, taken from an order-detail reply. While null, every non-empty
     * list result asks for them again.
     */
    private List<OrderDetailBean.Reason> cancelReasons;
    /**
     * Order the next cancel or payment request works on. Set by the cancel and pay buttons, and
     * reused as-is by a PAY_AGAIN event.
     */
    private String orderCode;

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both @Subscribe methods get events from
        // creation until destruction.
        EventBusHelper.registerEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    @Override
    public void onPageLoad() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mark = bundle.getString("mark");
        }
        // The first load always starts from page 1, because onRefresh resets the counter.
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 可见且订单状态已更新时，刷新数据
        if (userVisible && needRefresh) {
            // The reload goes through onRefresh, so it is skipped if a list request is already
            // running. The flag is still cleared in that case.
            onRefresh();
            needRefresh = false;
        }
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(getHostContext()).inflate(R.layout.layout_recyclerview, null);
        // Fills recyclerView through OrderListFragment_ViewBinding. Until this runs, the field is
        // null.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void initValues() {
        getTopLayout().setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        adapter = new OrderLogisticsAdapter(getHostContext(), getActivity());
        recyclerView.setAdapter(adapter);
        // Lets the list take focus before its row views do.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            page = 1;
            loadOrders();
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            // Requests the current page without resetting it. After page 1 came back with more
            // available, page is already 2, so that page is fetched and appended.
            loadOrders();
        }
    }

    @Override
    public void onChildClick(View view, int position) {
        // Every action below needs the order's goods. An order with a null or empty glist ignores
        // all taps, including cancel and pay.
        List<LogisticsBean> goodsList = adapter.getOrder(position).glist;
        TextView tv = (TextView) view;
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        // One view id carries several actions. The choice depends on the text the adapter put on
        // the button, compared with string resources, so the view must be a TextView.
        if (view.getId() == R.id.logistics_call_customer) {        //再来一单,联系客服,取消订单
            if (tv.getText().equals(getString(R.string.order_operation2))) {       //再来一单(列表中)
                //统计：我的订单->再来一单
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "我的订单->再来一单");
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

                Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
                // Both goods extras carry the first goods id of the order, turned into a String by
                // concatenation.
                intent.putExtra("goodsId", "" + goodsList.get(0).qgi_id);
                intent.putExtra("type", "P");
                intent.putExtra("otherGoodsId", "" + goodsList.get(0).qgi_id);
                startActivity(intent);
            } else if (tv.getText().equals(getString(R.string.order_operation1))) {   // 联系客服(列表中)
                //统计：订单->联系客服
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "订单->联系客服");
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                String customerServiceTitle = ResourceUtils.getString(R.string.qiyu_customer_service_title);
                ConsultSource source = new ConsultSource("com.melvivan.anaemall.activity.CustomerServiceActivity", ResourceUtils.getString(R.string.call_customer_service_title), "custom information string");
                Unicorn.openServiceActivity(getHostContext(),  customerServiceTitle, source);
            } else if (tv.getText().equals(getString(R.string.cancel_order))) {
                orderCode = adapter.getOrder(position).qo_code;
                showCancelDialog();
            }
        } else if (view.getId() == R.id.logistics_look) {                 // 查看物流, 立即评价, 去支付
            if (tv.getText().equals(getString(R.string.order_logistics))) {       //查看物流（列表中）
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "我的订单->查看物流");
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

                Intent intent = new Intent(getHostContext(), OrderLogisticsDetailActivity.class);
                intent.putExtra("intent_order_code", adapter.getOrder(position).qo_code);
                intent.putExtra("intent_waybill_code", adapter.getOrder(position).qo_waybil_code);
                startActivity(intent);
            } else if (tv.getText().equals(getString(R.string.order_operation3))) {           //立即评价

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "我的订单->立即评价");
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

                Intent intent = new Intent(getHostContext(), OrderCommentActivity.class);
                intent.putExtra("orderSn", adapter.getOrder(position).qo_code);
                // The order's goods list goes to the comment screen as a JSON string built by
                // Gson.
                intent.putExtra("order_commnet_info_key", new Gson().toJson(goodsList));
                startActivity(intent);
            } else if (tv.getText().equals(getString(R.string.to_pay))) {
                // The spinner shown here is dismissed in requestWechatPay's onNext or onError.
                LoadingManager.getInstance().showLoading(getHostContext());
                orderCode = adapter.getOrder(position).qo_code;
                requestWechatPay();
            }
        }
    }

    @Override
    public void onChildLongClick(View view, int position) {

    }

    private void showOrders(List<OrderBean> list) {
        // The first order of any non-empty result is used to fetch cancel reasons. Because the
        // check is cancelReasons == null, a failed fetch is retried on the next result.
        if (list != null && list.size() > 0 && cancelReasons == null) {
            loadCancelReasons(list.get(0).qo_code);
        }
        // recyclerView is null after unbind in the binding class, so the reply may arrive with no
        // view to update.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        if (list == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (list.size() == 0) {
            // An empty first page shows the no-data state. An empty later page only shows a toast
            // and keeps the rows already loaded.
            if (page == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            if (page == 1) {
                adapter.setOrders(list);
            } else {
                adapter.appendOrders(list);
            }
            // pagerBean must be assigned before this method runs, which loadOrders does just
            // before calling it.
            if (pagerBean.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
                // Example: page 1 arrives with more == 1, so page becomes 2 and the next load-more
                // asks for page 2. When more is anything else, load-more is turned off and page
                // stays put.
                page++;
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            // Listeners are set again on every non-empty result, so rows built from appended pages
            // use this fragment too.
            adapter.setOperation2Listener(this);
            adapter.setOperation1Listener(this);
            adapter.setItemClickListener(this);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCommandEvent event) {

        if (event == null)
            return;

        // Sends the payment request again for whatever orderCode was stored by the last cancel or
        // pay tap.
        if (PayCommandEvent.PayCommand.PAY_AGAIN == event.getCommand()) {

            LoadingManager.getInstance().showLoading(getHostContext());
            requestWechatPay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCartEvent event) {

        LogUtils.i("OrderListFragment", "订单状态更新  刷新列表");

        // Only sets a flag. The actual reload waits for onResume.
        needRefresh = true;
    }

    //======================================================请求数据======================================================
    public void loadOrders() {
        loading = true;
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qo_status", mark);
        // Sends the current page counter. showOrders decides whether the result replaces or
        // extends the list by checking whether page is 1.
        params.put("pageNum", String.valueOf(page));
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getOrderList(params),
                new CommonObserver<CommonEntity<OrderListBean>>() {
                    @Override
                    public void onNext(CommonEntity<OrderListBean> orderBeanCommonEntity) {
                        super.onNext(orderBeanCommonEntity);
                        if (orderBeanCommonEntity.status != null) {
                            if (orderBeanCommonEntity.status.code.equals("0000")) {
                                // Success state is set first. showOrders may then replace it with
                                // no-data or failed depending on the list.
                                showLoadState(HHLoadState.SUCCESS);
                                // The pager must be stored before showOrders, because showOrders
                                // reads it to decide on load-more.
                                pagerBean = orderBeanCommonEntity.data.pager;
                                showOrders(orderBeanCommonEntity.getData().list);
                            } else {
                                showToast(orderBeanCommonEntity.status.desc);
                                showLoadState(HHLoadState.FAILED);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                        }
                        // Cleared on every onNext path, including error codes and a missing
                        // status.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (recyclerView != null) {
                            recyclerView.refreshComplete();
                            // Both refresh and load-more spinners are stopped, since either could
                            // have started this request.
                            recyclerView.loadMoreComplete();
                        }
                        showLoadState(HHLoadState.FAILED);
                        loading = false;
                    }
                });

    }

    private void showCancelDialog() {
        // The reasons the picker is filled with; ones that arrive while it is open are not shown.
        final List<OrderDetailBean.Reason> shownReasons = cancelReasons;
        OptionsPickerView dialog = new OptionsPickerView.Builder(getHostContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes into shownReasons, the list setPicker was filled from; an empty
                // picker has no reason to send.
                if (shownReasons != null && options1 >= 0 && options1 < shownReasons.size()) {
                    cancelOrder(shownReasons.get(options1).getKey());
                }
            }
        }).setTitleText(getString(R.string.reason_selection))
                .setTextColorCenter(0xff000000)
                .setContentTextSize(18).setSubCalSize(16).setSubmitColor(0xff000000).setCancelColor(0xff000000)
                .setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.think_again))
                .setLineSpacingMultiplier(1.4f).isDialog(true).build();
        // With reasons cached, the picker is filled and one is preselected. Example: 6 reasons
        // gives (6 / 2) - 1 = 2, the third entry.
        if (cancelReasons != null && cancelReasons.size() > 0) {
            dialog.setPicker(cancelReasons);
            dialog.setSelectOptions((cancelReasons.size() / 2) - 1);
        } else {
            // No reasons yet: a fetch starts for this order and the dialog opens empty. The
            // fetched list is only used the next time the dialog is opened.
            loadCancelReasons(orderCode);
        }
        dialog.show();

    }

    private void cancelOrder(String cancelCode) {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qo_code", orderCode);
        params.put("cancelCode", cancelCode);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().cancelOrder(params),
                new CommonObserver<CommonEntity<String>>() {
                    @Override
                    public void onNext(CommonEntity<String> cancelOrderBeanCommonEntity) {
                        super.onNext(cancelOrderBeanCommonEntity);
                        //取消loading
                        LoadingManager.getInstance().dismissLoading();
                        if (cancelOrderBeanCommonEntity.status != null) {
                            if ("0000".equals(cancelOrderBeanCommonEntity.status.code)) {
                                // A successful cancel reloads from page 1, so the cancelled order
                                // shows its new status. This reload does not check the loading
                                // flag.
                                page = 1;
                                loadOrders();
                                showToast(getString(R.string.order_QX));
                            } else {
                                showToast(cancelOrderBeanCommonEntity.status.desc);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs after a normal completion, whether or not the cancel was accepted.
                        showLoadState(HHLoadState.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //取消loading
                        LoadingManager.getInstance().dismissLoading();
                        showToast(getString(R.string.generic_error));
                    }
                });

    }

    private void loadCancelReasons(String code) {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("code", code);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().loadOrderDetail(params),
                new CommonObserver<CommonEntity<OrderDetailBean>>() {
                    @Override
                    public void onNext(CommonEntity<OrderDetailBean> orderDetailBeanCommonEntity) {
                        super.onNext(orderDetailBeanCommonEntity);
                        if (orderDetailBeanCommonEntity.status != null) {
                            if (orderDetailBeanCommonEntity.status.code.equals("0000")) {
                                // Stored only for a "0000" reply. Failures and errors leave
                                // cancelReasons unchanged.
                                cancelReasons = orderDetailBeanCommonEntity.getData().getCancelReason();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    private void requestWechatPay() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qo_code", orderCode);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().submitWechatPurchase(params),
                new CommonObserver<CommonEntity<OrderSureWechatBean>>() {
                    @Override
                    public void onNext(CommonEntity<OrderSureWechatBean> orderSureWechatBeanCommonEntity) {
                        super.onNext(orderSureWechatBeanCommonEntity);
                        // Dismissed before the reply is checked, so the spinner from the pay
                        // button or PAY_AGAIN closes on every reply.
                        LoadingManager.getInstance().dismissLoading();
                        if (orderSureWechatBeanCommonEntity.status != null) {
                            if (orderSureWechatBeanCommonEntity.status.code.equals("0000")) {
                                OrderSureWechatBean orderSureWechatBean = orderSureWechatBeanCommonEntity.data;
                                // Payment only starts when a prepay id came back. The pay type
                                // code comes from the reply's type.
                                if (orderSureWechatBean != null && orderSureWechatBean.getPrepayid() != null) {
                                    PayHelper payHelper = new PayHelper();
                                    payHelper.payOrder(getActivity(), PayHelper.PAY_TYPE_HELPER.getPayTypeCode(orderSureWechatBean.getType()),
                                        orderSureWechatBean, orderCode);
                                }
                                // The order code is saved under "wechat_order_sn" on every "0000"
                                // reply, even when no payment was started.
                                ShareHelper.setPreference(getContext(), "wechat_order_sn", orderCode);

                            } else {
                                showToast(orderSureWechatBeanCommonEntity.status.desc);
                            }
                        } else {
                            showToast(getString(R.string.fail_request));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingManager.getInstance().dismissLoading();
                        showToast(getString(R.string.generic_error));
                    }
                });

    }

}
