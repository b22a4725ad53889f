/*
 * Runs SplashActivity twice to cover the start-page ad. The first start forwards to MainActivity
 * and, once loading finishes, saves a start_page_image value. The second start shows that image,
 * and tapping it forwards the ad's id and type to MainActivity as extras.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.SplashActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ShopServer;

/** The start pages: fetched at one start, the ad image is kept and shown at the next, a tap hands its target on. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {

    @Test
    public void startPageAdIsKeptShownAndOpensItsTarget() {
        // This class has no setup method, so the test resets the backend and sets the privacy flag
        // itself; with the flag at "Y", the splash goes straight to MainActivity.
        ShopServer.shared().reset();
        UserUtils.save("privacy_agreed", "Y");

        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The second start relies on the image value the first one saved, so the test waits until
        // it is non-empty.
        Ui.idleUntil(() -> !UserUtils.getValue("start_page_image").isEmpty());

        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView ad = second.findViewById(R.id.iv_splash_ads);
        assertNotNull(ad.getDrawable());
        ad.performClick();
        Intent main = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The ad's id "2" and type "E" come back as the MainActivity extras.
        assertEquals("2", main.getStringExtra(MainActivity.EXTRA_START_ADS_IMAGE_ID));
        assertEquals("E", main.getStringExtra(MainActivity.EXTRA_START_ADS_IMAGE_TYPE));
    }
}
