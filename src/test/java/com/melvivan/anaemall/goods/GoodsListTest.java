/*
 * Robolectric tests for the goods list screen, run against the in-process ShopServer. Each test
 * resets the server and opens GoodsListActivity with the extras a caller would send. It then waits
 * until a chosen text is on screen and checks the goods names shown and the requests the server
 * recorded. The tests cover a class list re-sorted by price, the featured, search and cart top-up
 * lists, and the list-or-grid choice being carried into the next opening.
 */
package com.melvivan.anaemall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.utils.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.ShopServer;

/**
 * The tall screen qualifier lets more rows be laid out at once, so their texts can be read without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GoodsListTest {

    @Before
    public void setUp() {
        // Reset before each test so carts, records and recorded calls left by an earlier test
        // cannot change the lists or the call counts.
        ShopServer.shared().reset();
    }

    private static Activity open(Intent intent, String waitFor) {
        // Sets the target class on the given intent, so an intent captured from another screen, as
        // in the top-up case, opens the list with its extras intact.
        intent.setClass(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        Activity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // Returns once waitFor is among the window's texts, so the first page has been loaded and
        // bound before any assertion runs.
        Ui.idleUntil(() -> Ui.texts(list.getWindow().getDecorView()).contains(waitFor));
        return list;
    }

    /** The names of the goods the list shows, in order. */
    private static String shown(Activity list) {
        // Keeps only texts that match a goods name in the server's goods records, joined by commas
        // in screen order, so prices and labels drop out. For texts 婴儿纸尿裤, ¥99.00, 有机婴儿米粉 the
        // result is 婴儿纸尿裤,有机婴儿米粉, and an empty list gives an empty string.
        StringBuilder out = new StringBuilder();
        for (String text : Ui.texts(list.findViewById(R.id.recycleview))) {
            if (ShopServer.shared().find("goods", "qgi_name", text) != null) {
                out.append(out.length() == 0 ? "" : ",").append(text);
            }
        }
        return out.toString();
    }

    @Test
    public void classListSortsAndOpensTheDetail() {
        Activity list = open(new Intent().putExtra("classId", "11").putExtra("className", "纸尿裤"), "婴儿纸尿裤");
        assertEquals("婴儿纸尿裤,有机婴儿米粉", shown(list));
        assertTrue(Ui.texts(list.getWindow().getDecorView()).contains("¥99.00"));
        // Counts goodstype-readlist calls before the tap, so the wait below sees the request the
        // price tap sends and not the one that loaded the page.
        long before = ShopServer.shared().calls.stream().filter(call -> call.getKey().equals("apiv1-1/goodstype-readlist")).count();
        list.findViewById(R.id.ll_goods_price).performClick();
        Ui.idleUntil(() -> ShopServer.shared().calls.stream().filter(call -> call.getKey().equals("apiv1-1/goodstype-readlist")).count() > before);
        Ui.settle();
        // The first price tap reloads the list but keeps this order; only the second tap, below,
        // reverses it.
        assertEquals("婴儿纸尿裤,有机婴儿米粉", shown(list));
        list.findViewById(R.id.ll_goods_price).performClick();
        Ui.idleUntil(() -> shown(list).equals("有机婴儿米粉,婴儿纸尿裤"));
        RecyclerView recycler = list.findViewById(R.id.recycleview);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = GoodsDetailTest.started(list, GoodsDetailActivity.class);
        assertEquals("101", detail.getStringExtra("goodsId"));
    }

    @Test
    public void featuredSearchAndTopUpLists() {
        Activity featured = open(new Intent().putExtra("classId", "21").putExtra("type", "T").putExtra("className", "特辑"), "儿童保温杯");
        assertEquals("婴儿湿巾 80抽,儿童保温杯", shown(featured));
        assertTrue(Ui.texts(featured.getWindow().getDecorView()).contains("冬日出行特辑"));
        Activity search = open(new Intent().putExtra("isFromSearch", true).putExtra("type", "M").putExtra("keyWords", "婴儿"), "有机婴儿米粉");
        assertEquals("婴儿湿巾 80抽,婴儿纸尿裤,有机婴儿米粉", shown(search));
        // reduce keeps the last goods-search call, so the keyword checked is the one this search
        // sent; get throws if no search was made.
        assertEquals("婴儿", ShopServer.shared().calls.stream().filter(call -> call.getKey().equals("apiv1-1/goods-search")).reduce((a, b) -> b).get().getValue().get("keyword"));
        // Top up from the cart: ¥39.80 of the ¥99 free-freight threshold, so goods of ¥60 or more.
        Ui.signIn("1002", "token-1002");
        // Two of G104 in member 1002's cart come to ¥39.80, leaving ¥99 − ¥39.80 = ¥59.20 below
        // the threshold.
        ShopServer.shared().list("carts").add(ShopServer.obj("qoc_id", 3, "qmi_id", "1002",
                "goods_code", "G104", "qoc_sku", "G104-1", "goods_nums", 2));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_car).performClick();
        // The get-more link must both exist and be shown before it can be tapped, which needs the
        // cart tab loaded.
        Ui.idleUntil(() -> main.findViewById(R.id.tv_car_get_more) != null && main.findViewById(R.id.tv_car_get_more).isShown());
        main.findViewById(R.id.tv_car_get_more).performClick();
        // Reuses the intent MainActivity started; open sets its class to GoodsListActivity and
        // keeps the extras the cart put in it.
        Activity topUp = open(shadowOf(main).getNextStartedActivity(), "儿童保温杯");
        assertEquals("儿童保温杯,婴儿纸尿裤", shown(topUp));
    }

    @Test
    public void listOrGridIsKeptInPreferences() {
        Activity list = open(new Intent().putExtra("classId", "12"), "儿童保温杯");
        // The switch waits for the list's layout animation: draw frames as the clock moves on.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 1600, android.graphics.Bitmap.Config.ARGB_8888));
        View recycler = list.findViewById(R.id.recycleview);
        // mAttachInfo is the view's attach info; writing its mDrawingTime before each draw lets
        // the layout animation see the current uptime and advance with the clock.
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(recycler, "mAttachInfo");
        // Thirty frames 100 ms apart move the main looper's clock 3 seconds in all.
        for (int i = 0; i < 30; i++) {
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
            recycler.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.findViewById(R.id.hh_ll_top_more).performClick();
        // The tap stores type 2 under recycle_view_type, and a list opened afterwards reads it and
        // uses a GridLayoutManager.
        assertEquals("2", ShareHelper.getPreference(list, "recycle_view_type"));
        Activity again = open(new Intent().putExtra("classId", "12"), "儿童保温杯");
        assertTrue(((RecyclerView) again.findViewById(R.id.recycleview)).getLayoutManager() instanceof GridLayoutManager);
    }
}
