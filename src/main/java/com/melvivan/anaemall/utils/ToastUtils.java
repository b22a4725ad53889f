/*
 * Shows short toasts through one shared Toast field. Calls from other threads are re-posted to the
 * main looper, and each new message cancels the previous toast, so messages replace one another
 * rather than queue.
 */
package com.melvivan.anaemall.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvivan.anaemall.DaySeaAmoyApplication;

/**
 * 全局Toast，复用同一个实例，可在任意线程调用
 */
public class ToastUtils {

    /**
     * Only read and written on the main thread, because off-main callers are redirected before it
     * is touched.
     */
    private static Toast toast;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The re-posted call runs this same method on the main thread, where this check then
        // passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
            return;
        }
        // Cancelling first keeps quick successive messages from piling up.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(DaySeaAmoyApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastByRes(int resId) {
        showToast(ResourceUtils.getString(resId));
    }
}
