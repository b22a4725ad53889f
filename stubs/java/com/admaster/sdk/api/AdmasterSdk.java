// Stand-in for the AdMaster ad-monitoring SDK (not served): nothing is monitored.
package com.admaster.sdk.api;

import android.content.Context;

public class AdmasterSdk {

    public static void init(Context context, String configUrl) {
    }

    public static void terminateSDK() {
    }
}
