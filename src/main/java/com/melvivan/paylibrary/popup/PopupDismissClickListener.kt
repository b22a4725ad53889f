/*
 * Closes the pay-type popup from its close icon, and the popup's dismiss listener then restores
 * the window's alpha.
 */
package com.melvivan.paylibrary.popup

import android.view.View
import android.widget.PopupWindow

/**
 * @desc 支付方式选择-关闭
 */

internal class PopupDismissClickListener(private val mPopupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        mPopupWindow.dismiss()
    }
}
