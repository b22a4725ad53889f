/*
 * Starts a WeChat payment from a PayReq and keeps the callback in a companion field until
 * LibWXPayEntryActivity receives the result. getPayHandler keeps one handler and replaces it
 * whenever a different non-empty app id is requested. If WeChat is not installed or the request
 * cannot be sent, the callback reports failure at once and nothing is left waiting.
 */
package com.melvivan.paylibrary.wxapi

import android.app.Activity
import android.widget.Toast
import com.melvivan.paylibrary.R
import com.melvivan.paylibrary.base.PayCallback
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付: 调起微信, 结果由 LibWXPayEntryActivity 收到后交回 payCallback
 */
class WeChatPayHandler private constructor(val appId: String, activity: Activity) {

    /**
     * Built from the application context, so the handler kept in the companion field holds no
     * activity.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(activity.applicationContext, appId)

    fun pay(activity: Activity, bean: WeChatBean, payCallback: PayCallback) {
        if (!api.isWXAppInstalled) {
            Toast.makeText(activity, R.string.wx_not_installed, Toast.LENGTH_SHORT).show()
            payCallback.onPayResult(false)
            return
        }
        api.registerApp(appId)
        // Set before sendReq so the result activity can find it; a later pay call replaces any
        // callback that is still waiting.
        callback = payCallback
        if (!api.sendReq(bean.req)) {
            callback = null
            payCallback.onPayResult(false)
        }
    }

    companion object {
        /** 等待微信回调的支付, LibWXPayEntryActivity 取走后置空 */
        var callback: PayCallback? = null
        var handler: WeChatPayHandler? = null

        /** appId 为空时没有可用的微信支付 */
        fun getPayHandler(appId: String?, activity: Activity): WeChatPayHandler? {
            if (appId.isNullOrEmpty()) {
                return null
            }
            if (handler?.appId != appId) {
                handler = WeChatPayHandler(appId, activity)
            }
            return handler
        }
    }
}
