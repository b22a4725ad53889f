/*
 * Shows the home feed as an XRecyclerView list that loads page after page on its own: loadData
 * requests pageNum, and bindItems appends the rows and requests the next page one second later.
 * This continues until a page whose last item has type "G" supplies the column list for the
 * TabLayout and ViewPager. loadGeneration is bumped for each first-page request, and responses,
 * errors and scheduled next-page tasks that carry an older value are dropped, so pull-to-refresh
 * and event-driven reloads cut short any running chain. The AppBarLayout offset sets
 * appBarExpanded, which applySearchBarColor uses to paint the search bar and status bar in the
 * stored column color or in white. EventBus events, registered in initValues and unregistered in
 * onDestroy, update the unread badge and the search bar state, and trigger first-page reloads.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.melvivan.anaemall.activity.main.HHScanActivity;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.adapter.home.MainNewAdapter3;
import com.melvivan.anaemall.adapter.home.MainNewPagerAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.MainNewBean;
import com.melvivan.anaemall.bean.MainNewColumn;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.SearchHintLoader;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.CloseEvent;
import com.melvivan.anaemall.utils.event.ContentEvent;
import com.melvivan.anaemall.utils.event.CountEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.GoodsEvent;
import com.melvivan.anaemall.utils.event.MainPopEvent;
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.utils.event.ResultEvent;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.event.StateEvent;
import com.melvivan.anaemall.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initValues hands rl_main the adapter built in initTopBar, so initTopBar has to run before
 * initValues.
 */
