/*
 * Shows electronic tickets in two tabs, unused and used. Each tab is a TicketListFragment that
 * gets its type under the "type" argument, and the ViewPager feeds the tabs through
 * CommonTabAdapter.
 */
package com.melvivan.anaemall.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.fragment.TicketListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子票：未使用 / 已使用 两个列表
 */
public class TicketListActivity extends HHBaseActivity {
    /**
     * The list types, the values of a ticket's qet_use_flg.
     */
    private static final String[] TYPES = {"N", "Y"};

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View createContentView() {
        // Reuses the tab-and-pager layout of the order page.
        View view = View.inflate(getHostContext(), R.layout.activity_order, null);
        tabLayout = findView(view, R.id.tablayout_order);
        viewPager = findView(view, R.id.viewpager_order);
        return view;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.ticket);
        // Titles follow the order of TYPES, so tab 0 lists "N" tickets and tab 1 lists "Y"
        // tickets.
        String[] titles = {getString(R.string.ticket_tab_unused), getString(R.string.ticket_tab_used)};
        List<Fragment> fragments = new ArrayList<>();
        for (String type : TYPES) {
            TicketListFragment fragment = new TicketListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), getHostContext(), fragments, titles));
        // Runs after setAdapter so that TabLayout takes its tabs from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
