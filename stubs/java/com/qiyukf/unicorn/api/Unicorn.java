// Stand-in for the Qiyu Unicorn customer-service SDK (not served): no service is reached.
// openServiceActivity only records its arguments, the unread count is 0, setUserInfo stores.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static YSFUserInfo userInfo;
    private static String lastServiceTitle;
    private static ConsultSource lastConsultSource;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastServiceTitle = title;
        lastConsultSource = source;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void logout() {
        userInfo = null;
    }

    /**
     * This stub always returns 0. The real SDK returns the count of unread messages.
     */
    public static int getUnreadCount() {
        return 0;
    }

    /** The count never changes here, so no listener is ever called. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    /** Test hook: the profile last given to setUserInfo (null after logout). */
    public static YSFUserInfo getStoredUserInfo() {
        return userInfo;
    }

    /** Test hook: the title of the last openServiceActivity call. */
    public static String getLastServiceTitle() {
        return lastServiceTitle;
    }

    /** Test hook: the source of the last openServiceActivity call. */
    public static ConsultSource getLastConsultSource() {
        return lastConsultSource;
    }
}
