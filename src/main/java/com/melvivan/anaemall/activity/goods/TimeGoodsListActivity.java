/*
 * Shows the flash-sale goods of one campaign as tabs over a ViewPager, with the campaign id taken
 * from the "campaign_id" intent extra. initBaseViews sends that id with the common params to
 * loadLimitTimeColumns. On status "0000", renderGoods copies the columns into goodsList, attaches
 * the TimeGoodsPagerAdapter and calls setupTabs, which gives each tab a two-line custom view built
 * from goodsList by position. goodsList and pagerAdapter are shared by these methods, so tab i,
 * page i and goodsList item i must stay in step.
 */
package com.melvivan.anaemall.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.goods.TimeGoodsPagerAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.TimeGoodsListBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 限时购商品列表界面
 */
public class TimeGoodsListActivity extends HHBaseDataActivity implements View.OnClickListener {
    private static final String TAG = "TimeGoodsListActivity";

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.vp_goods)
    ViewPager vp_goods;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;//无数据时显示

    private String campaignId;//活动id
    /**
     * Created in onCreate and afterwards only cleared and refilled, never replaced, because the
     * adapter is given this same list instance.
     */
    private List<TimeGoodsListBean> goodsList;
    /**
     * Built on the first non-empty response and reused after that; setupTabs loops over its
     * getCount.
     */
    private TimeGoodsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so they are already set if the base
        // class calls overridden hooks such as initTopBar during its own setup.
        campaignId = getIntent().getStringExtra("campaign_id");
        goodsList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, ContextCompat.getColor(DaySeaAmoyApplication.getInstance(), R.color.red_time), true);//修改状态栏颜色
        // Runs after super.onCreate, when the response handlers can use the bound tab_layout,
        // vp_goods and ll_no_data.
        initBaseViews();
    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.time_off);
        // Clears the base top bar; the layout's own iv_back is wired up in initListeners.
        getTopLayout().removeAllViews();
        LogUtils.log(TAG, "campaign_id > " + campaignId);
        return false;
    }

    @Override
    public View createContentView() {
        View mContainerView=View.inflate(getHostContext(), R.layout.activity_time_goods_list, null);
        // Looks up the @BindView fields inside this inflated container; a missing id fails the
        // bind at once.
        ButterKnife.bind(this, mContainerView);
        return mContainerView;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 请求限时购商品数据
     */
    private void initBaseViews() {
        Map<String, String> mParams = ApiClient.getCommonParams();
        mParams.put("campaign_id", campaignId);
        // The observer picks the load state: SUCCESS and rendering on code "0000", FAILED plus a
        // toast of the server's desc on any other code, and FAILED on a missing status or a
        // transport error.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadLimitTimeColumns(mParams), new CommonObserver<CommonEntity<CommonListBean<List<TimeGoodsListBean>>>>() {
            @Override
            public void onNext(CommonEntity<CommonListBean<List<TimeGoodsListBean>>> response) {
                super.onNext(response);
                if (response.status != null) {//请求成功
                    if (response.status.code.equals("0000")) {
                        // SUCCESS is set before renderGoods; a non-empty list switches back to
                        // LOADING until setupTabs' 100 ms timer sets SUCCESS again.
                        showLoadState(HHLoadState.SUCCESS);
                        //请求数据成功
                        renderGoods(response.getData().getList());
                    } else {
                        showToast(response.status.desc);
                        showLoadState(HHLoadState.FAILED);
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                }
            }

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
        });
    }

    /**
     * 请求数据成功处理
     */
    private void renderGoods(List<TimeGoodsListBean> list){
        // An empty list returns here, so the load state stays SUCCESS from the caller and
        // ll_no_data keeps its layout visibility.
        if (list.size()==0){//无数据直接返回
            return;
        }
        //加载Tab标题和商品列表viewpager
        showLoadState(HHLoadState.LOADING);
        ll_no_data.setVisibility(View.GONE);
        goodsList.clear();
        goodsList.addAll(list);
        // Later responses reuse the existing adapter with the refilled goodsList.
        if (pagerAdapter == null) {
            pagerAdapter = new TimeGoodsPagerAdapter(getSupportFragmentManager(), goodsList, campaignId);
        }
        vp_goods.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are applied
        // after it, in setupTabs.
        tab_layout.setupWithViewPager(vp_goods);
        setupTabs();//设置Tab标签
        // Matches the fifth-of-screen tab width: for example, 6 columns scroll, while 3 columns
        // use MODE_FIXED.
        tab_layout.setTabMode(list.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);//自适应tab模式
    }

    /**
     * 设置Tab标签
     */
    private void setupTabs() {
        // Five tabs fill the screen; for example, a 1080 px wide screen gives 216 px per tab.
        int tabWidth = ScreenUtils.getScreenWidth(this) / 5;
        int tabHeight = (int) getResources().getDimension(R.dimen.height_48dp);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Inflated without a parent, so its size is set explicitly with LayoutParams below.
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_time_goods_tab, null);
            TextView tv_top = (TextView) inflate.findViewById(R.id.tv_top);
            TextView tv_bottom = (TextView) inflate.findViewById(R.id.tv_bottom);
            tv_top.setText(goodsList.get(i).getTitle_time());
            tv_bottom.setText(goodsList.get(i).getTitle_text());
            inflate.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, tabHeight));
            tab_layout.getTabAt(i).setCustomView(inflate);
        }
        // Posted 10 ms later, after the custom views above are in place. The styling is also set
        // by hand because, if the default tab is already selected, select() fires onTabReselected,
        // which does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only the first item flagged "Y" is chosen; if none is flagged, no tab gets
                    // the 20/12 styling here.
                    if ("Y".equals(goodsList.get(i).getIs_default())) {
                        TabLayout.Tab tabAt = tab_layout.getTabAt(i);
                        TextView tv_top = (TextView) tabAt.getCustomView().findViewById(R.id.tv_top);
                        TextView tv_bottom = (TextView) tabAt.getCustomView().findViewById(R.id.tv_bottom);
                        tv_top.setSelected(true);
                        tv_bottom.setSelected(true);
                        tv_top.setTextSize(20);
                        tv_bottom.setTextSize(12);
                        tabAt.select();//回到默认选中页
                        break;
                    }
                }
            }
        }, 10);
        // Fires after the 10 ms default-tab step and ends the LOADING state set in renderGoods.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadState(HHLoadState.SUCCESS);
            }
        }, 100);
        // Text sizes 20/12 mark the selected tab's two lines and 16/11 the unselected ones.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_top = (TextView) tab.getCustomView().findViewById(R.id.tv_top);
                TextView tv_bottom = (TextView) tab.getCustomView().findViewById(R.id.tv_bottom);
                tv_top.setSelected(true);
                tv_bottom.setSelected(true);
                tv_top.setTextSize(20);
                tv_bottom.setTextSize(12);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_top = (TextView) tab.getCustomView().findViewById(R.id.tv_top);
                TextView tv_bottom = (TextView) tab.getCustomView().findViewById(R.id.tv_bottom);
                tv_top.setSelected(false);
                tv_bottom.setSelected(false);
                tv_top.setTextSize(16);
                tv_bottom.setTextSize(11);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
