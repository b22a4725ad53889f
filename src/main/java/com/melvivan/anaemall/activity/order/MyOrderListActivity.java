/*
 * Hosts the "my orders" screen: a tab bar linked to a ViewPager of four OrderListFragments, each
 * given a different "mark" argument. The launch index chooses the first page. Every onStart/onStop
 * pair reports how long the screen was shown. When opened from a notification, the message id is
 * marked read, and both the top-bar button and back start MainActivity.
 */
package com.melvivan.anaemall.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.fragment.OrderListFragment;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.MessageReadUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页
 */

public class MyOrderListActivity extends HHBaseActivity {

    /**
     * The index is the ViewPager page to open, counted from 0 in the order the fragments are added
     * below.
     */
    public static void launch(Context context, int index) {
        Intent intent = new Intent(context, MyOrderListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_order, null);
        tabLayout = (TabLayout) findView(view, R.id.tablayout_order);
        viewPager = (ViewPager) findView(view, R.id.viewpager_order);

        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the visible-time measurement that onStop reports.
        pageTag=DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the time since pageTag on every stop, then restarts it so the next visit is
        // measured separately; pageTag is set again on every start.
        TrackUtils.trackGamenEvent("我的订单一览画面",pageTag);
        pageTag=DateUtils.now();
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    public void initValues() {

        setTitleRes(R.string.my_order);

        // The tab titles come from a string array, and the fragments are matched to them by
        // position. The array therefore needs one title per fragment, four in total.
        String[] titles = getResources().getStringArray(R.array.order);
        fragments = new ArrayList<>();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }


        OrderListFragment f1 = new OrderListFragment();
        OrderListFragment f2 = new OrderListFragment();
        OrderListFragment f3 = new OrderListFragment();
        OrderListFragment f4 = new OrderListFragment();

        Bundle b1 = new Bundle();
        Bundle b2 = new Bundle();
        Bundle b3 = new Bundle();
        Bundle b4 = new Bundle();

        // Each fragment gets a different mark string, which is the only thing that tells the four
        // list pages apart.
        b1.putString("mark","Q");
        b2.putString("mark","F");
        b3.putString("mark","P");
        b4.putString("mark","M");

        f1.setArguments(b1);
        f2.setArguments(b2);
        f3.setArguments(b3);
        f4.setArguments(b4);

        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);

        CommonTabAdapter adatper = new CommonTabAdapter(getSupportFragmentManager(), getHostContext(), fragments, titles);
        viewPager.setAdapter(adatper);
        // Linking the tabs to the pager keeps the selected tab and the current page in step in
        // both directions.
        tabLayout.setupWithViewPager(viewPager);

        // Without an "index" extra, the first page is shown.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);

        // This id is present only when the screen was opened from a notification. It is marked
        // read at once and also decides how leaving the screen behaves.
        notificationMsgId = getIntent().getStringExtra("notification_msg_id");
        if (!StringUtils.isEmpty(notificationMsgId)) {
            MessageReadUtils.markRead(notificationMsgId);
        }

        ((TitleTopView) getTopManager().getTopView()).getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the screen came from a notification, MainActivity is started first so leaving
                // does not fall out of the app.
                if (!StringUtils.isEmpty(notificationMsgId)) {
                    Intent startMain = new Intent(getHostContext(), MainActivity.class);
                    startActivity(startMain);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    private String notificationMsgId;

    @Override
    public void onBackPressed() {
        // For notification launches, MainActivity is started and this activity finished before the
        // normal back handling also runs.
        if (!StringUtils.isEmpty(notificationMsgId)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        super.onBackPressed();

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initListeners() {

    }

    /**
     * Holds the start time of the current visit, set in onStart and onStop.
     */
    private  String pageTag;
}
