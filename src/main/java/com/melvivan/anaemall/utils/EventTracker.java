/*
 * Sends custom analytics events through MobclickAgent.onEvent. Each public method fixes an event
 * id and passes alternating key and value arguments, and the private track method folds those
 * pairs into a string map. Values are converted with String.valueOf and a null value becomes an
 * empty string, so callers may pass numbers, ids or null.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计埋点（友盟自定义事件），所有值都按字符串上报
 */
public class EventTracker {

    /**
     * keyValues is read as key, value, key, value. With an odd count the trailing key has no
     * partner, and the loop condition i + 1 < length drops it: ("a", 1, "b") yields {a=1}.
     */
    private static void track(Context context, String eventId, Object... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys also go through String.valueOf, so a null key becomes the text "null", while a
            // null value is reported as "".
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void setUserId(Context context, Object userId) {
        // Only records an event named "__login" carrying the user id; nothing else is set by this
        // call.
        track(context, "__login", "userid", userId);
    }

    /**
     * 订单事件，如 "__submit_payment"、"__finish_payment"
     */
    public static void trackEvent(Context context, String eventId, Object userId, Object orderId, Object amount) {
        // Unlike the other helpers, the event id here comes from the caller.
        track(context, eventId, "userid", userId, "orderid", orderId, "amount", amount);
    }

    public static void trackPaymentEvent(Context context, Object userId, String orderId, Object amount, Object time) {
        track(context, "payment", "userid", userId, "orderid", orderId, "amount", amount, "time", time);
    }

    public static void trackPurchase(Context context, Object userId, String orderId, Object amount, Object time) {
        track(context, "purchase", "userid", userId, "orderid", orderId, "amount", amount, "time", time);
    }

    public static void trackAddCart(Context context, Object userId, Object goodsId, Object quantity, Object skuCode) {
        track(context, "add_cart", "userid", userId, "goodsid", goodsId, "quantity", quantity, "sku", skuCode);
    }

    public static void trackClick(Context context, Object source, String model, Object reqType, Object reqValue) {
        track(context, "model_click", "source", source, "model", model, "req_type", reqType, "req_value", reqValue);
    }

    public static void trackSearch(Context context, String keyword) {
        track(context, "search", "keyword", keyword);
    }

    /**
     * duration reaches the map as its decimal string; its unit is whatever the caller measured.
     */
    public static void trackPageTime(Context context, Object userId, Object classId, long duration) {
        track(context, "page_time", "userid", userId, "classid", classId, "duration", duration);
    }

    public static void trackGoodsStay(Context context, Object userId, Object goodsCode, long duration) {
        track(context, "goods_stay", "userid", userId, "goodscode", goodsCode, "duration", duration);
    }

    public static void trackBrandStayTime(Context context, Object userId, Object brandId, long duration) {
        track(context, "brand_stay", "userid", userId, "brandid", brandId, "duration", duration);
    }

    public static void trackVideoDuration(Context context, Object userId, Object videoId, long duration) {
        track(context, "video_duration", "userid", userId, "videoid", videoId, "duration", duration);
    }

    public static void trackWebPageDuration(Context context, Object userId, Object url, long duration) {
        track(context, "web_duration", "userid", userId, "url", url, "duration", duration);
    }
}
