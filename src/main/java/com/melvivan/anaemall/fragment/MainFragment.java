/*
 * Runs the home screen: a search bar is placed in the base fragment's top layout, above a tab
 * strip and a pager whose pages come from a home-columns request. onPageLoad starts loadHomeTabs,
 * whose success fills the qs_id-to-index map, builds the adapter and tabs, and may jump to a tab
 * named by the hosting MainActivity. EventBus events, registered in initValues and dropped in
 * onDestroy, select tabs, reload the current tab, toggle the unread-message badge and hand the
 * current page's WebView to a callback. Lifecycle hooks time each visit for tracking and refresh
 * the search hint and the floating register image.
 */
package com.melvivan.anaemall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.melvivan.anaemall.activity.main.HHScanActivity;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.adapter.MainPagerAdapter;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.HomePagerBean;
import com.melvivan.anaemall.callback.OnWebViewReadyCallback;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.SearchHintLoader;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.utils.event.GoodsEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.event.CloseEvent;
import com.melvivan.anaemall.utils.event.ContentEvent;
import com.melvivan.anaemall.utils.event.HideEvent;
import com.melvivan.anaemall.utils.event.CountEvent;
import com.melvivan.anaemall.utils.event.MainPopEvent;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.view.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends HHBaseDataFragment implements View.OnClickListener {
    /**
     * Start time of the current visit; it is reset in onStart, onResume and onPause, and onPause
     * sends it with the tracking event.
     */
    private String pageStartTime;
    private EditText searchEditText;
    private MainPagerAdapter mainPagerAdapter;
    /**
     * Tab list from the last successful loadHomeTabs; it stays null until then.
     */
    private List<HomePagerBean> homePagerList;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.viewpager) NoScrollViewPager viewPager;
    @BindView(R.id.hh_base_main_float_image) ImageView mFloatImageView;
    private View searchView;
    private ImageView searchBackIcon, scanIcon, moreIcon;
    private TextView messageNumText;
    private String tag = "MainFragment";
    /**
     * Callback from the latest GoodsEvent, which is given the current page's WebView.
     */
    private OnWebViewReadyCallback searchHandler;
    /**
     * Set by MainPopEvent; when true, the next onResume skips fetching the search hint and clears
     * the flag, so only one resume is skipped.
     */
    private boolean needRefresh;
    /**
     * Cast from getActivity in onAttach, so the host must be a MainActivity or a
     * ClassCastException is thrown.
     */
    private MainActivity mainActivity;
    /**
     * Maps each tab's qs_id to its pager index; mapTabPositions adds or overwrites entries, and
     * nothing here ever clears it.
     */
    private Map<String, Integer> tabPositions = new HashMap<>();

    @Override
    public void onPageLoad() {
        // The frame is marked loaded at once; the tab request below can switch it to FAILED.
        showLoadState(HHLoadState.SUCCESS);
        // Index 0 becomes the first selected tab.
        loadHomeTabs(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View createContentView() {
        // Binding fills the three @BindView fields; the search bar is inflated separately, without
        // a parent, and initValues adds it to the top layout.
        View baseView = View.inflate(getHostContext(), R.layout.activity_main, null);
        ButterKnife.bind(this, baseView);
        searchView = View.inflate(getHostContext(), R.layout.include_top_search, null);
        searchEditText = (EditText) findView(searchView, R.id.et_search);
        scanIcon = (ImageView) findView(searchView, R.id.iv_scan_icon);
        searchBackIcon = (ImageView) findView(searchView, R.id.iv_search_back);
        moreIcon = (ImageView) findView(searchView, R.id.iv_more);
        messageNumText = (TextView) findView(searchView, R.id.tv_message_num);
        return baseView;
    }

    @Override
    public void initValues() {
        // Replaces whatever the base class put in the top layout with the search bar, so
        // createContentView must already have inflated searchView.
        LinearLayout topLayout = getTopLayout();
        topLayout.removeAllViews();
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.addView(searchView);
        // Paired with unregisterEvent in onDestroy.
        EventBusHelper.registerEvent(this);
        // Not focusable, so a tap reaches onClick and opens KeyWordsActivity instead of raising a
        // keyboard.
        searchEditText.setFocusable(false);
        searchBackIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.VISIBLE);
        scanIcon.setVisibility(View.VISIBLE);
        // The badge stays hidden until a CountEvent reports unread messages.
        messageNumText.setVisibility(View.GONE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Builds a fresh adapter for the given tabs, selects position and links the tab strip to the
     * pager; position also sets the offscreen limit, and ViewPager raises values below 1, such as
     * 0, to 1.
     */
    private void setupViewPager(final List<HomePagerBean> homePagers, int position) {
        mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), homePagers);
        viewPager.setOffscreenPageLimit(position);
        viewPager.setAdapter(mainPagerAdapter);
        // The selected tab's qs_name is saved right after, and the listener below saves it again
        // on each page change, so the stored value follows the visible tab; an empty list makes
        // that get throw.
        viewPager.setCurrentItem(position);

        //给qs_name赋值
        UserUtils.save("qs_name", homePagers.get(position).qs_name);
        // A new listener is added on every call and earlier ones are not removed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                //选择条目给qs_name赋值
                UserUtils.save("qs_name", homePagers.get(arg0).qs_name);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Creates one tab per adapter page; adjustTabPadding then resizes them after layout.
        tabLayout.setupWithViewPager(viewPager);
        adjustTabPadding(tabLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new timed visit that onPause closes.
        pageStartTime = DateUtils.now();
        updateFloatImage();

        if (!needRefresh) {
            fetchSearchHint();
        } else {
            needRefresh = false;
        }
    }

    /**
     * The float image is visible only to logged-out users; each call reloads it without cache and
     * resets its click listener, which opens the web page at htmlView36Url with an empty title.
     */
    private void updateFloatImage() {
        if (UserUtils.isLogin()) {
            mFloatImageView.setVisibility(View.GONE);
        } else {
            mFloatImageView.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImageNoCache(getHostContext(), ApiClient.registIconUrl, mFloatImageView);
        mFloatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getHostContext(), WebViewPayActivity.class);
                intent.putExtra("url", ApiClient.htmlView36Url);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        pageStartTime = DateUtils.now();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since pageStartTime under the home-page label, then starts a new
        // interval.
        TrackUtils.trackGamenEvent("首页", pageStartTime);
        pageStartTime = DateUtils.now();
    }

    /**
     * Stores the callback and passes it the WebView of the current page only when adapter and
     * pager exist; that page is cast to WebViewFragment, so another page type throws
     * ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoodsEvent goodsEvent) {
        if (goodsEvent != null) {
            searchHandler = goodsEvent.getGoods();
            if (mainPagerAdapter != null && viewPager != null) {
                WebViewFragment webViewFragment = (WebViewFragment) mainPagerAdapter.getItem(viewPager.getCurrentItem());
                if (webViewFragment != null) {
                    searchHandler.onWebViewReady(webViewFragment.getWebView());
                } else {
                    LogUtils.warn(tag, "webViewFragment is null");
                }
            } else {
                LogUtils.warn(tag, "mainPagerAdapter is null = " + (mainPagerAdapter == null) + ", viewPager is null = " + (viewPager == null));
            }
        }
    }

    /**
     * The event content is a qs_id; unknown ids leave the selection unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentEvent contentEvent) {
        selectTabByQsId(contentEvent.getContent());
    }

    /**
     * Reloads the current tab's content from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideEvent hideEvent) {
        if (hideEvent != null) {
            loadTabContent(viewPager.getCurrentItem());
        }
    }

    /**
     * Only PAY_SUCCESS reloads the tab; other commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCommandEvent event) {
        if (event != null) {
            if (PayCommandEvent.PayCommand.PAY_SUCCESS == event.getCommand()) {
                reloadCurrentTab();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent searchKeywordEvent) {
        if (searchKeywordEvent != null) {
            reloadCurrentTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent closeEvent) {
        if (closeEvent != null) {
            reloadCurrentTab();
        }
    }

    /**
     * getSelectedTabPosition is -1 while no tab exists, so nothing happens before the tabs are
     * built; otherwise the page is cast to SubMainFragment and refreshed with its tab's qs_id.
     */
    private void reloadCurrentTab() {
        int position = tabLayout.getSelectedTabPosition();
        if (mainPagerAdapter == null || position < 0) {
            return;
        }
        SubMainFragment subMainFragment = (SubMainFragment) mainPagerAdapter.getItem(position);
        subMainFragment.refresh(mainPagerAdapter.getBean(position).qs_id);
    }

    /**
     * Selecting the tab also moves the pager, through the link made by setupWithViewPager.
     */
    private void selectTabByQsId(String qsId) {
        int position = getTabPosition(qsId);

        // Only the -1 "not found" value is skipped.
        if (position >= 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Requests the column for the tab at position by its qs_id; on success it moves the pager
     * there and gives the adapter the returned hrefpath, otherwise it shows FAILED and the
     * server's desc. With no adapter or bean it only shows a toast.
     */
    private void loadTabContent(final int position) {
        Map<String, String> params = ApiClient.getCommonParams();

        if (mainPagerAdapter == null || mainPagerAdapter.getBean(position) == null) {
            showToast("请稍后刷新");
            return;
        }

        params.put("qs_id", mainPagerAdapter.getBean(position).qs_id);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().loadSpecialColumn(params),
                new CommonObserver() {

                    @Override
                    public void onError(Throwable arg0) {
                        super.onError(arg0);
                        showLoadState(HHLoadState.FAILED);
                        arg0.printStackTrace();
                    }

                    @Override
                    public void onNext(Object t) {
                        // Unchecked cast; any other result type throws ClassCastException.
                        handleResult((CommonEntity<HomePagerBean>) t);
                    }

                    public void handleResult(CommonEntity<HomePagerBean> t) {
                        super.onNext(t);
                        // Code "0000" counts as success; equals is called on the code, so a null
                        // code throws.
                        if (t.status.code.equals("0000")) {
                            showLoadState(HHLoadState.SUCCESS);
                            viewPager.setCurrentItem(position);
                            mainPagerAdapter.setItemHrefPath(position, t.data.hrefpath);
                            if (tabLayout != null) {
                                // Tab widths are recomputed after the adapter changes.
                                adjustTabPadding(tabLayout);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                            ToastUtils.showToast(t.status.desc);
                        }
                    }

                });
    }

    /**
     * The badge shows when the event count plus RealmDao's unread count is above zero: 0 + 2 shows
     * it, 0 + 0 hides it. The sum is computed twice, once for the log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountEvent countEvent) {
        if (countEvent != null) {
            if ((countEvent.getCount() + RealmDao.countUnreadMessages()) > 0) {
                messageNumText.setVisibility(View.VISIBLE);
                LogUtils.debug("messageCount_main_top1", "" + (countEvent.getCount() + RealmDao.countUnreadMessages()));
            } else {
                messageNumText.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainPopEvent mainPopEvent) {
        if (mainPopEvent != null) {
            // Stored for the next onResume.
            needRefresh = mainPopEvent.getShowPop();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void initListeners() {
        // All three clicks are dispatched by view id in onClick.
        searchEditText.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(getHostContext(), KeyWordsActivity.class);
                intent.putExtra("caller", "MainPopKeyWordsEvent");
                // Passes the current hint as the search hint; getHint().toString() throws if no
                // hint has been set.
                intent.putExtra("searchHint", searchEditText.getHint().toString().trim());
                startActivity(intent);
                break;
            case R.id.iv_more:
                //消息到主页
                UserUtils.getUserId();
                // Tracking data with user id, event label and time, sent before the message screen
                // opens.
                Map<String, String> clickMessageEventid = new HashMap<>();
                clickMessageEventid.put("userID", UserUtils.getUserId());
                clickMessageEventid.put("eventName", "首页->查看消息");
                clickMessageEventid.put("eventDate", DateUtils.now());
                //触发自定义事件，此事件发生。
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", clickMessageEventid);
                UserMessageNewActivity.start(getActivity());
                break;
            case R.id.iv_scan_icon:
                // Starts the ZXing scan with HHScanActivity as the capture screen; the result goes
                // to the activity's onActivityResult, not to this fragment.
                new IntentIntegrator(getActivity()).setCaptureActivity(HHScanActivity.class).initiateScan();
                break;
            default:
                break;
        }
    }

    /**
     * Shrinks each tab to the width of its label and puts a 10dp margin on both sides.
     */
    public void adjustTabPadding(final TabLayout tabLayout) {
        //在tabLayout.post中执行是为了让其在UI线程中执行
        //因为组件绘制完成之前，宽高的值为0，是拿不到的，所以需要在UI线程中执行
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout中的第一个子View，即放置各个tab的LinearLayout
                    LinearLayout mTabStripLinearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    // 10dp converted to pixels for the current screen.
                    int margin = PriceFormatter.dpToPx(tabLayout.getContext(), 10.0F);
                    for (int i = 0; i < mTabStripLinearLayout.getChildCount(); i++) {
                        View tabView = mTabStripLinearLayout.getChildAt(i);
                        // Reads the tab view's private textView field (its name in support
                        // library 28) by reflection; if the library renames it,
                        // NoSuchFieldException is caught and the tabs keep their default layout.
                        Field mTextView = tabView.getClass().getDeclaredField("textView");
                        mTextView.setAccessible(true);
                        TextView mTextViewObj = (TextView) mTextView.get(tabView);
                        //把padding值设为0
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextViewObj.getWidth();//拿到textView控件的宽度
                        // Before layout the width is 0; measure(0, 0) passes UNSPECIFIED specs,
                        // which gives the text's natural width.
                        if (width == 0) {
                            mTextViewObj.measure(0, 0);
                            width = mTextViewObj.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With padding removed above, each tab becomes exactly as wide as its
                        // label.
                        mLayoutParams.width = width;//重设button布局的宽度
                        //通过setLayoutParams把设置好的布局参数更新一下
                        mLayoutParams.leftMargin = margin;
                        mLayoutParams.rightMargin = margin;
                        tabView.setLayoutParams(mLayoutParams);
                        //刷新一下tabView，否则会不会生效
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the tab list with type=app; on success it stores and maps the tabs, builds the
     * pager at position and, if MainActivity holds a start-ad id of type "E", selects that tab and
     * clears both values so they apply only once.
     */
    private void loadHomeTabs(final int position) {
        // 查询首页当前Tab数据
        Map<String, String> params = ApiClient.getCommonParams();

        params.put("type", "app");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getHomeApi().loadSpecialColumns(params),
                new CommonObserver() {
                    @Override
                    public void onError(Throwable arg0) {
                        super.onError(arg0);
                        showLoadState(HHLoadState.FAILED);
                        arg0.printStackTrace();
                    }

                    @Override
                    public void onNext(Object t) {
                        handleResult((CommonEntity<CommonListBean<List<HomePagerBean>>>) t);
                    }

                    public void handleResult(
                            CommonEntity<CommonListBean<List<HomePagerBean>>> t) {
                        super.onNext(t);

                        if (t.status.code.equals("0000")) {
                            showLoadState(HHLoadState.SUCCESS);
                            // The stored list, the position map and the adapter all get the same
                            // list.
                            homePagerList = t.data.getList();
                            mapTabPositions(homePagerList);
                            setupViewPager(t.data.getList(), position);
                            // Needs a non-empty id and a type equal to "E".
                            if (!TextUtils.isEmpty(mainActivity.getStartAdsImageId()) && !TextUtils.isEmpty(mainActivity.getStartAdsImageType()) && "E".equals(mainActivity.getStartAdsImageType())) {
                                selectTabByQsId(mainActivity.getStartAdsImageId());
                                mainActivity.setStartAdsImageId("");
                                mainActivity.setStartAdsImageType("");
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                            ToastUtils.showToast(t.status.desc);
                        }
                    }
                });
    }

    /**
     * A new loader per call; the hint is set whenever its callback fires.
     */
    private void fetchSearchHint() {
        SearchHintLoader searchHintLoader = new SearchHintLoader();

        searchHintLoader.loadSearchHint(new SearchHintLoader.SearchHintCallback() {
            @Override
            public void onSearchHint(String searchWords) {
                searchEditText.setHint(searchWords);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerEvent in initValues.
        EventBusHelper.unregisterEvent(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, applies the cached hint and refreshes the float image; with an empty
        // cached hint neither happens.
        if (!hidden && !TextUtils.isEmpty(SearchHintLoader.getSearchHint2())) {
            searchEditText.setHint(SearchHintLoader.getSearchHint2());
            updateFloatImage();
        }
    }

    /**
     * A null list is ignored; duplicate qs_ids keep the last index.
     */
    private void mapTabPositions(List<HomePagerBean> homeTabs) {
        if (homeTabs == null) {
            return;
        }

        for (int i = 0; i < homeTabs.size(); i++) {
            tabPositions.put(homeTabs.get(i).qs_id, i);
        }
    }

    /**
     * Returns the tab index for the id, or -1 for an empty or unknown id.
     */
    public int getTabPosition(String searchId) {
        if (StringUtils.isEmpty(searchId) || tabPositions == null) {
            return -1;
        }

        Integer position = tabPositions.get(searchId);
        return position == null ? -1 : position;
    }
}
