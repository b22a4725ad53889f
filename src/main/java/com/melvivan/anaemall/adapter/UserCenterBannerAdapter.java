/*
 * Pages through a fixed list of ImageViews in a ViewPager, where each page is the ImageView
 * itself. It is added to the container when instantiated and removed when destroyed. Because the
 * returned page key is that same view, isViewFromObject matches a page to its view by identity.
 */
package com.melvivan.anaemall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class UserCenterBannerAdapter extends PagerAdapter {

    private ArrayList<ImageView> banners;

    public UserCenterBannerAdapter(ArrayList<ImageView> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(banners.get(position));
        return banners.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(banners.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
