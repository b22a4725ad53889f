/*
 * Turns an ImageView into an in-page spinner. Showing it makes the view visible and either starts
 * an animatable drawable or spins the whole view with an endless rotation. Hiding stops both and
 * sets the view to GONE, so it takes no layout space.
 */
package com.lanvomex.baseui.util;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An in-page loading indicator on an ImageView: shown spinning, or hidden.
 */
public class LoadingHelper {
    public static void setLoading(ImageView view, boolean loading) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (loading) {
            view.setVisibility(View.VISIBLE);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else if (view.getAnimation() == null) {
                // Rotates about the view's own centre, at half its width and half its height, one
                // full turn every 800 ms at constant speed, until the animation is cleared.
                RotateAnimation rotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(800);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                view.startAnimation(rotate);
            }
        } else {
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
            // Cleared unconditionally, so a rotation started while the drawable was not animatable
            // also ends.
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }
}
