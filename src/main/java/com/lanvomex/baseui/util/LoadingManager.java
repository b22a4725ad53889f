/*
 * Keeps at most one loading dialog app-wide in a singleton. Each show first dismisses and forgets
 * the current dialog, then builds a titleless dialog from hh_dialog_loading with a transparent
 * window background on the given Activity. Dismissal walks the dialog's context back to its
 * Activity, so dismiss is only called while that Activity is alive.
 */
package com.lanvomex.baseui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Window;

import com.lanvomex.baseui.R;

/**
 * One modal loading dialog for the whole app: showing it again replaces the one up.
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    /**
     * Null when no dialog is held. Set by showLoading and cleared by dismissLoading, even when the
     * dialog could not be dismissed.
     */
    private Dialog dialog;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context) {
        showLoading(context, true);
    }

    public void showLoading(Context context, boolean cancelable) {
        // Dismissing first means a second call replaces the dialog rather than stacking another.
        // It also means the early return below leaves no dialog showing.
        dismissLoading();
        // A dialog needs an Activity window; other contexts and closing Activities get none.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hh_dialog_loading);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(cancelable);
        // A touch outside never closes the dialog, and back closes it only when cancelable. After
        // such a cancel the field still holds the dialog, which is why isShowing asks the dialog
        // itself.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissLoading() {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        // The dialog's context may wrap the Activity, for example in a theme wrapper. Wrappers are
        // unwrapped until an Activity or a non-wrapper context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity owner = context instanceof Activity ? (Activity) context : null;
        // Dismissing a dialog whose Activity is finishing or destroyed can throw, because its
        // window is gone. isDestroyed exists only from API 17, so older versions check finishing
        // alone.
        if (dialog.isShowing() && (owner == null || (!owner.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !owner.isDestroyed())))) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
