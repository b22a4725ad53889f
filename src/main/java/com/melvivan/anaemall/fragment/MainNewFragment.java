/*
 * Shows a paged home feed in a RecyclerView and keeps it in sync with pull-to-refresh, load-more
 * and several EventBus events. Requests go through loadData, which sends the current pageNum. The
 * response then goes to setData, which replaces the shared dataList on page 1 and appends on later
 * pages, or to onLoadFailed. pageNum, isRefreshing and lastUpdateTime are shared by the gesture
 * listeners, the event handlers and the response code, so each caller sets them before calling
 * loadData. The search bar is recolored from a color string whenever the list reaches or leaves
 * its top. initValues attaches the adapter that initTopBar creates, so initTopBar must run first.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.melvivan.anaemall.activity.main.HHScanActivity;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.adapter.home.MainNewAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.MainNewBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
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
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.utils.event.ContentEvent;
import com.melvivan.anaemall.utils.event.CloseEvent;
import com.melvivan.anaemall.utils.event.CountEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.GoodsEvent;
import com.melvivan.anaemall.utils.event.HideEvent;
import com.melvivan.anaemall.utils.event.MainPopEvent;
import com.melvivan.anaemall.utils.event.ResultEvent;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.event.StateEvent;
import com.melvivan.anaemall.utils.event.ToggleEvent;
import com.melvivan.anaemall.view.ClearEditText;
import com.melvivan.anaemall.view.home.HomeTopRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNewFragment extends HHBaseDataFragment implements View.OnClickListener {

    private static final String TAG = "MainNewFragment";
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.rl_main)
    HomeTopRecyclerView rl_main;
    private MainNewAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and filled in place and followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private ArrayList<MainNewBean> dataList;

    @BindView(R.id.iv_msg)
    ImageView iv_more;

    @BindView(R.id.ll_footer)
    LoadingMoreFooter ll_footer;
    /**
     * One-based page index; page 1 replaces the list and any higher page appends to it.
     */
    private int pageNum = 1;

    @BindView(R.id.v_title_line)
    View v_title_line;

    @BindView(R.id.iv_scan_icon)
    ImageView iv_scan_icon;

    @BindView(R.id.tv_message_num)
    TextView tv_message_num;

    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;

    @BindView(R.id.iv_float_image)
    ImageView iv_float_image;

    private LoadStateCallback dataHelper;
    /**
     * True while the list cannot scroll further up; only a change in this value triggers a
     * recolor.
     */
    private boolean isAtTop = true;
    /**
     * Last color string passed to updateSearchBarColor, in a form Color.parseColor accepts, such
     * as "#FF4400"; it is kept so that later scroll or StateEvent recolors can reuse it.
     */
    private String keyword;
    /**
     * last_update_time of the page-1 response now shown; a pull refresh that returns the same
     * value leaves the list untouched.
     */
    private String lastUpdateTime = "";
    /**
     * Set only by the pull gesture and cleared by failure, by the skipped unchanged refresh and by
     * every event-driven reload, so those reloads always replace the list.
     */
    private boolean isRefreshing;

    @BindView(R.id.ic_refresh)
    ImageView ic_refresh;

    @BindView(R.id.srl_main)
    SmartRefreshLayout srl_main;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Toggled by StateEvent; while false, updateSearchBarColor only records the color.
     */
    private boolean showSearchBar = true;
    /**
     * Set from MainPopEvent and consumed by the next onResume, which then skips one search-hint
     * load.
     */
    private boolean skipNextResume;

    @Override
    public void onPageLoad() {
        // Any page load starts over from the first page.
        pageNum = 1;
        loadData();
        LogUtils.debug(TAG, "onPageLoad");
    }

    @Override
    public boolean initTopBar() {
        dataList = new ArrayList<>();
        adapter = new MainNewAdapter(getActivity(), this, dataList);
        return false;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_main_new, null);
        // The @BindView fields stay null until this binding runs, which is why several methods
        // check for null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initValues() {
        EventBusHelper.registerEvent(this);
        // Empties the base top layout so that only this fragment's own search bar shows.
        getTopLayout().removeAllViews();
        // Not focusable, so a tap reaches onClick and opens the keyword screen instead of editing
        // in place.
        et_search.setFocusable(false);
        iv_search_back.setVisibility(View.GONE);
        iv_more.setVisibility(View.VISIBLE);
        iv_scan_icon.setVisibility(View.VISIBLE);
        tv_message_num.setVisibility(View.GONE);
        v_title_line.setVisibility(View.GONE);
        rl_main.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        rl_main.setLayoutManager(new LinearLayoutManager(getActivity()));
        rl_main.setAdapter(adapter);
        // Enabled here and again on each page-1 load, because setData may switch it off.
        srl_main.setEnableLoadmore(true);
        srl_main.setFooterHeight((getResources().getDimension(R.dimen.height_20dp)));

    }

    @Override
    public void initListeners() {
        et_search.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_scan_icon.setOnClickListener(this);
        et_search.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_blue), null, null, null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_search.getLayoutParams();
        layoutParams.setMargins(0,0, 0, 0);
        // Same footer state that setData and onLoadFailed restore after each request; onLoadmore
        // switches it to 0 while a page is loading.
        ll_footer.setState(3);
        rl_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false exactly at the top; the stored flag makes this
                // fire once per transition. For example, the first scroll away from the top flips
                // true to false and recolors once.
                if (isAtTop != !recyclerView.canScrollVertically(-1)) {
                    isAtTop = !recyclerView.canScrollVertically(-1);
                    updateSearchBarColor(keyword);
                }
                // extent + offset >= range means the bottom is reached, so the header style gets
                // white with true there and color_f5 with false elsewhere, on every scroll
                // callback.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    adapter.setHeaderStyle(ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.white), true);
                } else {
                    adapter.setHeaderStyle(ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.color_f5), false);
                }
            }
        });
        srl_main.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((AnimationDrawable)ic_refresh.getDrawable()).start();
                // Marks a pull refresh so that setData can skip an unchanged page 1.
                isRefreshing = true;
                pageNum = 1;
                loadData();
            }
        });
        srl_main.setOnLoadmoreListener(new OnLoadmoreListener() {
            // Load-more advances pageNum before the request. A failed request rolls it back, so
            // the next load-more asks for the same page again.
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout      ) {
                LogUtils.debug(TAG, "onLoadMore");
                ll_footer.setState(0);
                pageNum++;
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFloatImage();
        // The flag suppresses only one resume and is then reset.
        if (!skipNextResume) {
            loadSearchHint();
        } else {
            skipNextResume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    public void updateSearchBarColor(String keyword) {
        // Stored before the early returns so a later recolor still has the latest color when the
        // bar is hidden or the views are unbound.
        this.keyword = keyword;
        if (!showSearchBar) {
            return;
        }
        // An empty color means no recolor at all, so the bar keeps its previous colors.
        if (ll_search == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        if (isAtTop) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            ll_search.setBackgroundColor(Color.parseColor(keyword));
            ScreenUtils.setStatusBarColor(getActivity(), Color.parseColor(keyword), false);
            v_title_line.setVisibility(View.GONE);
            iv_scan_icon.setImageResource(R.drawable.icon_scan_white);
            iv_more.setImageResource(R.drawable.icon_msg_white);
        }
        else {
            // Scrolled down: white bar and status bar, a divider line, and blue icons instead of
            // white.
            v_title_line.setVisibility(View.VISIBLE);
            ll_search.setBackgroundColor(ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.white));
            ScreenUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.white), true);
            iv_scan_icon.setImageResource(R.drawable.icon_scan_blue);
            iv_more.setImageResource(R.drawable.icon_msg_blue);
        }
    }

    private void loadSearchHint() {
        SearchHintLoader searchHintLoader = new SearchHintLoader();
        searchHintLoader.loadSearchHint(new SearchHintLoader.SearchHintCallback() {
            @Override
            public void onSearchHint(String keyword) {
                // Shows the loaded hint; the search click later passes this hint on to
                // KeyWordsActivity.
                et_search.setHint(keyword);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg:
                // Records an analytics event with the user id, an event name and the current date
                // before opening the messages screen.
                HashMap<String, String> attrs = new HashMap<>();
                attrs.put("userID", UserUtils.getUserId());
                attrs.put("eventName", "首页->查看消息");
                attrs.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", attrs);

                UserMessageNewActivity.start(getActivity());
                break;
            case R.id.et_search:
                Intent intent1 = new Intent(getHostContext(), KeyWordsActivity.class);
                intent1.putExtra("caller", "MainPopKeyWordsEvent");
                // The trimmed current hint is passed on so the keyword screen can prefill it.
                intent1.putExtra("searchHint", et_search.getHint().toString().trim());
                startActivity(intent1);
                break;
            case R.id.iv_scan_icon:
                // A ZXing scan with a custom capture activity; the result comes back to the host
                // activity's onActivityResult, not to this fragment.
                IntentIntegrator builder = new IntentIntegrator(getActivity()).setCaptureActivity(HHScanActivity.class);
                builder.initiateScan();
                break;
        }
    }

    private void loadData() {
        Map<String, String> params = ApiClient.getCommonParams();
        // Sends pageNum as it stands at call time, so callers must adjust it first.
        params.put("page_num", String.valueOf(pageNum));
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi()
                .loadHomeJson(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Unchecked cast; the response body is assumed to be this generic shape.
                CommonEntity<CommonListBean<List<MainNewBean>>> entity = (CommonEntity) o;
                if (entity.status != null) {
                    // Only the "0000" code counts as success; any other code shows its desc as a
                    // toast, and a missing status also takes the failure path.
                    if (entity.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);
                        setData(entity.getData().getList(), entity.getData().getLast_update_time());
                    } else {
                        showToast(entity.status.desc);
                        showLoadState(HHLoadState.FAILED);
                        onLoadFailed();
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                    onLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors take the same failure path as a non-success code.
                super.onError(e);
                e.printStackTrace();
                showLoadState(HHLoadState.FAILED);
                onLoadFailed();
            }
        });
    }

    private void onLoadFailed() {
        // Rolls back only above page 1, so a failed refresh stays on page 1. For example, a
        // load-more from 2 to 3 that fails sets pageNum back to 2.
        if (pageNum > 1) {
            pageNum--;
        }
        isRefreshing = false;
        // Both finish calls are made because the failure may belong to a refresh or to a
        // load-more.
        srl_main.finishRefresh();
        srl_main.finishLoadmore();
        ll_footer.setState(3);
    }

    private void setData(List<MainNewBean> list, String lastUpdateTime) {
        LogUtils.debug(TAG, "setData");
        // For page 1 the refresh header closes 800 ms later, even when the content is unchanged.
        if (pageNum == 1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    srl_main.finishRefresh();
                }
            }, 800);
            // 下拉刷新时内容未更新，保留当前列表
            if (isRefreshing && this.lastUpdateTime.equals(lastUpdateTime)) {
                isRefreshing = false;
                return;
            }
            // Records the new timestamp, drops the old pages and re-enables load-more that an
            // earlier "G" item may have switched off.
            this.lastUpdateTime = lastUpdateTime;
            dataList.clear();
            srl_main.setEnableLoadmore(true);
        }
        // Called for page 1 as well, so any pending load-more also ends.
        srl_main.finishLoadmore();
        dataList.addAll(list);
        if (dataList.size() > 0) {
            // A last item of type "G" marks the end of the feed. For example, if page 3 ends with
            // "G", load-more stays off until the next page-1 load turns it back on.
            if ("G".equals(dataList.get(dataList.size() - 1).getContentParam().getType())) {
                srl_main.setEnableLoadmore(false);
            }
        }
        ll_footer.setState(3);
        // A full rebind, because page 1 may have replaced every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the hint comes from SearchHintLoader's stored value;
        // the float image is refreshed only when that value is non-empty.
        if (!hidden && !TextUtils.isEmpty(SearchHintLoader.getSearchHint2())) {
            if (et_search != null) {
                et_search.setHint(SearchHintLoader.getSearchHint2());
                refreshFloatImage();
            }
        }
    }

    public int getTitleBarHeight() {
        // Height of the base container layout, measured at call time, so it is 0 before layout.
        return getContainerLayout().getHeight();
    }

    private void refreshFloatImage() {
        if(iv_float_image == null) {
            return;
        }
        // The float image shows only to logged-out users, yet its image is reloaded without cache
        // on every call.
        if(UserUtils.isLogin()) {
            iv_float_image.setVisibility(View.GONE);
        } else {
            iv_float_image.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImageNoCache(getHostContext(), ApiClient.registIconUrl, iv_float_image);
        // The click listener is set again on each refresh and opens a web page with an empty
        // title.
        iv_float_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getHostContext(), WebViewPayActivity.class);
                intent.putExtra("url", ApiClient.htmlView36Url);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    /**
     * 计数事件
     * 通知消息相应数字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountEvent event) {
        if (event != null) {
            // Total badge count is the event's count plus unread messages in Realm; only
            // visibility changes. For example, 0 + 2 shows the badge and 0 + 0 hides it.
            if (event.getCount() + RealmDao.countUnreadMessages() > 0) {
                tv_message_num.setVisibility(View.VISIBLE);
                LogUtils.i("messageCount_main_top1", event.getCount() + RealmDao.countUnreadMessages() + "");
            } else {
                tv_message_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开屏弹窗事件，决定下一次 onResume 是否跳过加载搜索提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainPopEvent event) {
        if (event != null) {
            skipNextResume = event.getShowPop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoodsEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent event) {
        // Re-enabling applies the stored color again; disabling leaves the current colors as they
        // are.
        showSearchBar = event.getEnabled();
        if (showSearchBar) {
            updateSearchBarColor(keyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        // Scrolls the feed back to its first row.
        rl_main.smoothScrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent event) {
        rl_main.setNeedIntercept(event.getEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCommandEvent event) {
        if (event != null) {
            if (PayCommandEvent.PayCommand.PAY_SUCCESS == event.getCommand()) {
                // Payment success reloads page 1 with isRefreshing cleared, so the list is
                // replaced even if last_update_time has not changed.
                isRefreshing = false;
                pageNum = 1;
                loadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent event) {
        if (event != null) {
            // A new search keyword forces the same full page-1 replacement.
            isRefreshing = false;
            pageNum = 1;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        if (event != null) {
            // A close event also forces a full page-1 reload that ignores the last-update check.
            isRefreshing = false;
            pageNum = 1;
            loadData();
        }
    }
}
