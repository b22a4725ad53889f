/*
 * Sets up the image loader's circular displayer so avatars are cropped to a circle, with a white
 * border only when a positive width is given.
 */
package com.melvivan.anaemall.utils;

import android.graphics.Color;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 圆形头像，borderWidth 大于 0 时加白色描边（px）
 */
public class RoundedAvatarDisplayer extends CircleBitmapDisplayer {

    public RoundedAvatarDisplayer(int borderWidth) {
        super(borderWidth > 0 ? Integer.valueOf(Color.WHITE) : null, borderWidth);
    }
}
