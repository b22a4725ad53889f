/*
 * Stores the logged-in user's fields as strings in the "user_info" SharedPreferences, reached
 * through the application instance. Login is inferred only from a non-empty user_id, and logout
 * removes just the keys in LOGIN_KEYS. Device details come from the application and Build.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.net.ApiClient;

/**
 * 登录用户信息，保存在 SharedPreferences 里
 */
public class UserUtils {

    private static final String PREF_NAME = "user_info";
    /**
     * Keys cleared on logout; a new user field written with save must be added here to be removed
     * on logout.
     */
    private static final String[] LOGIN_KEYS = {"user_id", "token", "user_avatar", "user_name", "qmi_name", "qmi_id_number"};

    private static SharedPreferences getPreferences() {
        return DaySeaAmoyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        // Every value is stored as text; null becomes "", which getValue and isLogin treat like a
        // missing entry.
        getPreferences().edit().putString(key, value == null ? "" : String.valueOf(value)).apply();
    }

    public static String getValue(String key) {
        return getPreferences().getString(key, "");
    }

    public static String getUserId() {
        return getValue("user_id");
    }

    public static String getToken() {
        return getValue("token");
    }

    public static String getUserName() {
        return getValue("user_name");
    }

    public static String getPortrait() {
        return getValue("user_avatar");
    }

    public static String getRealName() {
        return getValue("qmi_name");
    }

    public static String getIdNumber() {
        return getValue("qmi_id_number");
    }

    public static boolean isLogin() {
        // A stored user_id that is blank or "null" also counts as logged out, because of
        // StringUtils.isEmpty.
        return !StringUtils.isEmpty(getUserId());
    }

    public static String getDeviceId() {
        return DaySeaAmoyApplication.getInstance().getAppDeviceId();
    }

    /**
     * 设备信息，如 "Android 8.1.0,Xiaomi MI 8"
     */
    public static String getSysInfo() {
        return "Android " + Build.VERSION.RELEASE + "," + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 没有浮动图片地址时不显示浮动图片
     */
    public static boolean shouldHideFloatImage() {
        // floatImageUrl is read on each call, so the answer follows whatever it holds at that
        // moment.
        return StringUtils.isEmpty(ApiClient.floatImageUrl);
    }

    /**
     * 退出登录：清掉用户相关的值，环境配置等其它值保留
     */
    public static void clearLoginState() {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        // apply commits all removals together in one edit.
        editor.apply();
    }
}
