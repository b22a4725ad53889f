/*
 * Shows the modules of one section, whose id arrives as the "qsId" intent extra, in a RecyclerView
 * driven by a vlayout DelegateAdapter. Each load asks the home API for one page of modules and
 * turns each module into a sub-adapter chosen by its qm_id, with a footer adapter always re-added
 * last. The first page comes from loadInitialData, started in onCreate. Pull-to-refresh and three
 * EventBus events reload page 1 through loadData(true), which replaces the list; scrolling to the
 * footer appends the next page through loadMore. The fields pageNum and loading are shared by the
 * listeners and request callbacks, and loading keeps a second request from starting while one is
 * running.
 */
package com.melvivan.anaemall.activity.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.modle.ModleAAdapter;
import com.melvivan.anaemall.adapter.modle.ModleDAdapter;
import com.melvivan.anaemall.adapter.modle.ModleEAdapter;
import com.melvivan.anaemall.adapter.modle.ModleFooterAdapter;
import com.melvivan.anaemall.adapter.modle.ModleGAdapter;
import com.melvivan.anaemall.adapter.modle.ModleHAdapter;
import com.melvivan.anaemall.adapter.modle.ModleIAdapter;
import com.melvivan.anaemall.adapter.modle.ModleTitleAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.ModleListBean;
import com.melvivan.anaemall.callback.MessageCallback;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.event.CloseEvent;
import com.melvivan.anaemall.utils.event.ContentEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.view.BannerJCVideoPlayerStandard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 按分区Id加载模块列表的页面
 */
public class SubMainActivity extends HHBaseDataActivity {

    private static final String TAG8 = "SubMainActivity";
    private RecyclerView recyclerView;

    /**
     * Pixel spacing for the layout helpers built in addModuleAdapter. It starts as 8 but
     * createContentView overwrites it with 8 dp converted to pixels; being static, the converted
     * value is shared by every instance.
     */
    private static int margin = 8;

    private DelegateAdapter delegateAdapter;
    /**
     * Always the last sub-adapter in the delegate. Its loading flag is set from the server's pager
     * "more" value, and the scroll listener reads it to decide whether another page exists.
     */
    private ModleFooterAdapter footerAdapter;

    /**
     * Page requested next. Reset to 1 by refresh, reload events and the refresh listener, raised
     * by loadMore, and lowered again when a load-more request fails.
     */
    private int pageNum = 1;
    /**
     * True from the moment a request is sent until its response or error arrives. While true,
     * pull-to-refresh is ended at once and the scroll listener does not call loadMore.
     */
    private boolean loading;
    private RefreshLayout refreshLayout;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Module adapters currently shown, without the footer; showModules appends to it and
     * replaceModules clears it first.
     */
    private List<DelegateAdapter.Adapter> adapters;

    private ImageView refreshImage;

    /**
     * 分区Id
     */
    private String qsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qsId = getIntent().getStringExtra("qsId");

