// Stand-in for the Umeng analytics SDK (not served): events are reported nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL, E_DUM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
