/*
 * Shows a paged list of goods from one of three sources, chosen by intent extras: a keyword
 * search, goods matching an order-car amount, or a goods class. loadGoods builds the request from
 * the shared fields sortOrder and pageNum. Successful and coded-error responses go to
 * showGoodsList, which replaces the list on page 1, appends later pages and then advances pageNum.
 * The header filters change sortOrder and reset pageNum to 1. The title-bar button swaps list and
 * grid by rebuilding the layout manager and adapter in setLayoutType, and the choice is kept in a
 * preference that RankingGoodsActivity also reads and writes under the same key.
 */
package com.melvivan.anaemall.activity.goods;

import android.content.Context;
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
import com.melvivan.anaemall.adapter.goods.GoodsListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.api.CartOrderApi;
import com.melvivan.anaemall.net.api.GoodsApi;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 此类描述的是: 根据条件分类商品
 *
 */

public class GoodsListActivity extends HHBaseDataActivity implements
        View.OnClickListener, OnViewItemClickListener {
    /**
     * 搜索关键词
     */
    public static final String EXTRA_KEY_WORDS = "keyWords";
    /**
     * from search activity
     */
    public static final String EXTRA_IS_FROM_SEARCH = "isFromSearch";
    /**
     * normal type "P" or benefits "T"
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * title bar
     */
    public static final String EXTRA_CLASS_NAME = "className";
    private static final String TAG = "GoodsListActivity";
    /**
     * Column count of the grid that setLayoutType builds for layout type 2.
     */
    private static final int GRID_SPAN_COUNT = 2;
    /**
     * Type sent to the class-list endpoint unless the type extra is "T" in any letter case.
     */
    private static final String GOODS_TYPE_PRODUCT = "P";
    /**
     * Set in onResume and sent with the page event in onStop, which then resets it to the current
     * time.
     */
    private String currentDate;
    /**
     * layout type : 1. list 2. grid
     */
    private int layoutType;
    /**
     * A new instance is made on each setLayoutType call. A grid manager is still a
     * LinearLayoutManager, which is the type setLayoutType casts to when it reads the scroll
     * position.
     */
    private RecyclerView.LayoutManager layoutManager;
    private TextView switchIconView;
    /**
     * Starts false and becomes true only when a layout animation ends. The layout switch button
     * therefore does nothing until the first list animation has finished, and again while each
     * later one runs.
     */
    private boolean animationFinished;
    /**
     * Milliseconds at the last onResume; onStop reports the time since then as the time spent on
     * the page.
     */
    private long startTime;
    /**
     * Puts only classId in the intent. The search and order-car flags both default to false, so
     * loadGoods takes the class-list branch.
     */
    public static void start(Context context, String classId) {
        Intent starter = new Intent(context, GoodsListActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }
    private View headerView;
    private TextView salesTextView;
    private TextView newestTextView;
    private LinearLayout priceLayout;
    private TextView priceTextView;
    private XRecyclerView recyclerView;
    /**
     * Recreated by every layout switch and every first-page result; later pages reuse it through
     * notifyDataSetChanged.
     */
    private GoodsListAdapter adapter;
    /**
     * paging info
     */
    private CommonPagerBean pager;
    /**
     * request instance
     */
    private Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> request;
    /**
     * Backing list handed to each new adapter. Page 1 clears and refills it in place, later pages
     * append to it, and onItemClick indexes into it by the clicked position.
     */
    private List<GoodsListBean> goodsList = new ArrayList<>();
    /**
     * member id
     */
    private String userId = "";
    /**
     * goods class id
     */
    private String classId = "";
    /**
     * "S"、"D"、"X"（销量）、"Z"（新品上架） -> 排序（S升D降）
     */
    private String sortOrder = "X";
    /**
     * 第一次进入页面 默认是1
     */
    private int pageNum = 1;

    /**
     * Reports the app start to the push SDK once super.onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onPageLoad() {
        // The title starts as the className extra; a response that carries a model can replace it
        // later in loadGoods.
        setTitleText(getIntent().getStringExtra(EXTRA_CLASS_NAME));
        userId = UserUtils.getUserId();
        classId = getIntent().getStringExtra("classId");
        // userId and classId are read first because the class-list and order-car requests send
        // them.
        loadGoods();
    }

    @Override
    public boolean initTopBar() {
        // Builds the filter header here so it is placed in the top layout together with the title
        // bar.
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
        TrackUtils.trackGamenEventWithParam("分类一览画面", currentDate, classId);
        currentDate = DateUtils.now();
        // 事件跟踪
        EventTracker.trackPageTime(getApplicationContext(), UserUtils.getUserId(), classId, System.currentTimeMillis() - startTime);
    }

    /**
     * add header view
     */
    private void initBaseViews() {
        // The header is inflated without a parent and then added to the top layout, which is
        // switched to vertical so the header stacks below the title bar.
        headerView = View.inflate(getHostContext(), R.layout.head_goods_list_filter, null);
        salesTextView = (TextView) findView(headerView, R.id.tv_goods_sales);
        newestTextView = (TextView) findView(headerView, R.id.tv_goods_newest);
        priceTextView = (TextView) findView(headerView, R.id.tv_goods_price);
        priceLayout = (LinearLayout) findView(headerView, R.id.ll_goods_price);
        //add header view
        LinearLayout toplayout = getTopLayout();
        toplayout.setOrientation(LinearLayout.VERTICAL);
        toplayout.addView(headerView);
        // Sales starts highlighted because sortOrder starts as "X", the sales order.
        salesTextView.setTextColor(getResources().getColor(R.color.main_base_color));
        newestTextView.setOnClickListener(this);
        salesTextView.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(),
                R.layout.activity_goods_list,
                null
        );
        // Keeps the XRecyclerView for its paging callbacks. Each item gets a 1dp divider in the
        // background color, converted to pixels for the screen density.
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
        return contentView;
    }

    @Override
    public void initValues() {
        // -1 means there is no message_id extra. Ids 0 and above are marked read in Realm when the
        // page is opened from a message.
        int messageId = getIntent().getIntExtra("message_id", -1);
        if (messageId >= 0) {
            RealmDao.markMessageRead(messageId);
        }
        // title bar layout type view
        TitleTopView titleManager = (TitleTopView) getTopManager().getTopView();
        titleManager.getMoreLayout().setOnClickListener(this);
        switchIconView = titleManager.getRightTextView();
        // The icon shows the saved layout before any data arrives; setLayoutType sets it again
        // when the first page is shown.
        updateSwitchIcon(readLayoutType());
    }

    /**
     * update title icon
     */
    private void updateSwitchIcon(int layoutType) {
        switchIconView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                1 == layoutType ? R.mipmap.grid_icon : R.mipmap.list_icon,
                0
        );
    }

    @Override
    public void initListeners() {
        // XRecycleView
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so that showGoodsList replaces the list rather than
                // appending to it.
                pageNum = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore() {
                // Requests pageNum, which showGoodsList has already moved past the last page it
                // showed.
                loadGoods();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // filter
            case R.id.tv_goods_sales:
                sortBy(0);
                break;
            case R.id.tv_goods_newest:
                sortBy(1);
                break;
            case R.id.ll_goods_price:
                sortBy(2);
                break;
            // switchover
            case R.id.hh_ll_top_more:
                // 避免动画执行过程中触发点击事件
                if (!animationFinished) {
                    return;
                }
                // Toggles the layout: 1 becomes 2, and any other value, normally 2, becomes 1.
                setLayoutType(1 != layoutType ? 1 : 2);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // jice track goods click
        Map<String, String> params = new HashMap<>();
        // Reports the tap with the class id and the goods id of the row at that position in
        // goodsList.
        params.put("userID", UserUtils.getUserId() );
        params.put("eventName", "分类->商品");
        params.put("eventDetailA", classId);
        params.put("eventDetailB", String.valueOf(goodsList.get(position).getQgi_id()));
        params.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", params);
        // 商品详情
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        // The goods id is passed twice as a string, as goodsId and as otherGoodsId, with type
        // fixed to "P".
        intent.putExtra("type","P");
        intent.putExtra("goodsId",""+goodsList.get(position).getQgi_id());
        intent.putExtra("otherGoodsId", goodsList.get(position).getQgi_id() + "");
        startActivity(intent);
    }

    /**
     * 重置排序条件字体颜色
     */
    private void resetFilterColors() {
        // Greys all three filters and restores the neutral price arrow, so sortBy only has to
        // highlight the chosen one.
        salesTextView.setTextColor(getResources().getColor(R.color.gray_text));
        newestTextView.setTextColor(getResources().getColor(R.color.gray_text));
        priceTextView.setTextColor(getResources().getColor(R.color.gray_text));
        priceTextView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.goods_price_filter,
                0
        );
    }

    /**
     * 排序选择
     */
    private void sortBy(int index) {
        // Index 0 is sales ("X"), 1 is newest ("Z") and 2 is price. Any other index only resets
        // the colors and the page.
        resetFilterColors();
        // 选择相应的过滤方式
        switch (index) {
            case 0:
                // 销量排序
                sortOrder = "X";
                salesTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                break;
            case 1:
                // 上架日期排序
                sortOrder = "Z";
                newestTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                break;
            case 2:
                // 价格排序
                priceTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                // Price toggles on each tap: from "D" it goes to "S" with the up arrow, and from
                // any other order it goes to "D" with the down arrow. Starting at "X", three taps
                // give "D", then "S", then "D".
                if ("D".equals(sortOrder)) {
                    sortOrder = "S";
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.goods_price_up,
                            0
                    );
                } else {
                    sortOrder = "D";
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.goods_price_down,
                            0
                    );
                }
                break;
        }
        // The new order starts again at page 1. sortBy does not call loadGoods itself; it only
        // switches the page to its loading state.
        pageNum = 1;
        showLoadState(HHLoadState.LOADING);
    }

    /**
     * 显示商品列表
     */
    private void showGoodsList(List<GoodsListBean> list) {
        // 暂停上啦刷新,释放资源
        if (recyclerView != null) {
            // Ends any pull-to-refresh spinner before the result is handled, whatever that result
            // is.
            recyclerView.refreshComplete();
        }
        // null marks a failed response. An empty list on page 1 shows the empty state, while an
        // empty later page only shows a toast and leaves the list and pageNum unchanged.
        if (list == null) {
            showLoadState(HHLoadState.FAILED);
        } else if(0 == list.size()) {
            if (1 == pageNum) {
                showLoadState(HHLoadState.NODATAGOODS);
            } else {
                showToast(getString(R.string.hh_no_data_goods));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // pager is set by the response handler just before this call. A value of 1 for more
            // keeps load-more on; any other value turns it off.
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            // Page 1 replaces the contents in place and rebuilds the adapter through
            // setLayoutType, which also replays the layout animation. Later pages append and only
            // notify the existing adapter.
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
            // Advanced only after a non-empty page, so pageNum is the next page to request: after
            // pages 1 and 2 have loaded, it is 3.
            pageNum++;
        }
    }
    /**
     * load goods list
     */
    private void loadGoods() {
        // goods api
        GoodsApi api = DaySeaAmoyApplication.getInstance().getGoodsApi();
        // common request params
        Map<String, String> params = ApiClient.getCommonParams();
        // Search takes priority; when isFromSearch is set, the order-car flag is never checked.
        if (getIntent().getBooleanExtra(EXTRA_IS_FROM_SEARCH, false)) {
            // 如果是搜索入口
            params.put("keyword", getIntent().getStringExtra(EXTRA_KEY_WORDS));
            params.put("sort", sortOrder);
            params.put("type", getIntent().getStringExtra(EXTRA_TYPE));
            params.put("pageNum", pageNum + "");
            request = api.searchGoods(params);
        } else {
            // order car
            if (getIntent().getBooleanExtra("isFromOrderCar", false)) {
                // The order-car mode sends its own request and handles its own response, so the
                // shared subscription below is skipped.
                loadGoodsFromOrderCar();
                return;
            }
            // 产品列表
            params.put ("qmi_id", userId);
            params.put ("type_id", classId);
            params.put ("sort", sortOrder);
            // "T" in any letter case selects the benefits type; a missing or different value sends
            // "P".
            if("T".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
                //福利专区
                params.put("type", "T");
            }else {
                params.put("type", GOODS_TYPE_PRODUCT);
            }
            params.put("pageNum", pageNum + "");
            // request
            request = api.loadGoodsTypeList(params);
        }
        // request sending
        RequestUtils.subscribeThrottled(request, new CommonObserver() {

            @Override
            public void onNext(Object o) {
                // The observer receives untyped objects, so each one is cast to the response type
                // the request was built with.
                handleEntity((CommonEntity<CommonListBean<List<GoodsListBean>>>) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a network or parse error the page shows the failed state, and the list and
                // pageNum stay as they were.
                showLoadState(HHLoadState.FAILED);
            }

            public void handleEntity(CommonEntity<CommonListBean<List<GoodsListBean>>> entity) {
                super.onNext(entity);
                // empty wrapper
                if (entity.status != null) {
                    // Only code "0000" counts as success. Any other code shows its desc as a toast
                    // and then shows the failed state.
                    if (entity.status.code.equals("0000")) {
                        // data
                        List<GoodsListBean> list = entity.getData().getList();
                        // pager must be stored before showGoodsList runs, because showGoodsList
                        // reads getMore from it.
                        pager = entity.getData().pager;
                        if (entity.getData().getModel() != null) {
                            // A model in the response renames the page, replacing the className
                            // title.
                            setTitleText(entity.getData().getModel().getTitle_name());
                        }
                        // data display
                        showGoodsList(list);
                    } else {
                        // error message
                        showToast(entity.status.desc);
                        // Passing null takes showGoodsList's failed branch, which also ends the
                        // refresh spinner.
                        showGoodsList(null);
                    }
                } else {
                    // no status
                    showLoadState(HHLoadState.FAILED);
                }
            }
        });
    }
    /**
     * 从购物车结算过来时加载商品
     */
    private void loadGoodsFromOrderCar() {
        // api
        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();
        // common request params
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", userId);
        params.put("sort", sortOrder);
        params.put("pageNum", pageNum + "");
        // The money extra is a double cut to a whole number, so 99.9 is sent as "99"; a missing
        // extra sends "0".
        params.put("money", (int) getIntent().getDoubleExtra("money", 0) + "");
        // request sending
        RequestUtils.subscribeThrottled(api.loadOrderMarkingGoods(params), new CommonObserver() {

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

            @Override
            public void onNext(Object o) {
                handleEntity((CommonEntity<CommonListBean<List<GoodsListBean>>>) o);
            }

            public void handleEntity(CommonEntity<CommonListBean<List<GoodsListBean>>> entity) {
                super.onNext(entity);
                // empty wrapper
                if (entity.status != null) {
                    // Handles the response like loadGoods, except that the title is never changed
                    // from the response.
                    if (entity.status.code.equals("0000")) {
                        // data
                        List<GoodsListBean> list = entity.getData().getList();
                        pager = entity.getData().pager;
                        // data display
                        showGoodsList(list);
                    } else {
                        // error message
                        showToast(entity.status.desc);
                        showGoodsList(null);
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
        // Falls back to the top when no layout manager is set yet, as on the first page.
        int firstItemPos = 0;
        if (recyclerView.getLayoutManager() != null) {
            // Both managers made below are LinearLayoutManagers (GridLayoutManager extends it), so
            // the cast holds for either. Keeping the position stops a layout switch from jumping
            // back to the top.
            firstItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }
        int animationResId;
        // Only 2 gives the grid. Any other value, including an unset one, falls back to the list
        // and stores 1 in the field.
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
        // A new adapter is built on every call. It receives the argument as its layout type, so it
        // matches the chosen manager.
        adapter = new GoodsListAdapter(this, goodsList, layoutType);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, animationResId);
        recyclerView.setLayoutAnimation(controller);
        // The listener drives animationFinished, which gates the switch button in onClick.
        recyclerView.setLayoutAnimationListener(createAnimationListener());
        recyclerView.scrollToPosition(firstItemPos);
        updateSwitchIcon(layoutType);
        // The key is shared with RankingGoodsActivity, so switching the layout here also changes
        // that page's layout.
        saveLayoutType(layoutType);
    }

    /**
     * save layout type
     * @param layoutType 1. list 2. grid
     */
    private void saveLayoutType(int layoutType) {
        ShareHelper.setPreference(this, "recycle_view_type", String.valueOf(layoutType));
    }

    /**
     * read saved layout type
     * @return 1. list 2. grid
     */
    private int readLayoutType() {
        String result = ShareHelper.getPreference(this, "recycle_view_type");
        // An unset or empty value means list (1). A stored value that is not a number makes
        // Integer.valueOf throw NumberFormatException.
        return StringUtils.isEmpty(result) ? 1 : Integer.valueOf(result);
    }

    /**
     * Each layout change gets a new listener. Only start and end do anything, and they flip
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
