/*
 * Shows a paged list of coupons of one type, read from the fragment arguments, by fetching pages
 * from the goods API and handing them to CouponAdapter. pageNum is the shared paging cursor:
 * showCoupons advances it only when the server reports more data, and reload resets it to 1. For
 * type "G" an exchange bar lets the user redeem a code. A successful redeem posts a sticky
 * RefreshEvent, which the type "N" instance receives and reloads on. Finger moves over the list
 * slide that bar's top margin between minus its height and 0. initValues attaches the adapter that
 * onPageLoad creates.
 */
package com.melvivan.anaemall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.CouponAdapter;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.CouponBean;
import com.melvivan.anaemall.bean.CouponListBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.RefreshEvent;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.view.ClearEditText;
import com.melvivan.anaemall.view.HHScrollHiddenRecyclerView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponListFragment extends HHBaseDataFragment implements View.OnClickListener, View.OnTouchListener,
        XRecyclerView.LoadingListener {
    /**
     * Argument key for the coupon type string. It is sent as the "type" request parameter; "G"
     * turns on the exchange bar and "N" turns on RefreshEvent listening.
     */
    public static final String COUPON_TYPE_KEY = "coupon_type_key";
    @BindView(R.id.recycler_view)
    HHScrollHiddenRecyclerView mRecyclerView;
    @BindView(R.id.no_coupon_ll)
    LinearLayout mNoCouponLayout;
    @BindView(R.id.exchange_coupon)
    LinearLayout mExchangeCouponLl;
    @BindView(R.id.exchange_coupon_ed)
    ClearEditText mExchangeCouponEd;
    @BindView(R.id.tv_exchange_coupon_confirm)
    TextView mExchangeCouponTv;
    @BindView(R.id.no_coupon_refresh)
    TextView mNoCouponRefresh;
    //分页
    private int pageNum = 1;
    /**
     * Created in onPageLoad; its isRequesting flag makes loadCoupons skip overlapping requests.
     */
    private CouponAdapter couponAdapter;
    private String couponType;
    /**
     * 48dp in pixels, set in initValues; onTouch never pushes the bar's top margin below minus
     * this value.
     */
    private int exchangeBarHeight;
    /**
     * Passed to the adapter and told onLoadFinish when an exchange request ends; it may stay null.
     */
    LoadStateCallback listener;

    /**
     * The callback is passed in through this constructor. A framework re-creation uses the no-arg
     * constructor, and onAttach then takes the host activity as the callback.
     */
    public CouponListFragment(LoadStateCallback listener) {
        this.listener = listener;
    }

    public CouponListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills the callback when none was passed in, so a constructor-supplied listener
        // takes precedence over the activity.
        if (listener == null && context instanceof LoadStateCallback) {
            listener = (LoadStateCallback) context;
        }
    }

    @Override
    public void onPageLoad() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments couponType stays null, so none of the "G" or "N" branches run.
            couponType = bundle.getString(COUPON_TYPE_KEY);
        }
        couponAdapter = new CouponAdapter(getActivity(), couponType, listener);
        // Loads the first page, since pageNum starts at 1.
        loadCoupons(pageNum);
    }

    @Override
    public View createContentView() {
        View rootView = LayoutInflater.from(getHostContext()).inflate(R.layout.layout_coupon_recyclerview, null);
        // Fills the @BindView fields through CouponListFragment_ViewBinding; initValues and
        // initListeners use them afterwards.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

        @Override
        public void initValues() {
            // Hides the base class's top layout; initTopBar also returns false.
            getTopLayout().setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
            mRecyclerView.setAdapter(couponAdapter);
            // Pull-to-refresh is off, so reloads come from the no_coupon_refresh button or a
            // RefreshEvent.
            mRecyclerView.setPullRefreshEnabled(false);
            exchangeBarHeight = DensityUtil.dip2px(getHostContext(), 48.0F);
            // The exchange bar is shown only for type "G".
            if ("G".equals(couponType)) {
                mExchangeCouponLl.setVisibility(View.VISIBLE);
            }
            if ("N".equals(couponType)) {
                // Registered only for type "N", matching the unregister condition in onDestroy.
                EventBusHelper.registerEvent(this);
            }
        }

    @Override
    public void initListeners() {
        mRecyclerView.setLoadingListener(this);
        if ("G".equals(couponType)) {
            // The touch listener drives the exchange bar's slide and exists only where that bar is
            // visible.
            mRecyclerView.setOnTouchListener(this);
            mExchangeCouponTv.setOnClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 without touching the empty-state layout, unlike the button and event
        // paths.
        reload(false);
    }

    @Override
    public void onLoadMore() {
        // pageNum already points past the last loaded page, because showCoupons incremented it.
        loadCoupons(pageNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ("N".equals(couponType)) {     //刷新监听
            EventBusHelper.unregisterEvent(this);
        }
    }

    private void showCoupons(CouponListBean response) {
        CommonPagerBean pager = response.pager;
        List<CouponBean> couponList = response.list;
        // If either pager or list is missing, nothing changes on screen.
        if (pager != null && couponList != null) {
            if (couponList.size() == 0) {
                // An empty first page shows NODATA. An empty later page only shows a toast and
                // keeps the items already listed.
                if (pageNum == 1) {
                    showLoadState(HHLoadState.NODATA);
                } else {
                    showToast(getString(R.string.hh_no_data));
                }
            } else {
                showLoadState(HHLoadState.SUCCESS);
                if (pageNum == 1) {
                    // Page 1 replaces the adapter data, so a reload drops earlier pages; later
                    // pages append.
                    couponAdapter.replaceCoupons(couponList);
                } else {
                    couponAdapter.appendCoupons(couponList);
                }
                // A more flag of 1 keeps load-more on and moves the cursor. For example, after
                // page 1 with more == 1, pageNum becomes 2 and the next onLoadMore asks for page
                // 2. Any other value turns load-more off and leaves pageNum unchanged.
                if (pager.getMore() == 1) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setLoadingMoreEnabled(true);
                    pageNum++;
                } else {
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        }
    }

    /**
     * Handles a non-"0000" status. On the first page the list is swapped for the no-coupon layout
     * with a retry button, which reload(true) reverses; on later pages only the server's text is
     * toasted.
     */
    private void showError(String desc) {
        showLoadState(HHLoadState.SUCCESS);
        if (pageNum == 1) {
            mRecyclerView.setVisibility(View.GONE);
            mNoCouponLayout.setVisibility(View.VISIBLE);
            mNoCouponRefresh.setOnClickListener(this);
        } else {
            showToast(desc);
        }
    }

    private void loadCoupons(final int page) {
        // While the adapter reports a request in progress, no new request is sent, but the
        // load-more indicator for this page is still ended.
        if (couponAdapter.isRequesting()) {
            finishLoadMore(page);
            return;
        }
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("type", couponType);
        params.put("page_num", String.valueOf(page));
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadCoupons(params),
                new CommonObserver<CommonEntity<CouponListBean>>() {
                    @Override
                    public void onNext(CommonEntity<CouponListBean> response) {
                        super.onNext(response);
                        if (response.status != null) {
                            // "0000" is the success code; any other code goes to showError with
                            // the server's desc.
                            if (response.status.code.equals("0000")) {
                                CouponListBean couponList = response.getData();
                                if (couponList != null) {
                                    showCoupons(couponList);
                                } else {
                                    showLoadState(HHLoadState.FAILED);
                                }
                            } else {
                                showError(response.status.desc);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                        }
                        // Runs after every response outcome, so the load-more footer never stays
                        // spinning.
                        finishLoadMore(page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // A network error shows FAILED whichever page was requested.
                        showLoadState(HHLoadState.FAILED);
                        finishLoadMore(page);
                    }
                });
    }

    private void finishLoadMore(int page) {
        /*
        当前页大于1时，结束加载更多的状态
         */
        if (page > 1) {
            // Page 1 is never loaded through load-more, so only later pages need the footer reset.
            mRecyclerView.loadMoreComplete();
        }

    }

    private void exchangeCoupon(String code) {
        // A blank code only shows a prompt and sends no request.
        if (StringUtils.isEmpty(code.trim())) {
            showToast(getString(R.string.input_coupon_code));
            return;
        }
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("coupon_code", code);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().exchangeCoupon(params),
                new CommonObserver<CommonEntity<Object>>() {

                    @Override
                    public void onNext(CommonEntity<Object> response) {
                        super.onNext(response);
                        // The callback is told the request ended before the status is checked, and
                        // again on error.
                        if (listener != null) {
                            listener.onLoadFinish();
                        }
                        if (response.status != null) {
                            if (response.status.code.equals("0000")) {
                                // Sticky, so EventBus also delivers it to a subscriber that
                                // registers later. The "N" instance reloads on receipt.
                                EventBusHelper.postStickyEvent(new RefreshEvent());
                            }
                            // The server's desc is shown whether or not the code was "0000".
                            ToastUtil.makeText(getContext(), response.status.desc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish();
                        }
                    }
                });
    }


    /**
     * Delivered on the main thread. reload(true) also restores the list if the error layout was
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            reload(true);
        }
    }

    /**
     * 重新加载数据
     */
    private void reload(boolean isExchange) {
        if (isExchange) {
            // Undoes what showError did on a failed first page.
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoCouponLayout.setVisibility(View.GONE);
        }
        // Resetting before loading makes showCoupons treat the result as page 1 and replace the
        // data.
        pageNum = 1;
        loadCoupons(pageNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange_coupon_confirm:
                // The text is already trimmed here, and exchangeCoupon trims it again for the
                // blank check.
                exchangeCoupon(mExchangeCouponEd.getText().toString().trim());
                break;
            case R.id.no_coupon_refresh:
                reload(true);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each move shifts the bar by the distance between the current Y and the list's
        // getTouchPointY. With a bar height of 144, margin -100 and offset -60, the margin becomes
        // -160 and is clamped to -144. With offset +200 from -144, it becomes 56 and is clamped to
        // 0.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            int touchPointY = mRecyclerView.getTouchPointY();
            int pointY = (int) motionEvent.getY();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mExchangeCouponLl.getLayoutParams();
            int offset = pointY - touchPointY;
            // An offset of 0 takes this branch but changes no margin.
            boolean downMove = offset <= 0;
            if (downMove) {
                if (params.topMargin > -exchangeBarHeight) {
                    params.topMargin = params.topMargin + offset;
                    if (params.topMargin < -exchangeBarHeight) {
                        params.topMargin = -exchangeBarHeight;
                    }
                    // requestLayout on the child travels up the view tree, so the parent lays out
                    // again with the changed margin.
                    mExchangeCouponEd.requestLayout();
                }
            } else {
                if (params.topMargin < 0) {
                    params.topMargin = params.topMargin + offset;
                    if (params.topMargin > 0) {
                        params.topMargin = 0;
                    }
                    mExchangeCouponEd.requestLayout();
                }
            }
        }
        // Returning false lets the RecyclerView still receive and scroll with the event.
        return false;
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    /**
     * Does nothing; no Message is handled here.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
