package com.melvivan.anaemall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.db.MessageRecord;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.push.NotificationBroadcast;
import com.melvivan.anaemall.utils.UserUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.ShopServer;

/** Push: the push service hands a message to PushIntentService, its notification is tapped, NotificationBroadcast routes it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1001", "token-1001");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The test token is static, so it is cleared before the next test registers.
        PushAgent.setTestDeviceToken(null);
    }

    /** Delivers a push with these extra pairs, returns the notification the app posted. */
    private Notification deliver(String title, String... extra) throws Exception {
        JSONObject extras = new JSONObject();
        // The extras come as key, value pairs; an odd count throws.
        for (int i = 0; i < extra.length; i += 2) {
            extras.put(extra[i], extra[i + 1]);
        }
        JSONObject body = new JSONObject().put("title", title).put("text", title + "，点击查看").put("after_open", "go_custom");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so only this push's one is counted.
        manager.cancelAll();
        // The message id is derived from the title: "m-消息" for taps.
        PushAgent.deliverTestMessage(new UMessage(new JSONObject().put("msg_id", "m-" + title).put("body", body).put("extra", extras)));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** Taps the notification of a push with these extra pairs; returns what the app opened. */
    private Intent tap(String... extra) throws Exception {
        // Sends the tap's pending intent, then runs the broadcast it starts.
        deliver("消息", extra).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast starts its screen from the application context.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aDeliveredPushPostsItsNotificationWithTheSoundAndTheTapGoesToTheBroadcast() throws Exception {
        Notification notification = deliver("限时秒杀开始", "cast_type", "unicast", "type", "xt", "qmm_id", "505");
        assertEquals("限时秒杀开始", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("限时秒杀开始，点击查看", notification.extras.getString(Notification.EXTRA_TEXT));
        Uri sound = notification.sound;
        // The sound is a resource URI whose last segment is a raw resource id in this app.
        int soundId = Integer.parseInt(sound.getLastPathSegment());
        assertEquals(app.getPackageName(), sound.getAuthority());
        assertEquals("raw", app.getResources().getResourceTypeName(soundId));
        assertTrue(app.getResources().openRawResource(soundId).read() >= 0);
        Intent broadcast = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationBroadcast.class.getName(), broadcast.getComponent().getClassName());
        // 10 is the action the broadcast receives for a tap.
        assertEquals(10, broadcast.getIntExtra("ACTION", -1));
    }

    @Test
    public void unicastPushesOpenTheirTargets() throws Exception {
        Intent order = tap("cast_type", "unicast", "qmmi_send_status", "dd", "detail", "SN20261201001");
        assertOpens(OrderInfoActivity.class, order);
        assertEquals("SN20261201001", order.getStringExtra("orderSn"));
        Intent goods = tap("cast_type", "unicast", "qmmi_send_status", "gs", "type", "A", "detail", "101");
        assertOpens(GoodsDetailActivity.class, goods);
        assertEquals("101", goods.getStringExtra("goodsId"));
        assertOpens(BrandDetailActivity.class, tap("cast_type", "unicast", "qmmi_send_status", "gs", "type", "C", "detail", "1"));
        // "hdn" opens the link in the app's web page; "hdw" hands it to an outside viewer.
        Intent web = tap("cast_type", "unicast", "type", "hdn", "detail", "http://127.0.0.1/p/9.html", "qmm_id", "503");
        assertOpens(WebViewFestivalActivity.class, web);
        assertEquals("http://127.0.0.1/p/9.html", web.getStringExtra("url"));
        assertEquals("503", web.getStringExtra("notification_msg_id"));
        Intent external = tap("cast_type", "unicast", "type", "hdw", "detail", "http://127.0.0.1/out.html", "qmm_id", "503");
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://127.0.0.1/out.html", external.getDataString());
    }

    @Test
    public void aBrandOpenedFromAPushMarksItReadAndGoesBackToTheMainScreen() throws Exception {
        Intent brand = tap("cast_type", "unicast", "type", "pp", "detail", "1", "qmm_id", "505");
        assertOpens(BrandDetailActivity.class, brand);
        Activity page = Msg.open(BrandDetailActivity.class, brand);
        Ui.idleUntil(() -> "Y".equals(Msg.message("505").get("is_look").getAsString()));
        page.onBackPressed();
        // Back from a brand opened by a push returns to the main screen, not to the previous one.
        assertOpens(MainActivity.class, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void promotionPushesAreSavedToRealmAndOpenTheirTargetWithTheirKey() throws Exception {
        Intent list = tap("cast_type", "broadcast", "qmmi_send_status", "hd", "type", "T", "detail", "11");
        assertOpens(GoodsListActivity.class, list);
        assertEquals("11", list.getStringExtra("classId"));
        assertEquals("T", list.getStringExtra("type"));
        // message_id is the Realm id of the saved promotion: 0 for the first, 1 for the second.
        assertEquals(0, list.getIntExtra("message_id", -1));
        Intent main = tap("cast_type", "broadcast", "qmmi_send_status", "hd", "type", "X", "qam_url", "http://127.0.0.1/img/p.jpg");
        assertOpens(MainActivity.class, main);
        assertEquals(1, main.getIntExtra("message_id", -1));

        List<MessageRecord> saved = RealmDao.getMessageList();
        assertEquals(2, saved.size());
        for (MessageRecord record : saved) {
            // Each saved record keeps the push's type, detail and image link.
            assertEquals(record.getQamId() == 0 ? "T/11/null" : "X/null/http://127.0.0.1/img/p.jpg",
                    record.getType() + "/" + record.getDetail() + "/" + record.getExtra());
        }
        assertEquals(2, RealmDao.countUnreadMessages());
        Msg.open(MainActivity.class, main);
        // Opening main with message_id 1 marks that promotion read.
        assertEquals(1, RealmDao.countUnreadMessages());
    }

    @Test
    public void anyOtherPushFallsBackToTheMainScreenWhichMarksItRead() throws Exception {
        Intent main = tap("cast_type", "unicast", "type", "xt", "qmm_id", "505");
        assertOpens(MainActivity.class, main);
        assertEquals("505", main.getStringExtra("notification_msg_id"));
        Msg.open(MainActivity.class, main);
        Ui.idleUntil(() -> "Y".equals(Msg.message("505").get("is_look").getAsString()));
        assertOpens(MainActivity.class, tap("title", "no routing data"));
        // An "hdw" push whose detail is not a web link falls back to the main screen.
        assertOpens(MainActivity.class, tap("cast_type", "unicast", "type", "hdw", "detail", "com.example.notinstalled"));
        // Broadcast pushes carry "broadcast" in place of a message id.
        assertEquals("broadcast", tap("cast_type", "broadcast", "type", "zz").getStringExtra("notification_msg_id"));
    }

    @Test
    public void theRegisteredDeviceTokenIsKeptAsPushToken() {
        PushAgent.setTestDeviceToken("device-token-1");
        // Runs the registration callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("device-token-1", UserUtils.getValue("push_token"));
    }
}