        // Registration is needed for the @Subscribe handlers below to receive events; onDestroy
        // undoes it.
        EventBusHelper.registerEvent(this);
        loadInitialData();
    }

    @Override
    public View createContentView() {
        View fragment = View.inflate(getHostContext(), R.layout.fragment_main, null);

        //1\ 获取控件
        recyclerView = (RecyclerView) fragment.findViewById(R.id.main_view);
        //禁止RecyclerView自动寻找focus，使其可在滑动到最顶部或底部时可点击
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        refreshLayout = (RefreshLayout) fragment.findViewById(R.id.refreshLayout);
        refreshImage = (ImageView) fragment.findViewById(R.id.refresh_image);
        //2\ 设置适配器数据
        adapters = new LinkedList<>();
        // Must run after the lookups above, because it sets the layout manager, adapter and
        // listeners on recyclerView and refreshLayout.
        initBaseViews();

        // Converted only after initBaseViews; no helper reads margin until modules arrive and
        // addModuleAdapter runs.
        margin = DensityUtil.dip2px(getHostContext(), 8.0F);

        return fragment;
    }

    /**
     * 初始化RecyclerView
     */
    private void initBaseViews() {
        // 创建VirtualLayoutManager对象
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getHostContext());
        // 设置给RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        footerAdapter = new ModleFooterAdapter(getHostContext(), new SingleLayoutHelper());
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        // A pull while a request is running is finished at once, so the indicator does not hang
        // and no second request overlaps. Otherwise the refresh image must hold an
        // AnimationDrawable, or the cast throws.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.log(TAG8, "---onRefresh");
                if (!loading) {
                    ((AnimationDrawable) refreshImage.getDrawable()).start();
                    refresh(qsId);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        // The refresh layout's own load-more is off; paging is done by the scroll listener below.
        refreshLayout.setEnableLoadmore(false);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VirtualLayoutManager manager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                int lastPos = manager.findLastVisibleItemPosition();
                // Index of the last item, which is the footer because it is always added last.
                // Example: 10 items give totalCount 9, so when position 9 is visible and the
                // footer reports more pages, loadMore runs.
                int totalCount = recyclerView.getAdapter().getItemCount() - 1;
                // lastPos > 0 rules out a list holding only the footer (count 1, totalCount 0,
                // lastPos 0) and the case where no item is visible. onScrolled fires many times
                // per scroll, so the loading check is what prevents duplicate page requests.
                if (lastPos > 0 &&
                        lastPos >= totalCount &&
                        footerAdapter.isLoading()) {
                    if (!loading) {
                        LogUtils.log(TAG8, "---loadMore");
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // pageNum is increased before the request and is rolled back if the request fails, so
        // the next scroll asks for the same page again.
        pageNum++;
        loadData(false);
    }

    /**
     * 刷新
     */
    public void refresh(String qs_id) {
        // The request reads the qsId field, so the argument does not change which section is
        // loaded.
        pageNum = 1;
        loadData(true);
    }

    /**
     * Appends a page: builds adapters for the new modules, adds them to the kept list and hands
     * the whole list to the delegate. setAdapters replaces the delegate's list, so the footer has
     * to be added again afterwards to stay last.
     */
    private void showModules(List<ModleListBean> moduleBean) {
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        for (int i = 0; i < moduleBean.size(); i++) {
            addModuleAdapter(adapters, moduleBean.get(i));
        }

        //因为需要在最后一个item显示加载条，因此设置为最后一个显示状态
        footerAdapter.notifyDataSetChanged();
        this.adapters.addAll(adapters);
        delegateAdapter.setAdapters(this.adapters);
        delegateAdapter.addAdapter(footerAdapter);
    }

    /**
     * Replaces everything shown with page 1, stopping any banner video first, and sets the page
     * title from the response. The local list and the field hold the same adapters once addAll has
     * run, so either could be passed to setAdapters.
     */
    private void replaceModules(List<ModleListBean> moduleBean, String title_name) {
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        for (int i = 0; i < moduleBean.size(); i++) {
            addModuleAdapter(adapters, moduleBean.get(i));
        }

        //清空视频状态
        BannerJCVideoPlayerStandard.releaseAllVideos();

        //清空旧数据
        this.adapters.clear();
        footerAdapter.notifyDataSetChanged();
        this.adapters.addAll(adapters);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.addAdapter(footerAdapter);

        //设置标题名称
        setTitleText(title_name);
    }

    /**
     * Adds nothing for a module with an empty qm_id, an id no case handles, or empty contentParam.
     * Cases 5, 7 and 9 first add a title adapter when model_name is set, so the title sits just
     * before its content in adapter order.
     */
    private void addModuleAdapter(List<DelegateAdapter.Adapter> adapters, ModleListBean moduleBean) {

        if (StringUtils.isEmpty(moduleBean.getQm_id())) {
            return;
        }

        // 根据模块类型创建对应的适配器
        switch (moduleBean.getQm_id()) {
            case "17":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    LinearLayoutHelper bannerHelper = new LinearLayoutHelper();
                    bannerHelper.setMarginBottom(margin);

                    // Unlike the other cases, the whole module bean is passed, together with a
                    // callback that posts a sticky ContentEvent.
                    ModleAAdapter adapter = new ModleAAdapter(getHostContext(), bannerHelper, moduleBean, createPostListener());
                    adapters.add(adapter);
                }
                break;
            case "4":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    // Five-column grid with a 3 px gap; auto expand is off so a short last row is
                    // not stretched.
                    com.alibaba.android.vlayout.layout.GridLayoutHelper fourHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);
                    fourHelper.setAspectRatio(5.05f);
                    fourHelper.setGap(3);
                    fourHelper.setMarginBottom(margin);
                    fourHelper.setBgColor(0xFFF8F8F8);
                    fourHelper.setAutoExpand(false);
                    ModleDAdapter adapter = new ModleDAdapter(getHostContext(), fourHelper, moduleBean.getContentParam(), moduleBean.getModel_name());
                    adapters.add(adapter);
                }
                break;
            case "5":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    if (!StringUtils.isEmpty(moduleBean.getModel_name())) {
                        addTitleAdapter(adapters, moduleBean.getModel_name(), moduleBean.getIcon(), moduleBean.getCustom_name());
                    }
                    // Two-column grid whose rows are separated vertically by margin.
                    com.alibaba.android.vlayout.layout.GridLayoutHelper fullScreenHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                    fullScreenHelper.setAspectRatio(1.41f);
                    fullScreenHelper.setMarginBottom(margin);
                    fullScreenHelper.setVGap(margin);
                    fullScreenHelper.setBgColor(0xFFFFFFFF);
                    fullScreenHelper.setAutoExpand(false);
                    ModleEAdapter adapter = new ModleEAdapter(getHostContext(), fullScreenHelper, moduleBean.getContentParam(), moduleBean.getModel_name());
                    adapters.add(adapter);
                }
                break;
            case "7":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    if (!StringUtils.isEmpty(moduleBean.getModel_name())) {
                        addTitleAdapter(adapters, moduleBean.getModel_name(), moduleBean.getIcon(), moduleBean.getCustom_name());
                    }
                    LinearLayoutHelper linearHelper = new LinearLayoutHelper();
                    // Rows are separated by a 3 px divider over a light grey background.
                    linearHelper.setDividerHeight(3);
                    linearHelper.setBgColor(0xFFF8F8F8);
                    linearHelper.setMarginBottom(margin);
                    ModleGAdapter adapter = new ModleGAdapter(getHostContext(), linearHelper, moduleBean.getContentParam(), moduleBean.getModel_name());
                    adapters.add(adapter);
                }
                break;
            case "8":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    ColumnLayoutHelper redPacketsHelper = new ColumnLayoutHelper();
                    redPacketsHelper.setAspectRatio(5F);
                    redPacketsHelper.setBgColor(0xFFFFFFFF);
                    // Side padding is three margins and top padding half a margin; if margin is 24
                    // px that gives 72 px on each side and 12 px on top (integer division).
                    redPacketsHelper.setPaddingLeft(margin * 3);
                    redPacketsHelper.setPaddingRight(3 * margin);
                    redPacketsHelper.setPaddingTop(margin / 2);
                    redPacketsHelper.setMarginBottom(margin);
                    ModleHAdapter adapter = new ModleHAdapter(getHostContext(), redPacketsHelper, moduleBean.getContentParam(), createPostListener(), moduleBean.getModel_name());
                    adapters.add(adapter);
                }
                break;
            /**
             * 9 使用两列的GridLayoutHelper
             */
            case "9":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    if (!StringUtils.isEmpty(moduleBean.getModel_name())) {
                        addTitleAdapter(adapters, moduleBean.getModel_name(), moduleBean.getIcon(), moduleBean.getCustom_name());
                    }
                    com.alibaba.android.vlayout.layout.GridLayoutHelper newGridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                    newGridHelper.setMarginBottom(margin);
                    newGridHelper.setBgColor(0xFFFFFFFF);
                    newGridHelper.setAutoExpand(false);
                    ModleIAdapter adapter = new ModleIAdapter(getHostContext(), newGridHelper, moduleBean.getContentParam(), moduleBean.getModel_name());
                    adapters.add(adapter);
                }
                break;
        }
    }

    /**
     * Adds a title adapter to the same list the caller is filling, so it precedes the content
     * adapter added next.
     */
    private void addTitleAdapter(List<DelegateAdapter.Adapter> adapters, String model_name, String icon, String custom_name) {
        SingleLayoutHelper singleHelper = new SingleLayoutHelper();
        singleHelper.setAspectRatio(5F);
        singleHelper.setBgColor(0xFFFFFFFF);
        ModleTitleAdapter titleAdapter = new ModleTitleAdapter(getHostContext(), new LinearLayoutHelper(), model_name, icon, custom_name);
        adapters.add(titleAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean refreshing) {
        //请求数据
        Map<String, String> params = ApiClient.getCommonParams();
        // The section id and the current pageNum go into the common parameters.
        params.put("qs_id", qsId);
        params.put("page_num", "" + pageNum);
        // Set before subscribing, so the scroll and refresh listeners see a request in flight
        // straight away.
        loading = true;
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().loadHtmlModuleJson(params), new CommonObserver() {
            @Override
            public void onNext(Object value) {
                // Raw cast; handleResponse then treats it as a list of modules with a pager and
                // model.
                CommonEntity o = (CommonEntity) value;

                handleResponse(o);
            }

            public void handleResponse(CommonEntity<CommonListBean<List<ModleListBean>>> commonEntity) {
                super.onNext(commonEntity);
                loading = false;
                //等待adapter更新后再结束刷新
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refreshing is the captured method parameter, so only refresh requests
                        // end the indicator; load-more requests leave it untouched.
                        if (refreshing) {
                            refreshLayout.finishRefresh();
                        }
                    }
                }, 300L);

                // "0000" marks success. The footer flag is true only when pager.getMore() equals
                // 1; a missing data or pager counts as no more pages.
                if (commonEntity.status.code.equals("0000")) {
                    showLoadState(HHLoadState.SUCCESS);
                    //更新footerAdapter状态
                    if (commonEntity.data != null && commonEntity.data.pager != null && 1 == commonEntity.data.pager.getMore()) {
                        //还有有更多
                        footerAdapter.setLoading(true);
                    } else {
                        //无更多
                        footerAdapter.setLoading(false);
                    }

                    // A successful page with no modules changes only the footer state; what is
                    // already shown stays.
                    if (commonEntity.data != null && commonEntity.data.getList() != null && commonEntity.data.getList().size() > 0) {
                        //更新数据状态
                        if (refreshing) {
                            replaceModules(commonEntity.data.getList(), commonEntity.data.getModel().getTitle_name());
                        } else {
                            showModules(commonEntity.data.getList());
                        }
                    }
                } else {
                    // Only a failed load-more gives back its page. Example: loadMore raised
                    // pageNum from 2 to 3 and the server answered with an error code, so pageNum
                    // returns to 2 and the next scroll asks for page 3 again.
                    if (!refreshing && pageNum > 1) {
                        pageNum--;
                    }
                    showLoadState(HHLoadState.FAILED);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clears loading first so the user can retry. A failed refresh ends the indicator
                // and stops the animation; a failed load-more rolls pageNum back, but not below 1.
                loading = false;
                if (refreshing) {
                    refreshLayout.finishRefresh();
                    ((AnimationDrawable) refreshImage.getDrawable()).stop();
                } else if (pageNum > 1) {
                    pageNum--;
                }
                showLoadState(HHLoadState.FAILED);
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Same request as loadData for the current page, but with no refresh indicator to end. It also
     * treats a successful response with no modules as a failed load, and shows the server's status
     * description as a toast when the code is not "0000".
     */
    private void loadInitialData() {
        //请求数据
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qs_id", qsId);
        params.put("page_num", "" + pageNum);
        loading = true;
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().loadHtmlModuleJson(params), new CommonObserver() {
            @Override
            public void onNext(Object value) {
                CommonEntity o = (CommonEntity) value;

                handleResponse(o);
            }

            public void handleResponse(CommonEntity<CommonListBean<List<ModleListBean>>> commonEntity) {
                super.onNext(commonEntity);
                loading = false;

                if (commonEntity.status.code.equals("0000")) {
                    showLoadState(HHLoadState.SUCCESS);
                    //更新footerAdapter状态
                    if (commonEntity.data != null && commonEntity.data.pager != null && 1 == commonEntity.data.pager.getMore()) {
                        //还有有更多
                        footerAdapter.setLoading(true);
                    } else {
                        //无更多
                        footerAdapter.setLoading(false);
                    }

                    if (commonEntity.data != null && commonEntity.data.getList() != null && commonEntity.data.getList().size() > 0) {
                        //更新数据状态
                        replaceModules(commonEntity.data.getList(), commonEntity.data.getModel().getTitle_name());
                    } else {
                        showLoadState(HHLoadState.FAILED);
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                    ToastUtils.showToast(commonEntity.status.desc);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike loadData's error path, pageNum is not changed here; it is still the page
                // that was requested.
                super.onError(e);
                loading = false;
                showLoadState(HHLoadState.FAILED);
                e.printStackTrace();
            }
        });
    }

    /**
     * 创建发送内容事件的回调
     */
    private MessageCallback createPostListener() {
        // Each call returns a new callback. It posts a sticky event, so a subscriber that
        // registers later still receives the latest ContentEvent.
        return new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                ContentEvent contentEvent = new ContentEvent();
                contentEvent.setContent(msg);
                EventBusHelper.postStickyEvent(contentEvent);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep delivering events
        // to this destroyed page.
        EventBusHelper.unregisterEvent(this);
    }

    /**
     * MAIN thread mode makes the reload and its adapter changes start on the UI thread. Only a
     * PAY_SUCCESS command reloads page 1, as a refresh that replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCommandEvent payCommandEvent) {
        if (payCommandEvent != null && PayCommandEvent.PayCommand.PAY_SUCCESS == payCommandEvent.getCommand()) {
            pageNum = 1;
            loadData(true);
        }
    }

    /**
     * Any non-null search keyword event reloads page 1 as a refresh; the keyword itself is not
     * read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent searchKeywordEvent) {
        if (searchKeywordEvent != null) {
            pageNum = 1;
            loadData(true);
        }
    }

    /**
     * Any non-null close event also reloads page 1 as a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent closeEvent) {
        if (closeEvent != null) {
            pageNum = 1;
            loadData(true);
        }
    }

    /**
     * The remaining base-class hooks are left empty; all loading here is done from onCreate, the
     * listeners and the event handlers.
     */
    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {

    }

    @Override
    public void onPageLoad() {

    }
}
