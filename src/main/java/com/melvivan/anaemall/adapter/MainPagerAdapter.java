/*
 * Supplies one SubMainFragment per HomePagerBean to a ViewPager, building each fragment on first
 * request and caching it in an array indexed by page position. setBeans replaces the list and
 * reallocates that cache to the new size, so the cache length stays equal to getCount; page titles
 * come from each bean's qs_name.
 */
package com.melvivan.anaemall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.melvivan.anaemall.bean.HomePagerBean;
import com.melvivan.anaemall.fragment.SubMainFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Holds the last href path given to setItemHrefPath; the bean at that position gets the same
	 * value.
	 */
	private String hrefPath;
	private List<HomePagerBean> beans;
	private Fragment[] fragments;

	public void setBeans(List<HomePagerBean> beans) {
		this.beans = beans;
		// keep the fragment cache sized to the new list
		fragments = new Fragment[beans == null ? 0 : beans.size()];
		notifyDataSetChanged();
	}

	public void setItemHrefPath(int position, String hrefpath) {
		this.beans.get(position).hrefpath = hrefpath;
		hrefPath = hrefpath;
		notifyDataSetChanged();
	}

	public HomePagerBean getBean(int position) {
		if (beans != null && beans.size() > position)
			return beans.get(position);
		else
			return null;
	}

	public MainPagerAdapter(FragmentManager fm, List<HomePagerBean> beans) {
		super(fm);
		this.beans = beans;
		// The cache starts with all slots null; getItem fills them.
		fragments = new Fragment[beans.size()];
	}

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
		beans = new ArrayList<>();
		fragments = new Fragment[beans.size()];
	}

	@Override
	public Fragment getItem(int position) {
		// A page keeps the same fragment instance until setBeans throws away the whole cache.
		if (fragments[position] == null) {
			fragments[position] = SubMainFragment.newInstance(beans.get(position).qs_id);
		}
		// Glide's memory cache is cleared each time the pager asks for a page.
		Glide.get(fragments[position].getContext()).clearMemory();
		return fragments[position];

	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (beans != null) {
			// Falls back to "def" when the bean or its qs_name is null.
			return beans.get(position) != null ? beans.get(position).qs_name != null ? beans.get(position).qs_name : "def" : "def";
		} else {
			return "def";
		}
	}
}
