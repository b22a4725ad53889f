/*
 * Runs the Alipay SDK's payV2 for a server-signed order string on a new background thread, then
 * reports success or failure to the callback on the activity's UI thread.
 */
package com.melvivan.paylibrary.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.melvivan.paylibrary.base.PayCallback

/**
 * 支付宝支付: PayTask 阻塞等待结果, 所以在子线程调用, 结果回到主线程
 */
class AliPayHandler {

    fun pay(activity: Activity, bean: AliPayBean, payCallback: PayCallback) {
        Thread {
            val result = PayTask(activity).payV2(bean.orderInfo, true)
            // resultStatus 9000 = 支付成功, 其余 (6001 取消, 4000 失败 ...) 均按失败处理
            val isSuccess = RESULT_SUCCESS == result["resultStatus"]
            activity.runOnUiThread { payCallback.onPayResult(isSuccess) }
        }.start()
    }

    companion object {
        const val RESULT_SUCCESS = "9000"
    }
}
