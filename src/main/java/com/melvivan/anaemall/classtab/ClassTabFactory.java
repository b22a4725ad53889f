/*
 * Maps a tab index to a new fragment: 0 gives the all-goods fragment and 1 gives the brand
 * fragment.
 */
package com.melvivan.anaemall.classtab;

import android.support.v4.app.Fragment;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.melvivan.anaemall.fragment.ClassAllFragment;
import com.melvivan.anaemall.fragment.ClassBrandFragment;

/**
 * 类目浏览Tab构造工厂
 */

public class ClassTabFactory {
    public static final int TAB_ALL = 0; // 全部商品
    public static final int TAB_BRAND = 1; // 品牌分类

    public static Fragment createFragment(int page) {
        HHBaseDataFragment fragment = null;
        switch (page) {
            case TAB_ALL:
                fragment = new ClassAllFragment();
                break;
            case TAB_BRAND:
                fragment = new ClassBrandFragment();

                break;
        }

        // Any other page value falls through the switch and returns null, so callers must pass
        // TAB_ALL or TAB_BRAND.
        return fragment;
    }
}
