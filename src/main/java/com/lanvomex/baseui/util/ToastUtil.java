/*
 * Builds toasts from the application context, so the toast does not hold a short-lived Activity.
 * The ViewGroup form returns an InViewToast. On show it adds a styled TextView centred in a
 * FrameLayout root and removes it after a delay, or falls back to a system toast when the root is
 * not a FrameLayout.
 */
package com.lanvomex.baseui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvomex.baseui.R;

/**
 * Toasts. The ViewGroup form shows the message inside a given root (for example a popup window's,
 * where a system toast would sit behind the popup).
 */
public class ToastUtil {
    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string with the caller's context, then uses the short duration.
     */
    public static Toast makeText(Context context, int resId) {
        return makeText(context, context.getString(resId));
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Any value other than LENGTH_LONG, including a custom millisecond count, becomes
        // LENGTH_SHORT.
        return Toast.makeText(context.getApplicationContext(), text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static InViewToast makeText(Context context, ViewGroup root, CharSequence text, int duration) {
        return new InViewToast(context, root, text, duration);
    }

    /**
     * Holds what show needs. Nothing is built until show is called, and each call adds a new
     * message view.
     */
    public static class InViewToast {
        private final Context context;
        private final ViewGroup root;
        private final CharSequence text;
        private final int duration;

        InViewToast(Context context, ViewGroup root, CharSequence text, int duration) {
            this.context = context;
            this.root = root;
            this.text = text;
            this.duration = duration;
        }

        public void show() {
            // A null root also fails the instanceof check and takes the system toast path.
            if (!(root instanceof FrameLayout)) {
                makeText(context, text, duration).show();
                return;
            }
            final TextView messageView = new TextView(context);
            messageView.setText(text);
            messageView.setTextColor(0xffffffff);
            messageView.setBackgroundResource(R.drawable.hh_bg_toast);
            // Horizontal padding is 12 dp and vertical padding half that. At density 2 this is 24
            // px and 12 px.
            int padding = DensityUtil.dip2px(context, 12);
            messageView.setPadding(padding, padding / 2, padding, padding / 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Added last with Gravity.CENTER, the message is centred over the root and drawn on
            // top of its other children.
            root.addView(messageView, params);
            // Posted to the main looper so the removal runs on the UI thread. The 3500 ms and 2000
            // ms delays match the system's long and short toast durations.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.removeView(messageView);
                }
            }, duration == Toast.LENGTH_LONG ? 3500 : 2000);
        }
    }
}
