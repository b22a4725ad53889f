/*
 * Maps the pay-type names "weixin" and "alipay" to PayManager's integer codes and back, and shows
 * the matching icon and label on a TextView. It also runs an order payment from start to result.
 * payOrder saves the order's qo_type and qgs_id to the "temp" preferences, builds an Alipay or
 * WeChat bean and hands it to PayManager. The callback goes to onPayFinished, which reads the
 * saved type back to choose the result screen, and on success first posts events and sends
 * purchase tracking.
 */
package com.melvivan.anaemall.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.melvivan.anaemall.DaySeaAmoyApplication
import com.melvivan.anaemall.R
import com.melvivan.anaemall.activity.order.PayGroupBuySuccessActivity
import com.melvivan.anaemall.activity.order.PayResultActivity
import com.melvivan.anaemall.bean.OrderSureWechatBean
import com.melvivan.anaemall.utils.CartRecordUtil
import com.melvivan.anaemall.utils.DateUtils
import com.melvivan.anaemall.utils.DeviceUtils
import com.melvivan.anaemall.utils.EventTracker
import com.melvivan.anaemall.utils.NumberUtils
import com.melvivan.anaemall.utils.ShareHelper
import com.melvivan.anaemall.utils.UserUtils
import com.melvivan.anaemall.utils.event.EventBusHelper
import com.melvivan.anaemall.utils.event.PayCommandEvent
import com.melvivan.anaemall.utils.event.TitleEvent
import com.melvivan.paylibrary.PayManager
import com.melvivan.paylibrary.alipay.AliPayBean
import com.melvivan.paylibrary.base.BasePayBean
import com.melvivan.paylibrary.base.PayCallback
import com.melvivan.paylibrary.wxapi.WeChatBean
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付 相关
 */
class PayHelper {

