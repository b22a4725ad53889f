/*
 * Category screen with a search field on top and two tabbed pages in a ViewPager. initValues hides
 * the back icon, makes the field non-focusable so a tap opens KeyWordsActivity with the current
 * hint, builds the tabs and registers for events, which onDestroy undoes. onResume asks
 * SearchHintLoader for a new hint unless a ClassPopEvent with showPop true arrived, which skips
 * exactly one reload. onResume and onPause both stamp currentPageName with DateUtils.now(), and
 * onPause sends the stamp to TrackUtils under the page label before stamping again.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvomex.baseui.fra.HHBaseFragment;
import com.lanvomex.baseui.util.DensityUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.classtab.ClassTabFactory;
import com.melvivan.anaemall.net.SearchHintLoader;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.event.ClassPopEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类
 */
public class ClassFragment extends HHBaseFragment implements View.OnClickListener {
    private List<Fragment> pageFragments;
    private TabLayout tabLayout;
    private ImageView searchBack;
    private ClearEditText searchEdit;
    private ViewPager viewPager;
    private CommonTabAdapter tabAdapter;
    /**
     * Holds the DateUtils.now() value taken at the last resume or pause, not a page title; onPause
     * reports it.
     */
    private String currentPageName;
    /**
     * Written by ClassPopEvent; when true, the next onResume skips the hint request and clears it.
     */
    private boolean skipLoad;

    @Override
    public void handleMessage(Message msg) {

    }


    @Override
    public View createContentView() {
        View view = View.inflate(this.getHostContext(), R.layout.fragment_class, null);
        searchEdit = (ClearEditText) findView(view, R.id.et_search);
        searchBack = (ImageView) findView(view, R.id.iv_search_back);
        tabLayout = (TabLayout) findView(view, R.id.tablayout);
        viewPager = (ViewPager) findView(view, R.id.viewpager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentPageName = DateUtils.now();
        // Example: an event with showPop true sets skipLoad, the next resume makes no request and
        // resets it, and the resume after that requests a hint again.
        if (!skipLoad) {
            loadSearchHint();
        } else {
            skipLoad = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the stamp taken at resume together with the page label, then takes a fresh stamp.
        TrackUtils.trackGamenEvent("分类页面", currentPageName);
        currentPageName = DateUtils.now();
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
        // Without focus the field cannot be typed into here; a tap reaches onClick and opens the
        // keyword screen instead.
        searchEdit.setFocusable(false);
        searchBack.setVisibility(View.GONE);
        // One dimension is used for both the left and right margins, overriding the layout's
        // values; the cast requires the field's parent to be a LinearLayout.
        int normalLogoDis = (int) getResources().getDimension(R.dimen.height_16dp);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        params.setMargins(normalLogoDis, 0, normalLogoDis, 0);
        searchEdit.setLayoutParams(params);
        setupTabs();
        // Registration here is paired with unregistration in onDestroy, so events are received
        // only during that span.
        EventBusHelper.registerEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    /**
     * Delivered on the main thread, the same thread on which onResume reads skipLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassPopEvent event) {
        // A null event leaves skipLoad unchanged.
        if (event != null) {
            skipLoad = event.getShowPop();
        }

    }

    @Override
    public void initListeners() {
        searchEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.et_search == v.getId()) {
            Intent intent = new Intent(getHostContext(), KeyWordsActivity.class);
            intent.putExtra("caller", "ClassPopKeyWordsEvent");
            // Sends the hint currently displayed, trimmed of surrounding spaces, along with the
            // fixed caller string.
            intent.putExtra("searchHint", searchEdit.getHint().toString().trim());
            startActivity(intent);
        }
    }

    private void loadSearchHint() {
        // The callback sets the hint whenever the loader delivers a keyword, which may be after
        // the request returns.
        new SearchHintLoader().loadSearchHint(new SearchHintLoader.SearchHintCallback() {
            @Override
            public void onSearchHint(String defaultKeyWord) {
                searchEdit.setHint(defaultKeyWord);
            }
        });
    }

    public void setupTabs() {
        // Two pages, from factory indices 0 and 1; the adapter pairs them by position with the
        // array_class titles, so both orders must match.
        pageFragments = new ArrayList<Fragment>();
        pageFragments.add(ClassTabFactory.createFragment(0));
        pageFragments.add(ClassTabFactory.createFragment(1));

        // The TabLayout's first child is the strip holding the tab views; SHOW_DIVIDER_MIDDLE
        // draws dividers only between tabs, inset by 10dp.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.shape_line_ver));
        tabStrip.setDividerPadding(DensityUtil.dip2px(this.getHostContext(), 10.0F));
        // Fixed mode spreads the tabs across the full width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] topTitles = getResources().getStringArray(R.array.array_class);
        tabAdapter = new CommonTabAdapter(getChildFragmentManager(), getHostContext(), pageFragments, topTitles);
        viewPager.setAdapter(tabAdapter);
        // Binding after the adapter is set lets the TabLayout build one tab per page, titled from
        // the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the page is shown again, the hint comes from SearchHintLoader.getSearchHint2
            // rather than from a new request.
            searchEdit.setHint(SearchHintLoader.getSearchHint2());
        }
    }
}
