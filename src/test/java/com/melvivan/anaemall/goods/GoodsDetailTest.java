/*
 * Exercises the goods detail screen against the ShopServer backend, which is reset before each
 * test. The tests cover goods display, footprints, follow, the SKU popup and cart, group buy,
 * arrival notices, coupons, reviews, banner video and share. Each test opens the detail as the
 * lists do, through newIntent or a deep link, and waits until the goods name from the backend
 * record appears. It then clicks and waits for backend collections, toasts or started screens to
 * change. started and mine are also used by FollowsAndBrandTest; started passes its result through
 * the shared one-slot array found, so calls to it must not overlap.
 */
package com.melvivan.anaemall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailCommentAllListActivity;
import com.melvivan.anaemall.activity.login.LoginActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.bean.UnLoginCartBean;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.db.FootprintRecord;
import com.melvivan.anaemall.db.RealmDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

/**
 * The tall screen qualifier lays out more of the long detail page at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GoodsDetailTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    /** Opens the detail as the goods lists do (type, goodsId, otherGoodsId) and waits for it. */
    public static Activity open(String type, String goodsId) {
        // goodsId is passed as both the goods id and the other goods id.
        Intent intent = GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), type, goodsId, goodsId);
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The expected name is read from the backend's goods record on every poll, so the wait
        // follows the catalogue rather than a copy kept in the test.
        Ui.idleUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains(ShopServer.shared()
                .find("goods", "qgi_id", goodsId).get("qgi_name").getAsString()));
        return detail;
    }

    /**
     * Unwraps each element of the backend collection as a JSON object. The returned list is new,
     * so adding to it or removing from it leaves the collection as it was.
     */
    static List<JsonObject> records(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ShopServer.shared().list(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The records of the collection that belong to the signed-in test member 1001. */
    static List<JsonObject> mine(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : records(collection)) {
            // Records without qmi_id are skipped, and the id is compared as a string, so a numeric
            // 1001, as follow() stores it, matches as well as "1001".
            if (record.has("qmi_id") && "1001".equals(record.get("qmi_id").getAsString())) {
                out.add(record);
            }
        }
        return out;
    }

    /** The next started activity of that class (earlier starts of other screens are skipped). */
    public static Intent started(Activity from, Class<?> screen) {
        // Polls until an intent for the requested screen appears. Every intent it passes over is
        // consumed from the shadow's queue and lost to later calls, including implicit ones
        // without a component.
        Ui.idleUntil(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                next = shadowOf(from).getNextStartedActivity();
            }
            // A lambda cannot assign a local variable, so the match leaves the lambda through the
            // static one-element array.
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    /** How many of the sku the member's cart on the stand-in holds. */
    static int inCart(String memberId, String sku) {
        // Sums goods_nums over every cart line with that member and sku, so split lines count
        // together; returns 0 when there are none.
        int count = 0;
        for (JsonObject line : records("carts")) {
            if (line.get("qmi_id").getAsString().equals(memberId) && line.get("qoc_sku").getAsString().equals(sku)) {
                count += line.get("goods_nums").getAsInt();
            }
        }
        return count;
    }

    private static final Intent[] found = new Intent[1];

    @Test
    public void detailShowsGoodsAndKeepsFootprintsNewestFirst() {
        Ui.signIn("1001", "token-1001");
        Activity detail = open("P", "101");
        List<String> texts = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("¥99.0"));
        assertTrue(texts.contains("轻薄透气 日用装"));
        assertTrue(texts.contains("贝乐宝"));
        assertTrue(texts.contains("很柔软，不红屁屁"));
        Activity byLink = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("anaemall://goods?goodsId=102&type=P"))).setup().get();
        Ui.idleUntil(() -> Ui.texts(byLink.getWindow().getDecorView()).contains("有机婴儿米粉"));
        open("P", "101");
        List<FootprintRecord> steps = RealmDao.getFootprintList();
        assertEquals(2, steps.size());
        assertEquals("101", steps.get(0).getGoodsId());
        assertEquals("102", steps.get(1).getGoodsId());

        // The mine tab of the main screen lists the same footprints in the same newest-first
        // order.
        Activity main = Robolectric.buildActivity(com.melvivan.anaemall.activity.main.MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.idleUntil(() -> Ui.texts(main.findViewById(R.id.footprint_recycler_view)).contains("有机婴儿米粉"));
        String mine = String.join("|", Ui.texts(main.findViewById(R.id.footprint_recycler_view)));
        assertTrue(mine, mine.indexOf("婴儿纸尿裤") < mine.indexOf("有机婴儿米粉"));
    }

    @Test
    public void unknownGoodsShowsTheServersDesc() {
        Intent intent = GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "P", "999", "999");
        Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        // Goods 999 is not on the backend, and the screen shows the server's desc message as a
        // toast. Because the toast may come later, it is waited for rather than asserted once.
        Ui.idleUntil(() -> "商品已下架或不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void followTogglesAndGuestGoesToRegister() {
        Ui.signIn("1001", "token-1001");
        Activity detail = open("P", "102");
        // The collect control toggles. The first tap adds a follow of type B for goods 102, and
        // the second tap removes it.
        detail.findViewById(R.id.cl_collect_layout).performClick();
        Ui.idleUntil(() -> records("follows").size() == 1);
        assertEquals("B", records("follows").get(0).get("qmi_type").getAsString());
        assertEquals("102", records("follows").get(0).get("target_id").getAsString());
        Ui.settle();
        detail.findViewById(R.id.cl_collect_layout).performClick();
        Ui.idleUntil(() -> records("follows").isEmpty());

        // As a guest, the same tap opens registration instead of writing to the backend.
        Ui.signIn("", "");
        Activity guest = open("P", "102");
        guest.findViewById(R.id.cl_collect_layout).performClick();
        started(guest, RegisterActivity.class);
    }

    /** Signing in to follow reloads the detail; its banner keeps one copy of each image. */
    @Test
    public void signingInToFollowKeepsTheBannerImagesOnce() {
        // Phone-state permission is granted ahead of the sign-in flow below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity guest = open("P", "102");
        android.support.v4.view.ViewPager pager = viewOf(guest.findViewById(R.id.banner), android.support.v4.view.ViewPager.class);
        // The banner page count is read while signed out, to compare with the count after login
        // reloads the detail.
        int pages = pager.getAdapter().getCount();
        guest.findViewById(R.id.cl_collect_layout).performClick();
        // Each step builds the next screen from the intent the previous one started: the detail,
        // then register, then login through the register header control.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, started(guest, RegisterActivity.class)).setup().get();
        register.findViewById(R.id.hh_ll_top_more).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, started(register, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_log_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_log_pwd)).setText("123456");
        // Logging in completes the pending follow, which shows up as one follow record for member
        // 1001.
        login.findViewById(R.id.tv_login).performClick();
        Ui.idleUntil(() -> mine("follows").size() == 1);
        Ui.settle();
        assertEquals(pages, pager.getAdapter().getCount());
    }

    /** The SKU popup: a spec is chosen (goodSku-read), then added to the member's cart or the guest's SQLite cart. */
    @Test
    public void skuPopupAddsTheChosenSpecToTheCart() {
        Ui.signIn("1001", "token-1001");
        Activity detail = open("P", "101");
        detail.findViewById(R.id.goods_add_car_layout).performClick();
        // The add-to-cart tap opens the SKU popup, taken as the latest popup the application
        // shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        int before = inCart("1001", "G101-M");
        // With no spec chosen, confirming leaves the G101-M count unchanged.
        content.findViewById(R.id.shop_add_car_layout).performClick();
        Ui.settle();
        assertEquals(before, inCart("1001", "G101-M"));
        // Choosing M triggers a goodSku-read call. Once that call is recorded, confirming adds
        // exactly one G101-M.
        Ui.withText(content, "M").performClick();
        Ui.idleUntil(() -> ShopServer.shared().calls.stream().anyMatch(c -> c.getKey().equals("apiv1-1/goodSku-read")));
        Ui.settle();
        content.findViewById(R.id.shop_add_car_layout).performClick();
        Ui.idleUntil(() -> inCart("1001", "G101-M") == before + 1);

        Ui.signIn("", "");
        Activity guest = open("P", "102");
        // The toast count is taken first, so an older toast with the same text cannot satisfy the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        guest.findViewById(R.id.goods_add_car_layout).performClick();
        Ui.idleUntil(() -> ShadowToast.shownToastCount() > toasts && guest.getString(R.string.add_su).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The guest's add lands in the local SQLite cart as one row for G102 with sku G102-1, not
        // on the backend.
        assertEquals(1, DatabaseManager.getInstance(guest).getCartItems().size());
        UnLoginCartBean guestLine = DatabaseManager.getInstance(guest).getCartItems().get(0);
        assertEquals("G102", guestLine.getGoods_code());
        assertEquals("G102-1", guestLine.getQoc_sku());
    }

    /** The order confirm as the detail starts it, once it shows the quote's goods price. */
    static void quoted(Intent order, String price) {
        // Builds the order confirm screen from the intent the detail started and waits until the
        // given price text shows.
        Activity confirm = Robolectric.buildActivity(ToOrderActivity.class, order).setup().get();
        Ui.idleUntil(() -> Ui.texts(confirm.getWindow().getDecorView()).contains(price));
    }

    /** Group buy (G) and joining an open group (C) reach the order confirm at the group price. */
    @Test
    public void groupBuyChecksTheMemberThenOpensTheOrder() {
        Ui.signIn("1001", "token-1001");
        Activity detail = open("G", "104");
        detail.findViewById(R.id.tv_group_buy).performClick();
        // Group buy on goods 104 starts the order with type G and the sku G104-1 inside the data
        // extra.
        Intent order = started(detail, ToOrderActivity.class);
        assertTrue(order.getStringExtra("data").contains("G104-1"));
        assertEquals("G", order.getStringExtra("type"));
        quoted(order, "¥12.90");

        // Joining one of the open groups: type C with that group's id.
        View join = Ui.withText(detail.getWindow().getDecorView(), detail.getString(R.string.group_buy_remain_user_count).replace("%s", "2"));
        // The join row is found through its remaining-count text, with 2 filled into the format's
        // %s. The walk then climbs to the ancestor that holds the join button.
        while (join.findViewById(R.id.tv_go_to_join) == null) {
            join = (View) join.getParent();
        }
        join.findViewById(R.id.tv_go_to_join).performClick();
        Intent joined = started(detail, ToOrderActivity.class);
        assertEquals("C", joined.getStringExtra("type"));
        // groupBuyId is a long extra; here it is 7002, the group whose row shows the count 2.
        assertEquals(7002L, joined.getLongExtra("groupBuyId", 0));
        quoted(joined, "¥12.90");

        Ui.signIn("", "");
        Activity guest = open("G", "104");
        guest.findViewById(R.id.tv_group_buy).performClick();
        // A guest's group-buy tap goes to registration.
        started(guest, RegisterActivity.class);
    }

    /** Goods 103 is out of stock: the buy button books an arrival notice, a second tap cancels it. */
    @Test
    public void arrivalNoticeIsBookedForGoodsOutOfStock() {
        Ui.signIn("1001", "token-1001");
        Activity detail = open("P", "103");
        detail.findViewById(R.id.goods_add_car_layout).performClick();
        // For goods 103 the buy tap books a notice directly: one arrivalNotices record for G103-1,
        // after which the page shows the booked text.
        Ui.idleUntil(() -> records("arrivalNotices").size() == 1);
        assertEquals("G103-1", records("arrivalNotices").get(0).get("sku_code").getAsString());
        Ui.idleUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.goods_arrive_booked)));

        // A spec out of stock (size L of goods 101): the popup's button books that spec.
        Activity specs = open("P", "101");
        specs.findViewById(R.id.goods_add_car_layout).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For goods 101 choosing L turns the popup's button into the arrive label. Confirming then
        // books a second notice, for G101-L.
        Ui.withText(content, "L").performClick();
        Ui.idleUntil(() -> Ui.texts(content).contains(specs.getString(R.string.goods_arrive)));
        content.findViewById(R.id.shop_add_car_layout).performClick();
        Ui.idleUntil(() -> records("arrivalNotices").size() == 2);
        assertEquals("G101-L", records("arrivalNotices").get(1).get("sku_code").getAsString());
    }

    @Test
    public void couponPopupReceivesACoupon() {
        Ui.signIn("1001", "token-1001");
        Activity detail = open("P", "101");
        detail.findViewById(R.id.ll_coupon).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.settle();
        List<String> texts = Ui.texts(content);
        // Both coupons are listed in the popup before any is received.
        assertTrue(texts.toString(), texts.contains("满99减10") && texts.contains("满199减30"));
        ((View) content.findViewById(R.id.tv_coupon_acquire)).performClick();
        // Only the first tv_coupon_acquire in the popup is tapped; it gives the member coupon
        // CP501.
        Ui.idleUntil(() -> mine("memberCoupons").size() == 1);
        Ui.settle();
        assertEquals("CP501", mine("memberCoupons").get(0).get("coupon_code").getAsString());
        ((View) content.findViewById(R.id.tv_coupon_acquire)).performClick();
        // A second tap on the same coupon is refused, with the server's already-received message
        // shown as a toast.
        Ui.idleUntil(() -> "您已领取过该优惠券".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Ui.signIn("", "");
        Activity guest = open("P", "101");
        guest.findViewById(R.id.ll_coupon).performClick();
        View guestContent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.settle();
        ((View) guestContent.findViewById(R.id.tv_coupon_acquire)).performClick();
        // A guest tapping acquire is sent to registration tagged good_coupon.
        assertEquals("good_coupon", started(guest, RegisterActivity.class).getStringExtra("tag"));
    }

    @Test
    public void allReviewsOpenFromTheDetail() {
        // Nobody is signed in here, so the reviews are shown to guests too.
        Activity detail = open("P", "101");
        detail.findViewById(R.id.tv_goods_comment).performClick();
        Intent next = started(detail, GoodsDetailCommentAllListActivity.class);
        Activity all = Robolectric.buildActivity(GoodsDetailCommentAllListActivity.class, next).setup().get();
        // The full review list shows one more review besides the one seen on the detail.
        Ui.idleUntil(() -> Ui.texts(all.getWindow().getDecorView()).contains("回购第三次了"));
        assertTrue(Ui.texts(all.getWindow().getDecorView()).contains("很柔软，不红屁屁"));
    }

    /** Goods 102 has a video first in its banner: a tap shows the player; share sends the goods page. */
    @Test
    public void bannerVideoAndShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity detail = open("P", "102");
        View player = detail.findViewById(R.id.item_video);
        // The player starts invisible. Tapping the current banner page, which is goods 102's
        // video, makes the player visible with a url containing g102.mp4.
        assertEquals(View.INVISIBLE, player.getVisibility());
        android.support.v4.view.ViewPager pager = viewOf(detail.findViewById(R.id.banner), android.support.v4.view.ViewPager.class);
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(((fm.jiecao.jcvideoplayer_lib.JCVideoPlayer) player).url.contains("g102.mp4"));

        detail.findViewById(R.id.iv_share).performClick();
        // Sharing to a platform sends the goods page url, with the goods name as the description.
        com.umeng.socialize.ShareAction.getLastOpened().selectPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        assertEquals("http://127.0.0.1/goods/102.html", com.umeng.socialize.ShareAction.getLastShared().getWeb().toUrl());
        assertEquals("有机婴儿米粉", com.umeng.socialize.ShareAction.getLastShared().getWeb().getDescription());
    }

    /**
     * Generic depth-first search that returns the first view of the given class, the root
     * included, or null.
     */
    static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
