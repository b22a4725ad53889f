/*
 * Shows a two-column grid of goods fetched page by page from the goods API, filtered by the
 * req_type, req_value and sort strings taken from the fragment arguments. onPageLoad starts from
 * page 1, and the footer's load-more listener asks for the next page. Both go through
 * requestGoodsList, whose observer hands a successful page to renderGoods and any failure to
 * onGoodsRequestFailed. pageNum is the state these paths share: it is raised before a load-more
 * request and lowered again when that request fails. Tapping a grid item opens
 * GoodsDetailActivity, and intercept callbacks from HomeRecyclerView are posted as sticky
 * ToggleEvents.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.decoration.NewMainGoodsDecoration;
import com.melvivan.anaemall.adapter.home.NewMainGoodsListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ToggleEvent;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.view.home.HomeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainNewGoodsFragment extends HHBaseDataFragment implements View.OnClickListener, OnViewItemClickListener, HomeRecyclerView.InterceptListener {
    private static final String TAG = "MainNewGoodsFragment";
    @BindView(R.id.recycler_view)
    HomeRecyclerView recycler_view;
    @BindView(R.id.srl_main_goods)
    SmartRefreshLayout srl_main_goods;
    @BindView(R.id.ll_footer)
    LoadingMoreFooter ll_footer;

    /**
     * Backing list shared with the adapter; after initTopBar creates it, it is never replaced,
     * only cleared and appended to by renderGoods.
     */
    private List<GoodsListBean> goodsList;
    private NewMainGoodsListAdapter goodsAdapter;
    /**
     * Page sent as pageNum. It starts at 1, onLoadmore raises it, onGoodsRequestFailed lowers it
     * after a failure above 1, and renderGoods treats page 1 as a full reload.
     */
    private int pageNum = 1;
    /**
     * Filter and order values read from the arguments in onCreate and sent unchanged with every
     * page request.
     */
    private String reqValue, reqType, sort;

    @Override
    public void onPageLoad() {
        LogUtils.log(TAG, "onPageLoad");
        // Resetting to 1 makes renderGoods clear the list and install a new adapter instead of
        // appending.
        pageNum = 1;
        requestGoodsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments.
        reqValue = getArguments().getString("req_value");
        reqType = getArguments().getString("req_type");
        sort = getArguments().getString("sort");
    }

    @Override
    public boolean initTopBar() {
        // The list is created here rather than at declaration, and renderGoods and onItemClick
        // both dereference it, so this must run before any response or click arrives.
        goodsList = new ArrayList<>();
        return false;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_main_goods, null);
        ButterKnife.bind(this,view);
        // Pull-to-refresh is off; the layout is used only for its load-more footer, which
        // renderGoods turns off once the server reports no more pages.
        srl_main_goods.setEnableRefresh(false);
        srl_main_goods.setEnableLoadmore(true);
        srl_main_goods.setFooterHeight(getResources().getDimension(R.dimen.height_20dp));
        return view;
    }

    @Override
    public void initValues() {
        recycler_view.setLayoutManager(new GridLayoutManager(getHostContext(), 2));
        // getDimension returns pixels as a float; the cast to int truncates it before it is used
        // as grid spacing.
        recycler_view.addItemDecoration(new NewMainGoodsDecoration((int) getResources().getDimension(R.dimen.margin_8dp)));
        ll_footer.setState(3);
    }

    @Override
    public void initListeners() {
        // Registers this fragment so that HomeRecyclerView reports changes through
        // onRefreshEnabledChanged.
        recycler_view.setNeedIntercepectListener(this);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        srl_main_goods.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                LogUtils.log(TAG, "onLoadMore");
                // pageNum is increased before the request; a failed load-more steps it back so
                // the next load-more asks for the same page again.
                ll_footer.setState(0);
                pageNum++;
                requestGoodsList();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void requestGoodsList() {
        // Common parameters first, then the filter values and the page number as a string, e.g.
        // page 3 is sent as "3".
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("req_type", reqType);
        params.put("req_value", reqValue);
        params.put("sort", sort);
        params.put("pageNum", String.valueOf(pageNum));

        // onNext receives an untyped Object and casts it to CommonEntity so that the typed
        // onResponse can read its status and data.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadHomeGoodsModel(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                onResponse((CommonEntity) o);
            }

            public void onResponse(CommonEntity<CommonListBean<List<GoodsListBean>>> data) {
                super.onNext(data);
                if (data.status != null) {
                    // SUCCESS is shown for any response that carries a status; if the code is not
                    // "0000" it is replaced by FAILED a few lines later.
                    MainNewGoodsFragment.this.showLoadState(HHLoadState.SUCCESS);
                    if (data.status.code.equals("0000")) {
                        // haveMore above 0 becomes the second argument; for example, haveMore 0
                        // makes renderGoods turn load-more off after adding this page.
                        renderGoods(data.getData().getList(), data.getData().pager.getHaveMore() > 0);
                    } else {
                        MainNewGoodsFragment.this.showToast(data.status.desc);
                        MainNewGoodsFragment.this.showLoadState(HHLoadState.FAILED);
                        MainNewGoodsFragment.this.onGoodsRequestFailed();
                    }
                } else {
                    MainNewGoodsFragment.this.showLoadState(HHLoadState.FAILED);
                    MainNewGoodsFragment.this.onGoodsRequestFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MainNewGoodsFragment.this.showLoadState(HHLoadState.FAILED);
                MainNewGoodsFragment.this.onGoodsRequestFailed();
            }
        });
    }

    /**
     * Undoes the step taken in onLoadmore: with pageNum 3 it falls back to 2 and the footer is set
     * to state 3, so the next load-more asks for page 3 again. A failure on page 1 leaves pageNum
     * at 1.
     */
    private void onGoodsRequestFailed() {
        if (pageNum > 1) {
            pageNum--;
            if (ll_footer != null) ll_footer.setState(3);
        }
        // unbind clears recycler_view and srl_main_goods together, so a null recycler_view means
        // the views are gone and the refresh layout must not be touched.
        if (recycler_view == null) return;
        srl_main_goods.finishLoadmore();
    }

    /**
     * 渲染商品列表
     */
    private void renderGoods(List<GoodsListBean> temp, boolean isLoadMore) {
        // Same guard as in onGoodsRequestFailed: a response arriving after unbind is dropped.
        if (recycler_view == null) return;
        srl_main_goods.finishLoadmore();
        // The flag is false when the server reports haveMore 0; load-more is then disabled and the
        // footer moves to state 2.
        if (!isLoadMore) {
            srl_main_goods.setEnableLoadmore(false);
            ll_footer.setState(2);
        }
        // Page 1 replaces the whole list and builds a new adapter, while later pages only append.
        // Example: page 1 with 20 items gives 20 cells, and a page-2 response with 20 more gives
        // 40.
        if (pageNum == 1) {
            goodsList.clear();
            goodsAdapter = new NewMainGoodsListAdapter(getHostContext(), goodsList);
            goodsAdapter.setClickListener(this);
            recycler_view.setAdapter(goodsAdapter);
        }
        goodsList.addAll(temp);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes goodsList directly, which lines up because the adapter was built on
        // this same list. goodsId and otherGoodsId carry the same qgi_id value.
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        intent.putExtra("type", "P");
        intent.putExtra("goodsId", String.valueOf(goodsList.get(position).getQgi_id()));
        intent.putExtra("otherGoodsId", String.valueOf(goodsList.get(position).getQgi_id()));
        startActivity(intent);
    }

    @Override
    public void onRefreshEnabledChanged(boolean isEnabled) {
        // The flag reported by HomeRecyclerView is forwarded unchanged inside a ToggleEvent posted
        // as a sticky event.
        EventBusHelper.postStickyEvent(new ToggleEvent(isEnabled));
    }
}
