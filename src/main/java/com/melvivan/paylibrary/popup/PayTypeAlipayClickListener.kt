/*
 * Handles a tap on the Alipay row of the pay-type popup: it ticks Alipay, clears WeChat, reports
 * ALIPAY_TYPE and closes the popup.
 */
package com.melvivan.paylibrary.popup

import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import com.melvivan.paylibrary.PayManager
import com.melvivan.paylibrary.base.OnPayTypeSelectListener

/**
 * @desc 支付方式选择-支付宝
 */

internal class PayTypeAlipayClickListener(
    private val cbAliPay: CheckBox,
    private val cbWeChat: CheckBox,
    private val listener: OnPayTypeSelectListener,
    private val mPopupWindow: PopupWindow
) : View.OnClickListener {
    /**
     * Dismissing after notifying also runs the popup's dismiss listener, which restores the
     * window's alpha.
     */
    override fun onClick(view: View) {
        cbAliPay.isChecked = true
        cbWeChat.isChecked = false
        listener.onPayTypeSelected(PayManager.ALIPAY_TYPE)
        mPopupWindow.dismiss()
    }
}
