package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.goods.RankingGoodsActivity;
import com.melvivan.anaemall.activity.goods.TimeGoodsListActivity;
import com.melvivan.anaemall.activity.goods.TodayGroupPurchaseListActivity;
import com.melvivan.anaemall.activity.goods.TodaySaleListActivity;
import com.melvivan.anaemall.activity.main.SubMainActivity;
import com.melvivan.anaemall.activity.user.CouponListActivity;
import com.melvivan.anaemall.activity.video.LiveTelecastActivity;
import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.net.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ShopServer;

/** The router EventHelper.openEvent: each code opens its screen with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * A bare Activity used only as the caller; its shadow records the intents EventHelper starts.
     */
    private Activity from;

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        // Signing in matters here, since the web routes append qmi_id=1001 to their URLs.
        Ui.signIn("1001", "token-1001");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Calls the three-argument openEvent when no strings follow, otherwise the six-argument form
     * with name, URL and title in that order. A non-empty nameUrlTitle needs at least three
     * entries or the indexing throws. The code is the assertion message, so a failure names its
     * route.
     */
    private Intent open(Class<?> expected, String code, String id, String... nameUrlTitle) {
        if (nameUrlTitle.length == 0) {
            EventHelper.openEvent(from, code, id);
        } else {
            EventHelper.openEvent(from, code, id, nameUrlTitle[0], nameUrlTitle[1], nameUrlTitle[2]);
        }
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what this route started; if nothing started, next is null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(code, expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void everyCodeOpensItsScreen() {
        Intent goods = open(GoodsDetailActivity.class, "A", "101");
        assertEquals("101", goods.getStringExtra("goodsId"));
        assertEquals("P", goods.getStringExtra("type"));
        Intent category = open(GoodsListActivity.class, "B", "11", "日用辅食", "", "");
        assertEquals("11", category.getStringExtra("classId"));
        assertEquals("日用辅食", category.getStringExtra("className"));
        Intent brand = open(BrandDetailActivity.class, "C", "1", "贝乐宝", "", "");
        assertEquals("1", brand.getStringExtra("brandId"));
        assertEquals("贝乐宝", brand.getStringExtra("brandName"));
        Intent page = open(WebViewPayActivity.class, "D", "7");
        // Code D builds its URL from the id: id 7 gives ApiClient.baseUrl + htmlview-pro/7, opened
        // as the main web view.
        assertEquals(ApiClient.baseUrl + "htmlview-pro/7", page.getStringExtra("url"));
        assertEquals(true, page.getBooleanExtra("isMainWebView", false));
        assertEquals("9", open(SubMainActivity.class, "E", "9").getStringExtra("qsId"));
        assertEquals("5", open(VideoDetailActivity.class, "F", "5").getStringExtra("vedioId"));
        open(TodaySaleListActivity.class, "G", "1");
        open(TodayGroupPurchaseListActivity.class, "H", "1");
        assertEquals(ApiClient.baseUrl + "htmlview-group/3?qmi_id=1001",
                open(WebViewFestivalActivity.class, "I", "/htmlview-group/3").getStringExtra("url"));
        Intent topic = open(WebViewFestivalActivity.class, "P", "3", "", "http://h/fes?id=3", "夏日特辑");
        assertEquals("http://h/fes?id=3&qmi_id=1001", topic.getStringExtra("url"));
        assertEquals("夏日特辑", topic.getStringExtra("title"));
        open(LiveTelecastActivity.class, "Z", "1");
        assertEquals("8", open(CircleDetailActivity.class, "Y", "8").getStringExtra("circleId"));
        assertEquals("4", open(TimeGoodsListActivity.class, "L", "4").getStringExtra("campaign_id"));
        // Code T opens the same list as code B but marks it featured with type T, and takes
        // className from the title argument instead of the name.
        Intent featured = open(GoodsListActivity.class, "T", "12", "", "", "出行洗护");
        assertEquals("T", featured.getStringExtra("type"));
        assertEquals("12", featured.getStringExtra("classId"));
        assertEquals("出行洗护", featured.getStringExtra("className"));
        // Code S passes the id through as the ranking type, and code K passes it as the int extra
        // index.
        assertEquals("week", open(RankingGoodsActivity.class, "S", "week").getStringExtra("type"));
        assertEquals(1, open(CouponListActivity.class, "K", "1").getIntExtra("index", -1));
    }

    @Test
    public void emptyOrUnknownCodeOpensNothing() {
        // An empty id and the unmapped code Q are both covered by the single null check below, so
        // neither may start an activity.
        EventHelper.openEvent(from, "A", "");
        EventHelper.openEvent(from, "Q", "1");
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void goodsAndBrandPagesReadTheirKeysFromTheUri() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("anaemall://goods?goodsId=103&type=P"));
        assertEquals(GoodsDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(GoodsDetailActivity.class, view).setup();
        // The intent carries no extras, so the activity must read goodsId from the URI query; the
        // server then sees qgi_id 103.
        Ui.idleUntil(() -> called("qgi_id", "103"));

        Intent brand = new Intent(Intent.ACTION_VIEW, Uri.parse("anaemall://brand?brandId=2&brandName=小象家"));
        assertEquals(BrandDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(brand, 0).activityInfo.name);
        // Likewise, brandId 2 from the query must reach the server as qcb_id.
        Robolectric.buildActivity(BrandDetailActivity.class, brand).setup();
        Ui.idleUntil(() -> called("qcb_id", "2"));
    }

    private static boolean called(String param, String value) {
        // Streams the recorded calls while holding the list's lock, so it does not overlap other
        // code that locks the same list. Returns true when any call, on any endpoint, carries
        // param with exactly this value.
        synchronized (ShopServer.shared().calls) {
            return ShopServer.shared().calls.stream().anyMatch(c -> value.equals(c.getValue().get(param)));
        }
    }
}
