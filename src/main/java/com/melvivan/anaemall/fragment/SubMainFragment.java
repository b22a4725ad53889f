/*
 * Loads a paged list of home-page modules for one qs_id and shows each module as a vlayout
 * sub-adapter in a single RecyclerView, with a footer adapter always appended last. The first page
 * is requested by requestInitialData, either from onCreateView or from onPageLoad. Pull-to-refresh
 * goes through refresh, and scrolling to the end while the footer reports more pages goes through
 * loadMore; both send their request through requestModules. The shared loading flag is set when a
 * request is sent and cleared in its callbacks, and the refresh listener, scroll listener and
 * onPageLoad check it before starting another request. Each response's pager decides the footer's
 * more-pages state. The fragment registers with EventBus in initValues and unregisters in
 * onDestroy: a true ResultEvent scrolls to the top, and item messages are posted as sticky
 * ContentEvents.
 */
package com.melvivan.anaemall.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.constant.CodeConstants;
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
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ContentEvent;
import com.melvivan.anaemall.utils.event.ResultEvent;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.view.BannerJCVideoPlayerStandard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubMainFragment extends HHBaseDataFragment {

    private String TAG = SubMainFragment.class.getSimpleName();
    private RecyclerView mainRecycler;
    private DelegateAdapter delegateAdapter;
    private ModleFooterAdapter footerAdapter;
    private RecyclerView.OnScrollListener scrollListener;
    //商品间隔
    private static int spacing = 8;
    /**
     * One-based page sent as page_num; refresh and requestInitialData reset it to 1, and loadMore
     * advances it.
     */
    private int pageNum = 1;
    private String qsId;
    /**
     * True from the moment a request is sent until its onNext or onError callback runs.
     */
    private boolean loading;
    private RefreshLayout refreshLayout;
    private ImageView refreshImage;
    /**
     * Module adapters of every page shown so far, without the footer; the footer is added to the
     * delegate separately after each setAdapters call.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private MessageCallback eventCallback;
    /**
     * Set in onAttach; until then getContext falls back to the application instance.
     */
    private Activity activity;

    public SubMainFragment() {

    }

    /**
     * Returns the attached activity, or the application instance while activity is still null, so
     * callers before onAttach get a context instead of null.
     */
    @Override
    public Context getContext() {
        if (activity == null) {
            return DaySeaAmoyApplication.getInstance();
        }
        return activity;
    }

    /**
     * qsId travels in the arguments under KEY_QS_ID and is read back in onCreateView.
     */
    public static SubMainFragment newInstance(String qsId) {
        Bundle args = new Bundle();
        args.putString(CodeConstants.KEY_QS_ID, qsId);
        SubMainFragment fragment = new SubMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    /**
     * Reads qsId and starts the first-page request before the base class builds the view; without
     * arguments no request starts here and qsId stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            qsId = bundle.getString(CodeConstants.KEY_QS_ID);
            requestInitialData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    /**
     * Reloads only when no request is in flight and the list is still on page 1, so after a later
     * page has loaded this does nothing.
     */
    @Override
    public void onPageLoad() {
        if (!loading && pageNum == 1) {
            requestInitialData();
        }
    }

    /**
     * The adapters list is created before setupList, and spacing is recomputed as 8dp in pixels,
     * so module layout helpers built from responses use the pixel value rather than the initial 8.
     */
    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_main, null);
        mainRecycler = (RecyclerView) view.findViewById(R.id.main_view);
        // With FOCUS_BEFORE_DESCENDANTS the RecyclerView is offered focus before any of its
        // children.
        mainRecycler.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshImage = view.findViewById(R.id.refresh_image);
        adapters = new LinkedList<>();

        // setupList needs mainRecycler, refreshLayout and refreshImage, which are looked up just
        // above.
        setupList();
        spacing = DensityUtil.dip2px(getHostContext(), 8f);
        return view;
    }


    /**
     * Wires a VirtualLayoutManager and a DelegateAdapter into the list. The footer is created here
     * but only added to the delegate when modules are shown.
     */
    private void setupList() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getHostContext());
        mainRecycler.setLayoutManager(layoutManager);
        footerAdapter = new ModleFooterAdapter(getHostContext(), new SingleLayoutHelper());
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        mainRecycler.setAdapter(delegateAdapter);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.log(TAG, "---onRefresh");
                // If a request is already in flight the refresh gesture is closed at once instead
                // of queuing a second request; otherwise refreshImage's drawable, which must be an
                // AnimationDrawable for the cast, starts animating.
                if (!loading) {
                    ((AnimationDrawable) refreshImage.getDrawable()).start();
                    refresh(qsId);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });

        // The refresh layout's own load-more is turned off because paging is driven by the scroll
        // listener below.
        refreshLayout.setEnableLoadmore(false);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // itemCount is the index of the last item, which is the footer once modules are
                // shown. With 10 items, itemCount is 9, so load-more fires when position 9 is
                // visible, the footer reports more pages and no request is running. Because
                // requestModules sets loading, further scroll events do not send duplicates.
                int lastPosition = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                if (lastPosition > 0 && lastPosition >= itemCount && footerAdapter.isLoading() && !loading) {
                    LogUtils.log(TAG, "---loadMore");
                    loadMore();
                }
            }
        };


        mainRecycler.addOnScrollListener(scrollListener);

    }

    /**
     * pageNum is advanced before the request and is rolled back when the request fails.
     */
    private void loadMore() {
        pageNum++;
        requestModules(false,qsId);
    }

    /**
     * Resets to page 1 and requests with isRefresh true, so the response replaces every module.
     * Unlike the refresh listener, this method does not check loading.
     */
    public void refresh(String qsId) {
        pageNum = 1;
        requestModules(true,qsId);
    }

    /**
     * Delivered on the main thread while the fragment is registered, between initValues and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent result) {
        if (result != null && result.getResult()) {
            mainRecycler.smoothScrollToPosition(0);
        }
    }



    /**
     * 显示下一页的内容
     */
    private void showModules(List<ModleListBean> moduleList) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (int i = 0;i<moduleList.size();i++){
            addModuleAdapter(adapters,moduleList.get(i));
        }
        footerAdapter.notifyDataSetChanged();
        this.adapters.addAll(adapters);
        delegateAdapter.setAdapters(this.adapters);
        delegateAdapter.addAdapter(footerAdapter);
    }

    /**
     * Banner videos are released before the old adapters are dropped. The accumulated list is then
     * replaced by this page's adapters, and the footer is appended after them.
     */
    private void showRefreshedModules(List<ModleListBean> moduleList,String name){
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        for (int i = 0;i<moduleList.size();i++){
            addModuleAdapter(adapters,moduleList.get(i));
        }
        BannerJCVideoPlayerStandard.releaseAllVideos();
        this.adapters.clear();
        footerAdapter.notifyDataSetChanged();
        this.adapters.addAll(adapters);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.addAdapter(footerAdapter);
    }

    /**
     * qm_id chooses the layout. Ids other than 17, 4, 5, 7, 8 and 9, an empty qm_id, and a null or
     * empty contentParam all add nothing. For 5, 7 and 9, a title row is added first when
     * model_name is non-empty, so list order is display order.
     */
    private void addModuleAdapter(List<DelegateAdapter.Adapter> adapters, ModleListBean moduleBean) {
        if (StringUtils.isEmpty(moduleBean.getQm_id())) {
            return;
        }

        switch (moduleBean.getQm_id()) {


            case "17":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    LinearLayoutHelper lh = new LinearLayoutHelper();
                    lh.setMarginBottom(spacing);
                    adapters.add(new ModleAAdapter(getHostContext(), lh, moduleBean, createItemListener()));
                }
                break;


            case "4":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    // Five-column grid with a fixed gap of 3. Because auto-expand is off, a short
                    // last row keeps the column width instead of stretching.
                    com.alibaba.android.vlayout.layout.GridLayoutHelper lh = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);
                    lh.setAspectRatio(5.05f);
                    lh.setGap(3);
                    lh.setMarginBottom(spacing);
                    lh.setBgColor(0xfff8f8f8);
                    lh.setAutoExpand(false);
                    adapters.add(new ModleDAdapter(getHostContext(), lh, moduleBean.getContentParam(), moduleBean.getModel_name()));
                }

                break;

            case "5":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    if (!StringUtils.isEmpty(moduleBean.getModel_name()))
                        addTitleAdapter(adapters, moduleBean.getModel_name(),moduleBean.getIcon(),moduleBean.getCustom_name());
                    // Two-column grid whose vertical gap between rows equals spacing.
                    com.alibaba.android.vlayout.layout.GridLayoutHelper lh = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                    lh.setAspectRatio(1.41f);
                    lh.setMarginBottom(spacing);
                    lh.setVGap(spacing);
                    lh.setBgColor(0xffffffff);
                    lh.setAutoExpand(false);
                    adapters.add(new ModleEAdapter(getHostContext(), lh, moduleBean.getContentParam(), moduleBean.getModel_name()));
                }
                break;

            case "7":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    if (!StringUtils.isEmpty(moduleBean.getModel_name()))
                        addTitleAdapter(adapters, moduleBean.getModel_name(),moduleBean.getIcon(),moduleBean.getCustom_name());
                    LinearLayoutHelper lh = new LinearLayoutHelper();
                    // Rows are separated by a divider 3 high on a light grey background.
                    lh.setDividerHeight(3);
                   lh.setBgColor(0xfff8f8f8);
                    lh.setMarginBottom(spacing);
                    adapters.add(new ModleGAdapter(getHostContext(), lh, moduleBean.getContentParam(), moduleBean.getModel_name()));
                }
                break;

            case "8":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    // Horizontal padding is three times spacing and top padding is half of it;
                    // with spacing at 16 px that gives 48 px left and right and 8 px on top.
                    com.alibaba.android.vlayout.layout.ColumnLayoutHelper lh = new com.alibaba.android.vlayout.layout.ColumnLayoutHelper();
                    lh.setAspectRatio(5f);
                    lh.setBgColor(0xffffffff);
                    lh.setPaddingLeft(spacing * 3);
                    lh.setPaddingRight(spacing * 3);
                    lh.setPaddingTop(spacing / 2);
                    lh.setMarginBottom(spacing);
                    // This adapter and the one for qm_id 17 get an item listener, so their item
                    // messages become sticky ContentEvents.
                    adapters.add(new ModleHAdapter(getHostContext(), lh, moduleBean.getContentParam(), createItemListener(),moduleBean.getModel_name()));
                }
                break;

            case "9":
                if (moduleBean.getContentParam() != null && moduleBean.getContentParam().size() > 0) {
                    if (!StringUtils.isEmpty(moduleBean.getModel_name()))
                        addTitleAdapter(adapters, moduleBean.getModel_name(),moduleBean.getIcon(),moduleBean.getCustom_name());
                    com.alibaba.android.vlayout.layout.GridLayoutHelper lh = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                    lh.setMarginBottom(spacing);
                    lh.setBgColor(0xffffffff);
                    lh.setAutoExpand(false);
                    adapters.add(new ModleIAdapter(getHostContext(), lh, moduleBean.getContentParam(), moduleBean.getModel_name()));
                }
                break;
        }

    }

    /**
     * Appends one title row carrying the module name, icon URL and button text, placed just before
     * the module's own adapter.
     */
    private void addTitleAdapter(List<DelegateAdapter.Adapter> adapters, String name,String iconUrl,String btnName) {
        SingleLayoutHelper part6 = new SingleLayoutHelper();
        part6.setAspectRatio(5f);
        part6.setBgColor(0xffffffff);
        ModleTitleAdapter adapter6 = new ModleTitleAdapter(getHostContext(), new LinearLayoutHelper(), name,iconUrl,btnName);
        adapters.add(adapter6);
    }

    /**
     * Registration here is paired with unregistration in onDestroy.
     */
    @Override
    public void initValues() {
        getTopLayout().setVisibility(View.GONE);
        EventBusHelper.registerEvent(this);
    }

    /**
     * 获取主页模块列表的接口
     */
    private void requestModules(final boolean isRefresh, String qsId) {
        Map<String, String> paramsMap = ApiClient.getCommonParams();
        // Uses the qsId argument, not the field.
        paramsMap.put("qs_id", qsId);
        paramsMap.put("page_num", pageNum + "");

        loading = true;

        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getHomeApi().loadHtmlModuleJson(paramsMap),new CommonObserver(){
                    @Override
                    public void onNext(Object response) {
                        // The observer delivers an untyped response, which is cast to the expected
                        // entity before handling.
                        onResponse((CommonEntity<CommonListBean<List<ModleListBean>>>) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On refresh the header and its animation are stopped. On load-more the
                        // page is stepped back so the next scroll asks for the same page again;
                        // for example, a failed page 3 leaves pageNum at 2, and the next loadMore
                        // requests 3 again.
                        loading = false;
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            ((AnimationDrawable) refreshImage.getDrawable()).stop();
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        SubMainFragment.this.showLoadState(HHLoadState.FAILED);
                        super.onError(e);
                        e.printStackTrace();
                    }


                    public void onResponse(CommonEntity<CommonListBean<List<ModleListBean>>> response) {
                        super.onNext(response);
                        loading = false;
                        // Closing the refresh header is delayed by 300 ms, and only on the refresh
                        // path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        },300);
                        // Status code "0000" counts as success; any other code steps load-more
                        // back one page and shows the failed state.
                        if (response.status.code.equals("0000")) {
                            SubMainFragment.this.showLoadState(HHLoadState.SUCCESS);
                            // More pages exist only when pager.getMore() equals 1. Missing data or
                            // pager counts as the last page, which stops the scroll listener from
                            // loading more.
                            if (response.data != null && response.data.pager != null && 1 ==(response.data.pager.getMore())) {
                                footerAdapter.setLoading(true);
                            } else {
                                footerAdapter.setLoading(false);
                            }

                            // A null or empty list changes nothing on screen but the state still
                            // shows success; after a refresh, the old modules stay.
                            if (response.data != null && response.data.getList() != null) {
                                if (response.data.getList().size() > 0) {
                                    if (isRefresh) {
                                        showRefreshedModules(response.data.getList(), response.data.getModel().getTitle_name());
                                    } else {
                                        showModules(response.data.getList());
                                    }
                                }
                            }

                        } else {
                            if (!isRefresh && pageNum > 1) {
                                pageNum--;
                            }
                            SubMainFragment.this.showLoadState(HHLoadState.FAILED);
                        }
                    }
                });

    }


    /**
     * Always requests page 1 and replaces all modules. Unlike requestModules, it treats an empty
     * or missing list as failure, shows the status description as a toast on a non-success code,
     * and never touches the refresh header.
     */
    private void requestInitialData() {
        pageNum = 1;
        Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qs_id", qsId);
        paramsMap.put("page_num", pageNum + "");

        loading = true;

        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getHomeApi().loadHtmlModuleJson(paramsMap),new CommonObserver(){

                    @Override
                    public void onNext(Object object) {
                        onResponse((CommonEntity<CommonListBean<List<ModleListBean>>>) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No page rollback is needed because this path is always on page 1.
                        super.onError(e);
                        loading = false;
                        SubMainFragment.this.showLoadState(HHLoadState.FAILED);
                        e.printStackTrace();
                    }

                    public void onResponse(CommonEntity<CommonListBean<List<ModleListBean>>> response) {
                        super.onNext(response);
                        loading = false;
                        if (response.status.code.equals("0000")) {
                            SubMainFragment.this.showLoadState(HHLoadState.SUCCESS);
                            // Uses the same rule as requestModules: more pages only when the pager
                            // is present and getMore() equals 1.
                            if (response.data != null&& response.data.pager != null){
                                if (1 ==(response.data.pager.getMore())) {
                                    footerAdapter.setLoading(true);
                                } else {
                                    footerAdapter.setLoading(false);
                                }
                            }else{
                                footerAdapter.setLoading(false);
                            }

                            if (response.data != null && response.data.getList() != null) {
                                if (response.data.getList().size() > 0) {
                                    showRefreshedModules(response.data.getList(), response.data.getModel().getTitle_name());
                                }else{
                                    SubMainFragment.this.showLoadState(HHLoadState.FAILED);
                                }
                            }else{
                                SubMainFragment.this.showLoadState(HHLoadState.FAILED);
                            }

                        } else {
                            SubMainFragment.this.showLoadState(HHLoadState.FAILED);
                            ToastUtils.showToast(response.status.desc);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initValues, so no ResultEvent reaches a destroyed
        // fragment.
        EventBusHelper.unregisterEvent(this);
    }


    /**
     * Each call returns a new callback. Every message is wrapped in a ContentEvent and posted
     * sticky, so a subscriber that registers later still receives the most recent one.
     */
    private MessageCallback createItemListener() {
        return new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                ContentEvent event = new ContentEvent();
                event.setContent(msg);
                EventBusHelper.postStickyEvent(event);
            }
        };
    }


    @Override
    public void initListeners() {

    }


}
