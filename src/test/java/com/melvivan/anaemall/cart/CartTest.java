/*
 * Drives the cart screens under Robolectric against the shared ShopServer fixture, covering a
 * guest's cart in the local database, a signed-in member's server cart, count changes, deletion,
 * empty-cart links and checkout routing. Each test starts from a reset server and then either
 * seeds local rows with localRow or signs in. It opens the cart through MainActivity's tab or
 * CarActivity and waits for a known title before acting. The helpers locate the CarFragment view,
 * a visible row by title or a shown view by text, and read back recorded server calls or stored
 * cart counts. Assertions can therefore check the screen against the server or database state.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.CarActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.bean.UnLoginCartBean;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.fragment.CarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.ShopServer;

/** The cart tab: a guest's SQLite cart and a member's server cart, count, delete, guess-you-like, links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CartTest {

    @Before
    public void setUp() {
        // ShopServer.shared() is one instance for every test, so each test starts from its reset
        // state.
        ShopServer.shared().reset();
        // isDebugMode is a static field, so a value set elsewhere would otherwise persist into
        // these tests.
        DaySeaAmoyApplication.isDebugMode = false;
    }

    /**
     * Adds one guest-cart row through DatabaseManager. Tests call it before the cart tab opens,
     * because the tab reads these rows when it loads.
     */
    static void localRow(String code, String sku, int nums) {
        UnLoginCartBean row = new UnLoginCartBean();
        row.setGoods_code(code);
        row.setQoc_sku(sku);
        row.setGoods_nums(nums);
        row.setQac_save_time("2026-12-13 10:00:00");
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).addToCart(row);
    }

    /**
     * Waiting for a text that only loaded data can show means the cart's requests have returned.
     * The settle that follows lets the list finish laying out before rows are looked up.
     */
    static Activity cartTab(String shown) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_car).performClick();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains(shown));
        Ui.settle();
        return main;
    }

    /**
     * Scans from the end, so when a path was called more than once (for example after a reload)
     * the newest parameters win. It throws instead of returning null when there was no such call.
     */
    static Map<String, String> lastCall(String path) {
        List<Map.Entry<String, Map<String, String>>> calls = ShopServer.shared().calls;
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).getKey().equals(path)) {
                return calls.get(i).getValue();
            }
        }
        throw new AssertionError("no call to " + path);
    }

    /** The cart fragment's view (the tabs share one activity). */
    static View cart(Activity main) {
        // Both MainActivity and CarActivity host a CarFragment, so the same lookup serves both
        // entry points.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CarFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no cart tab");
    }

    /** The visible row of the cart list showing the title. */
    static View row(Activity main, String title) {
        RecyclerView list = cart(main).findViewById(R.id.recyclerview_car);
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.tv_car_goods_title);
            // Only a shown title view with an exact text match counts, so recycled or hidden rows
            // that still hold old text are skipped.
            if (text != null && text.isShown() && title.equals(((TextView) text).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cart row " + title);
    }

    /** The shown view under root whose text is the text. */
    static View withText(View root, String text) {
        // Depth-first: a view is tested before its children, and the first match in child order
        // wins. It returns null rather than throwing, so callers must be sure the text exists.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int nums(String qocId) {
        // Reads the server-side count of the cart line with this qoc_id. If the line is gone, find
        // returns null and this throws.
        return ShopServer.shared().find("carts", "qoc_id", qocId).get("goods_nums").getAsInt();
    }

    @Test
    public void guestCartComesFromSqliteAndStaysThere() {
        localRow("G102", "G102-1", 2);
        localRow("G104", "G104-1", 1);
        Activity main = cartTab("有机婴儿米粉");
        List<String> texts = Ui.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("婴儿湿巾 80抽"));
        // The list request carries the local rows in modelParams, so the guest cart is priced from
        // the server while its rows stay in SQLite.
        assertTrue(lastCall("apiv1-2/goodscar-list").get("modelParams").contains("G104-1"));
        assertEquals(2, DatabaseManager.getInstance(main).getCartItems().size());
        // lastCall throws when there is no such call, so this passes only if guess-you-like was
        // requested.
        assertTrue(lastCall("apiv1-1/guess-you-like") != null);
    }

    @Test
    public void guestClearsTheOutOfStockLine() {
        localRow("G102", "G102-1", 1);
        localRow("G103", "G103-1", 1);
        Activity main = cartTab("儿童保温杯");
        // Confirms the line is on screen before the clear, so its absence later is meaningful.
        row(main, "儿童保温杯");
        cart(main).findViewById(R.id.clear_no_stock).performClick();
        Ui.settle();
        // Of the two rows seeded, one is left in the database after the clear.
        assertEquals(1, DatabaseManager.getInstance(main).getCartItems().size());
        row(main, "有机婴儿米粉");
        boolean shown = true;
        // row throws AssertionError when no row matches, so catching it turns "not found" into a
        // false flag.
        try {
            row(main, "儿童保温杯");
        } catch (AssertionError gone) {
            shown = false;
        }
        assertFalse("the out-of-stock line is still shown", shown);
    }

    @Test
    public void memberCartMergesTheLocalCartAndClearsIt() {
        Ui.signIn("1001", "token-1001");
        // The local count of 3 is expected to arrive unchanged on the server line that the merge
        // creates for member 1001.
        localRow("G104", "G104-1", 3);
        Activity main = cartTab("婴儿湿巾 80抽");
        List<String> texts = Ui.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("婴儿纸尿裤") && texts.contains("有机婴儿米粉"));
        // After the merge the local table is empty, so the same goods would not be merged again on
        // the next load.
        assertEquals(0, DatabaseManager.getInstance(main).getCartItems().size());
        JsonObject merged = ShopServer.shared().find("carts", "goods_code", "G104");
        assertEquals("1001", merged.get("qmi_id").getAsString());
        assertEquals(3, merged.get("goods_nums").getAsInt());
        // guess-you-like offers goods not in the cart
        assertTrue(texts.toString(), texts.contains("儿童保温杯"));
    }

    @Test
    public void memberChangesCounts() {
        Ui.signIn("1001", "token-1001");
        Activity main = cartTab("有机婴儿米粉");
        // Each tap raises one line by one: qoc_id 1 goes from 2 to 3 and qoc_id 2 from 1 to 2.
        // Each wait checks the server before the next tap.
        row(main, "婴儿纸尿裤").findViewById(R.id.img_car_add).performClick();
        Ui.idleUntil(() -> nums("1") == 3);
        row(main, "有机婴儿米粉").findViewById(R.id.img_car_add).performClick();
        Ui.idleUntil(() -> nums("2") == 2);
        String total = String.format(main.getString(R.string.formate_all_total), "413.00");
        // The footer total must reflect both new counts once their replies have been handled.
        Ui.idleUntil(() -> Ui.texts(cart(main)).contains(total));
    }

    /** The free-shipping threshold follows the freight data of each load. */
    @Test
    public void uncheckedCartShowsTheThresholdOfTheLatestLoad() {
        Ui.signIn("1001", "token-1001");
        Activity main = cartTab("有机婴儿米粉");
        // The threshold and a count are changed on the server after the first load, so only a
        // fresh load can show them.
        ShopServer.shared().store.getAsJsonObject("freight").addProperty("zero_freight_price", 149);
        ShopServer.shared().find("carts", "qoc_id", "1").addProperty("goods_nums", 3);
        // Leaving the tab and coming back makes the cart load again. The wait for the new amount
        // confirms that the second load's data arrived.
        main.findViewById(R.id.rb_main_class).performClick();
        main.findViewById(R.id.rb_main_car).performClick();
        Ui.idleUntil(() -> Ui.texts(cart(main)).contains("¥355.00"));
        cart(main).findViewById(R.id.cb_car_all).performClick();
        List<String> texts = Ui.texts(cart(main));
        // The hint must carry the second load's threshold, 149 formatted as 149.00, not the one
        // from the first load.
        assertTrue(texts.toString(), texts.contains(String.format(main.getString(R.string.free_freight_default), "149.00")));
    }

    @Test
    public void memberCountRefusedByTheServerStaysAsItWas() {
        Ui.signIn("1001", "token-1001");
        Activity main = cartTab("有机婴儿米粉");
        // meanwhile the size M nappies sold down to the 2 in the cart
        for (JsonElement sku : ShopServer.shared().find("goods", "qgi_code", "G101").getAsJsonArray("skus")) {
            if ("G101-M".equals(sku.getAsJsonObject().get("qss_sku_code").getAsString())) {
                sku.getAsJsonObject().addProperty("qss_stock", 2);
            }
        }
        row(main, "婴儿纸尿裤").findViewById(R.id.img_car_add).performClick();
        // The refusal is asynchronous, so the test waits until the update call is recorded and
        // then settles so the reply is handled.
        Ui.idleUntil(() -> ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().equals("apiv1-1/updateNumber-goodsCart")));
        Ui.settle();
        // Both the server count and the row's edit field must still show 2 after the tap that
        // asked for 3.
        assertEquals(2, nums("1"));
        assertEquals("2", ((EditText) row(main, "婴儿纸尿裤").findViewById(R.id.et_car_count)).getText().toString());
    }

    @Test
    public void cartActivityEditsAndDeletesTheCheckedLine() {
        Ui.signIn("1001", "token-1001");
        Activity main = Robolectric.buildActivity(CarActivity.class).setup().get();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("有机婴儿米粉"));
        Ui.settle();
        // The edit switch is found by its string, not by an id, and the rows only offer the delete
        // action in edit mode.
        withText(main.getWindow().getDecorView(), main.getString(R.string.edit)).performClick();
        Ui.settle();
        row(main, "有机婴儿米粉").findViewById(R.id.cb_car_goods).performClick();
        cart(main).findViewById(R.id.tv_delete_edit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_checked_cfm_msg),
                ((TextView) confirm.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Nothing is deleted until the confirm dialog's sure button is tapped.
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        Ui.idleUntil(() -> ShopServer.shared().find("carts", "qoc_id", "2") == null);
        // del_list holds the line id as a quoted string, so the check looks for "2" with its
        // quotes.
        assertTrue(lastCall("apiv1-1/goodscar-del").get("del_list").contains("\"2\""));
        assertEquals(2, nums("1"));
        Ui.settle();
        assertTrue(!Ui.texts(main.getWindow().getDecorView()).contains("商品编号：G102"));
    }
    @Test
    public void emptyCartGoesBackToHomeAndTopUpOpensGoodsList() {
        Ui.signIn("1002", "token-1002");
        Activity main = cartTab("儿童保温杯");
        // Member 1002 starts with an empty cart, so this link and the top-up link are the ones on
        // screen.
        cart(main).findViewById(R.id.tv_car_to_see).performClick();
        // getNextStartedActivity consumes the intent, so the later check sees only the intent from
        // the top-up tap.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("seeMorePosition", -1));

        cart(main).findViewById(R.id.tv_car_get_more).performClick();
        Intent topUp = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), topUp.getComponent().getClassName());
        assertTrue(topUp.getBooleanExtra("isFromOrderCar", false));
    }

    @Test
    public void guestCheckoutGoesToRegister() {
        localRow("G102", "G102-1", 2);
        Activity main = cartTab("有机婴儿米粉");
        // A guest who checks out is sent to register, flagged to go on to the order afterwards.
        cart(main).findViewById(R.id.tv_car_to_sure).performClick();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("shopping_car", register.getStringExtra("tag"));
        assertTrue(register.getBooleanExtra("is_go_to_order", false));
    }

    @Test
    public void memberCheckoutGoesToOrderConfirmOrToPhoneBinding() {
        // The two lines are added before signing in, so they are present on the first load.
        ShopServer.shared().list("carts").add(ShopServer.obj("qoc_id", 3, "qmi_id", "1002",
                "goods_code", "G101", "qoc_sku", "G101-M", "goods_nums", 1));
        ShopServer.shared().list("carts").add(ShopServer.obj("qoc_id", 4, "qmi_id", "1002",
                "goods_code", "G104", "qoc_sku", "G104-1", "goods_nums", 5));
        Ui.signIn("1002", "token-1002");
        Activity main = cartTab("婴儿湿巾 80抽");
        cart(main).findViewById(R.id.tv_car_to_sure).performClick();
        // Checkout waits on a server round trip. peek does not consume the intent, so the next
        // line still gets it.
        Ui.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(ToOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("C", order.getStringExtra("status"));
        assertEquals("13800000002", order.getStringExtra("tel"));
        String data = order.getStringExtra("data");
        // The order data must name both cart lines by qgeqgl_id and keep the count of 5.
        assertTrue(data, data.contains("\"qgeqgl_id\":3") && data.contains("\"qgeqgl_id\":4") && data.contains("\"goods_nums\":5"));

        // With the member's mobile blanked, the same tap must route to phone binding instead of
        // the order.
        ShopServer.shared().find("members", "qmi_id", "1002").addProperty("mobile", "");
        cart(main).findViewById(R.id.tv_car_to_sure).performClick();
        Ui.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PhoneBindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
