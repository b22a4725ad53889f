/*
 * Receives the WeChat pay result and sends the user to a result screen. onCreate and onNewIntent
 * pass the incoming intent to the WeChat API, which calls back onResp. An errCode of zero counts
 * as success: it first posts app events and records the purchase with several trackers, and then,
 * like a failure, goes on to showPayResult. The order number and total are read from preferences
 * through ShareHelper, not from the response, and the order type comes from the "temp" preferences
 * file.
 */
package com.melvivan.anaemall.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.activity.order.PayGroupBuySuccessActivity;
import com.melvivan.anaemall.activity.order.PayResultActivity;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付回调Activity，最后在这个回调Activity跳转到支付结果界面。
 */
public class OldWXPayEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the WeChat extras in the intent and dispatches them to onReq or
        // onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this newest intent, and the result it carries
        // is dispatched again because an existing instance was reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only pay responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log(TAG, "errCode -> " + resp.errCode);
        LogUtils.log(TAG, "errStr -> " + resp.errStr);
        LogUtils.log(TAG, "errStr -> " + resp.toString());
        /*
         * 错误码 0 表示用户操作成功
         */
        if (resp.errCode != 0) {
            // Every non-zero code, including a user cancel, is treated as a failure: no success
            // events or tracking, but the stored order number is still shown.
            showPayResult(false, ShareHelper.getPreference(getApplicationContext(), "wechat_order_sn"));
        } else {
            trackPaymentSuccess();
            showPayResult(true, ShareHelper.getPreference(getApplicationContext(), "wechat_order_sn"));
        }
    }

    private void trackPaymentSuccess() {
        // These app-wide events are posted before any tracking runs, so subscribers hear of the
        // success even if a later tracker call fails.
        EventBusHelper.postEvent(new TitleEvent());
        // 支付成功
        EventBusHelper.postEvent(new PayCommandEvent(PayCommandEvent.PayCommand.PAY_SUCCESS));

        // The total is kept as a string; the Jice call gets it through parseFloat with a fallback
        // of 0f, while the other trackers get the raw string.
        String totalMoney = ShareHelper.getPreference(getApplicationContext(), "wechat_all_money");
        String orderSn = ShareHelper.getPreference(getApplicationContext(), "wechat_order_sn");
        // Jice SDK事件跟踪
        JSONObject payInfo = new JSONObject();
        // If a put fails, only the stack trace is printed and the purchase event is still sent
        // with the fields added so far.
        try {
            payInfo.put("orderId", orderSn);
            payInfo.put("purchase_time", DateUtils.now());
            payInfo.put("trans_id", UserUtils.getUserId());
            payInfo.put("android_mac", DeviceUtils.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk()
                .trackPurchaseEvent(UserUtils.getUserId(), NumberUtils.parseFloat(totalMoney, 0f), payInfo);
        // 事件跟踪
        EventTracker.trackEvent(getApplicationContext(), "__finish_payment", UserUtils.getUserId(), orderSn, totalMoney);
        // 用户进行购买
        EventTracker.trackPurchase(getApplicationContext(), UserUtils.getUserId(), orderSn, totalMoney, DateUtils.now());
        // 记录用户的购买
        CartRecordUtil.recordPurchase(getApplicationContext(), UserUtils.getUserId(), orderSn, totalMoney, DateUtils.now());
    }

    /**
     * 支付结果的跳转界面 展示支付的结果
     * 
     * @param isSuccess
     *            是否支付成功 true-成功 false-失败
     */
    private void showPayResult(boolean isSuccess, String orderSn) {
        SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
        // With no stored type, "P" is used, so only a stored "G" or "C" together with success
        // opens the group-buy page; for example, type "G" with a failed payment opens
        // PayResultActivity with is_success false.
        String type = sharedPreferences.getString("type", "P");
        Intent intent = new Intent();
        if (("G".equals(type) || "C".equals(type)) && isSuccess) {// 团购
            // 跳转到团购成功页面
            intent.setClass(OldWXPayEntryActivity.this, PayGroupBuySuccessActivity.class);
        } else {
            // 清空缓存
            sharedPreferences.edit().remove("group_buy_id").apply();
            // 跳转到支付结果页面
            intent.setClass(OldWXPayEntryActivity.this, PayResultActivity.class);
            // 展示支付的结果
            intent.putExtra("is_success", isSuccess);
            // 输入订单号
            intent.putExtra("order_sn", orderSn);
        }
        // finish removes this callback screen so that Back does not return to it.
        startActivity(intent);
        finish();
    }
}
