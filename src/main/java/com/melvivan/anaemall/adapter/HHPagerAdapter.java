/*
 * Base ViewPager adapter over a list, where subclasses build each page in createItemView. The page
 * count follows the list size, and a null list gives zero pages. destroyItem removes the returned
 * object as a View, so createItemView must add a View to the container and return that same View
 * for isViewFromObject to match it by identity.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class  HHPagerAdapter<T> extends PagerAdapter {

    private List<T> items;
    private Context context;
    /**
     * Receives the list element for position along with the container, which the page must be
     * added to.
     */
    public abstract Object createItemView(ViewGroup container, int position, T data);

    public HHPagerAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position, items.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, which relies on createItemView returning the page view itself.
        return view == object;
    }
}
