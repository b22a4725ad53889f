// Stand-in for the AppsFlyer SDK (not served): install tracking, reported nowhere.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void setOutOfStore(String sourceName) {
    }

    public void startTracking(Application application) {
    }
}
