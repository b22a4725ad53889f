/*
 * Robolectric tests for the promotional goods screens: flash sale slots with reminders, the
 * time-limit zone by day, group purchases, and the week and month rankings. Each test resets
 * ShopServer and opens a screen through FollowsAndBrandTest.open. It then reads the window's texts
 * joined into one string, so an assertion can check that texts sit next to each other. Taps go
 * through click, which climbs from a text to the view that holds the listener.
 */
package com.melvivan.anaemall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.RankingGoodsActivity;
import com.melvivan.anaemall.activity.goods.TimeGoodsListActivity;
import com.melvivan.anaemall.activity.goods.TodayGroupPurchaseListActivity;
import com.melvivan.anaemall.activity.goods.TodaySaleListActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import backend.ShopServer;

/** Flash sale, time-limit zone, group purchases, ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GoodsZonesTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    /**
     * Joins every text in the window with | in the order Ui.texts returns them, so a substring
     * such as a|b means a and b are adjacent; the joined string also serves as the failure
     * message.
     */
    private static String joined(Activity activity) {
        return String.join("|", Ui.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void flashSaleShowsSlotsAndTogglesTheReminder() {
        Ui.signIn("1001", "token-1001");
        // Gives the telephony service a device id before the flash sale screen opens.
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
        Activity sale = FollowsAndBrandTest.open(TodaySaleListActivity.class, new Intent(), "儿童保温杯");
        // the slots' pages load on their own
        Ui.idleUntil(() -> joined(sale).contains("婴儿纸尿裤"));
        String texts = joined(sale);
        assertTrue(texts, texts.contains("10:00") && texts.contains("20:00"));
        assertTrue(texts, texts.contains("婴儿纸尿裤") && texts.contains("婴儿湿巾 80抽"));
        // The first check needs a sold count of 12 of 50; the second requires that 已售0/共20件,
        // ¥59.0, ¥79.0 and 立即抢购 do not appear as one run of consecutive texts.
        assertTrue(texts, texts.contains("已售12/共50件") && !texts.contains("已售0/共20件|¥59.0|¥79.0|立即抢购"));
        Ui.withText(sale.getWindow().getDecorView(), "提醒我").performClick();
        // Tapping 提醒我 must store exactly one limitWarns record, for item 21, before the label and
        // toast are checked.
        Ui.idleUntil(() -> ShopServer.shared().list("limitWarns").size() == 1);
        assertEquals("21", ShopServer.shared().list("limitWarns").get(0).getAsJsonObject().get("qgl_id").getAsString());
        // String.valueOf turns a missing toast into the text null, so the equals check fails
        // instead of throwing.
        Ui.idleUntil(() -> joined(sale).contains("已提醒") && "设置成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        click(sale, "婴儿纸尿裤");
        Intent detail = GoodsDetailTest.started(sale, GoodsDetailActivity.class);
        // Flash sale goods open the detail with type X, and that detail then shows the price
        // ¥79.0.
        assertEquals("X", detail.getStringExtra("type"));
        Activity flash = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        Ui.idleUntil(() -> joined(flash).contains("¥79.0"));

        // With empty credentials the same reminder tap starts RegisterActivity instead of writing
        // a record.
        Ui.signIn("", "");
        Activity guest = FollowsAndBrandTest.open(TodaySaleListActivity.class, new Intent(), "儿童保温杯");
        Ui.withText(guest.getWindow().getDecorView(), "提醒我").performClick();
        GoodsDetailTest.started(guest, RegisterActivity.class);
    }

    @Test
    public void timeLimitZoneShowsEachDaysGoods() {
        Activity zone = FollowsAndBrandTest.open(TimeGoodsListActivity.class, new Intent().putExtra("campaign_id", "7"), "婴儿湿巾 80抽");
        // the days' pages load on their own
        Ui.idleUntil(() -> joined(zone).contains("婴儿纸尿裤"));
        String texts = joined(zone);
        assertTrue(texts, texts.contains("今日") && texts.contains("明日"));
        // Name, subtitle and price must be three consecutive texts, so the card binds them in that
        // order.
        assertTrue(texts, texts.contains("婴儿纸尿裤|轻薄透气 日用装|¥99.00"));
        assertTrue(texts, texts.contains("儿童保温杯"));
    }

    @Test
    public void groupPurchasesListAndOpenTheGroupDetail() {
        Activity groups = FollowsAndBrandTest.open(TodayGroupPurchaseListActivity.class, new Intent(), "婴儿湿巾 80抽");
        String texts = joined(groups);
        assertTrue(texts, texts.contains("婴儿纸尿裤") && texts.contains("¥69.00") && texts.contains("已团35件/限2件"));
        assertTrue(texts, texts.contains("¥12.90"));
        click(groups, "婴儿纸尿裤");
        Intent detail = GoodsDetailTest.started(groups, GoodsDetailActivity.class);
        // Group purchase goods open the detail with type T; the detail shows the group price
        // beside the buy-now and purchase-end labels.
        assertEquals("T", detail.getStringExtra("type"));
        Activity group = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        Ui.idleUntil(() -> joined(group).contains("¥69.0"));
        texts = joined(group);
        assertTrue(texts, texts.contains(group.getString(R.string.goods_now_buy)) && texts.contains(group.getString(R.string.distance_purchase_end)));
    }

    /** Clicks the list item that shows the text. */
    static void click(Activity screen, String text) {
        // Starts at the view showing the text and walks up the parents to the first one with a
        // click listener, the list item. If none has one, the walk leaves the view tree and the
        // cast throws.
        View item = Ui.withText(screen.getWindow().getDecorView(), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    @Test
    public void rankingByWeekAndByMonth() {
        Activity week = FollowsAndBrandTest.open(RankingGoodsActivity.class, new Intent().putExtra("type", "W"), "儿童保温杯");
        String texts = joined(week);
        // indexOf compares where the two names appear in the joined text: the week ranking puts
        // 有机婴儿米粉 first, while the month ranking puts 婴儿纸尿裤 first.
        assertTrue(texts, texts.indexOf("有机婴儿米粉") < texts.indexOf("婴儿纸尿裤"));
        Activity month = FollowsAndBrandTest.open(RankingGoodsActivity.class, new Intent().putExtra("type", RankingGoodsActivity.TYPE_MONTH), "儿童保温杯");
        texts = joined(month);
        assertTrue(texts, texts.indexOf("婴儿纸尿裤") < texts.indexOf("有机婴儿米粉"));
    }
}
