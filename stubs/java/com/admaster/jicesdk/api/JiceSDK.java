// Stand-in for the AdMaster Jice analytics SDK (not served): events are reported nowhere.
package com.admaster.jicesdk.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class JiceSDK {
    private static final JiceSDK instance = new JiceSDK();

    public static JiceSDK getInstance(Context context, JiceConfig config) {
        return instance;
    }

    public void trackEventName(String eventName, Map<String, ?> properties) {
    }

    public void trackEventName(String eventName, JSONObject properties) {
    }

    public void addUserIdentifier(String userId, Map<String, ?> properties) {
    }

    public void trackRegisterEvent(String userId, JSONObject properties) {
    }

    public void trackLoginEvent(String userId, JSONObject properties) {
    }

    public void trackPurchaseEvent(String userId, float amount, JSONObject properties) {
    }
}
