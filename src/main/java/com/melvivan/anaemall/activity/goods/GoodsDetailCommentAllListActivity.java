/*
 * Shows the paged reviews of one goods item, whose id arrives in the goodsId intent extra.
 * loadComments requests the current page. On success, initBaseViews either replaces allComments
 * (page 1) or appends the new page to it, then advances page. Pull-to-refresh resets page to 1,
 * and load-more asks again with the page already advanced. Load-more stays enabled only while the
 * pager reports more pages. page, comments, allComments and pager are shared between the request
 * callback and the view code.
 */
package com.melvivan.anaemall.activity.goods;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.goods.GoodsDetailCommentAllListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.GoodsDetailCommentAllListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 描述：商品评价列表
 */
public class GoodsDetailCommentAllListActivity extends HHBaseDataActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;

    private GoodsDetailCommentAllListAdapter adapter;
    /**
     * Holds only the most recent page returned by the server.
     */
    private List<GoodsDetailCommentAllListBean> comments = new ArrayList<>();
    /**
     * Gathers every page loaded so far and backs the adapter.
     */
    private List<GoodsDetailCommentAllListBean> allComments = new ArrayList<>();

    private String goodsId = "0";
    /**
     * Sent as pageNum; initBaseViews advances it after each non-empty page.
     */
    private int page = 1;

    /**
     * Pager data from the latest reply; its more flag is read only after a non-empty page.
     */
    private CommonPagerBean pager;

    private String pageTime;//开始时时间

    @Override
    public void onPageLoad() {
        // If the extra is missing, goodsId becomes null and replaces the default.
        goodsId = getIntent().getStringExtra("goodsId");
        loadComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //页面停留统计
        TrackUtils.trackGamenEvent("商品评价页面", pageTime);
        pageTime = DateUtils.now();
    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.comment_title);
        return false;
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = (XRecyclerView) findView(contentView, R.id.recycleview);
        return contentView;
    }

    @Override
    public void initValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);//下拉刷新
        // Adds an 8dp gap in the background color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 8.0F), getResources().getColor(R.color.background)));
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Goes back to the first page so the next result replaces the list instead of
                // being appended.
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // page was already advanced by initBaseViews after the previous success, so this
                // asks for the following page.
                loadComments();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * A null page means failure. An empty page shows NODATA on page 1 and a toast on later pages;
     * otherwise the page is merged into allComments. For example, page 1 with 10 reviews and more
     * equal to 1 sets a new adapter over 10 rows, enables load-more and sets page to 2. Page 2
     * with 5 reviews then appends to 15 rows and sets page to 3.
     */
    private void initBaseViews() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        if (comments == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (comments.size() == 0) {
            if (page == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // more equal to 1 keeps load-more on; any other value turns it off, so no further
            // pages are requested.
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (page == 1) {
                if (allComments == null) {
                    allComments = new ArrayList<>();
                } else {
                    allComments.clear();
                }
                allComments.addAll(comments);
                // A new adapter is built on page 1, so a refresh starts from a clean list.
                adapter = new GoodsDetailCommentAllListAdapter(this, allComments);
                recyclerView.setAdapter(adapter);
            } else {
                allComments.addAll(comments);
                adapter.notifyDataSetChanged();
            }
            // page advances only after a non-empty page, so an empty or failed request is retried
            // with the same number.
            page++;
        }
    }

    /**
     * Ends the refresh and load-more indicators (the list exists only after the first success) and
     * shows the failed state.
     */
    private void showLoadFailed() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
        showLoadState(HHLoadState.FAILED);
    }

    private void loadComments() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        params.put("pageNum", page + "");
        Observable<CommonEntity<CommonListBean<List<GoodsDetailCommentAllListBean>>>> observable = DaySeaAmoyApplication.getInstance().getGoodsApi().loadGoodsComments(params);
        RequestUtils.subscribeThrottled(observable, new CommonObserver<CommonEntity<CommonListBean<List<GoodsDetailCommentAllListBean>>>>() {
            @Override
            public void onNext(CommonEntity<CommonListBean<List<GoodsDetailCommentAllListBean>>> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        // The page list and pager are both stored before initBaseViews reads them.
                        comments = entity.getData().getList();
                        pager = entity.getData().pager;
                        initBaseViews();
                    } else {
                        showLoadFailed();
                        showToast(entity.status.desc);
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

    /**
     * Restarts from page 1, like the refresh in the listener set in initListeners.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadComments();
    }

    /**
     * Advances page before requesting, so the request carries the incremented number.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadComments();
    }
}
