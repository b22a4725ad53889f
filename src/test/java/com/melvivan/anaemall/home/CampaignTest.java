/*
 * Tests the campaign popup MainActivity shows on start: a ViewPager of campaign pages inside a
 * container that follows the dimmed overlay. A guest sees two looped campaigns, and a tap sends
 * them to RegisterActivity. A member sees one campaign, which opens its module page. The popup is
 * not shown again on a second start, and back hides it without finishing the activity.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.main.SubMainActivity;
import com.melvivan.anaemall.utils.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopServer;

/** The daily campaign popup MainActivity shows through CampaignBanner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CampaignTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    private static Activity mainWithCampaign() {
        // Waits for the popup to become visible, then settles so the pager's pages are laid out
        // before currentPage reads their positions.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Ui.idleUntil(() -> popup(main).getVisibility() == View.VISIBLE);
        Ui.settle();
        return main;
    }

    /** MainActivity's popup (its layout follows the dimmed overlay; the home tab's layout has one of the same id). */
    private static ViewGroup popup(Activity main) {
        // Finds the overlay, takes its parent, and returns the overlay's next sibling; a popup
        // placed anywhere else in that parent would not be found.
        View overlay = main.findViewById(R.id.hh_full_trans_container);
        ViewGroup root = (ViewGroup) overlay.getParent();
        return (ViewGroup) root.getChildAt(root.indexOfChild(overlay) + 1);
    }

    private static ViewPager pager(Activity main) {
        // The pager is the first child of the campaign_banner view.
        return (ViewPager) ((ViewGroup) popup(main).findViewById(R.id.campaign_banner)).getChildAt(0);
    }

    /** The banner page now on screen, as a tap would hit it. */
    private static View currentPage(Activity main) {
        // Returns the child whose left edge equals the pager's scroll offset, the page a tap would
        // land on. For example, with 720 px pages and scrollX 720 the child at left 720 is
        // returned; if no child lines up, an AssertionError is thrown.
        ViewPager pager = pager(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void guestSeesNewerCampaignOnceADayAndIsSentToRegister() {
        Activity main = mainWithCampaign();
        ViewPager pager = pager(main);
        assertEquals(4, pager.getAdapter().getCount()); // two campaigns, looped
        // Showing the popup stores two entries under festival_date, which the second start reads.
        assertEquals(2, ShareHelper.getList(main, "festival_date").size());

        currentPage(main).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("campaign", next.getStringExtra("tag"));
        // A tap hides the popup with INVISIBLE; a later start that skips it uses GONE.
        assertEquals(View.INVISIBLE, popup(main).getVisibility());

        // Clearing the calls lets the wait below see the new activity's campaign request rather
        // than the first one.
        ShopServer.shared().calls.clear();
        Activity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Ui.idleUntil(() -> ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().equals("apiv1-1/getCampaignList")));
        Ui.settle();
        // The second start on the same day fetches the campaign list but leaves the popup GONE.
        assertEquals(View.GONE, popup(again).getVisibility());
    }

    @Test
    public void memberCampaignOpensItsTarget() {
        Ui.signIn("1001", "token-1001");
        Activity main = mainWithCampaign();
        ViewPager pager = pager(main);
        assertEquals(1, pager.getAdapter().getCount());
        currentPage(main).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubMainActivity.class.getName(), next.getComponent().getClassName());
        // The member's single campaign opens SubMainActivity for module page 9.
        assertEquals("9", next.getStringExtra("qsId"));
    }

    @Test
    public void backClosesThePopup() {
        Activity main = mainWithCampaign();
        main.onBackPressed();
        assertEquals(View.INVISIBLE, popup(main).getVisibility());
        // Back is consumed by the open popup: it is hidden and MainActivity keeps running.
        assertEquals(false, main.isFinishing());
    }
}
