/*
 * Shows a paginated, searchable list of goods and returns the one the user taps to the calling
 * screen as the "model" extra with RESULT_OK. Every load goes through requestGoods(): it sends the
 * user id, keyword, goodsType and pageIndex, and hands the returned page and pager to showGoods().
 * Typing in the search box, pulling to refresh and scrolling to the bottom all trigger that same
 * request. They differ only in whether pageIndex is first reset to 1. showGoods() then either
 * rebuilds goodsList and the adapter, or appends to them and advances pageIndex.
 */
package com.melvivan.anaemall.activity.circle;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.lanvomex.baseui.util.DensityUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.goods.GoodsRelateListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.GoodsRelateListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置关联商品弹框页面
 */
public class CircleAddRelateGoodsListActivity extends HHBaseDataActivity implements View.OnClickListener, OnViewItemClickListener {

    /**
     * Search bar inflated beside the content view; initValues() moves it into the base page's top
     * layout.
     */
    private View searchBarView;

    private ClearEditText searchEditText;
    private LinearLayout searchMoreLayout;
    private ImageView searchBackButton;
    private XRecyclerView recyclerView;
    private GoodsRelateListAdapter adapter;
    /**
     * Paging info from the latest successful response, stored just before showGoods() runs so that
     * it can read the more flag.
     */
    private CommonPagerBean pager;
    //商品列表
    private List<GoodsRelateListBean> goodsList = new ArrayList<>();
    //接收商品列表
    private List<GoodsRelateListBean> resultGoods = new ArrayList<>();
    //用户id
    private String userId = "";
    //搜索关键字
    private String keyword = "";
    /**
     * Default search_type; onPageLoad() overwrites it with the caller's "type" extra before the
     * first request is sent.
     */
    private String goodsType = "A";

    /**
     * Number of the next page to request. It starts at 1 and only showGoods() increments it, after
     * a non-empty page is shown.
     */
    private int pageIndex = 1;

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void onPageLoad() {
        userId = UserUtils.getUserId();
        goodsType = getIntent().getStringExtra("type");
        requestGoods();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = findView(view, R.id.recycleview);

        searchBarView = View.inflate(getHostContext(),R.layout.include_top_search,null);
        searchEditText=findView(searchBarView,R.id.et_search);
        searchMoreLayout=findView(searchBarView,R.id.ll_base_search_more);
        searchBackButton=findView(searchBarView,R.id.iv_search_back);

        return view;
    }

    @Override
    public void initValues() {
        // Clears the top layout and stacks the search bar in it. This relies on
        // createContentView() having already inflated searchBarView.
        getTopLayout().removeAllViews();
        LinearLayout linearLayout=getTopLayout();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(searchBarView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 8), getResources().getColor(R.color.background)));
    }

    @Override
    public void initListeners() {
        searchBackButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit resets to page 1 and reloads, so showGoods() replaces the list with
                // results for the new keyword instead of appending them.
                keyword = searchEditText.getText().toString().trim();
                pageIndex = 1;
                requestGoods();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.setLoadingListener(new com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {// 刷新
                // Resetting to 1 makes showGoods() clear goodsList and set a new adapter instead
                // of appending.
                pageIndex = 1;
                requestGoods();
            }

            @Override
            public void onLoadMore() {// 加载更多
                // No reset here: pageIndex already names the next page, because showGoods()
                // advanced it after the last non-empty page.
                requestGoods();
            }
        });

    }

    @Override
    public void handleMessage(Message msg) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_search_back://返回
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent();
        // The position indexes goodsList, the list handed to the adapter, so the returned bean is
        // the one shown in that row.
        intent.putExtra("model", goodsList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载列表
     */
    private void showGoods(List<GoodsRelateListBean> mlist) {
        // The refresh indicator is stopped first, on every outcome, including null or empty pages.
        if (recyclerView != null)
            recyclerView.refreshComplete(); //任务1： 第一次进入页面 加载成功后 下拉刷新 正在加载 要恢复一下
        if (mlist == null) { //任务2： 假的失败(返回成功 但是 数据跑偏了)
            showLoadState(HHLoadState.FAILED);
        } else if (mlist.size() == 0) {
            // An empty first page shows the no-data state. An empty later page only shows a toast,
            // and pageIndex is not advanced, so another pull-up asks for the same page again.
            if (pageIndex == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            // The pager read below was stored by onNext() just before this call. A more value of 1
            // keeps pull-up loading enabled; any other value disables it after the last page.
            showLoadState(HHLoadState.SUCCESS);
            //任务3：上拉加载或下拉刷新 控件生效

            if (pager.getMore() == 1) { //还在更多
                recyclerView.loadMoreComplete();//上拉加载生效
                recyclerView.setLoadingMoreEnabled(true);
            } else { //加载到了最后一页
                recyclerView.setLoadingMoreEnabled(false);
            }
            //任务4：真假数据重复问题
            if (pageIndex == 1) { //第一页
                // For page 1 the old items are dropped and a new adapter is bound, so results from
                // an earlier keyword or refresh never mix with the new ones.
                if (goodsList == null)
                    goodsList = new ArrayList<>();
                else
                    goodsList.clear();
                goodsList.addAll(mlist);
                adapter = new GoodsRelateListAdapter(getHostContext(), goodsList);
                recyclerView.setAdapter(adapter);
            } else { //加载更多
                goodsList.addAll(mlist);
                adapter.notifyDataSetChanged();
            }
            adapter.setItemClickListener(this);
            // Example: after page 1 is shown, pageIndex becomes 2, so the next onLoadMore() sends
            // pageNum=2.
            pageIndex++;
        }

    }


    /**
     * 数据请求
     */
    private void requestGoods() {
        // Builds on the common request params, adding user id, keyword (qgi_name), goodsType and
        // the page number as strings.
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qmi_id", userId);
        map.put("qgi_name", keyword);
        map.put("search_type", goodsType);
        map.put("pageNum", pageIndex + "");

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi()
                .loadRelatedBuyGoods(map), new CommonObserver<CommonEntity<CommonListBean<List<GoodsRelateListBean>>>>() {
            @Override
            public void onNext(CommonEntity<CommonListBean<List<GoodsRelateListBean>>> info) {
                super.onNext(info);
                // Only a status code of "0000" reaches showGoods(). Any other code shows the
                // server's desc and the failed state, and a missing status shows the failed state
                // alone.
                if (info.status != null) {
                    if (info.status.code.equals("0000")) {
                        // showGoods() copies these items into goodsList, so resultGoods only holds
                        // the latest page.
                        resultGoods = info.getData().getList();
                        Log.i("debug", "mlist ==" + resultGoods.size());
                        pager = info.getData().pager;
                        showGoods(resultGoods);
                    } else {
                        showToast(info.status.desc);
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
                Log.i("debug", "zhixing 2==" + e.getMessage());
                // A network or parse error shows the failed state and leaves pageIndex unchanged,
                // so a retry asks for the same page.
                showLoadState(HHLoadState.FAILED);
            }
        });

    }
}
