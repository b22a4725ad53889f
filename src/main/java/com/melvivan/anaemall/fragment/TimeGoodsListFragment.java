/*
 * Shows a paged list of limited-time goods for one campaign and date, and drives a countdown kept
 * in the adapter. onCreate reads the campaign id and limit date from the arguments and builds the
 * list and adapter, which initListeners attaches to the recycler view. Every load goes through
 * loadGoods with the current pageNum: the first page load, pull-to-refresh, load-more, and a
 * SyncEvent that arrives while the page is visible. A successful response sets the adapter's
 * remaining time and passes the page to showGoodsList, which replaces or extends goodsList
 * depending on pageNum.
 */
package com.melvivan.anaemall.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.goods.TimeGoodsListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.SyncEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时间goods页面
 */
public class TimeGoodsListFragment extends HHBaseDataFragment implements View.OnClickListener {
    private final static String TAG21 = "TimeGoodsListFragment";
    @BindView(R.id.rv_goods)
    XRecyclerView rv_goods;

    private String campaignId;
    private String limitDate;
    /**
     * This is the only list the adapter holds; it is assigned once in onCreate and then only
     * cleared and refilled, so notifyDataSetChanged is enough to show new rows.
     */
    private List<GoodsListBean> goodsList;
    /**
     * One-based page sent as "pageNum". It is reset to 1 on refresh and on a sync event, and
     * incremented before each load-more request.
     */
    private int pageNum = 1;
    private TimeGoodsListAdapter adapter;

    @Override
    public void onPageLoad() {
        loadGoods();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_time_goods_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration is removed in onDestroy. The subscriber reads only visibleToUser2 and
        // pageNum before calling loadGoods.
        EventBusHelper.registerEvent(this);
        goodsList = new ArrayList<>();
        // The adapter is built once over goodsList here, and initListeners attaches this same
        // instance.
        adapter = new TimeGoodsListAdapter(getActivity(), goodsList);
        super.onCreate(savedInstanceState);
        // The arguments must be present. A missing key yields null, and that null is put into the
        // request map as it is.
        campaignId = getArguments().getString("campaign_id");
        limitDate = getArguments().getString("limit_date");
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        // FOCUS_BEFORE_DESCENDANTS lets the recycler view take focus before any of its rows.
        rv_goods.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        rv_goods.setLayoutManager(new LinearLayoutManager(getHostContext()));
        rv_goods.setAdapter(adapter);
        rv_goods.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is not rolled back on failure, so
                // the next load-more asks for the page after this one.
                ++pageNum;
                loadGoods();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleToUser2 is kept so that only the page currently shown to the user refetches on a
        // SyncEvent.
        visibleToUser2 = isVisibleToUser;
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    private boolean visibleToUser2;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the adapter's countdown and then drops the EventBus registration made in
        // onCreate.
        adapter.cancelTimer();
        EventBusHelper.unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        // Hidden pages ignore the event. The visible page reloads from page 1, which replaces its
        // list.
        if (visibleToUser2) {
            pageNum = 1;
            loadGoods();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void loadGoods() {
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("campaign_id", campaignId);
        map.put("qgp_limit_date", limitDate);
        map.put("pageNum", String.valueOf(pageNum));
        // onNext casts the untyped entity to the expected nested type and hands it to
        // handleResponse.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadLimitGoodsList(map), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                handleResponse((CommonEntity<CommonListBean<List<GoodsListBean>>>) entity);
            }

            public void handleResponse(CommonEntity<CommonListBean<List<GoodsListBean>>> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    // A matching status code takes the data path. Any other code shows the
                    // server's desc as a toast and marks the page failed. A null status also marks
                    // it failed.
                    if (entity.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);
                        // The countdown from the response is passed to the adapter on every page,
                        // including load-more pages.
                        adapter.setRemainingTime(entity.getData().getCountdown());
                        // haveMore is true only when the pager reports exactly 1.
                        showGoodsList(entity.getData().getList(), entity.getData().pager.getHaveMore() == 1);
                    } else {
                        showToast(entity.status.desc);
                        showLoadState(HHLoadState.FAILED);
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
                e.printStackTrace();
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    private void showGoodsList(List<GoodsListBean> list, boolean haveMore) {
        // Ends the refresh indicator on every successful response, including load-more responses.
        rv_goods.refreshComplete();
        // Page 1 replaces the list and later pages append to it. For example, a first page of 10
        // followed by a load-more page of 10 leaves 20 rows.
        if (pageNum == 1) {
            goodsList.clear();
        }
        goodsList.addAll(list);
        // When more pages remain, the load-more footer is finished and left on. Otherwise
        // load-more is switched off until a later response reports more.
        if (haveMore) {
            rv_goods.loadMoreComplete();
            rv_goods.setLoadingMoreEnabled(true);
        } else {
            rv_goods.setLoadingMoreEnabled(false);
        }
        // NODATA appears only when the combined list is empty, which can happen only when page 1
        // came back empty.
        if (goodsList.size() == 0) {
            showLoadState(HHLoadState.NODATA);
        }
        adapter.notifyDataSetChanged();
    }
}
