/*
 * Robolectric tests for the signed-in member's order list screen, driven against the shared
 * in-process ShopServer, which is reset before each test. Each test opens MyOrderListActivity at a
 * tab index, then uses page to wait for the OrderListFragment of a given mark to show a known
 * goods name before reading or clicking in it. Clicks are checked through the intents the shadow
 * activity records, consumed in order with getNextStartedActivity, or through the server's stored
 * order objects. The order codes and member ids used here must match the server's seeded data.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.order.OrderCommentActivity;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.activity.order.PayResultActivity;
import com.melvivan.anaemall.fragment.OrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.ShopServer;

/** My orders (MyOrderListActivity with its OrderListFragment pages): lists by state, cancel, pay again, actions, detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyOrdersTest {

    /**
     * Goods names as the order rows show them, used both to wait for a page and to check which
     * orders it lists.
     */
    static final String RICE = "有机婴儿米粉高铁配方 6月+";
    static final String NAPPIES = "婴儿纸尿裤轻薄透气 日用装";
    static final String WIPES = "婴儿湿巾 80抽无香 手口可用";

    @Before
    public void setUp() {
        // Tests change orders, so the server data is put back first; the tests must not depend on
        // each other's order.
        ShopServer.shared().reset();
    }

    /**
     * Opens the order list for whoever is signed in, passing the tab to start on as the "index"
     * extra; callers sign in first.
     */
    static Activity orders(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("index", index);
        Activity activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
        // Lets pending work run after setup so the fragments exist before page looks for them.
        Ui.settle();
        return activity;
    }

    /** The page of the given mark, once it shows the text. */
    static View page(Activity activity, String mark, String shown) {
        // A one-element array because the lambda cannot assign a local; it carries the matched
        // view out of the wait.
        View[] found = new View[1];
        Ui.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Matches on the fragment's "mark" argument and on its view already containing the
                // text, so a page that is attached but still loading is skipped and polled again.
                if (f instanceof OrderListFragment && mark.equals(f.getArguments().getString("mark"))
                        && f.getView() != null && Ui.texts(f.getView()).contains(shown)) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void pagesListTheOrdersOfTheirState() {
        // Member 1002 owns the orders with RICE, NAPPIES and WIPES used below.
        Ui.signIn("1002", "token-1002");
        Activity activity = orders(1);
        // Page Q must list orders of every state at once: both goods and the three status labels.
        List<String> all = Ui.texts(page(activity, "Q", WIPES));
        assertTrue(all.toString(), all.containsAll(Arrays.asList(RICE, NAPPIES, "待付款", "待发货", "已发货")));
        // Page F must offer the pay button and hold RICE but not NAPPIES, so each page is filtered
        // to one state.
        List<String> unpaid = Ui.texts(page(activity, "F", RICE));
        assertTrue(unpaid.toString(), unpaid.contains("去付款") && !unpaid.contains(NAPPIES));
        List<String> toShip = Ui.texts(page(activity, "P", NAPPIES));
        assertFalse(toShip.contains(RICE));
    }

    @Test
    public void cancelAnUnpaidOrderWithAReason() {
        Ui.signIn("1002", "token-1002");
        Activity activity = orders(1);
        View unpaid = page(activity, "F", RICE);
        // Extra settle after the page appears so the row buttons are laid out and clickable.
        Ui.settle();
        CartTest.withText(unpaid, activity.getString(R.string.cancel_order)).performClick();
        // Confirms in the latest dialog, leaving its reason as it is shown; the server stores that
        // reason as cancel_code "1".
        CartTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        JsonObject order = ShopServer.shared().find("orders", "qo_code", "Q20261201001");
        // Polls the same JsonObject the server returned, which only works because the server
        // updates that object in place rather than replacing it.
        Ui.idleUntil(() -> "QX".equals(order.get("qo_status").getAsString()));
        assertEquals("1", order.get("cancel_code").getAsString());
        // The toast uses the order_QX string, the same status code the server just wrote.
        Ui.idleUntil(() -> activity.getString(R.string.order_QX).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payAgainGoesThroughThePayLibrary() {
        Ui.signIn("1002", "token-1002");
        Activity activity = orders(1);
        // The pay result is not set to success in this class, so the result page is told
        // is_success false.
        CartTest.withText(page(activity, "F", RICE), activity.getString(R.string.to_pay)).performClick();
        // Paying goes through other threads, so the test waits until an activity start is recorded
        // before taking it.
        Ui.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("is_success", true));
        assertEquals("Q20261201001", result.getStringExtra("order_sn"));
    }

    @Test
    public void deliveredOrderOffersReviewReorderAndDetail() {
        // Member 1001 owns the delivered order Q20261204004 with the nappies.
        Ui.signIn("1001", "token-1001");
        Activity activity = orders(0);
        View all = page(activity, "Q", NAPPIES);
        CartTest.withText(all, activity.getString(R.string.order_operation3)).performClick();
        // getNextStartedActivity removes each intent it returns, so every click below is matched
        // with its own start.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("Q20261204004", review.getStringExtra("orderSn"));
        // The review screen gets the order's goods list as a string extra, checked here only for
        // containing the goods name.
        assertTrue(review.getStringExtra("order_commnet_info_key").contains("婴儿纸尿裤"));

        CartTest.withText(all, activity.getString(R.string.order_operation2)).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), again.getComponent().getClassName());
        // Buying again opens the detail of the first goods, id 101.
        assertEquals("101", again.getStringExtra("goodsId"));

        View goodsRow = CartTest.withText(all, NAPPIES);
        // Climbs from the goods text to the view directly under the RecyclerView, the row that
        // carries the click handler.
        while (!(goodsRow.getParent() instanceof RecyclerView)) {
            goodsRow = (View) goodsRow.getParent();
        }
        goodsRow.performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail screen is built from the very intent the row click sent, so the extras it
        // needs are the ones the list supplies.
        Activity detail = Robolectric.buildActivity(OrderInfoActivity.class, detailIntent).setup().get();
        Ui.idleUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains("已签收"));
        List<String> texts = Ui.texts(detail.getWindow().getDecorView());
        // The two spaces between name and phone are part of the expected text.
        assertTrue(texts.toString(), texts.contains("婴儿纸尿裤") && texts.contains("李小鹿  13800000001")
                && texts.contains("北京市北京市朝阳区建国路88号2栋1201"));
    }

    @Test
    public void someoneElsesOrderIsRefusedAndOwnShowsWhatWasPaid() {
        Ui.signIn("1002", "token-1002");
        // Q20261204004 belongs to member 1001, so member 1002 asking for it gets the not-found
        // toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra(OrderInfoActivity.EXTRA_ORDER_SN, "Q20261204004");
        Activity detail = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        Ui.idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Its own order shows what was paid (rqo_rmb), not the goods total 79.60.
        Activity own = Robolectric.buildActivity(OrderInfoActivity.class, new Intent(intent)
                .putExtra(OrderInfoActivity.EXTRA_ORDER_SN, "Q20261203003")).setup().get();
        Ui.idleUntil(() -> Ui.texts(own.getWindow().getDecorView()).contains("实付款：¥89.60"));
    }
}
