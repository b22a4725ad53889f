/*
 * Tests the message centre and its per-type lists with member 1001 signed in against the
 * ShopServer backend. Promotion messages are saved locally through RealmDao rather than on the
 * backend. openList opens UserMessageNewActivity through Msg.open, clicks the row for a type code
 * and follows to the list activity. deleteRead taps the title bar's right-hand text and confirms
 * the dialog. The tests check unread counts per type, newest-first order, what each row opens,
 * read marks on the backend's message records, deletion of read messages only, the empty tip, and
 * a guest sent through register and login to the order list.
 */
package com.melvivan.anaemall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.msg.NewUserMessageListActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.db.MessageRecord;
import com.melvivan.anaemall.db.RealmDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.ShopServer;

/** The message centre: counts per type, the lists of each type, marking read, deleting read ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1001", "token-1001");
    }

    /**
     * Saves one unread promotion ("N") through RealmDao with the id, title, type, detail and time
     * given. The hd list and count are built from these saved records.
     */
    static void savePromotion(int id, String title, String type, String detail, String time) {
        MessageRecord record = new MessageRecord();
        record.setQamId(id);
        record.setTitle(title);
        record.setType(type);
        record.setDetail(detail);
        record.setTime(time);
        record.setReadFlag("N");
        RealmDao.saveMessage(record);
    }

    /** The list of the type, opened from its row of the message centre. */
    private static NewUserMessageListActivity openList(String type) {
        Activity centre = Msg.open(UserMessageNewActivity.class, new Intent());
        int[] rowIds = {R.id.rl_msg_center_dd, R.id.rl_msg_center_fs, R.id.rl_msg_center_gs, R.id.rl_msg_center_hd};
        // Codes sit three characters apart in the string, so indexOf / 3 picks the row: "dd"
        // 0/3=0, "fs" 3/3=1, "gs" 6/3=2, "hd" 9/3=3. An unknown code gives -1/3, which is 0, so it
        // opens the dd row.
        centre.findViewById(rowIds["dd fs gs hd".indexOf(type) / 3]).performClick();
        return (NewUserMessageListActivity) Msg.follow(centre);
    }

    private static ViewGroup rows(Activity list) {
        return list.findViewById(R.id.recycler_view);
    }

    private static void deleteRead(HHActivity list) {
        ((TitleTopView) list.getTopManager().getTopView()).getRightTextView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Msg.withText(dialog.getWindow().getDecorView(), "确认").performClick();
        Ui.settle();
    }

    @Test
    public void centreFromTheHomeHeaderCountsUnreadPerTypeAndOpensEachList() throws Exception {
        // The hd count of 1 expected below matches this single unread promotion.
        savePromotion(0, "双十二狂欢", "P", "http://127.0.0.1/p/1.html", "2026-12-12 08:00:00");
        Activity main = Msg.open(MainActivity.class, new Intent());
        main.findViewById(R.id.iv_more).performClick();
        Activity centre = Msg.follow(main);
        assertTrue(centre instanceof UserMessageNewActivity);
        // Counts arrive after the screen opens, so the test waits until the dd badge shows before
        // reading all four.
        Ui.idleUntil(() -> centre.findViewById(R.id.tv_msg_center_dd_count).getVisibility() == View.VISIBLE);

        assertEquals("2", ((TextView) centre.findViewById(R.id.tv_msg_center_dd_count)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.tv_msg_center_fs_count)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.tv_msg_center_gs_count)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.tv_msg_center_hd_count)).getText().toString());
        int[] rowIds = {R.id.rl_msg_center_dd, R.id.rl_msg_center_fs, R.id.rl_msg_center_gs, R.id.rl_msg_center_hd};
        String[] types = {"dd", "fs", "gs", "hd"};
        // Each row starts NewUserMessageListActivity with its own type code as
        // intent_msg_type_new, in the same order as the rowIds.
        for (int i = 0; i < rowIds.length; i++) {
            centre.findViewById(rowIds[i]).performClick();
            Intent list = shadowOf(centre).getNextStartedActivity();
            assertEquals(NewUserMessageListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getStringExtra("intent_msg_type_new"));
        }
    }

    @Test
    public void orderMessagesListNewestFirstAndOpenTheOrderOrTheOrderList() {
        NewUserMessageListActivity list = openList("dd");
        Ui.idleUntil(() -> Msg.withText(rows(list), "订单已发货") != null);
        List<String> texts = Ui.texts(rows(list));
        // The signed message is listed above the shipped one, the pending-payment message is not
        // listed at all, and the order number shows as its own text.
        assertTrue(texts.indexOf("订单已签收") < texts.indexOf("订单已发货"));
        assertFalse(texts.contains("订单待付款"));
        assertTrue(texts.contains("订单号：SN20261201001"));

        Msg.clickRow(rows(list), "订单已发货");
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SN20261201001", order.getStringExtra("orderSn"));
        // Opening the shipped message marks record 501 read on the backend.
        Ui.idleUntil(() -> "Y".equals(Msg.message("501").get("is_look").getAsString()));

        // The signed message opens the order list at index 0 instead of a single order.
        Msg.clickRow(rows(list), "订单已签收");
        Intent orders = shadowOf(list).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("index", -1));
    }

    @Test
    public void serviceMessageOpensItsGoodsAndDeletingReadOnesKeepsTheUnread() {
        NewUserMessageListActivity list = openList("gs");
        Ui.idleUntil(() -> Msg.withText(rows(list), "您关注的商品降价了") != null);
        assertTrue(Ui.texts(rows(list)).contains("婴儿纸尿裤"));
        boolean brandRow = false;
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            View brand = rows(list).getChildAt(i).findViewById(R.id.msg_service_brand_layout);
            // |= keeps the flag set once any row shows a visible brand layout containing 品牌上新.
            brandRow |= brand != null && brand.getVisibility() == View.VISIBLE && Ui.texts(brand).contains("品牌上新");
        }
        assertTrue(brandRow);

        Msg.clickRow(rows(list), "您关注的商品降价了");
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goodsId"));

        Ui.idleUntil(() -> "Y".equals(Msg.message("503").get("is_look").getAsString()));
        // Record 501 is an order message marked read directly on the backend. It is still present
        // after the delete below, which shows that deleting in the service list keeps to that
        // type.
        Msg.message("501").addProperty("is_look", "Y");
        deleteRead(list);
        Ui.idleUntil(() -> Msg.message("503") == null);
        assertNull(Msg.message("504"));
        assertNotNull(Msg.message("501"));
        // After the delete, the service list is empty and shows its empty-list layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.msg_none_layout).getVisibility());
    }

    @Test
    public void promotionsAreKeptInRealmListedNewestFirstMarkedReadAndDeleted() {
        // Two promotions saved; the one with the later time must be listed first.
        savePromotion(0, "早鸟特惠", "P", "http://127.0.0.1/p/1.html", "2026-12-10 08:00:00");
        savePromotion(1, "品牌日", "C", "1", "2026-12-11 08:00:00");
        NewUserMessageListActivity list = openList("hd");
        Ui.idleUntil(() -> Msg.withText(rows(list), "早鸟特惠") != null);
        List<String> texts = Ui.texts(rows(list));
        assertTrue(texts.indexOf("品牌日") < texts.indexOf("早鸟特惠"));

        Msg.clickRow(rows(list), "早鸟特惠");
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewFestivalActivity.class.getName(), web.getComponent().getClassName());
        // The URL only has to start with the promotion's detail, so more may be appended to it.
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1/p/1.html"));
        // Opening the first promotion marks it read, leaving one unread.
        assertEquals(1, RealmDao.countUnreadMessages());

        deleteRead(list);
        // Deleting read promotions removes them from Realm and from the visible list; the unread
        // one stays in both.
        assertEquals(1, RealmDao.getMessageList().size());
        assertEquals("品牌日", RealmDao.getMessageList().get(0).getTitle());
        Ui.idleUntil(() -> Msg.withText(rows(list), "早鸟特惠") == null);
        assertNotNull(Msg.withText(rows(list), "品牌日"));
    }

    @Test
    public void emptyListShowsItsTipAndAGuestLogsInFromARowToItsList() {
        // Member 1002 has no service messages, so the list shows its empty tip.
        Ui.signIn("1002", "token-1002");
        NewUserMessageListActivity service = openList("gs");
        Ui.idleUntil(() -> service.findViewById(R.id.msg_none_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无服务消息", ((TextView) service.findViewById(R.id.msg_none)).getText().toString());

        // An empty id and token make the user a guest for the rest of the test.
        Ui.signIn("", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity centre = Msg.open(UserMessageNewActivity.class, new Intent());
        centre.findViewById(R.id.rl_msg_center_hd).performClick();
        // As a guest, the promotions row still opens its list, while each of the other three rows
        // goes to RegisterActivity with its own tag.
        assertEquals(NewUserMessageListActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        int[] rowIds = {R.id.rl_msg_center_gs, R.id.rl_msg_center_fs, R.id.rl_msg_center_dd};
        String[] tags = {"msg_service", "msg_fans", "msg_order"};
        Intent gate = null;
        for (int i = 0; i < rowIds.length; i++) {
            centre.findViewById(rowIds[i]).performClick();
            gate = shadowOf(centre).getNextStartedActivity();
            assertEquals(RegisterActivity.class.getName(), gate.getComponent().getClassName());
            assertEquals(tags[i], gate.getStringExtra("tag"));
        }
        // gate is the intent from the last row clicked, the order row tagged msg_order. After
        // logging in from register's top-right entry, the login activity finishes and leads to the
        // order list.
        Activity register = Msg.open(RegisterActivity.class, gate);
        register.findViewById(R.id.hh_ll_top_more).performClick();
        Activity login = Msg.follow(register);
        ((EditText) login.findViewById(R.id.et_log_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_log_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The test waits for login to finish before following the intent it started.
        Ui.idleUntil(login::isFinishing);
        NewUserMessageListActivity orders = (NewUserMessageListActivity) Msg.follow(login);
        Ui.idleUntil(() -> Msg.withText(rows(orders), "订单已发货") != null);
    }
}
