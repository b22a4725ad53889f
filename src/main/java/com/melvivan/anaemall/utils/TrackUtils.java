/*
 * Sends analytics events through the application's Jice SDK instance: a login event with a JSON
 * property object, and "gamenEvent" events with a map of properties. The end time of each event is
 * taken from DateUtils.now() at the moment of the call.
 */
package com.melvivan.anaemall.utils;

import android.util.Log;

import com.melvivan.anaemall.DaySeaAmoyApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class TrackUtils {

    public static void trackLogin(String verificationOne) {
        JSONObject jiceJsonObjectProp = null;
        try {
            jiceJsonObjectProp = new JSONObject();
            jiceJsonObjectProp.put("login_time", DateUtils.now());
            jiceJsonObjectProp.put("login_id", verificationOne);
        } catch (Exception e) {

        } finally {
            // In finally, the login event is sent even if building the properties threw. In that
            // case the JSON object carries only the fields put before the failure.
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackLoginEvent(verificationOne, jiceJsonObjectProp);
        }
    }

    /**
     * The start time comes from the caller, and gamenEnd is stamped now, so the call belongs at
     * the moment the session ends. userID is read from UserUtils at send time.
     */
    public static void trackGamenEvent(String gamenName, String timeStart) {
        Log.i("trackEventNameGamen", "gamenName=" + gamenName + "----timeStart+" + timeStart);
        HashMap properties = new HashMap<>();

        properties.put("userID", UserUtils.getUserId());
        properties.put("gamenName", gamenName);
        properties.put("gamenStart", timeStart);
        properties.put("gamenEnd", DateUtils.now());

        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("gamenEvent", properties);
    }

    /**
     * Same event name and fields as trackGamenEvent, plus gamenParamA, so the events differ only
     * by that extra property.
     */
    public static void trackGamenEventWithParam(String gamenName, String timeStart, String gamenParamA) {
        Log.i("trackEventNameGamen", "gamenName=" + gamenName + "----timeStart+" + timeStart + "----gamenParam=" + gamenParamA);
        HashMap properties = new HashMap<>();

        properties.put("userID", UserUtils.getUserId());
        properties.put("gamenName", gamenName);
        properties.put("gamenStart", timeStart);
        properties.put("gamenEnd", DateUtils.now());
        properties.put("gamenParamA", gamenParamA);

        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("gamenEvent", properties);
    }
}
