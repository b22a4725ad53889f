// Stand-in for the Umeng share SDK (not served): no platform client is installed and a
// third-party login answers cancelled, unless a test sets another answer with the static setters.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static boolean testInstalled;
    private static Map<String, String> testAuthResult;
    private static boolean testShareSucceeds;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        return instance;
    }

    /** Test hook: what isInstall answers for every platform (default false). */
    public static void setTestInstalled(boolean installed) {
        testInstalled = installed;
    }

    /** Test hook: the user data a login completes with; null (default) answers onCancel. */
    public static void setTestAuthResult(Map<String, String> data) {
        testAuthResult = data;
    }

    /** Test hook: true makes ShareAction.share answer onResult instead of onCancel. */
    public static void setTestShareSucceeds(boolean succeeds) {
        testShareSucceeds = succeeds;
    }

    static boolean shareSucceeds() {
        return testShareSucceeds;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return testInstalled;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (testAuthResult != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, testAuthResult);
        } else {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        }
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
