/*
 * Runs the keyword search screen, which shows hot keywords fetched from the server, the locally
 * stored search history, and live suggestions for the text being typed. Typing swaps the hot and
 * history sections for a suggestion list. Pressing Enter, or picking a suggestion or any tag,
 * saves the keyword to the database on a background thread. The resulting MSG_SEARCH message then
 * opens the goods list and records tracking events. Each database task ends by posting a message,
 * so the view updates after loading, saving and clearing history all happen in handleMessage.
 * Every resume reloads both lists, and every stop reports the time spent on the page.
 */
package com.melvivan.anaemall.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.KeyboardUtil;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.adapter.KeyWordsSearchAdapter;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.KeyWordsBean;
import com.melvivan.anaemall.bean.SearchHotListBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.ClassPopEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.MainPopEvent;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyWordsActivity extends HHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra naming who opened the search; onResume compares it with two event names to
     * decide which sticky event to post.
     */
    public static final String EXTRA_CALLER = "caller";
    /**
     * Intent extra whose text becomes the input hint and is used as the query when Enter is
     * pressed on empty input.
     */
    public static final String EXTRA_SEARCH_HINT = "searchHint";
    /**
     * Message codes posted from the background database threads and dispatched in handleMessage.
     */
    private static final int MSG_HISTORY = 0;
    private static final int MSG_SEARCH = 1;
    private static final int MSG_CLEAR_HISTORY = 2;
    /**
     * Labels passed to trackUserEvent, one for each place a keyword can be picked: hot tags,
     * history tags and suggestion rows.
     */
    private static final String HOT_TRACK_LABEL = "搜索->热门";
    private static final String HISTORY_TRACK_LABEL = "搜索->历史";
    private static final String MATCH_TRACK_LABEL = "搜索->匹配";

    //热门
    private LinearLayout hotLayout;
    private FlexboxLayout hotFlexbox;
    private ImageView searchBackButton;
    private EditText searchEditText;
    private ListView searchListView;
    private View rootView;

    // 历史
    private LinearLayout historyLayout;
    private FlexboxLayout historyFlexbox;
    private ImageView clearButton;

    /**
     * Replaced on a background thread in loadHistory and read when MSG_HISTORY arrives.
     */
    private List<KeyWordsBean> historyList = new ArrayList<>();
    /**
     * Rows behind the suggestion list; onItemClick indexes it by list position, so it has to match
     * what the adapter shows.
     */
    private List<KeyWordsBean> suggestionList = new ArrayList<>();

    private KeyWordsSearchAdapter searchAdapter;
    private KeyWordsSearchAdapter historyAdapter;

    /**
     * Timestamp from DateUtils.now() marking when the current visible period began; onStop reports
     * it and starts a new one.
     */
    private String pageStartTime;

    @Override
    public View createContentView() {
        rootView = View.inflate(getHostContext(), R.layout.activity_key_words_search, null);
        hotLayout = findView(rootView,R.id.ll_hot);
        hotFlexbox = findView(rootView,R.id.fbl_hot);
        searchListView = findView(rootView,R.id.lv_search);

        historyLayout = findView(rootView,R.id.ll_history);
        historyFlexbox = findView(rootView,R.id.fbl_history);
        clearButton = findView(rootView,R.id.tv_clear);
        searchEditText = findView(rootView,R.id.et_search);

        searchBackButton = findView(rootView,R.id.iv_search_back);
        // The base activity's top bar is hidden; this layout provides its own back button and
        // search field.
        getTopManager().setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void initValues() {
        String searchHint = getIntent().getStringExtra(EXTRA_SEARCH_HINT);
        searchEditText.setHint(searchHint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are reloaded on every resume, so returning from the goods list shows the
        // keyword just searched in history.
        loadHotKeywords();
        loadHistory();
        showKeyboard();
        pageStartTime = DateUtils.now();

        String caller = getIntent().getStringExtra(EXTRA_CALLER);
        // The caller value decides whether the main screen's or the class screen's sticky event is
        // posted; any other value, or none, posts nothing.
        if ("MainPopKeyWordsEvent".equals(caller)) {
            EventBusHelper.postStickyEvent(new MainPopEvent(true));
        } else if("ClassPopKeyWordsEvent".equals(caller)) {
            EventBusHelper.postStickyEvent(new ClassPopEvent(true));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (searchAdapter != null) {
            searchAdapter.clear();
        }
        // Reports the page duration from the stored start time, then restarts the interval so the
        // next visible period is measured on its own.
        TrackUtils.trackGamenEvent("搜索页面", pageStartTime);
        pageStartTime = DateUtils.now();
    }

    @Override
    public void initListeners() {
        searchListView.setOnItemClickListener(this);
        searchBackButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the trimmed field text, so input made only of spaces counts as empty.
                String keyword = searchEditText.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    // Clearing the text hides the suggestions and brings back the hot and history
                    // sections; every non-empty change fires a new suggestion request.
                    searchListView.setVisibility(View.GONE);
                    hotLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    loadSuggestions(keyword);
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

                // Only the key-up of Enter is handled, so one press searches once rather than on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    String s = searchEditText.getText().toString().trim();

                    if (TextUtils.isEmpty(s)) {
                        // With no typed text, the hint becomes the query.
                        s = searchEditText.getHint().toString().trim();
                    }
                    if (TextUtils.isEmpty(s)) {
                        showToast(getString(R.string.input_main_search));
                    } else {
                        saveKeyword(s);
                        // The keyboard is hidden only after a non-empty query is handed to
                        // saveKeyword; navigation itself waits for MSG_SEARCH.
                        InputMethodManager imm = (InputMethodManager) getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still processes
                // it.
                return false;
            }
        });
    }

    private void showKeyboard() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        // Focus is placed on the search field first, and ALWAYS_VISIBLE then asks the window to
        // show the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 加载历史
     */
    private void loadHistory() {
        // The list is cleared at once, then replaced on the worker thread with history rows of
        // type 1; MSG_HISTORY triggers the rendering.
        historyList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                historyList = DatabaseManager.getInstance(getApplicationContext()).getSearchHistory(1);
                sendEmptyMsg(MSG_HISTORY);
            }
        }).start();
    }

    /**
     * 保存关键字
     *
     * @param s 关键字
     */
    private void saveKeyword(final String s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The keyword is written before MSG_SEARCH is sent, so it is already in history
                // when the goods list opens.
                DatabaseManager.getInstance(getHostContext()).saveSearchHistory(s, 1);
                Message message = getHandler().obtainMessage();
                message.what = MSG_SEARCH;
                message.obj = s;
                sendMsg(message);
            }
        }).start();
    }

    /**
     * 清除历史
     */
    private void clearHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // History of type 1 is deleted before MSG_CLEAR_HISTORY hides the section; the
                // next loadHistory rebuilds the tags from the database.
                DatabaseManager.getInstance(getHostContext()).deleteSearchHistory(1);
                sendEmptyMsg(MSG_CLEAR_HISTORY);
            }
        }).start();
    }


    /**
     * 跳转商品列表
     */
    private void startGoodsList(String className, String type) {
        // The same text is sent as both keyWords and className, together with the search flag and
        // the given type.
        Intent intent = new Intent(getHostContext(), GoodsListActivity.class);
        intent.putExtra("isFromSearch", true);
        intent.putExtra("type", type);
        intent.putExtra("keyWords", className);
        intent.putExtra("className", className);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtil.hideKeyboard(getHostContext(), view);
        int viewId = parent.getId();
        // Only rows of the suggestion list are handled, and the position indexes suggestionList,
        // which backs that list.
        if (viewId == R.id.lv_search) {
            onTagClicked(MATCH_TRACK_LABEL, suggestionList.get(position).getKeyWords());
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_search_back) {
            KeyboardUtil.hideKeyboard(getHostContext(), view);
            finish();
        } else if (viewId == R.id.tv_clear) {
            clearHistory();
        }
    }

    /**
     * 创建标签视图
     *
     * @param text 文本
     * @return 标签视图
     */
    private TextView createTagView(String tracLabel, String text) {
        // 10 dp converted to pixels sets all spacing: full horizontal padding, a third of it as
        // vertical padding, half as side margins and the full amount as top margin. For 20 px this
        // gives 20 px and 6 px padding (integer division rounds 20/3 down) and margins of 10, 10
        // and 20 px.
        int padding = DensityUtil.dip2px(getHostContext(), 10);
        TextView textView = new TextView(getHostContext());
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.shape_circle_half_w_bg);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding / 3, padding, padding / 3);
        textView.setTextColor(getResources().getColor(R.color.main_base_color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags take the same path as suggestion rows, so clicking one tracks it and starts
                // a search.
                onTagClicked(tracLabel,text);
            }
        });
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding / 2, padding, padding / 2, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 加载热门关键字
     */
    private void loadHotKeywords() {
        Map<String, String> params = ApiClient.getCommonParams();
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
                    .getGoodsApi()
                    .loadHotKeywords(params),
                    new CommonObserver<CommonEntity<CommonListBean<List<SearchHotListBean>>>>() {
                        @Override
                        public void onNext(CommonEntity<CommonListBean<List<SearchHotListBean>>> value) {
                            super.onNext(value);
                            if (value.status != null) {
                                // Only status code "0000" with a non-empty list rebuilds the tags.
                                // An empty list leaves the section as it was, any other code shows
                                // its description as a toast, and a null status does nothing.
                                if (value.status.code.equals("0000")) {
                                    List<SearchHotListBean> list = value.getData().getList();
                                    if (list != null && list.size() > 0) {
                                        hotLayout.setVisibility(View.VISIBLE);
                                        // Old tags are removed first so that repeated resumes do
                                        // not pile up duplicates.
                                        hotFlexbox.removeAllViews();
                                        for (int i = 0; i < list.size(); i++) {
                                            hotFlexbox.addView(createTagView(HOT_TRACK_LABEL,list.get(i).getQhw_title()));
                                        }
                                    }
                                } else {
                                    showToast(value.status.desc);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

    }

    /**
     * 加载搜索联想
     *
     * @param keyword 关键字
     */
    private void loadSuggestions(final String keyword) {
        Map<String, String> params = ApiClient.getCommonParams();
        // The trimmed input is added under the keyword parameter on top of the common parameters.
        params.put("keyword", keyword);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
                    .getGoodsApi()
                    .loadSearchRecommend(params),
                    new CommonObserver<CommonEntity<CommonListBean<List<String>>>>() {
                        @Override
                        public void onNext(CommonEntity<CommonListBean<List<String>>> value) {
                            super.onNext(value);
                            if (value.status != null) {
                                if (value.status.code.equals("0000")) {
                                    List<String> list = value.getData().getList();
                                    // No suggestions means the list is cleared and hidden, while
                                    // the hot and history sections are left as they were.
                                    if (null == list || list.size() == 0) {
                                        suggestionList.clear();
                                        if (searchAdapter != null) {
                                            searchAdapter.notifyDataSetChanged();
                                        }
                                        searchListView.setVisibility(View.GONE);
                                        return;
                                    }
                                    suggestionList.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        suggestionList.add(new KeyWordsBean(list.get(i)));
                                    }
                                    rootView.setVisibility(View.VISIBLE);
                                    searchListView.setVisibility(View.VISIBLE);
                                    hotLayout.setVisibility(View.GONE);
                                    historyLayout.setVisibility(View.GONE);
                                    // The adapter is created on the first non-empty result; later
                                    // results refill suggestionList in place and only notify the
                                    // adapter.
                                    if (searchAdapter == null) {
                                        searchAdapter = new KeyWordsSearchAdapter(getHostContext(), suggestionList);
                                        searchListView.setAdapter(searchAdapter);
                                    } else {
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(value.status.desc);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // Both completion and error dismiss the loading indicator, so it does
                            // not stay on screen after the request ends.
                            LoadingManager.getInstance().dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LoadingManager.getInstance().dismissLoading();
                        }
                    });
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message dismisses the loading indicator before its case runs.
        LoadingManager.getInstance().dismissLoading();
        switch (msg.what) {
            case MSG_HISTORY:
                // An empty or null history hides the section; otherwise its tags are rebuilt from
                // scratch.
                if (historyList != null && historyList.size() != 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyFlexbox.removeAllViews();
                    for (KeyWordsBean keyWordsBean : historyList) {
                        historyFlexbox.addView(createTagView(HISTORY_TRACK_LABEL,keyWordsBean.getKeyWords()));
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_SEARCH:
                // The saved keyword arrives as msg.obj. It opens the goods list with type "M",
                // then is reported to two trackers along with the time, user id and device MAC.
                startGoodsList((String) msg.obj, "M");

                HashMap<String,String> searchParams = new HashMap<>();
                searchParams.put("searchDate",DateUtils.now());
                searchParams.put("userID",UserUtils.getUserId());
                searchParams.put("searchContent",(String) msg.obj);
                searchParams.put("android_mac", DeviceUtils.getMacAddress());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("search", searchParams);
                EventTracker.trackSearch(getApplicationContext(),(String) msg.obj);
                break;
            case MSG_CLEAR_HISTORY:
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends a userEvent with the user id, the source label as event name, the keyword as detail
     * and the current time.
     */
    private void trackUserEvent(String page,String keyword){
        HashMap<String,String> params = new HashMap<>();
        params.put("userID",UserUtils.getUserId());
        params.put("eventName",page);
        params.put("eventDetailA",keyword);
        params.put("eventDate",DateUtils.now());

        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",params);
    }

    private void onTagClicked(String trackLabel,String keyword) {
        // Empty keywords are ignored; otherwise the pick is tracked before saveKeyword starts the
        // search.
        if(StringUtils.isEmpty(keyword)){
            return;
        }
        trackUserEvent(trackLabel,keyword);
        saveKeyword(keyword);
    }
}
