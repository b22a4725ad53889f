/*
 * Supplies a tab pager with fragments from a list and titles from a parallel array, where index i
 * in each belongs to the same tab.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public CommonTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public CommonTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public CommonTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public CommonTabAdapter(FragmentManager fm,List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when it has no fragment stored for the position, so the
        // list entry is what is shown the first time that tab appears.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs titles from one of the constructors that take an array, with at least getCount
        // entries.
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
