/*
 * Tests that starting the app launches ChangeAppIconService and that the service, after its delay,
 * disables the SplashActivity component and enables the festival alias. The started-service list
 * is drained until the service's intent appears, and that intent creates the service. Waits use
 * real time: a check at 5 s that nothing changed yet, then polling for up to 10 s more.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melvivan.anaemall.service.ChangeAppIconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher icon swap: the app starts ChangeAppIconService, which after 10 s enables the festival alias. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAppIconTest {

    @Test
    public void festivalAliasReplacesTheSplashAfterTheDelay() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may be started first, so intents are consumed until this service's one is
        // reached.
        while (!started.getComponent().getClassName().equals(ChangeAppIconService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName splash = new ComponentName(RuntimeEnvironment.getApplication(), "com.melvivan.anaemall.activity.SplashActivity");
        ComponentName festival = new ComponentName(RuntimeEnvironment.getApplication(),
                "com.melvivan.anaemall.activity.ChangeAppIconToFestivalEmptyActivity");
        // Only create is called, so the timer the service sets up there is what is tested.
        Robolectric.buildService(ChangeAppIconService.class, started).create();
        // Halfway through the 10 s delay the splash must still be in its default state.
        Thread.sleep(5000);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packages.getComponentEnabledSetting(splash));
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 100 ms for up to 10 s; the asserts then report what was reached.
        while (packages.getComponentEnabledSetting(splash) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(splash));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(festival));
    }
}
