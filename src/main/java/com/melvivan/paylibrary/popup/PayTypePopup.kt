/*
 * Shows a full-width pay-type picker of fixed height next to an anchor view and dims the activity
 * window while it is open. The checkboxes start from the current type. Taps go to the row layouts,
 * whose listeners set both boxes, notify the OnPayTypeSelectListener and dismiss the popup. The
 * close icon only dismisses. Every dismissal runs the listener that sets the alpha back to 1.
 */
package com.melvivan.paylibrary.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.melvivan.paylibrary.PayManager
import com.melvivan.paylibrary.R
import com.melvivan.paylibrary.base.OnPayTypeSelectListener

/**
 * @desc 支付方式选择弹窗
 */

class PayTypePopup {
    fun show(view: View, activity: Activity, type: Int, listener: OnPayTypeSelectListener) {
        val imgHeight = activity.resources.getDimension(R.dimen.popup_height)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_pay_select, null)
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            imgHeight.toInt(),
            true
        )

        val cbAliPay = contentView.findViewById<View>(R.id.cb_alipay) as CheckBox
        val cbWeChat = contentView.findViewById<View>(R.id.cb_wx) as CheckBox
        // The checkboxes are not clickable, so they only show state. The row listeners set both
        // boxes, so exactly one is ticked after a selection.
        cbAliPay.isClickable = false
        cbWeChat.isClickable = false
        cbAliPay.isChecked = type == PayManager.ALIPAY_TYPE
        cbWeChat.isChecked = type == PayManager.WECHAT_TYPE

        contentView.findViewById<LinearLayout>(R.id.ll_alipay)
            .setOnClickListener(
                PayTypeAlipayClickListener(
                    cbAliPay,
                    cbWeChat,
                    listener,
                    popupWindow
                )
            )
        contentView.findViewById<LinearLayout>(R.id.ll_wx)
            .setOnClickListener(PayTypeWechatClickListener(cbAliPay, cbWeChat, listener, popupWindow))
        contentView.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener(PopupDismissClickListener(popupWindow))

        popupWindow.isFocusable = true
        popupWindow.animationStyle = android.R.style.Animation_InputMethod
        popupWindow.setOnDismissListener { setWindowAlpha(1f, activity) }
        // A y offset of minus the popup height moves it up from the anchor's bottom edge so the
        // two bottoms line up. For example, a 300px popup spans from 300px above that edge down to
        // it.
        popupWindow.showAsDropDown(view, 0, -imgHeight.toInt())
        setWindowAlpha(0.5f, activity)
    }

    /**
     * 设置窗口透明度
     */
    private fun setWindowAlpha(alpha: Float, activity: Activity) {
        // The changed attributes must be assigned back to the window for the new alpha to take
        // effect.
        val window = activity.window
        val windowLayoutParams = window.attributes
        windowLayoutParams.alpha = alpha
        activity.window.attributes = windowLayoutParams
    }
}
