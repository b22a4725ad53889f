// Stand-in for youth banner 1.4 (not served): com.youth.banner.transformer.AccordionTransformer, pages fold
// in and out horizontally like an accordion.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        boolean visible = position > -1 && position < 1;
        view.setAlpha(visible ? 1f : 0f);
        if (!visible) {
            view.setScaleX(1f);
            return;
        }
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
