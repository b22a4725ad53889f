/*
 * Feeds a ViewPager one MainNewGoodsFragment per column, building each lazily on first request and
 * caching it in an array sized to the column list. Each fragment gets its column's req_value,
 * req_type and sort as arguments.
 */
package com.melvivan.anaemall.adapter.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.melvivan.anaemall.bean.MainNewColumn;
import com.melvivan.anaemall.fragment.MainNewGoodsFragment;

import java.util.List;

public class MainNewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private List<MainNewColumn> columns;

    public MainNewPagerAdapter(FragmentManager fm, List<MainNewColumn> columns) {
        super(fm);
        this.columns = columns;
        // The array is sized once here while getCount reads the list's live size, so the list must
        // not grow after construction.
        this.fragments = new Fragment[columns.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // An existing fragment is reused, so its arguments are set only once.
        if (fragments[position] == null) {
            MainNewGoodsFragment f = new MainNewGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("req_value", columns.get(position).getReq_value());
            bundle.putString("req_type", columns.get(position).getReq_type());
            bundle.putString("sort", columns.get(position).getSort());

            f.setArguments(bundle);
            fragments[position] = f;
        }

        // Every call, whether the fragment is cached or new, clears Glide's memory cache using the
        // fragment's context.
        Glide.get(fragments[position].getContext()).clearMemory();
        return fragments[position];
    }

    @Override
    public int getCount() {
        return columns.size();
    }
}
