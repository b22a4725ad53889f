/*
 * Shows a paged ranking of goods for the week or the month, fetched from one sales-list endpoint
 * with the period sent as the sort parameter. onCreate picks the starting period from the type
 * extra, the header tabs switch it through sortBy, and loadGoods sends sortOrder with pageNum.
 * Successful responses go to showGoodsList, which replaces the list on page 1, appends later pages
 * and advances pageNum. The title-bar button swaps list and grid in setLayoutType; the choice is
 * saved under the same preference key as GoodsListActivity, and layout animations gate the button
 * through animationFinished.
 */
package com.melvivan.anaemall.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.goods.RankingGoodsAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingGoodsActivity extends HHBaseDataActivity implements View.OnClickListener, OnViewItemClickListener {
    /**
     * Values sent as the sort parameter: "W" for the weekly ranking and "M" for the monthly one.
     */
    public static final String SORT_WEEK = "W";
    public static final String SORT_MONTH = "M";
    /**
     * The type extra value that opens the page on the monthly ranking; any other value, or none,
     * opens the weekly one.
     */
    public static final String TYPE_MONTH = "1";
    private static final String TAG = "RankingGoodsActivity";
    private static final int GRID_SPAN_COUNT = 2;
    private View headerView;
    private TextView weekTextView;
    private TextView monthTextView;
    private XRecyclerView recyclerView;
    private RankingGoodsAdapter adapter;
    /**
     * paging info
     */
    private CommonPagerBean pager;
    /**
     * Set in onResume and sent with the page event in onStop, which then resets it.
     */
    private String currentDate;
    /**
     * layout type : 1. list 2. grid
     */
    private int layoutType;
    private RecyclerView.LayoutManager layoutManager;
    private TextView switchIconView;
    /**
     * False until a layout animation ends, and false again while each later one runs; onClick
     * ignores the layout switch while it is false.
     */
    private boolean animationFinished;
    private long startTime;
    /**
     * The raw type extra, read in onCreate and used by initBaseViews to highlight the starting
     * tab.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that type and sortOrder are already set for anything that
        // runs inside it. The field initializer has already set sortOrder to "W" by this point, so
        // this line overrides it.
        type = getIntent().getStringExtra("type");
        sortOrder = TYPE_MONTH.equals(type) ? SORT_MONTH : SORT_WEEK;
        super.onCreate(savedInstanceState);
    }

    /**
     * Backing list handed to each new adapter; page 1 refills it in place and later pages append
     * to it.
     */
    private List<GoodsListBean> goodsList = new ArrayList<>();
    /**
     * "W"（周）、"M"（月） -> 排序
     */
    private String sortOrder = SORT_WEEK;
    /**
     * 第一次进入页面 默认是1
     */
    private int pageNum = 1;

    @Override
    public void onPageLoad() {
        // Starts the first request with the period chosen in onCreate and pageNum at 1.
        loadGoods();
    }

    @Override
    public boolean initTopBar() {
        initBaseViews();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentDate = DateUtils.now();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 页面事件
        TrackUtils.trackGamenEventWithParam("分类一览画面", currentDate, "");
        currentDate = DateUtils.now();
        // 事件跟踪
        EventTracker.trackPageTime(getApplicationContext(), UserUtils.getUserId(), "", System.currentTimeMillis() - startTime);
    }

    /**
     * add header view
     */
    private void initBaseViews() {
        // The header holds the week and month tabs and is stacked below the title bar in the
        // vertical top layout.
        headerView = View.inflate(getHostContext(), R.layout.head_ranking_goods, null);
        weekTextView = (TextView) findView(headerView, R.id.tv_ranking_week);
        monthTextView = (TextView) findView(headerView, R.id.tv_ranking_month);
        LinearLayout toplayout = getTopLayout();
        toplayout.setOrientation(LinearLayout.VERTICAL);
        toplayout.addView(headerView);
        monthTextView.setOnClickListener(this);
        weekTextView.setOnClickListener(this);
        // The highlighted tab matches sortOrder, because both come from the same test on type.
        if (TYPE_MONTH.equals(type)) {
            LogUtils.log(TAG, "MONTH -> " + type);
            monthTextView.setTextColor(getResources().getColor(R.color.main_base_color));
        } else {
            LogUtils.log(TAG, "WEEK  -> " + type);
            weekTextView.setTextColor(getResources().getColor(R.color.main_base_color));
        }
        
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(),
                R.layout.activity_ranking_goods,
                null
        );
        recyclerView = (XRecyclerView) findView(contentView, R.id.recycleview);
        // item divider
        recyclerView.addItemDecoration(
                new RecycleViewDivider(
                        getHostContext(),
                        LinearLayoutManager.VERTICAL,
                        DensityUtil.dip2px(getHostContext(), 1),
                        getResources().getColor(R.color.background)
                )
        );
        // title
        setTitleText(getString(R.string.ranking_title));
        return contentView;
    }

    @Override
    public void initValues() {
        // title bar layout type view
        TitleTopView titleManager = (TitleTopView) getTopManager().getTopView();
        titleManager.getMoreLayout().setOnClickListener(this);
        switchIconView = titleManager.getRightTextView();
        updateSwitchIcon(readLayoutType());
    }

    /**
     * update title icon
     */
    private void updateSwitchIcon(int layoutType) {
        // The icon shows the layout a tap would switch to: the grid icon while the list is shown.
        switchIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                1 == layoutType ? R.mipmap.grid_icon : R.mipmap.list_icon, 0);
    }

    @Override
    public void initListeners() {
        // XRecycleView
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so that showGoodsList replaces the list.
                pageNum = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore() {
                loadGoods();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ranking_week:
                // Tapping the tab that is already active does nothing, so there is no page reset
                // and no loading state.
                if (sortOrder.equals(SORT_WEEK)) return;
                sortBy(0);
                break;
            case R.id.tv_ranking_month:
                if (sortOrder.equals(SORT_MONTH)) return;
                sortBy(1);
                break;
            case R.id.hh_ll_top_more:
                // 避免动画执行过程中触发点击事件
                if (!animationFinished) {
                    return;
                }
                // Toggles the layout: 1 becomes 2, and any other value becomes 1.
                setLayoutType(1 == layoutType ? 2 : 1);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // jice track goods click
        Map<String, String> params = new HashMap<>();
        // Unlike the class list, no eventDetailA is sent, because this page has no class id.
        params.put("userID", UserUtils.getUserId());
        params.put("eventName", "分类->商品");
        params.put("eventDetailB", String.valueOf(goodsList.get(position).getQgi_id()));
        params.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", params);
        // 商品详情
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        intent.putExtra("type", "P");
        // The goods id is passed as a string twice, as goodsId and as otherGoodsId, with type
        // fixed to "P".
        intent.putExtra("goodsId", goodsList.get(position).getQgi_id() + "");
        intent.putExtra("otherGoodsId", goodsList.get(position).getQgi_id() + "");
        startActivity(intent);
    }

    /**
     * 重置排序条件字体颜色
     */
    private void resetFilterColors() {
        weekTextView.setTextColor(getResources().getColor(R.color.gray_text));
        monthTextView.setTextColor(getResources().getColor(R.color.gray_text));
    }

    /**
     * 排序选择
     */
    private void sortBy(int index) {
        // Index 0 selects the week and 1 the month. Either way the page restarts at 1 and switches
        // to the loading state; loadGoods is not called here.
        resetFilterColors();
        // 选择相应的过滤方式
        switch (index) {
            case 0:
                // 排序周
                sortOrder = SORT_WEEK;
                weekTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                break;
            case 1:
                // 排序月
                sortOrder = SORT_MONTH;
                monthTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                break;
        }
        pageNum = 1;
        showLoadState(HHLoadState.LOADING);
    }

    /**
     * 显示商品列表
     */
    private void showGoodsList(List<GoodsListBean> list) {
        // 暂停上啦刷新,释放资源
        if (recyclerView != null) {
            // Ends any pull-to-refresh spinner first, whatever the result is.
            recyclerView.refreshComplete();
        }
        // null shows the failed state. An empty first page shows the empty state, and an empty
        // later page only shows a toast, leaving pageNum unchanged.
        if (list == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (0 == list.size()) {
            if (1 == pageNum) {
                showLoadState(HHLoadState.NODATAGOODS);
            } else {
                showToast(getString(R.string.hh_no_data_goods));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // pager was stored by the response handler just before this call; 1 keeps load-more
            // on, and any other value turns it off.
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            // Page 1 refills the list and rebuilds the adapter with the saved layout; later pages
            // append and notify the existing adapter.
            if (1 == pageNum) {
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                } else {
                    goodsList.clear();
                }
                goodsList.addAll(list);
                setLayoutType(readLayoutType());
            } else {
                goodsList.addAll(list);
                adapter.notifyDataSetChanged();
            }
            // Advanced only after a non-empty page, so pageNum holds the next page to request.
            pageNum++;
        }
    }

    /**
     * load goods list
     */
    private void loadGoods() {
        // common request params
        Map<String, String> params = ApiClient.getCommonParams();
        // Sends only the common params, the period and the page; no user or class id.
        params.put("sort", sortOrder);
        params.put("pageNum", String.valueOf(pageNum));
        // request sending
        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getGoodsApi().loadFrontSalesList(params),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleEntity((CommonEntity<CommonListBean<List<GoodsListBean>>>) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network or parse error the page shows the failed state, and the
                        // list and pageNum stay unchanged.
                        showLoadState(HHLoadState.FAILED);
                    }

                    public void handleEntity(CommonEntity<CommonListBean<List<GoodsListBean>>> entity) {
                        super.onNext(entity);
                        // empty wrapper
                        if (entity.status != null) {
                            // Only "0000" counts as success. Other codes show desc and end the
                            // spinner; the first page shows FAILED, a later one keeps the list.
                            if (entity.status.code.equals("0000")) {
                                // data
                                List<GoodsListBean> list = entity.getData().getList();
                                // Must be stored before showGoodsList, which reads getMore from
                                // it.
                                pager = entity.getData().pager;
                                // data display
                                showGoodsList(list);
                            } else {
                                // error message
                                showToast(entity.status.desc);
                                // showGoodsList is not called on this path, so pageNum and the
                                // list on screen stay as they were.
                                if (recyclerView != null) {
                                    recyclerView.refreshComplete();
                                }
                                if (1 == pageNum) {
                                    showLoadState(HHLoadState.FAILED);
                                }
                            }
                        } else {
                            // no status
                            showLoadState(HHLoadState.FAILED);
                        }
                    }
                });
    }

    /**
     * 设置列表布局
     *
     * @param layoutType 布局样式
     */
    private void setLayoutType(int layoutType) {
        int firstItemPos = 0;
        if (recyclerView.getLayoutManager() != null) {
            // Both managers are LinearLayoutManagers, so the cast holds for list and grid alike;
            // the kept position stops a switch from jumping to the top.
            firstItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }
        int animationResId;
        // Only 2 gives the grid; any other value falls back to the list and stores 1.
        switch (layoutType) {
            case 2:
                layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
                this.layoutType = 2;
                animationResId = R.anim.grid_layout_anim;
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                this.layoutType = 1;
                animationResId = R.anim.list_layout_anim;
                break;
        }
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on every call, with the argument as its layout type.
        adapter = new RankingGoodsAdapter(this, goodsList, layoutType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, animationResId);
        recyclerView.setLayoutAnimation(controller);
        // The listener flips animationFinished, which gates the switch button.
        recyclerView.setLayoutAnimationListener(createAnimationListener());
        recyclerView.scrollToPosition(firstItemPos);
        updateSwitchIcon(layoutType);
        // The key is shared with GoodsListActivity, so the choice carries over between the two
        // pages.
        saveLayoutType(layoutType);
    }

    /**
     * save layout type
     *
     * @param layoutType 1. list 2. grid
     */
    private void saveLayoutType(int layoutType) {
        ShareHelper.setPreference(this, "recycle_view_type", String.valueOf(layoutType));
    }

    /**
     * read saved layout type
     *
     * @return 1. list 2. grid
     */
    private int readLayoutType() {
        String result = ShareHelper.getPreference(this, "recycle_view_type");
        // An unset or empty value means list (1); a value that is not a number makes
        // Integer.valueOf throw NumberFormatException.
        return StringUtils.isEmpty(result) ? 1 : Integer.valueOf(result);
    }

    /**
     * Each layout change gets a new listener; only start and end matter, and they set
     * animationFinished.
     */
    private Animation.AnimationListener createAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationFinished = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
