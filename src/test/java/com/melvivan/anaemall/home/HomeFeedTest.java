/*
 * Robolectric tests for the home tab and module pages served by ShopServer: column tabs, module
 * lists, pull-to-refresh, paging with retry, the start-ad target, header buttons and the guest
 * float icon. Several tests add records to the server's homeModules list before or after
 * MainActivity opens. They then wait for those texts to appear and check the intents that the
 * header, cards and links start. main() is the shared entry and returns once the first column's
 * goods are on screen.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.main.HHScanActivity;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.main.SubMainActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.net.ApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;

/** The home tab (MainFragment with its SubMainFragment pages) and module pages (SubMainActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    static Activity main() {
        // Opens MainActivity without extras and waits until 有机婴儿米粉 is shown, the sign that the
        // first column's modules are bound.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("有机婴儿米粉"));
        return main;
    }

    @Test
    public void homeTabShowsColumnsAndTheirModules() {
        Activity main = main();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Two column tabs are expected: 推荐 at position 0 and 母婴 at position 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("母婴", tabs.getTabAt(1).getText().toString());
        List<String> texts = Ui.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("婴儿纸尿裤") && texts.contains("¥99.00"));

        tabs.getTabAt(1).select();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("儿童保温杯"));
        // Selecting tab 1 must request modules from createHtmlJson with qs_id 2, so tab 1 shows
        // column 2.
        assertTrue(ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().equals("apiv1-1/createHtmlJson")
                && "2".equals(c.getValue().get("qs_id"))));
    }

    @Test
    public void pullToRefreshShowsTheColumnsNewModules() {
        Activity main = main();
        // A module with qm_sort 3 in column 1, the first tab, added after the first load, so it
        // shows only if the refresh reloads the column.
        JsonObject module = record("qs_id", "1", "qm_sort", 3, "qm_id", "7", "model_name", "新品上架");
        JsonArray content = new JsonArray();
        content.add(record("req_type", "A", "req_value", "104", "title", "婴儿湿巾 80抽", "req_shop_price", "19.90"));
        module.add("contentParam", content);
        ShopServer.shared().list("homeModules").add(module);
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("婴儿湿巾 80抽"));
    }

    @Test
    public void startAdTargetOpensItsHomeTab() {
        // A start ad of type E with id 2 targets column 2, which sits at tab position 1; once
        // handled, the stored id is empty.
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_START_ADS_IMAGE_ID, "2")
                .putExtra(MainActivity.EXTRA_START_ADS_IMAGE_TYPE, "E");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("儿童保温杯"));
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals("", main.getStartAdsImageId());
    }

    @Test
    public void goodsCardOpensGoodsDetail() {
        Activity main = main();
        View card = Ui.withText(main.getWindow().getDecorView(), "有机婴儿米粉");
        // Climbs to the direct child of the RecyclerView, which is the item view for that card.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("goodsId"));
        assertEquals("P", next.getStringExtra("type"));
    }

    @Test
    public void headerButtonsOpenSearchScanMessagesAndGuestIcon() {
        Activity main = main();
        // Waits for the hint 纸尿裤 to be set, because the tap passes the current hint on as
        // searchHint with caller MainPopKeyWordsEvent.
        Ui.idleUntil(() -> "纸尿裤".equals(String.valueOf(((android.widget.EditText) main.findViewById(R.id.et_search)).getHint())));
        main.findViewById(R.id.et_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(KeyWordsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("MainPopKeyWordsEvent", search.getStringExtra("caller"));
        assertEquals("纸尿裤", search.getStringExtra("searchHint"));

        main.findViewById(R.id.iv_scan_icon).performClick();
        assertEquals(HHScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_more).performClick();
        assertEquals(UserMessageNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A guest sees the float icon and it opens ApiClient.htmlView36Url in the pay web view;
        // memberHasNoGuestIcon checks that it is GONE once signed in.
        View floatIcon = main.findViewById(R.id.hh_base_main_float_image);
        assertEquals(View.VISIBLE, floatIcon.getVisibility());
        floatIcon.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiClient.htmlView36Url, web.getStringExtra("url"));
    }

    @Test
    public void memberHasNoGuestIcon() {
        Ui.signIn("1001", "token-1001");
        Activity main = main();
        assertEquals(View.GONE, main.findViewById(R.id.hh_base_main_float_image).getVisibility());
    }

    @Test
    public void modulePageShowsItsColumn() {
        Activity page = Robolectric.buildActivity(SubMainActivity.class,
                new Intent().putExtra("qsId", "9")).setup().get();
        Ui.idleUntil(() -> Ui.texts(page.getWindow().getDecorView()).contains("儿童保温杯"));
        List<String> texts = Ui.texts(page.getWindow().getDecorView());
        // Module page 9 lists its own modules, including 夏日特辑 and 婴儿湿巾 80抽, next to 儿童保温杯.
        assertTrue(texts.toString(), texts.contains("夏日特辑") && texts.contains("婴儿湿巾 80抽"));
    }

    @Test
    public void unknownModulePageShowsTheServersDesc() {
        Robolectric.buildActivity(SubMainActivity.class, new Intent().putExtra("qsId", "404")).setup();
        // No column 404 exists, and the screen shows the server's desc as a toast.
        Ui.idleUntil(() -> "专题馆不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullToRefreshWhileTheNextPageLoadsIsFinished() {
        // Column 1 gets ten more one-item modules, more than its first page holds, so scrolling to
        // the end asks for page 2.
        addModules("1", 10);
        Activity main = main();
        RecyclerView list = homeList(main);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Scrolling 100000 px reaches the end of the list; the refresh is started straight after,
        // with no idling in between.
        list.scrollBy(0, 100_000);
        assertTrue(refresh.autoRefresh());
        Ui.settle();
        // Page 2 must have been requested, and the refresh must have finished rather than staying
        // open.
        assertTrue(calledPage("1", "2"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void failedNextPageLoadsAgainWhenTapped() {
        addModules("1", 10);
        Activity main = main();
        JsonObject column = ShopServer.shared().find("homeColumns", "qs_id", "1");
        // Removing column 1 under the store's lock makes the next page request fail, so the list
        // shows the hh_net_error text.
        synchronized (ShopServer.shared().store) {
            ShopServer.shared().list("homeColumns").remove(column);
        }
        homeList(main).scrollBy(0, 100_000);
        String failed = main.getString(R.string.hh_net_error);
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains(failed));
        // Putting the column back before the tap lets the retry succeed.
        synchronized (ShopServer.shared().store) {
            ShopServer.shared().list("homeColumns").add(column);
        }
        ((View) Ui.withText(main.getWindow().getDecorView(), failed).getParent()).performClick();
        // Done when neither the error nor the hh_loading text is shown and 婴儿湿巾 7, the module
        // addModules created at index 7, is on screen.
        String loading = main.getString(R.string.hh_loading);
        Ui.idleUntil(() -> {
            List<String> texts = Ui.texts(main.getWindow().getDecorView());
            return !texts.contains(failed) && !texts.contains(loading) && texts.contains("婴儿湿巾 7");
        });
    }

    @Test
    public void moduleLinkToTheFirstTabSelectsIt() {
        // A module in column 2 whose link has req_type E and value 1. Because tab 1 shows column
        // 2, tapping the link must switch back to tab 0.
        JsonObject module = record("qs_id", "2", "qm_sort", 0, "qm_id", "8", "model_name", "去推荐");
        JsonArray content = new JsonArray();
        content.add(record("req_type", "E", "req_value", "1", "req_path", ""));
        module.add("contentParam", content);
        ShopServer.shared().list("homeModules").add(module);
        Activity main = main();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        Ui.idleUntil(() -> main.findViewById(R.id.button_item_img) != null);
        View link = main.findViewById(R.id.button_item_img);
        while (!(link.getParent() instanceof RecyclerView)) {
            link = (View) link.getParent();
        }
        link.performClick();
        Ui.settle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** Adds count one-item modules to the column, after its own (a column page holds 10). */
    private static void addModules(String qsId, int count) {
        // qm_sort 10 + i keeps the new modules in order; with count 10 the sorts run from 10 to
        // 19, titled 婴儿湿巾 0 to 婴儿湿巾 9, each linking to goods 104 at ¥19.90.
        for (int i = 0; i < count; i++) {
            JsonObject module = record("qs_id", qsId, "qm_sort", 10 + i, "qm_id", "7", "model_name", "专区" + i);
            JsonArray content = new JsonArray();
            content.add(record("req_type", "A", "req_value", "104", "title", "婴儿湿巾 " + i, "req_shop_price", "19.90"));
            module.add("contentParam", content);
            ShopServer.shared().list("homeModules").add(module);
        }
    }

    /** The module list of the home tab on screen. */
    private static RecyclerView homeList(Activity main) {
        // Starts from a card of the first column and climbs to the nearest RecyclerView, that
        // column's module list.
        View view = Ui.withText(main.getWindow().getDecorView(), "有机婴儿米粉");
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    private static boolean calledPage(String qsId, String page) {
        // True when a createHtmlJson call carries both this qs_id and this page_num; the calls
        // list is locked while it is streamed.
        synchronized (ShopServer.shared().calls) {
            return ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().equals("apiv1-1/createHtmlJson")
                    && qsId.equals(c.getValue().get("qs_id")) && page.equals(c.getValue().get("page_num")));
        }
    }

    static JsonObject record(Object... keyValues) {
        // Arguments alternate key and value and are handed to ShopServer.obj unchanged.
        return ShopServer.obj(keyValues);
    }
}
