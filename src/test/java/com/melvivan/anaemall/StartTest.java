/*
 * Checks the first-run path and the main screen's tab switching against ShopServer. Each test
 * resets the server, so recorded calls and data never carry over from an earlier test. The privacy
 * test starts SplashActivity three times in a row: cancel, then confirm, then a repeat start,
 * which must skip the popup because of the agreement saved by the confirm. The tab test drives
 * MainActivity with intent extras and EventBus events and reads the selected RadioButton.
 */
package com.melvivan.anaemall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.melvivan.anaemall.activity.SplashActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ShopServer;

/** The start: launcher, first-run privacy popup, MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Clears calls and data left by any earlier test, so called() only sees requests made in the
     * current test.
     */
    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    /**
     * Matches a recorded call's key exactly, so the path must be written as ShopServer records it,
     * for example "apiv1-1/getStartPageList" without a leading slash.
     */
    private static boolean called(String path) {
        return ShopServer.shared().calls.stream().anyMatch(call -> call.getKey().equals(path));
    }

    /**
     * The selected tab is read from the RadioGroup, not from which fragment is showing.
     */
    private static int checkedTab(Activity main) {
        return ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId();
    }

    @Test
    public void launcherReachesMainScreenWithHomeContentFromTheBackend() throws Exception {
        // launch() has already confirmed the privacy popup, which is why privacy_agreed is
        // expected to be "Y" below.
        Activity main = AppStart.launch();

        assertTrue(main instanceof MainActivity);
        assertEquals(R.id.rb_main_home, checkedTab(main));
        // The start page request runs off the main thread, so the test waits for ShopServer to
        // record it.
        Ui.idleUntil(() -> called("apiv1-1/getStartPageList"));
        assertEquals("Y", UserUtils.getValue("privacy_agreed"));
        // the home tab's columns as the backend stand-in's seed names them
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("推荐", "母婴")));
    }

    /**
     * The three starts must stay in this order: the third start depends on the agreement saved by
     * the confirm in the second start.
     */
    @Test
    public void privacyPopupCancelLeavesAndConfirmGoesOnOnlyOnce() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // popup() is called twice because no popup may exist yet, so null has to be ruled out
        // before isShowing.
        Ui.idleUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
        Ui.settle();
        // Cancelling must both finish the splash and start nothing, so a null next intent is part
        // of the expectation.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.idleUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        Ui.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The latest popup is kept so the repeat start can be checked without confusing it with
        // the popup left by the second start.
        PopupWindow shown = popup();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.settle();
        // Passes if the repeat start added no popup, so the latest is still the earlier one, or if
        // the popup it added is not showing.
        assertTrue(shown == popup() || !popup().isShowing());
        // the start page ad saved at the earlier start shows for its 3 s first
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * seeMorePosition picks a tab by index; with the cart tab at position 3 in MainActivity's
     * bottom bar, the value 3 checks rb_main_car, and 0 later checks home.
     */
    @Test
    public void tabsFollowSeeMorePositionAndSearchKeywordEvents() {
        Intent toCart = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("seeMorePosition", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toCart).setup();
        MainActivity main = controller.get();
        Ui.settle();
        assertEquals(R.id.rb_main_car, checkedTab(main));

        // The keyword on SearchKeywordEvent switches tabs: "circle" selects the circle tab and
        // "shopping_car" selects the cart tab.
        EventBusHelper.postEvent(new SearchKeywordEvent("circle"));
        Ui.settle();
        assertEquals(R.id.rb_main_circle, checkedTab(main));

        EventBusHelper.postEvent(new SearchKeywordEvent("shopping_car"));
        Ui.settle();
        assertEquals(R.id.rb_main_car, checkedTab(main));

        // newIntent delivers the extra to the same MainActivity instance, so this checks that
        // onNewIntent re-reads seeMorePosition and that the activity is not finished and
        // restarted.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("seeMorePosition", 0));
        Ui.settle();
        assertEquals(R.id.rb_main_home, checkedTab(main));
        assertFalse(main.isFinishing());
    }

    /**
     * Returns the latest popup the application has shown, or null; it can be a popup from earlier
     * in the same test.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