    /**
     * In all four helpers, any name other than "alipay" and any code other than ALIPAY_TYPE is
     * treated as WeChat, so unknown input never fails. For example, getPayTypeCode("card") returns
     * WECHAT_TYPE (2), and getPayTypeName(7) returns "weixin".
     */
    companion object PAY_TYPE_HELPER {

        private const val PAY_TYPE_WEIXIN = "weixin"
        private const val PAY_TYPE_ALIPAY = "alipay"

        /**
         * The icon goes in as the left compound drawable at its intrinsic size, and the top, right
         * and bottom drawables are set to null.
         */
        fun setPayTypeView(context: Context, textView: TextView, payType: String) {
            val drawable = ContextCompat.getDrawable(
                context,
                if (PAY_TYPE_ALIPAY == payType) R.mipmap.icon_alipay else R.mipmap.wx_pay
            )
            textView.text =
                context.getString(if (PAY_TYPE_ALIPAY == payType) R.string.order_alipay else R.string.order_wx_pay)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        fun setPayTypeView(context: Context, textView: TextView, type: Int) {
            val drawable = ContextCompat.getDrawable(
                context,
                if (PayManager.ALIPAY_TYPE == type) R.mipmap.icon_alipay else R.mipmap.wx_pay
            )
            textView.text =
                context.getString(if (PayManager.ALIPAY_TYPE == type) R.string.order_alipay else R.string.order_wx_pay)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        fun getPayTypeCode(type: String): Int {
            return when (type) {
                PAY_TYPE_WEIXIN -> PayManager.WECHAT_TYPE
                PAY_TYPE_ALIPAY -> PayManager.ALIPAY_TYPE
                else -> PayManager.WECHAT_TYPE
            }
        }

        fun getPayTypeName(type: Int): String {
            return when (type) {
                PayManager.WECHAT_TYPE -> PAY_TYPE_WEIXIN
                PayManager.ALIPAY_TYPE -> PAY_TYPE_ALIPAY
                else -> PAY_TYPE_WEIXIN
            }
        }
    }

    /**
     * platformCode must be ALIPAY_TYPE or WECHAT_TYPE. For any other value payBean stays null, and
     * the !! below throws NullPointerException after the preferences are already written.
     */
    fun payOrder(
        activity: Activity,
        platformCode: Int,
        orderSureWechatBean: OrderSureWechatBean,
        orderCode: String
    ) {
        // The type is saved with apply() before payment starts, so onPayFinished can read it back
        // from the same "temp" file when the result callback arrives.
        val sharedPreferences = activity.getSharedPreferences("temp", Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("type", orderSureWechatBean.qo_type)
            .putLong("group_buy_id", orderSureWechatBean.qgs_id).apply()
        var payBean: BasePayBean? = null
        when (platformCode) {
            PayManager.ALIPAY_TYPE -> payBean = AliPayBean(orderSureWechatBean.orderInfo)
            PayManager.WECHAT_TYPE -> {
                // The request copies the partner, prepay, package, nonce, timestamp and sign
                // fields from the order bean. The appId set here is also the key PayManager uses
                // to look up the WeChat handler.
                val payReq = PayReq()
                payReq.appId = "YOUR_WECHAT_APP_ID"
                payReq.partnerId = orderSureWechatBean.partnerid
                payReq.prepayId = orderSureWechatBean.prepayid
                payReq.packageValue = orderSureWechatBean.pkg
                payReq.nonceStr = orderSureWechatBean.noncestr
                payReq.timeStamp = orderSureWechatBean.timestamp
                payReq.sign = orderSureWechatBean.sign
                payBean = WeChatBean(payReq)
            }
            else -> {
            }
        }

        PayManager().startPay(activity, platformCode, payBean!!, object : PayCallback {
            override fun onPayResult(isSuccess: Boolean) {
                onPayFinished(activity, isSuccess, orderCode)
            }
        })
    }

    private fun onPayFinished(activity: Activity, isSuccess: Boolean, orderNo: String) {
        if (isSuccess) {
            reportPaySuccess(activity)
        } else {
            EventBusHelper.postStickyEvent(PayCommandEvent(PayCommandEvent.PayCommand.PAY_FAILURE))
        }
        val sharedPreferences = activity.getSharedPreferences("temp", Context.MODE_PRIVATE)
        // "P" is the fallback when no type was stored, and it never matches "G" or "C", so a
        // missing type always leads to PayResultActivity.
        val type = sharedPreferences.getString("type", "P")
        val intent = Intent()
        // Only a successful payment of type "G" or "C" opens PayGroupBuySuccessActivity and keeps
        // group_buy_id. Every other outcome removes group_buy_id and opens PayResultActivity with
        // the is_success and order_sn extras.
        if (("G" == type || "C" == type) && isSuccess) {
            intent.setClass(activity, PayGroupBuySuccessActivity::class.java)
        } else {
            sharedPreferences.edit().remove("group_buy_id").apply()
            intent.setClass(activity, PayResultActivity::class.java)
            intent.putExtra("is_success", isSuccess)
            intent.putExtra("order_sn", orderNo)
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out)
    }

    /**
     * The total and the order number come from ShareHelper preferences, not from the paid order,
     * and the same keys are read whichever platform was used.
     */
    private fun reportPaySuccess(activity: Activity) {
        EventBusHelper.postStickyEvent(TitleEvent())
        EventBusHelper.postStickyEvent(PayCommandEvent(PayCommandEvent.PayCommand.PAY_SUCCESS))

        val context = activity
        val totalPrice = ShareHelper.getPreference(context, "wechat_all_money")
        val orderSn = ShareHelper.getPreference(context, "wechat_order_sn")

        val properties = JSONObject()
        // If a put throws JSONException, the stack trace is printed and tracking goes on with
        // whatever keys were added before it.
        try {
            properties.put("orderId", orderSn)
            properties.put("purchase_time", DateUtils.now())
            properties.put("trans_id", UserUtils.getUserId())
            properties.put("android_mac", DeviceUtils.getMacAddress())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // totalPrice is parsed with 0.0f as the second argument. The three calls below receive the
        // same raw string and order number.
        DaySeaAmoyApplication.getInstance().jiceSdk
            .trackPurchaseEvent(UserUtils.getUserId(), NumberUtils.parseFloat(totalPrice, 0.0f), properties)

        EventTracker.trackEvent(context, "__finish_payment", UserUtils.getUserId(), orderSn, totalPrice)
        EventTracker.trackPurchase(context, UserUtils.getUserId(), orderSn, totalPrice, DateUtils.now())
        CartRecordUtil.recordPurchase(context, UserUtils.getUserId(), orderSn, totalPrice, DateUtils.now())
    }
}
