/*
 * Lists today's group-purchase goods page by page in an XRecyclerView. requestList sends pageNum
 * to loadPurchaseList. On status "0000" it stores the page's items and pager info in dataList and
 * pager, and initBaseViews either rebuilds the adapter for page 1 or appends to it, then advances
 * pageNum. Pull-to-refresh resets pageNum to 1, and load-more reuses its current value. Failures
 * go to showLoadFailed, which keeps any list already shown. Tapping a row opens
 * GoodsDetailActivity with that row's ids.
 */
package com.melvivan.anaemall.activity.goods;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.TodayGroupPurchaseListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.TodayGroupPurchaseListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 今日团购商品列表
 */
public class TodayGroupPurchaseListActivity extends HHBaseDataActivity implements OnViewItemClickListener {

    private XRecyclerView recyclerView;
    private TodayGroupPurchaseListAdapter adapter;
    /**
     * Holds only the last response's items and is replaced on each success.
     */
    private List<TodayGroupPurchaseListBean> dataList = new ArrayList<>();
    /**
     * The accumulated list the adapter shows; onItemClick positions index into it.
     */
    private List<TodayGroupPurchaseListBean> goodsList = new ArrayList<>();
    /**
     * Goes up only after a non-empty page is shown, so it always names the next page to fetch.
     */
    private int pageNum = 1;//请求页码
    /**
     * Taken from the last successful response; getMore() == 1 means another page exists.
     */
    private CommonPagerBean pager;//分页数据

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void onPageLoad() {
        setTitleRes(R.string.today_group_purchase);
        requestList();
    }

    @Override
    public View createContentView() {
        View mContainerView = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = (XRecyclerView) findView(mContainerView, R.id.recycleview);
        return mContainerView;
    }

    @Override
    public void initValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 8), getResources().getColor(R.color.background)));
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response rebuild the list instead of appending to
                // it.
                pageNum = 1;
                requestList();
            }

            @Override
            public void onLoadMore() {
                // pageNum was already advanced after the last page shown, so this fetches the
                // following page.
                requestList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter stays null until the first non-empty page arrives, hence the check.
            adapter.cancelAllTimers();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        intent.putExtra("type", "T");
        // Both ids are turned into strings by appending an empty string.
        intent.putExtra("goodsId", goodsList.get(position).getGoods_id() + "");
        intent.putExtra("otherGoodsId", goodsList.get(position).getQge_id() + "");
        startActivity(intent);
    }

    /**
     * 加载视图
     */
    private void initBaseViews() {
        if (recyclerView != null) {
            // Ends the refresh indicator whatever the result.
            recyclerView.refreshComplete();
        }
        if (dataList == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (dataList.size() == 0) {
            // An empty first page shows NODATA. An empty later page only shows a toast, keeps the
            // list, and leaves pageNum unchanged.
            if (pageNum == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else { //加载成功后的数据展示
            showLoadState(HHLoadState.SUCCESS);
            // pager is set in the same onNext just before this call.
            if (pager.getMore() == 1) {//是否还有下一页
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);//允许加载更多
            } else {
                recyclerView.setLoadingMoreEnabled(false);//不允许加载更多
            }
            if (pageNum == 1) {//加载第1页数据
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                } else {
                    goodsList.clear();
                }
                goodsList.addAll(dataList);
                // A fresh adapter on page 1 makes a refresh replace the old rows.
                adapter = new TodayGroupPurchaseListAdapter(getHostContext(), goodsList);
                recyclerView.setAdapter(adapter);
            } else {
                goodsList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            adapter.setItemClickListener(this);
            // For example, once page 1 is shown pageNum becomes 2, and the next load-more requests
            // page 2.
            pageNum++;
        }
    }

    /**
     * 请求失败时结束刷新，已有列表时保留列表
     */
    private void showLoadFailed() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        // Shows FAILED only when nothing is listed, so a failed load-more leaves existing rows on
        // screen.
        if (goodsList == null || goodsList.isEmpty()) {
            showLoadState(HHLoadState.FAILED);
        }
    }

    /**
     * 请求列表数据
     */
    private void requestList() {
        Map<String, String> mParams = ApiClient.getCommonParams();
        mParams.put("pageNum", pageNum + "");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadPurchaseList(mParams), new CommonObserver<CommonEntity<CommonListBean<List<TodayGroupPurchaseListBean>>>>() {
            @Override
            public void onNext(CommonEntity<CommonListBean<List<TodayGroupPurchaseListBean>>> response) {
                super.onNext(response);
                if (response.status != null) {//请求成功
                    if (response.status.code.equals("0000")) {
                        dataList = response.getData().getList();//获取列表内容
                        pager = response.getData().pager;
                        initBaseViews();//加载视图
                    } else {
                        showLoadFailed();
                        showToast(response.status.desc);
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadFailed();
            }
        });
    }
}
