/*
 * When created, starts a worker thread that waits ten seconds and then swaps which of two named
 * activity components is enabled. It enables the festival component and disables the splash
 * component through the PackageManager. The fields are filled on that thread right before use. The
 * service returns no binder, so it works only when started.
 */
package com.melvivan.anaemall.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class ChangeAppIconService extends Service {
    private ComponentName splashComponent;
    private ComponentName festivalComponent;
    private PackageManager packageManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("SplashActivity", "sleep");
                try {
                    // An interrupt is only logged, so the swap then runs without the full wait.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("SplashActivity", "wake");
                packageManager = getPackageManager();
                splashComponent = new ComponentName(getApplicationContext(),
                        "com.melvivan.anaemall.activity.SplashActivity");
                festivalComponent = new ComponentName(getApplicationContext(),
                        "com.melvivan.anaemall.activity.ChangeAppIconToFestivalEmptyActivity");

                // Enabling before disabling means there is no moment when both components are
                // disabled. DONT_KILL_APP keeps the running process alive across each change.
                enableComponent(festivalComponent);
                disableComponent(splashComponent);
            }

        }).start();
    }

    private void enableComponent(ComponentName componentName) {
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 禁用某个组件
     */
    private void disableComponent(ComponentName componentName) {
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }


}
