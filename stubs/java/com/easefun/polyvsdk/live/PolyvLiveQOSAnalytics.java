// Stand-in for the Polyv live SDK (not served): playback quality analytics. Nothing is sent; the
// events are only logged.
package com.easefun.polyvsdk.live;

import android.util.Log;

public class PolyvLiveQOSAnalytics {
    private static final String TAG = "PolyvLiveQOSAnalytics";

    public static String getQOSAnalyticsParam() {
        return "";
    }

    public static void liveAdPlay(String pid, String uid, String cid, String url, int loadTime, int duration, String session, String param) {
        Log.d(TAG, "liveAdPlay cid=" + cid + " url=" + url + " loadTime=" + loadTime + " duration=" + duration);
    }

    public static void liveAdError(String pid, String uid, String cid, String errorType, String errorMsg, String session, String url, String request, String param) {
        Log.d(TAG, "liveAdError cid=" + cid + " type=" + errorType + " msg=" + errorMsg + " url=" + url);
    }
}
