/*
 * Lists the goods of one time slot on a today-sale page and lets a logged-in user turn a reminder
 * on or off for an item. onPageLoad reads timeId and isStart from the arguments and calls
 * requestGoodsList. Its response is stored in fetchedList and pager and then rendered by showList,
 * which also advances pageNum. A tap on an item's reminder button goes to registration when the
 * user is logged out, or to toggleReminder otherwise; any other tap opens GoodsDetailActivity.
 * isRequesting keeps a second reminder request from starting while one is pending.
 */
package com.melvivan.anaemall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.adapter.TodaySaleListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.TodaySaleListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TodaySaleListFragment extends HHBaseDataFragment implements OnViewItemClickListener {
    private XRecyclerView recyclerView;
    private TodaySaleListAdapter adapter;
    /**
     * Holds only the most recent page received. goodsList is the accumulated list that the adapter
     * shows.
     */
    private List<TodaySaleListBean> fetchedList = new ArrayList<>();
    private CommonPagerBean pager;
    private List<TodaySaleListBean> goodsList = new ArrayList<>();
    /**
     * The next page to request. showList increments it after each non-empty page, so onLoadMore
     * sends it unchanged.
     */
    private int pageNum = 1;
    /**
     * Sent as qlt_id both for the list request and for the reminder request.
     */
    private String timeId = "";
    /**
     * Passed to each adapter that showList creates.
     */
    private String isStart = "";
    private boolean isRequesting = false;
    /**
     * The tapped item's msg_status, captured at tap time. When it is "N", a successful toggle
     * marks the item "Y"; any other value marks it "N".
     */
    private String snapUpStatus = "N";

    @Override
    public void onPageLoad() {
        // The arguments are read on each page load rather than once at creation.
        timeId = getArguments().getString("timeId");
        isStart = getArguments().getString("isStart");
        requestGoodsList();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = (XRecyclerView) findView(view, R.id.recycleview);
        return view;
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // Adds an 8 dp divider in the background color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 8), getResources().getColor(R.color.background)));
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestGoodsList();
            }

            @Override
            public void onLoadMore() {
                // pageNum is not incremented here because showList already advanced it after the
                // previous page.
                requestGoodsList();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The reminder button sends a logged-out user to RegisterActivity with "today_sale". For a
        // logged-in user it captures the item's status and sends the toggle.
        if (view.getId() == R.id.tv_now_snap_up) {
            if (!UserUtils.isLogin()) {
                RegisterActivity.start(getActivity(), "today_sale", false);
            } else {
                snapUpStatus = goodsList.get(position).getMsg_status();
                toggleReminder(position);
            }
        } else {
            Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
            intent.putExtra("type", "X");
            // Concatenating with an empty string turns the ids into String extras. The "type"
            // extra is "X" for this page.
            intent.putExtra("goodsId", "" + goodsList.get(position).getQgi_id());
            intent.putExtra("otherGoodsId", "" + goodsList.get(position).getQgl_id());
            startActivity(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void showList() {

        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        // A null page marks the load as failed. An empty page shows NODATA on page 1 and only a
        // toast on later pages; pageNum and the load-more setting stay unchanged.
        if (fetchedList == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (fetchedList.size() == 0) {
            if (pageNum == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // Load-more stays enabled only while the pager reports exactly 1.
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            // Page 1 clears goodsList and attaches a new adapter built over it. Later pages append
            // and notify the existing adapter. For example, a refresh after two pages sets pageNum
            // to 1, rebuilds the list from the new first page, and leaves pageNum at 2.
            if (pageNum == 1) {
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                } else {
                    goodsList.clear();
                }
                goodsList.addAll(fetchedList);
                adapter = new TodaySaleListAdapter(getHostContext(), goodsList, isStart);
                recyclerView.setAdapter(adapter);
            } else {
                goodsList.addAll(fetchedList);
                adapter.notifyDataSetChanged();
            }
            // The listener is set after every non-empty page because page 1 creates a fresh
            // adapter without one.
            adapter.setItemClickListener(this);
            pageNum++;
        }
    }

    private void requestGoodsList() {
        // A copy: every slot's page asks at once, and the shared map would carry the last slot's id.
        Map<String, String> map = new java.util.HashMap<>(ApiClient.getCommonParams());
        map.put("qlt_id", timeId);
        map.put("qmi_id", UserUtils.getUserId());
        map.put("pageNum", "" + pageNum);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadTimeLimitGoods(map), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                handleResponse((CommonEntity<CommonListBean<List<TodaySaleListBean>>>) entity);
            }

            public void handleResponse(CommonEntity<CommonListBean<List<TodaySaleListBean>>> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    // A matching code stores the page and pager and renders them. Any other code
                    // marks the load failed and shows the server's desc; a null status also marks
                    // it failed.
                    if (entity.status.code.equals("0000")) {
                        fetchedList = entity.getData().getList();
                        pager = entity.getData().pager;
                        showList();
                    } else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(entity.status.desc);
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    private void toggleReminder(final int position) {
        // Two quick taps send one request: the first sets the flag and the second returns here
        // until onCompleted or onError clears it.
        if (isRequesting) {
            return;
        } else {
            isRequesting = true;
        }
        // Both branches show the same loading dialog.
        if (snapUpStatus.equals("N")) {
            LoadingManager.getInstance().showLoading(getHostContext());
        } else {
            LoadingManager.getInstance().showLoading(getHostContext());
        }
        // The TelephonyManager device id is sent as "device". getDeviceId requires the phone-state
        // permission.
        TelephonyManager tm = (TelephonyManager) getHostContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qgl_id", goodsList.get(position).getQgl_id() + "");
        map.put("qmi_id", UserUtils.getUserId());
        map.put("device", deviceId);
        map.put("qlt_id", timeId);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addLimitWarn(map), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                handleResponse((CommonEntity<Object>) entity);
            }

            public void handleResponse(CommonEntity<Object> entity) {
                super.onNext(entity);
                // The loading dialog is dismissed on any response, whatever its status.
                LoadingManager.getInstance().dismissLoading();
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        // The flip is based on the status captured at tap time, not on the item's
                        // current value.
                        if (snapUpStatus.equals("N")) {
                            showToast(getString(R.string.setting_su));
                            goodsList.get(position).setMsg_status("Y");
                            adapter.notifyDataSetChanged();
                            isRequesting = false;
                        } else {
                            showToast(getString(R.string.close_su));
                            goodsList.get(position).setMsg_status("N");
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(entity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Clearing the flag and the dialog here lets the next tap send a new request.
                isRequesting = false;
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path clears the same state, so a failed request does not block later
                // taps.
                isRequesting = false;
                LoadingManager.getInstance().dismissLoading();
            }
        });
    }

    @Override
    public boolean initTopBar() {
        return false;
    }
}
