/*
 * Pages through a list of ImageViews, attaching and detaching the same instances as the ViewPager
 * asks, each ImageView acting as its own page key.
 */
package com.melvivan.anaemall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class StartPagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> imageViews;

    public StartPagerAdapter(ArrayList<ImageView> images) {
        this.imageViews = images;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its current size is the page count.
        return imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
