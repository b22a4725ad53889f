/*
 * Turns user events into a name plus a map of string values and hands them to the application's
 * tracking SDK. Each public method names one event and lists its key and value pairs, and the
 * private record method builds the map and sends it.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;

import com.melvivan.anaemall.DaySeaAmoyApplication;

import java.util.HashMap;

/**
 * 用户行为记录（注册、登录、加购、下单、支付），通过 Jice SDK 上报
 */
public class CartRecordUtil {

    private static void record(String eventName, Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // The arguments are read as key, value pairs, and a trailing unpaired key is dropped. For
        // example, ("a", 1, "b") gives {a="1"}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value becomes an empty string, and every other value becomes its
            // String.valueOf text. An Integer 3 is stored as "3".
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName(eventName, map);
    }

    /**
     * 注册
     */
    public static void record(Context context, String userId, String time) {
        // Registration takes its time from the caller, while login and add-to-cart stamp the
        // current time.
        record("register", "userID", userId, "eventDate", time);
    }

    /**
     * 登录后把本地记录和用户关联
     */
    public static void bindUser(Context context, Object userId) {
        record("login", "userID", userId, "eventDate", DateUtils.now());
    }

    public static void recordAddCart(Context context, Object userId, Object goodsId, Object quantity, String skuCode) {
        record("addCart", "userID", userId, "goodsId", goodsId, "quantity", quantity, "skuCode", skuCode,
                "eventDate", DateUtils.now());
    }

    public static void recordOrder(Context context, Object userId, String orderId, Object amount, Object time) {
        // The order and purchase events send the same keys and differ only by event name. The time
        // comes from the caller.
        record("order", "userID", userId, "orderId", orderId, "amount", amount, "eventDate", time);
    }

    public static void recordPurchase(Context context, Object userId, String orderId, Object amount, Object time) {
        record("purchase", "userID", userId, "orderId", orderId, "amount", amount, "eventDate", time);
    }
}
