/*
 * Serves a fixed list of prebuilt page views to a ViewPager, attaching and detaching each one by
 * its position.
 */
package com.melvivan.anaemall.adapter.polyv;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PolyvEmoPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;
	
	public PolyvEmoPagerAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position));
		// The page view itself serves as the key object, which isViewFromObject compares by
		// identity.
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}
	
	@Override
	public int getCount() {
		// The page count follows the list, which the adapter never changes.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}
}
