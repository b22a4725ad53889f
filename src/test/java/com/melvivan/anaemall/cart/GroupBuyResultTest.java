package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.order.PayGroupBuySuccessActivity;
import com.melvivan.anaemall.bean.OrderSureWechatBean;
import com.melvivan.anaemall.pay.PayHelper;
import com.melvivan.paylibrary.PayManager;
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

import backend.ShopServer;

/** A paid group order: PayHelper opens PayGroupBuySuccessActivity, which shows the group and invites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GroupBuyResultTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        ShopServer.shared().list("orders").add(new JsonParser().parse("{\"qo_code\":\"Q9\",\"qmi_id\":\"1002\",\"qo_type\":\"G\","
                + "\"glist\":[{\"qgi_id\":\"101\",\"qoi_nums\":\"3\"}]}"));
        Ui.signIn("1002", "token-1002");
    }

    @After
    public void tearDown() {
        PayTask.setResultStatus("6001");
    }

    @Test
    public void paidGroupOrderShowsTheGroupAndInvites() {
        PayTask.setResultStatus("9000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSureWechatBean bean = new OrderSureWechatBean();
        bean.setQo_type("G");
        bean.setQgs_id(7002);
        bean.setOrderInfo("out_trade_no=Q9&total_amount=207.0");
        new PayHelper().payOrder(host, PayManager.ALIPAY_TYPE, bean, "Q9");
        Ui.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayGroupBuySuccessActivity.class.getName(), next.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(PayGroupBuySuccessActivity.class, next).setup().get();
        Ui.idleUntil(() -> Ui.texts(result.getWindow().getDecorView()).contains("婴儿纸尿裤"));
        assertTrue(Ui.texts(result.getWindow().getDecorView()).containsAll(Arrays.asList("69.00", "3人团", "已团3件")));
        assertTrue(ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().endsWith("group_buy_list")
                && "7002".equals(c.getValue().get("qgs_id"))));
        assertTrue(result.getSharedPreferences("temp", Context.MODE_PRIVATE).getAll().isEmpty());

        result.findViewById(R.id.cl_group_buy_users_layout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        Ui.settle();
        assertTrue(Ui.texts(invite.getWindow().getDecorView()).containsAll(Arrays.asList("小鹿妈妈", "阿星")));
        invite.findViewById(R.id.tv_invite).performClick();
        assertTrue(ShareAction.getLastShared().getWeb().toUrl().contains("?qgi_id=101&qmi_id=1002"));
    }
}
