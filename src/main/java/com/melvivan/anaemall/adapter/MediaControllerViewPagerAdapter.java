/*
 * Shows a fixed list of ready-made views as ViewPager pages, adding a view to the container when
 * its page is instantiated and removing that same view when it is destroyed, with the view itself
 * serving as the page key.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MediaControllerViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MediaControllerViewPagerAdapter(List<View> mListViews) {
        this.views = mListViews;//构造方法，参数是页卡
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view object itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
