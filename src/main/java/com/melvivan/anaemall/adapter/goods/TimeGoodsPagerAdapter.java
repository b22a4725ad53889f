/*
 * Supplies one flash-sale list page per TimeGoodsListBean. Each page is a TimeGoodsListFragment
 * given that entry's limit date and the shared campaign id. Fragments are created on first request
 * and kept in an array indexed by position, so later getItem calls return the same instance.
 */
package com.melvivan.anaemall.adapter.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvivan.anaemall.bean.TimeGoodsListBean;
import com.melvivan.anaemall.fragment.TimeGoodsListFragment;

import java.util.List;

/**
 * 描述: 限时抢购Fragment的adapter
 */
public class TimeGoodsPagerAdapter extends FragmentPagerAdapter {
    private List<TimeGoodsListBean> timeGoodsList;
    private String campaignId;                      //限时购专区ID
    /**
     * Sized from the list once, in the constructor, so it covers the positions that list had then.
     */
    private Fragment[] fragments;

    public TimeGoodsPagerAdapter(FragmentManager fragmentManager, List<TimeGoodsListBean> timeGoodsList, String campaignId) {
        super(fragmentManager);
        this.timeGoodsList = timeGoodsList;
        this.campaignId = campaignId;
        fragments = new Fragment[this.timeGoodsList.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Builds the fragment only on the first request for a position, and sets its arguments
        // before returning it.
        if (fragments[position] == null) {
            Fragment mFragment = new TimeGoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("limit_date", timeGoodsList.get(position).getQgp_limit_date());
            bundle.putString("campaign_id", campaignId);
            mFragment.setArguments(bundle);
            fragments[position] = mFragment;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return timeGoodsList.size();
    }
}
