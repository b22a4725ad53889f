/*
 * Shows today's flash-sale time slots as scrollable tabs over a ViewPager of TodaySaleListFragment
 * pages. initTopBar sets the title and starts loadSaleTops. On status "0000", that call replaces
 * saleTopList and calls initBaseViews, which builds one fragment and one two-line title per slot
 * and opens the pager at currentIndex. A per-request loadFailed flag links onNext and onCompleted,
 * so a failure shown in onNext is not replaced by SUCCESS.
 */
package com.melvivan.anaemall.activity.goods;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.TodaySaleTopListBean;
import com.melvivan.anaemall.fragment.TodaySaleListFragment;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 今日特卖列表
 */
public class TodaySaleListActivity extends HHBaseDataActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private CommonTabAdapter tabAdapter;

    private List<TodaySaleTopListBean> saleTopList = new ArrayList<>();//抢购时间段
    /**
     * Set to the last slot whose qlt_status is not "N"; if every slot is "N", it stays 0.
     */
    private int currentIndex = 0;//当前抢购时间段

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean initTopBar() {
        // Setting SUCCESS then LOADING leaves the page in LOADING while loadSaleTops runs.
        showLoadState(HHLoadState.SUCCESS);
        showLoadState(HHLoadState.LOADING);
        setTitleRes(R.string.today_sale);
        loadSaleTops();
        return false;
    }

    @Override
    public void onPageLoad() {
        // Only sets the state; the data request starts from initTopBar.
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View createContentView() {
        View mContainerView = View.inflate(getHostContext(), R.layout.activity_today_sale, null);
        tabLayout = (TabLayout) findView(mContainerView, R.id.tablayout);
        viewPager = (ViewPager) findView(mContainerView, R.id.viewpager);
        return mContainerView;
    }

    /**
     * 加载视图
     */
    private void initBaseViews() {
        fragments = new ArrayList<>();
        String[] titles;
        List<String> list = new ArrayList<>();

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        for (int i = 0; i < saleTopList.size(); i++) {
            // Status "N" gets the today_sale_now label. Any other status gets today_sale_already
            // and moves currentIndex, so statuses Y, Y, N give index 1.
            if (saleTopList.get(i).getQlt_status().equals("N")) {
                list.add(saleTopList.get(i).getQlt_start_time() + "\n" + getString(R.string.today_sale_now));
            } else {
                currentIndex = i;
                list.add(saleTopList.get(i).getQlt_start_time() + "\n" + getString(R.string.today_sale_already));
            }
            // Each fragment receives its slot id and raw status through createFragment's
            // arguments.
            fragments.add(createFragment(saleTopList.get(i).getQlt_id() + "", saleTopList.get(i).getQlt_status()));
        }
        // Linked before setAdapter, and the TabLayout fills its tabs when the adapter is set
        // below.
        tabLayout.setupWithViewPager(viewPager);
        // Child 0 of the TabLayout is its tab strip; it gets vertical dividers between tabs,
        // padded by 10dp.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.shape_line_ver));
        linearLayout.setDividerPadding(DensityUtil.dip2px(getHostContext(), 10));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//可滚动tab模式

        titles = new String[list.size()];
        // Copies the labels in slot order, so the titles line up with the fragments.
        titles = list.toArray(titles);
        tabAdapter = new CommonTabAdapter(getSupportFragmentManager(), getHostContext(), fragments, titles);
        // The limit equals the slot count, so every slot's fragment stays loaded; for example, 6
        // slots give a limit of 6.
        viewPager.setOffscreenPageLimit(saleTopList.size());//设置预加载数量
        viewPager.setAdapter(tabAdapter);
        // Set after setAdapter so that currentIndex refers to an existing page.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 请求抢购时间段
     */
    private void loadSaleTops() {
        Map<String, String> cms = ApiClient.getCommonParams();
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadTimeLimitTopGoods(cms), new CommonObserver<CommonEntity<CommonListBean<List<TodaySaleTopListBean>>>>() {
            // Scoped to this one request's observer and read in onCompleted.
            private boolean loadFailed = false;

            @Override
            public void onNext(CommonEntity<CommonListBean<List<TodaySaleTopListBean>>> response) {
                super.onNext(response);
                if (response.status != null) {//请求成功
                    if (response.status.code.equals("0000")) {
                        saleTopList = response.getData().getList();//获取列表内容
                        initBaseViews();
                    } else {
                        loadFailed = true;
                        showLoadState(HHLoadState.FAILED);
                        showToast(response.status.desc);
                    }
                } else {
                    loadFailed = true;
                    showLoadState(HHLoadState.FAILED);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // onCompleted sets SUCCESS only when onNext did not set FAILED.
                if (!loadFailed) {
                    showLoadState(HHLoadState.SUCCESS);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                Log.i("devlog", "error ==" + e.getMessage());
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * The fragment reads the slot under "timeId" and the raw status under "isStart".
     */
    private Fragment createFragment(String time_id, String plt_status) {
        TodaySaleListFragment fragment = new TodaySaleListFragment();
        Bundle args = new Bundle();
        args.putString("timeId", time_id);
        args.putString("isStart", plt_status);
        fragment.setArguments(args);
        return fragment;
    }
}
