/*
 * Caches child views in a SparseArray kept as the parent's tag, so findViewById runs once per id.
 * The tag must be unused or already hold this array.
 */
package com.melvivan.anaemall.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 缓存控件对象，减少重复的findViewById()操作
 */
public class ViewCache {
    public static <T extends View> T findViewCached(View parentView, int resId) {
        SparseArray<View> viewArray = (SparseArray<View>) parentView.getTag();    //缓存着所有的子控件
        if (viewArray == null) {
            viewArray = new SparseArray<View>();
            parentView.setTag(viewArray);
        }
        View child = viewArray.get(resId);  //获取子控件
        // A missing child is cached as null, so the lookup repeats on later calls.
        if (child == null) {
            child = parentView.findViewById(resId);
            viewArray.put(resId, child);
        }
        return (T) child;
    }
}
