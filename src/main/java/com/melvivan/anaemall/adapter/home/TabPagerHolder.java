package com.melvivan.anaemall.adapter.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvivan.anaemall.R;

/**
 * Holds a TabLayout with its ViewPager and a divider; pairing the tabs with the pager is left to
 * the binder.
 */
class TabPagerHolder extends RecyclerView.ViewHolder {

    TabLayout tabLayout;

    ViewPager viewPager;

    View divider;

    TabPagerHolder(View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tab_main);
        viewPager = itemView.findViewById(R.id.vp_main);
        divider = itemView.findViewById(R.id.v_line);
    }
}
