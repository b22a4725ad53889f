/*
 * Robolectric tests of the coupon list and e-ticket list for member 1002, signed in during setUp
 * after a server reset, on a 360x3000dp screen so lists can lay out rows beyond a normal screen's
 * height. page() finds a fragment by one argument value once its view shows a given text.
 * coupons() opens CouponListActivity. The tests check which coupons fall on the unused, used and
 * centre pages, the exchange-code errors and grant, and that a ticket row opens a web page for
 * that ticket.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.order.TicketListActivity;
import com.melvivan.anaemall.activity.user.CouponListActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;

/** My coupons (CouponListActivity: unused, coupon centre with exchange code, history) and e-tickets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CouponTicketTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1002", "token-1002");
    }

    /** The page whose argument key has the value, once it shows the text. */
    static View page(Activity activity, String key, String value, String shown) {
        // A one-element array lets the lambda hand the matching view back. Fragments are rescanned
        // on each idle pass, and the first one whose argument matches and whose view shows the
        // text is returned.
        View[] found = new View[1];
        Ui.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && value.equals(f.getArguments().getString(key))
                        && f.getView() != null && Ui.texts(f.getView()).contains(shown)) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static Activity coupons() {
        // The pages are located below by their coupon_type_key argument, whatever page the index
        // extra selects at start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class).putExtra("index", 1);
        return Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
    }

    @Test
    public void couponPagesByState() {
        // yen coupons show their RMB value at the store's rate
        ShopServer.shared().store.getAsJsonObject("freight").addProperty("qo_rate", 0.06);
        Activity activity = coupons();
        // Keys N, U and G are the unused, used and centre pages: the diaper coupon is only unused,
        // the brand coupon only used, and the centre lists both.
        List<String> unused = Ui.texts(page(activity, "coupon_type_key", "N", "纸尿裤专享"));
        assertFalse(unused.contains("品牌券"));
        assertTrue(unused.toString(), unused.contains("约¥0.6"));
        List<String> used = Ui.texts(page(activity, "coupon_type_key", "U", "品牌券"));
        assertFalse(used.contains("纸尿裤专享"));
        List<String> centre = Ui.texts(page(activity, "coupon_type_key", "G", "纸尿裤专享"));
        assertTrue(centre.contains("品牌券"));
    }

    @Test
    public void exchangeACodeAndItsErrors() {
        Activity activity = coupons();
        View centre = page(activity, "coupon_type_key", "G", "纸尿裤专享");
        EditText code = centre.findViewById(R.id.exchange_coupon_ed);
        View confirm = centre.findViewById(R.id.tv_exchange_coupon_confirm);
        // An empty code is refused with the input_coupon_code string. A used code gets a
        // server-side error toast. A valid code marks used_by 1002 on the code record.
        confirm.performClick();
        assertEquals(activity.getString(R.string.input_coupon_code), ShadowToast.getTextOfLatestToast());

        code.setText("USED2026");
        confirm.performClick();
        Ui.idleUntil(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("GIFT2026");
        confirm.performClick();
        Ui.idleUntil(() -> "1002".equals(ShopServer.shared().find("couponCodes", "code", "GIFT2026").get("used_by").getAsString()));
        int held = 0;
        // Counting matches instead of testing for presence lets the assertion of exactly 1 also
        // catch a coupon granted twice.
        for (com.google.gson.JsonElement c : ShopServer.shared().list("memberCoupons")) {
            JsonObject coupon = c.getAsJsonObject();
            held += "1002".equals(coupon.get("qmi_id").getAsString()) && "CP502".equals(coupon.get("coupon_code").getAsString())
                    && "N".equals(coupon.get("couponFlg").getAsString()) ? 1 : 0;
        }
        assertEquals(1, held);
        // the unused page reloads and shows the new coupon
        page(activity, "coupon_type_key", "N", "品牌券");
    }

    @Test
    public void ticketPagesAndATicketOpensItsPage() {
        Activity activity = Robolectric.buildActivity(TicketListActivity.class).setup().get();
        // Tickets are paged by a "type" argument: N holds the park and class tickets, and Y holds
        // the photo package.
        View unused = page(activity, "type", "N", "亲子乐园门票");
        assertTrue(Ui.texts(unused).contains("早教体验课") && !Ui.texts(unused).contains("儿童摄影套餐"));
        page(activity, "type", "Y", "儿童摄影套餐");
        View ticket = CartTest.withText(unused, "亲子乐园门票");
        // Walks up from the text to the rl_ticket row, which holds the click; the web page URL
        // must end with the member ID and ticket code ET001.
        while (ticket.getId() != R.id.rl_ticket) {
            ticket = (View) ticket.getParent();
        }
        ticket.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewFestivalActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("?qmi_id=1002&qet_code=ET001"));
    }
}
