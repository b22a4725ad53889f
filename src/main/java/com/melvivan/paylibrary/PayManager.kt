/*
 * Sends a payment bean to the Alipay or WeChat handler according to a platform code, and defines
 * those codes as 1 and 2.
 */
package com.melvivan.paylibrary

import android.app.Activity
import com.melvivan.paylibrary.alipay.AliPayBean
import com.melvivan.paylibrary.alipay.AliPayHandler
import com.melvivan.paylibrary.base.BasePayBean
import com.melvivan.paylibrary.base.PayCallback
import com.melvivan.paylibrary.wxapi.WeChatBean
import com.melvivan.paylibrary.wxapi.WeChatPayHandler

/**
 * @desc 支付类
 */

class PayManager {

    /**
     * The bean must match the code, or the cast throws ClassCastException. If getPayHandler
     * returns null, or the code is unknown, nothing runs and payCallback is never called.
     */
    fun startPay(activity: Activity, platformCode: Int, bean: BasePayBean, payCallback: PayCallback) {
        when (platformCode) {
            PayManagerCompanion.ALIPAY_TYPE -> AliPayHandler().pay(activity, bean as AliPayBean, payCallback)
            PayManagerCompanion.WECHAT_TYPE -> WeChatPayHandler.getPayHandler(
                (bean as WeChatBean).req.appId,
                activity
            )?.pay(activity, bean, payCallback)
            else -> {
            }
        }
    }

    companion object PayManagerCompanion {
        const val ALIPAY_TYPE = 1
        const val WECHAT_TYPE = 2
    }
}
