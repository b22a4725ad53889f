/*
 * Robolectric tests of logistics for member 1002, signed in after a server reset, on a 3000dp-tall
 * screen. The pager test waits for the first parcel's trace, scrolls to the second parcel and
 * back, and checks each header's waybill and the order it opens. A further test starts from
 * MyOrdersTest's order page, opens one order's trace and then opens a hand-built request for a
 * waybill with no trace.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.order.LogisticsPagerActivity;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.activity.order.OrderLogisticsDetailActivity;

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

/** Logistics: the parcels pager (LogisticsPagerActivity) and one order's trace from My orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LogisticsTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1002", "token-1002");
    }

    @Test
    public void parcelsPagerShowsEachParcelWithItsTrace() {
        Activity pager = Robolectric.buildActivity(LogisticsPagerActivity.class).setup().get();
        Ui.idleUntil(() -> Ui.texts(pager.getWindow().getDecorView()).contains("快件已到达上海转运中心"));
        List<String> texts = Ui.texts(pager.getWindow().getDecorView());
        // The waybill lines are compared through the same formate_send_sn string the screen
        // formats, so the check does not depend on the label text; SF1000000004 must not be among
        // the parcels.
        assertTrue(texts.toString(), texts.contains(pager.getString(R.string.formate_send_sn, "SF1000000003")));
        assertTrue(!texts.contains(pager.getString(R.string.formate_send_sn, "SF1000000004")));
        ((RecyclerView) pager.findViewById(R.id.logistics_recycler)).scrollToPosition(1);
        Ui.idleUntil(() -> Ui.texts(pager.getWindow().getDecorView()).contains("已签收，签收人：王星"));
        assertTrue(Ui.texts(pager.getWindow().getDecorView()).contains(pager.getString(R.string.formate_send_sn, "YT2000000005")));
        ((RecyclerView) pager.findViewById(R.id.logistics_recycler)).scrollToPosition(0);
        Ui.settle();

        pager.findViewById(R.id.logistics_head_layout).performClick();
        Intent info = shadowOf(pager).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        // Only the order number's prefix is checked here; the next test pins the exact order.
        assertTrue(info.getStringExtra("orderSn").startsWith("Q2026120"));
    }

    @Test
    public void eachParcelsHeaderOpensItsOwnOrder() {
        Activity pager = Robolectric.buildActivity(LogisticsPagerActivity.class).setup().get();
        Ui.idleUntil(() -> Ui.texts(pager.getWindow().getDecorView()).contains("快件已到达上海转运中心"));
        RecyclerView list = pager.findViewById(R.id.logistics_recycler);
        list.scrollToPosition(1);
        Ui.idleUntil(() -> Ui.texts(list).contains("已签收，签收人：王星"));
        list.scrollToPosition(0);
        Ui.settle();
        // The header is taken from the holder at adapter position 0 rather than from the activity,
        // whose findViewById returns the first match in the whole hierarchy.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.logistics_head_layout).performClick();
        assertEquals("Q20261203003", shadowOf(pager).getNextStartedActivity().getStringExtra("orderSn"));
    }

    @Test
    public void orderTraceFromMyOrdersAndAnUnknownWaybill() {
        // MyOrdersTest.orders(3) and its page "M" holding the wipes order supply the row whose
        // logistics button is clicked.
        Activity orders = MyOrdersTest.orders(3);
        CartTest.withText(MyOrdersTest.page(orders, "M", MyOrdersTest.WIPES), orders.getString(R.string.order_logistics)).performClick();
        Intent trace = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderLogisticsDetailActivity.class.getName(), trace.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OrderLogisticsDetailActivity.class, trace).setup().get();
        Ui.idleUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains("顺丰已揽收"));
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).contains("快件已到达上海转运中心"));

        // The extra keys must match those OrderLogisticsDetailActivity reads; this waybill has no
        // trace on the server, so the screen only shows the "暂无物流信息" toast.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), OrderLogisticsDetailActivity.class)
                .putExtra("intent_order_code", "Q20261203003").putExtra("intent_waybill_code", "SF1000000004");
        Robolectric.buildActivity(OrderLogisticsDetailActivity.class, unknown).setup();
        Ui.idleUntil(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
