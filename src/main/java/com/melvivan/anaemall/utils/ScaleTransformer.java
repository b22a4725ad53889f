/*
 * ViewPager page transformer that shrinks pages linearly as they move away from the centre, and
 * can fade them as well.
 */
package com.melvivan.anaemall.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊效果：两侧的页缩小到 0.85，fade 为 true 时同时变淡
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private final boolean fade;

    public ScaleTransformer(boolean fade) {
        this.fade = fade;
    }

    @Override
    public void transformPage(View page, float position) {
        // Positions beyond plus or minus 1 are clamped, so pages farther away stay at the minimum.
        // Position -0.5 gives offset 0.5, scale 1 - 0.15 * 0.5 = 0.925, and alpha 0.75 when
        // fading.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (fade) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
        }
    }
}
