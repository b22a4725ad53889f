// Stand-in for the Umeng push SDK (not served): the service the SDK hands each push to, as an
// intent whose "body" extra holds the message JSON.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    /** Used by PushAgent to hand a message over without the service being started. */
    void deliver(Context context, Intent intent) {
        if (getBaseContext() == null) {
            attachBaseContext(context);
        }
        onMessage(context, intent);
    }
}
