/*
 * Receives the WeChat SDK's payment result intent, passes the outcome to the callback waiting in
 * WeChatPayHandler, then finishes. Its API is created with the app id of the last handler that
 * getPayHandler made. The callback is cleared before it is called, so each payment is reported
 * once.
 */
package com.melvivan.paylibrary.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果回调页 (应用的 wxapi.WXPayEntryActivity 继承它): errCode 0 为成功
 */
open class LibWXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WeChatPayHandler.handler?.appId)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads see the new result.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val payCallback = WeChatPayHandler.callback
            WeChatPayHandler.callback = null
            payCallback?.onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK)
        }
        // Finishes for every response, including types other than payment.
        finish()
    }
}