public class MainNewFragment3 extends HHBaseDataFragment implements View.OnClickListener {
    private static final String TAG = "MainNewFragment";
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.iv_scan_icon)
    ImageView iv_scan_icon;
    @BindView(R.id.rl_main)
    XRecyclerView rl_main;
    @BindView(R.id.iv_msg)
    ImageView iv_msg;
    @BindView(R.id.tv_message_num)
    TextView tv_message_num;
    @BindView(R.id.abl_main)
    AppBarLayout abl_main;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.tab_main)
    TabLayout tab_main;
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.v_title_line)
    View v_title_line;
    @BindView(R.id.iv_float_image)
    ImageView iv_float_image;

    /**
     * Built over the items field; bindItems changes that list and then sends the matching notify
     * call.
     */
    private MainNewAdapter3 adapter;

    /**
     * Rows on screen, in page order; the trailing "G" item of the last page is removed after its
     * columns are read.
     */
    private ArrayList<MainNewBean> items;
    /**
     * Page to request next; reset to 1 by refresh, onPageLoad and reload events, and raised by one
     * only in the delayed task that bindItems posts.
     */
    private int pageNum = 1;
    /**
     * Bumped for every first-page request, so responses and delayed next-page tasks from an
     * earlier paging chain are ignored.
     */
    private int loadGeneration;
    /**
     * True once a page ending with the "G" item has arrived, so the paging chain has finished.
     */
    private boolean pagingDone;
    /**
     * True while the AppBarLayout offset is 0 (fully expanded); picks the column color or white in
     * applySearchBarColor.
     */
    private boolean appBarExpanded = true;
    /**
     * Last color given to applySearchBarColor, kept so it can be reapplied when the bar expands or
     * collapses, or when a StateEvent enables the search bar.
     */
    private String statusColor;
    /**
     * Update time of the last first page that rebuilt the list; a pull-to-refresh returning the
     * same value after paging finished leaves the list alone.
     */
    private String lastUpdateTime = "";
    /**
     * Set by pull-to-refresh and cleared by event-driven reloads, so only a pull-to-refresh can
     * skip rebuilding an unchanged list.
     */
    private boolean isRefreshing;
    /**
     * Set from MainPopEvent; when true, the next onResume skips the search hint request and clears
     * the flag.
     */
    private boolean skipResumeRefresh;
    /**
     * Driven by StateEvent; while false, applySearchBarColor only records the color.
     */
    private boolean searchBarEnabled = true;

    /**
     * Restarts from page 1, which also starts a new generation in loadData.
     */
    @Override
    public void onPageLoad() {
        pageNum = 1;
        loadData();
        LogUtils.debug(TAG, "onPageLoad");
    }

    @Override
    public boolean initTopBar() {
        items = new ArrayList<>();
        adapter = new MainNewAdapter3(getActivity(), this, items); //传入Fragment
        return false;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_main_new_3, null);
        ButterKnife.bind(this, view);//引入Butterknife
        return view;
    }

    @Override
    public void initValues() {
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBusHelper.registerEvent(this);
        // Clears the base class top area, because the layout's own search bar serves as the title
        // bar.
        getTopLayout().removeAllViews();
        // Not focusable, so a tap fires onClick and opens KeyWordsActivity instead of letting the
        // user type here.
        et_search.setFocusable(false);
        iv_search_back.setVisibility(View.GONE);
        iv_msg.setVisibility(View.VISIBLE);
        iv_scan_icon.setVisibility(View.VISIBLE);
        // Hidden until a CountEvent reports unread messages.
        tv_message_num.setVisibility(View.GONE);
        rl_main.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        rl_main.setLayoutManager(new LinearLayoutManager(getActivity()));
        rl_main.setAdapter(adapter);
        // Turned off again in bindItems once the "G" item ends paging.
        rl_main.setLoadingMoreEnabled(true);
        // Also called from onResume and onHiddenChanged, so visibility follows the latest
        // UserUtils state.
        loadFloatImage();
    }

    //初始化监听器
    @Override
    public void initListeners() {
        et_search.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_scan_icon.setOnClickListener(this);
        et_search.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_blue), null, null, null);
        ((LinearLayout.LayoutParams) et_search.getLayoutParams()).setMargins(0,
                0, 0, 0);

        /**
         * 监听 appBarLayout 偏移，计算偏移修改不同模块之间的颜色
         */
        abl_main.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the vertical offset: 0 when fully expanded and negative while collapsing.
                // Colors are redone only when that state flips; for example, going from 0 to -1
                // switches to the white collapsed look.
                if (appBarExpanded != (i == 0)) {
                    appBarExpanded = (i == 0);
                    applySearchBarColor(statusColor);
                }
                if (i == -appBarLayout.getTotalScrollRange()) {//当完全折叠时，显示导航线并将顶部菜单底色设为白色
                    tab_main.setBackgroundColor(ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.white));
                    v_line.setVisibility(View.VISIBLE);
                } else {
                    // Restores the tab background only when the line was shown, so it isn't reset
                    // on every offset change.
                    if (v_line.getVisibility() == View.VISIBLE) {
                        tab_main.setBackgroundColor(ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.color_f5));
                        v_line.setVisibility(View.GONE);
                    }
                }
            }
        });

        rl_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Marks a pull-to-refresh so that bindItems may keep an unchanged list.
            public void onRefresh() {
                isRefreshing = true;
                pageNum = 1;
                loadData();
            }

            // Only logs; further pages come from the delayed task in bindItems, not from scrolling
            // to the bottom.
            public void onLoadMore() {
                LogUtils.debug(TAG, "onLoadMore");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFloatImage();
        // A MainPopEvent with showPop true skips the hint request for exactly one resume.
        if (!skipResumeRefresh) {
            loadSearchHint();
        } else {
            skipResumeRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    /**
     * 根据当前 TabLayout 模块颜色和全局展开状态修改搜索栏、状态栏颜色以及扫码和消息图标
     */
    public void applySearchBarColor(String color) {
        // Stored before the checks, so a color given while the bar is disabled or before the views
        // exist is still used later.
        statusColor = color;
        // Returns when a StateEvent disabled the bar, when the views are unbound, or when no color
        // is known.
        if (!searchBarEnabled || ll_search == null || TextUtils.isEmpty(color)) {
            return;
        }
        if (appBarExpanded) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else.
            ll_search.setBackgroundColor(Color.parseColor(color));
            ScreenUtils.setStatusBarColor(getActivity(), Color.parseColor(color), false);
            iv_scan_icon.setImageResource(R.drawable.icon_scan_white);
            iv_msg.setImageResource(R.drawable.icon_msg_white);
            v_title_line.setVisibility(View.GONE);
        } else {
            // Collapsed: white bar and status bar, blue icons and a visible divider under the
            // title.
            ll_search.setBackgroundColor(ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.white));
            ScreenUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.white), true);
            iv_scan_icon.setImageResource(R.drawable.icon_scan_blue);
            iv_msg.setImageResource(R.drawable.icon_msg_blue);
            v_title_line.setVisibility(View.VISIBLE);
        }
    }

    private void loadSearchHint() {
        SearchHintLoader searchHintLoader = new SearchHintLoader();
        searchHintLoader.loadSearchHint(new SearchHintLoader.SearchHintCallback() {
            @Override
            public void onSearchHint(String hint) {
                // Runs whenever SearchHintLoader calls back, and replaces the hint shown in the
                // search box.
                et_search.setHint(hint);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(DaySeaAmoyApplication.getInstance(), KeyWordsActivity.class);
                // Passes the current hint, trimmed, so the search screen can show it.
                intent.putExtra("caller", "MainPopKeyWordsEvent");
                intent.putExtra("searchHint", et_search.getHint().toString().trim());
                startActivity(intent);
                break;
            case R.id.iv_msg: {
                // Tracks the message tap with the user id, event name and time before opening the
                // message list.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userID", UserUtils.getUserId());
                hashMap.put("eventName", "首页->查看消息");
                hashMap.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
                UserMessageNewActivity.start(getActivity());
                break;
            }
            case R.id.iv_scan_icon: {
                // IntentIntegrator starts HHScanActivity for a result on the host activity, so the
                // scan result arrives in that activity's onActivityResult, not here.
                IntentIntegrator scanBuilder = new IntentIntegrator(getActivity()).setCaptureActivity(HHScanActivity.class);
                scanBuilder.initiateScan();
            }
            break;
        }
    }

    /**
     * Requests the home feed page in pageNum with the common API parameters. Each callback
     * compares the generation it captured with loadGeneration and ignores itself once a newer
     * first-page request has started.
     */
    private void loadData() {
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("page_num", String.valueOf(pageNum));
        if (pageNum == 1) {
            // Only page 1 starts a generation; later pages reuse it, so a chain of pages stays
            // valid until the next reload.
            loadGeneration++;
        }
        final int generation = loadGeneration;
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().loadHomeJson(map), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                if (generation != loadGeneration) {
                    return;
                }
                handleResponse((CommonEntity<CommonListBean<List<MainNewBean>>>) o);
            }

            public void handleResponse(CommonEntity<CommonListBean<List<MainNewBean>>> commonEntity) {
                super.onNext(commonEntity);
                // A missing status or any code other than "0000" marks the load FAILED; a
                // non-success code also shows status.desc as a toast.
                if (commonEntity.status != null) {
                    if (commonEntity.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);
                        bindItems(commonEntity.getData().getList(), commonEntity.getData().getLast_update_time());
                    } else {
                        showToast(commonEntity.status.desc);
                        showLoadState(HHLoadState.FAILED);
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                }
            }

            public void onCompleted() {
                super.onCompleted();
            }

            public void onError(Throwable th) {
                super.onError(th);
                th.printStackTrace();
                // An error from a superseded request leaves the current load state alone.
                if (generation != loadGeneration) {
                    return;
                }
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * 绑定请求数据
     */
    private void bindItems(List<MainNewBean> items, String lastUpdateTime) {
        // Runs for each accepted response, while pageNum still equals the page just received; the
        // parameter items shadows the field, so this.items is the list on screen.
        LogUtils.debug(TAG, "setData");
        // Calls rl_main.refreshComplete() on the main thread one second after every response.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                rl_main.refreshComplete();
            }
        }, 1000);
        // For the first page, a refresh with an unchanged update time returns early once paging
        // has finished, leaving the list and the tabs untouched. A refresh that cut the paging
        // short (its pending tasks are dropped) rebuilds the list.
        if (pageNum == 1) {
            if (isRefreshing && pagingDone && this.lastUpdateTime.equals(lastUpdateTime)) {
                return;
            } else {
                // When rebuilding, this stores the new time, reopens paging and empties the list
                // before the first page is appended.
                this.lastUpdateTime = lastUpdateTime;
                pagingDone = false;
                this.items.clear();
                rl_main.setLoadingMoreEnabled(true);
            }
        }
        int preLength = this.items.size();
        this.items.addAll(items);
        // 末尾项类型为 G 时携带栏目数据，停止加载；否则延时加载下一页
        if (this.items.size() > 0 && "G".equals(this.items.get(this.items.size() - 1).getContentParam().getType())) {
            // The columns are read before the "G" item is removed, so that item never shows as a
            // row.
            setupColumnTabs(this.items.get(this.items.size() - 1).getContentParam().getColumn());
            this.items.remove(this.items.size() - 1);
            rl_main.setLoadingMoreEnabled(false);
            pagingDone = true;
        } else {
            // Captured so that a first-page request made during the one-second wait turns this
            // task into a no-op.
            final int generation = loadGeneration;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (generation != loadGeneration) {
                        return;
                    }
                    // pageNum advances only here, right before the request, so bindItems always
                    // sees the number of the page it is binding.
                    pageNum++;
                    loadData();
                }
            }, 1000);
        }
        // Example: with 10 rows shown, page 2 brings 5 items ending in "G"; the size of 15 becomes
        // 14 after removal, so rows 10 to 13 are reported as the range (10, 4).
        if (pageNum > 1) {
            // Only the rows appended after preLength are reported as inserted.
            adapter.notifyItemRangeInserted(preLength, this.items.size() - preLength);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化栏目标签页
     */
    private void setupColumnTabs(final ArrayList<MainNewColumn> columns) {
        // Each call sets a new pager adapter over columns and rebuilds the tabs from it;
        // setupWithViewPager makes the tabs follow the pages.
        vp_main.setAdapter(new MainNewPagerAdapter(getChildFragmentManager(), columns));
        tab_main.setupWithViewPager(vp_main);
        // Each tab gets a fifth of the screen; for example, 1080 px gives 216 px, so up to five
        // tabs fit, and more make the TabLayout scrollable.
        int columnWidth = ScreenUtils.getScreenWidth(DaySeaAmoyApplication.getInstance()) / 5;
        int columnHeigt = (int) getResources().getDimension(R.dimen.height_48dp);
        for (int i = 0; i < columns.size(); i++) {
            ImageView imageView = new ImageView(DaySeaAmoyApplication.getInstance());
            imageView.setBackgroundResource(R.color.transparent);
            // Padding values are raw pixels.
            imageView.setPadding(24, 8, 24, 8);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(columnWidth, columnHeigt));
            // Tab 0 starts selected, so it gets the selected image and the others get the normal
            // one.
            ImageLoader2.loadImage(DaySeaAmoyApplication.getInstance(), i == 0 ? columns.get(i).getSelection_path() : columns.get(i).getNormal_path(), imageView);
            // Expects a tab at every column index.
            tab_main.getTabAt(i).setCustomView(imageView);
        }
        tab_main.setTabMode(columns.size() <= 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        // Swaps a tab's image between selection_path and normal_path as the selection changes; tab
        // positions index columns directly.
        tab_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ImageLoader2.loadImageNoPlaceholder(DaySeaAmoyApplication.getInstance(), columns.get(tab.getPosition()).getSelection_path(), ((ImageView) tab.getCustomView()));
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                ImageLoader2.loadImageNoPlaceholder(DaySeaAmoyApplication.getInstance(), columns.get(tab.getPosition()).getNormal_path(), ((ImageView) tab.getCustomView()));
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, shows the cached hint from SearchHintLoader when one exists and
        // refreshes the float image; et_search is null once the views are unbound.
        if (!hidden && !TextUtils.isEmpty(SearchHintLoader.getSearchHint2()) && et_search != null) {
            this.et_search.setHint(SearchHintLoader.getSearchHint2());
            loadFloatImage();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoodsEvent goodsEvent) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentEvent contentEvent) {
    }


    /**
     * Height of the base class container layout; 0 before it has been laid out.
     */
    public int getHeaderHeight() {
        return getContainerLayout().getHeight();
    }

    private void loadFloatImage() {
        if (iv_float_image == null) {
            return;
        }
        // Only visibility depends on UserUtils; the image load and the click listener run either
        // way.
        if (UserUtils.shouldHideFloatImage()) {
            iv_float_image.setVisibility(View.GONE);
        } else {
            iv_float_image.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImageNoPlaceholder(DaySeaAmoyApplication.getInstance(), ApiClient.floatImageUrl, iv_float_image);
        iv_float_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ApiClient.floatLinkUrl in WebViewPayActivity with an empty title.
                Intent intent = new Intent(DaySeaAmoyApplication.getInstance(), WebViewPayActivity.class);
                intent.putExtra("url", ApiClient.floatLinkUrl);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountEvent countEvent) {
        if (countEvent != null) {
            // The badge shows when the event count plus unread Realm messages is above zero; for
            // example, 0 + 2 shows it and 0 + 0 hides it.
            if (countEvent.getCount() + RealmDao.countUnreadMessages() > 0) {
                tv_message_num.setVisibility(View.VISIBLE);
                LogUtils.i("messageCount_main_top1", countEvent.getCount() + RealmDao.countUnreadMessages() + "");
            } else {
                tv_message_num.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainPopEvent mainPopEvent) {
        if (mainPopEvent != null) {
            // Only stores the flag; onResume reads and clears it.
            skipResumeRefresh = mainPopEvent.getShowPop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        searchBarEnabled = stateEvent.getEnabled();
        // Re-enabling repaints the bar with the color stored while it was disabled.
        if (searchBarEnabled) {
            applySearchBarColor(statusColor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent result) {
        // If the bar was collapsed, expanding brings the offset back to 0, and the offset listener
        // then restores the column colors.
        abl_main.setExpanded(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCommandEvent event) {
        if (event != null && PayCommandEvent.PayCommand.PAY_SUCCESS == event.getCommand()) {
            // isRefreshing is cleared so that bindItems always rebuilds the list for this reload.
            isRefreshing = false;
            pageNum = 1;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent searchKeywordEvent) {
        if (searchKeywordEvent != null) {
            // Same full reload as after a payment: page 1, and no skipping of an unchanged list.
            isRefreshing = false;
            pageNum = 1;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent closeEvent) {
        if (closeEvent != null) {
            // Same full reload from page 1 with the list always rebuilt.
            isRefreshing = false;
            pageNum = 1;
            loadData();
        }
    }
}
