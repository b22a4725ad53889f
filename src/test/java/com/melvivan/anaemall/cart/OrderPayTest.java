/*
 * Robolectric tests for ToOrderActivity, the confirm page reached from the cart, with member 1002
 * holding two cart lines seeded in setUp. confirm builds the activity from the same JSON the cart
 * would send and waits until the quoted amount to pay appears; chooseAlipay and payResult are then
 * used to submit and collect the PayResultActivity intent. Assertions read the order, coupon,
 * quote and cart records the ShopServer stores. The pay library's result status and the share
 * SDK's installed flag are static, so tearDown puts both back after every test.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.order.PayResultActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.activity.user.UserAddressActivity;
import com.melvivan.anaemall.bean.AddressBean;
import com.melvivan.anaemall.bean.OrderSureParamsBean;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.ShopServer;

/** Order confirm (ToOrderActivity) from the cart's chosen lines, submit, and pay with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OrderPayTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        ShopServer.shared().list("carts").add(ShopServer.obj("qoc_id", 3, "qmi_id", "1002",
                "goods_code", "G101", "qoc_sku", "G101-M", "goods_nums", 1));
        ShopServer.shared().list("carts").add(ShopServer.obj("qoc_id", 4, "qmi_id", "1002",
                "goods_code", "G104", "qoc_sku", "G104-1", "goods_nums", 5));
        // Signing in after the cart is seeded so the confirm page asks for a quote as member 1002.
        Ui.signIn("1002", "token-1002");
    }

    @After
    public void tearDown() {
        // Static settings outlive a test; "6001" is the status the other tests rely on for an
        // unpaid result.
        PayTask.setResultStatus("6001");
        UMShareAPI.setTestInstalled(false);
    }

    /** ToOrderActivity as the cart starts it, showing the quote of both lines. */
    static Activity confirm() {
        // 188.50 is the 198.50 goods total less the 10 off of the coupon the quote picks by
        // default.
        return confirm("188.50");
    }

    static Activity confirm(String toPay) {
        // Each bean carries count, cart line id, SKU and "P", matching the lines seeded in setUp.
        String data = new Gson().toJson(Arrays.asList(new OrderSureParamsBean(1, 3, "G101-M", "P"),
                new OrderSureParamsBean(5, 4, "G104-1", "P")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToOrderActivity.class)
                .putExtra("data", data).putExtra("status", "C").putExtra("tel", "13800000002");
        Activity order = Robolectric.buildActivity(ToOrderActivity.class, intent).setup().get();
        // Formats the amount into the same string resource the page shows, so the wait compares
        // exact text.
        String needPay = order.getString(R.string.order_need_pay, toPay);
        Ui.idleUntil(() -> Ui.texts(order.getWindow().getDecorView()).contains(needPay));
        return order;
    }

    static void chooseAlipay(Activity order) {
        // The pay row opens a popup window; the Alipay row inside it is found through the
        // application shadow's latest popup.
        order.findViewById(R.id.ll_pay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_alipay).performClick();
    }

    static Intent payResult(Activity order) {
        // Submitting and paying finish on other threads, so the start is polled before being
        // consumed.
        Ui.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent result = shadowOf(order).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void submitMakesTheOrderAndAnUnpaidAlipayShowsFailure() {
        Activity order = confirm();
        assertTrue(Ui.texts(order.getWindow().getDecorView()).containsAll(Arrays.asList("婴儿纸尿裤", "婴儿湿巾 80抽", "王星")));
        chooseAlipay(order);
        order.findViewById(R.id.tv_to_order_sure).performClick();
        Intent result = payResult(order);
        assertFalse(result.getBooleanExtra("is_success", true));

        // The new order is the last one the server holds.
        JsonObject made = ShopServer.shared().list("orders").get(ShopServer.shared().list("orders").size() - 1).getAsJsonObject();
        assertEquals(result.getStringExtra("order_sn"), made.get("qo_code").getAsString());
        // 188.5 is the amount after the coupon, not the goods total.
        assertEquals(188.5, made.get("rqo_rmb").getAsDouble(), 0.001);
        // The coupon applied by default is marked used on submit.
        assertEquals("Y", ShopServer.shared().find("memberCoupons", "coupon_code", "CP501").get("couponFlg").getAsString());
        assertEquals("alipay", made.get("pay_type").getAsString());
        assertEquals(2, made.getAsJsonArray("glist").size());
        // The receiver comes from member 1002's saved address when none is picked.
        assertEquals("漕溪北路18号", made.getAsJsonObject("receiver").get("detail").getAsString());
        // Ordered cart lines are removed from the cart.
        assertNull(ShopServer.shared().find("carts", "qoc_id", "3"));
        assertNull(ShopServer.shared().find("carts", "qoc_id", "4"));
    }

    @Test
    public void confirmOfGoodsNoLongerSoldSaysWhy() {
        // The goods is removed before the page opens, so the quote itself fails and the server's
        // reason is shown as a toast.
        ShopServer.shared().list("goods").remove(ShopServer.shared().find("goods", "qgi_code", "G104"));
        String data = new Gson().toJson(Arrays.asList(new OrderSureParamsBean(1, 3, "G101-M", "P"),
                new OrderSureParamsBean(5, 4, "G104-1", "P")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToOrderActivity.class)
                .putExtra("data", data).putExtra("status", "C").putExtra("tel", "13800000002");
        Robolectric.buildActivity(ToOrderActivity.class, intent).setup();
        Ui.idleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponChoiceAndPointsChangeWhatIsToPay() {
        // the usable coupon (over 99) is taken first: 198.50 - 10
        Activity order = confirm();
        order.findViewById(R.id.tv_to_order_coupon).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.idleUntil(() -> Ui.texts(popup).contains("满99减10"));
        // Points are added while the coupon popup is open, before the points popup is used.
        ShopServer.shared().list("integral").add(ShopServer.obj("qmi_id", 1002, "qmir_status", "S", "qmir_num", "300"));
        // dropping the coupon: untick it, the popup closes with none chosen
        popup.findViewById(R.id.coupon_view).performClick();
        // The popup is dismissed by hand after unticking; the quote is then asked again with no
        // coupon.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        String full = order.getString(R.string.order_need_pay, "198.50");
        Ui.idleUntil(() -> Ui.texts(order.getWindow().getDecorView()).contains(full));
        // An empty coupon_code in the stored quote is how no coupon is recorded.
        assertEquals("", ShopServer.shared().find("orderQuotes", "qmi_id", "1002").get("coupon_code").getAsString());

        // Focusing the points field is what opens the points popup.
        order.findViewById(R.id.et_to_order_point).requestFocus();
        View points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText input = points.findViewById(R.id.pop_input_points);
        input.setText("500");
        // Typing 500 is cut to 400 by the field itself.
        assertEquals("400", input.getText().toString());
        input.setText("250");
        points.findViewById(R.id.tv_coupon_confirm).performClick();
        // 250 points take 2.50 off the 198.50 total, giving 196.00.
        String less = order.getString(R.string.order_need_pay, "196.00");
        Ui.idleUntil(() -> Ui.texts(order.getWindow().getDecorView()).contains(less));
        assertEquals(250, ShopServer.shared().find("orderQuotes", "qmi_id", "1002").get("use_integral").getAsInt());
    }

    @Test
    public void addressPickedFromMyAddressesIsTheOrdersAddress() {
        Activity order = confirm();
        order.findViewById(R.id.cl_order_address).performClick();
        // The address page is started for a result, and that call is what receiveResult is matched
        // against.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(UserAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the start is also in the started-activities list, which payResult reads
        shadowOf(order).getNextStartedActivity();
        AddressBean model = new AddressBean();
        model.qma_id = "3";
        model.qma_name = "王星";
        model.qma_tel = "13800000002";
        model.qma_ssq = "广东 深圳 南山";
        model.qma_address = "科技园南路6号";
        model.qma_default = "N";
        // Delivers the chosen address back as the "model" extra, the way the address page returns
        // it.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("model", model));
        assertTrue(Ui.texts(order.getWindow().getDecorView()).contains("科技园南路6号"));
        chooseAlipay(order);
        order.findViewById(R.id.tv_to_order_sure).performClick();
        payResult(order);
        JsonObject made = ShopServer.shared().list("orders").get(ShopServer.shared().list("orders").size() - 1).getAsJsonObject();
        assertEquals("科技园南路6号", made.getAsJsonObject("receiver").get("detail").getAsString());
    }

    @Test
    public void withoutSavedAddressTheTypedFormIsChecked() {
        com.google.gson.JsonArray addresses = ShopServer.shared().list("addresses");
        // Walks backwards so removing an entry does not shift the ones still to be checked.
        for (int i = addresses.size() - 1; i >= 0; i--) {
            if ("1002".equals(addresses.get(i).getAsJsonObject().get("qmi_id").getAsString())) {
                addresses.remove(i);
            }
        }
        Activity order = confirm();
        // With no saved address the form is shown, its phone filled from the "tel" extra.
        assertEquals("13800000002", ((EditText) order.findViewById(R.id.et_goods_receive_person_phone_input)).getText().toString());
        chooseAlipay(order);
        order.findViewById(R.id.tv_to_order_sure).performClick();
        // The empty name is refused on the client before any order is made.
        assertEquals("请输入收货人的名字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAlipayShowsSuccess() {
        // "9000" makes the pay library report success.
        PayTask.setResultStatus("9000");
        Activity order = confirm();
        chooseAlipay(order);
        order.findViewById(R.id.tv_to_order_sure).performClick();
        assertTrue(payResult(order).getBooleanExtra("is_success", false));
    }

    @Test
    public void weChatWithoutItsAppIsRefused() {
        Activity order = confirm();
        // With no pay type chosen the page pays with WeChat, which is refused before the purchase
        // call because the share SDK reports the app missing.
        order.findViewById(R.id.tv_to_order_sure).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Proves no order-purchase request reached the server.
        assertTrue(ShopServer.shared().calls.stream().noneMatch(c -> c.getKey().equals("apiv1-2/order-purchase-v2")));

        // the share SDK believes WeChat is there: the real open SDK finds no WeChat app
        UMShareAPI.setTestInstalled(true);
        order.findViewById(R.id.tv_to_order_sure).performClick();
        // The order is made and the result page shows failure because the open SDK finds no app.
        assertFalse(payResult(order).getBooleanExtra("is_success", true));
        assertEquals(order.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
