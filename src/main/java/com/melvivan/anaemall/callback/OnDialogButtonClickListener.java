/*
 * Listener receiving both the dialog and the button view that was clicked.
 */
package com.melvivan.anaemall.callback;

import android.app.Dialog;
import android.view.View;

/**
 * dialog内按钮click事件回调
 */

public interface OnDialogButtonClickListener {
    void onButtonClick(Dialog dialog, View button);
}
