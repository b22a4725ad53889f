/*
 * Follows a paid group-buy order from a goods detail to PayGroupBuySuccessActivity. The test taps
 * group buy and builds ToOrderActivity from the intent the detail started. It then pays with
 * Alipay and builds the result screen from the intent the order started. The checks cover the
 * group shown on the result screen, the group list request for the new order's qgs_id, the "temp"
 * preferences and the invite share link.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.order.PayGroupBuySuccessActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.goods.GoodsDetailTest;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.ShopServer;

/** A group order placed from the goods detail and paid: PayGroupBuySuccessActivity shows the group it opened and invites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GroupBuyResultTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1002", "token-1002");
    }

    @After
    public void tearDown() {
        // PayTask's status is static, so it is set back after each test and the success set here
        // does not carry into other tests.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void paidGroupOrderShowsTheGroupItOpenedAndInvites() {
        // Set before paying, because the pay step reads the status when it runs.
        PayTask.setResultStatus("9000");
        Activity detail = GoodsDetailTest.open("G", "104");
        detail.findViewById(R.id.tv_group_buy).performClick();
        // Started activities are not launched for the test, so each next screen is built by hand
        // from the captured intent.
        Activity order = Robolectric.buildActivity(ToOrderActivity.class, GoodsDetailTest.started(detail, ToOrderActivity.class)).setup().get();
        Ui.idleUntil(() -> Ui.texts(order.getWindow().getDecorView()).contains("¥12.90"));
        OrderPayTest.chooseAlipay(order);
        order.findViewById(R.id.tv_to_order_sure).performClick();
        Intent next = GoodsDetailTest.started(order, PayGroupBuySuccessActivity.class);

        Activity result = Robolectric.buildActivity(PayGroupBuySuccessActivity.class, next).setup().get();
        Ui.idleUntil(() -> Ui.texts(result.getWindow().getDecorView()).contains("婴儿湿巾 80抽"));
        List<String> texts = Ui.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("12.90", "3人团", "已团1件")));
        // a new group of three: two to come, a day to go
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("还差2人成团，剩余23:5")));
        // The newest order is the one just placed, and its qgs_id names the group it opened.
        String opened = ShopServer.shared().list("orders").get(ShopServer.shared().list("orders").size() - 1)
                .getAsJsonObject().get("qgs_id").getAsString();
        assertTrue(ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().endsWith("group_buy_list")
                && opened.equals(c.getValue().get("qgs_id"))));
        // The "temp" preferences must be empty once the result screen is up.
        assertTrue(result.getSharedPreferences("temp", Context.MODE_PRIVATE).getAll().isEmpty());

        result.findViewById(R.id.cl_group_buy_users_layout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        Ui.settle();
        assertTrue(Ui.texts(invite.getWindow().getDecorView()).contains("阿星"));
        invite.findViewById(R.id.tv_invite).performClick();
        // The shared link carries the goods id 104 and the signed-in member 1002.
        assertTrue(ShareAction.getLastShared().getWeb().toUrl().contains("?qgi_id=104&qmi_id=1002"));
    }
}
