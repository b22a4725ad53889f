/*
 * Covers the followed-goods and followed-brands lists and the brand detail page against the shared
 * ShopServer backend, which is reset before each test. Tests seed follow records for member 1001
 * straight into the backend's follows collection, sign in, open a screen and wait until a known
 * text appears. They then click row or header views and wait for backend collections or visible
 * texts to change. The tall screen qualifier lays out more rows at once, so rows looked up by text
 * are present in the view tree.
 */
package com.melvivan.anaemall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.brand.AttentionBrandActivity;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.goods.AttentionGoodsActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.video.VideoViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.ShopServer;

/** Followed goods and brands, and the brand page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FollowsAndBrandTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    /** Opens the screen as its caller does and waits until it shows the text. */
    static <T extends Activity> Activity open(Class<T> screen, Intent intent, String waitFor) {
        // setClass only fills in the target, so callers can pass an intent that already carries an
        // action, data or extras, such as a deep link. The wait ends once the text shows anywhere
        // in the window.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains(waitFor));
        return activity;
    }

    /**
     * Depth-first search for the first RecyclerView in the tree, the root included; returns null
     * if there is none.
     */
    private static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The brand's goods list (below its sort bar), by name. */
    private static String goodsOrder(Activity brand) {
        // Texts are joined in view-tree order and cut after the last 价格 label. Names shown above
        // that label, such as in a header, therefore do not count toward the list order.
        String texts = String.join("|", Ui.texts(brand.getWindow().getDecorView()));
        String list = texts.substring(texts.lastIndexOf("价格") + 2);
        // Returns the two goods names in the order they appear. While either name is missing it
        // returns an empty string, so a wait for a given order simply keeps waiting.
        return list.indexOf("婴儿纸尿裤") < 0 || list.indexOf("有机婴儿米粉") < 0 ? ""
                : list.indexOf("婴儿纸尿裤") < list.indexOf("有机婴儿米粉") ? "婴儿纸尿裤,有机婴儿米粉" : "有机婴儿米粉,婴儿纸尿裤";
    }

    /**
     * Appends a follow record for member 1001 directly to the backend, using the next id the
     * collection hands out. In these tests type B marks goods and type C marks brands.
     */
    private static void follow(String type, String target) {
        ShopServer.shared().list("follows").add(ShopServer.obj("qpa_id", ShopServer.shared().nextId("follows", "qpa_id"),
                "qmi_id", 1001, "qmi_type", type, "target_id", target));
    }

    @Test
    public void followedGoodsListAndUnfollow() {
        Ui.signIn("1001", "token-1001");
        follow("B", "101");
        follow("B", "103");
        Activity list = open(AttentionGoodsActivity.class, new Intent(), "婴儿纸尿裤");
        String texts = String.join("|", Ui.texts(list.getWindow().getDecorView()));
        // 儿童保温杯 is goods 103, since goods 101 is what remains once it is removed. It is listed
        // before goods 101, the earlier follow, so the newest follow comes first.
        assertTrue(texts, texts.indexOf("儿童保温杯") < texts.indexOf("婴儿纸尿裤"));
        RecyclerView recycler = recycler(list.getWindow().getDecorView());
        View first = Ui.withText(recycler, "儿童保温杯");
        // withText returns the text view itself. Climbing until the parent is the RecyclerView
        // yields the whole row, whose delete and confirm buttons are then reached by id.
        while (first.getParent() != recycler) {
            first = (View) first.getParent();
        }
        // Removal takes two taps: the delete icon, then its confirm button.
        first.findViewById(R.id.iv_goods_del).performClick();
        first.findViewById(R.id.iv_goods_del_confirm).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 1);
        assertEquals("101", ShopServer.shared().list("follows").get(0).getAsJsonObject().get("target_id").getAsString());
        // The row leaving the screen is awaited separately from the backend change.
        Ui.idleUntil(() -> !Ui.texts(list.getWindow().getDecorView()).contains("儿童保温杯"));
        list.findViewById(R.id.hh_ll_top_more).performClick();
        // On this list the header control hh_ll_top_more opens CarActivity.
        GoodsDetailTest.started(list, com.melvivan.anaemall.activity.goods.CarActivity.class);
    }

    @Test
    public void followedBrandsList() {
        Ui.signIn("1001", "token-1001");
        follow("C", "1");
        follow("C", "2");
        Activity list = open(AttentionBrandActivity.class, new Intent(), "小象家");
        // Both followed brands are listed: the open waits on one name, and this checks the other.
        assertTrue(Ui.texts(list.getWindow().getDecorView()).contains("贝乐宝"));
    }

    /** Following no goods: the page says so instead of showing an empty list. */
    @Test
    public void noFollowedGoodsShowsTheNoDataView() {
        Ui.signIn("1001", "token-1001");
        // The empty-list message is read from the app's own string resource, so the check does not
        // depend on its wording.
        String noData = RuntimeEnvironment.getApplication().getString(R.string.hh_no_data);
        Activity list = open(AttentionGoodsActivity.class, new Intent(), noData);
        Ui.settle();
        assertTrue(Ui.texts(list.getWindow().getDecorView()).contains(noData));
    }

    /** A link to a brand the shop no longer has: the retry view, not a blank page. */
    @Test
    public void unknownBrandShowsTheRetryView() {
        String failed = RuntimeEnvironment.getApplication().getString(R.string.hh_net_error);
        // The deep link carries brandId and brandName in its query. With brandId 9 the page shows
        // the network-error text instead of an empty layout.
        Activity brand = open(BrandDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("anaemall://brand?brandId=9&brandName=旧品牌")), failed);
        Ui.settle();
        assertTrue(Ui.texts(brand.getWindow().getDecorView()).contains(failed));
    }

    /**
     * Removes the list's first row (below the refresh header) with its two taps; the row left must
     * still need its own first tap before a confirm can remove it.
     */
    private static void removeFirstRowLeavingTheOtherUnconfirmed(Activity list, int deleteId, int confirmId, int nameId) {
        RecyclerView recycler = recycler(list.getWindow().getDecorView());
        View first = null;
        // The first child holding the delete icon is the first data row; children without it, such
        // as the refresh header, are skipped.
        for (int i = 0; first == null && i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(deleteId) != null) {
                first = recycler.getChildAt(i);
            }
        }
        // The name is read before removal, so the wait below can check that exactly this row has
        // left.
        String removed = ((android.widget.TextView) first.findViewById(nameId)).getText().toString();
        first.findViewById(deleteId).performClick();
        first.findViewById(confirmId).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 1);
        // Ui.texts on the RecyclerView alone ignores the rest of the window.
        Ui.idleUntil(() -> !Ui.texts(recycler).contains(removed));
        Ui.settle();
        // Among the list's texts, exactly one may contain 删除, and it must be exactly 删除. A second
        // match, or a longer label containing it, would mean the remaining row was left in a
        // confirm step it never asked for.
        assertEquals(java.util.Arrays.asList("删除"), Ui.texts(recycler).stream()
                .filter(text -> text.contains("删除")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void unfollowingABrandLeavesTheOtherBrandUnconfirmed() {
        Ui.signIn("1001", "token-1001");
        follow("C", "1");
        follow("C", "2");
        Activity list = open(AttentionBrandActivity.class, new Intent(), "小象家");
        removeFirstRowLeavingTheOtherUnconfirmed(list, R.id.iv_brand_del, R.id.iv_brand_del_confirm, R.id.tv_brand_name);
    }

    @Test
    public void unfollowingGoodsLeavesTheOtherGoodsUnconfirmed() {
        Ui.signIn("1001", "token-1001");
        follow("B", "101");
        follow("B", "103");
        Activity list = open(AttentionGoodsActivity.class, new Intent(), "婴儿纸尿裤");
        removeFirstRowLeavingTheOtherUnconfirmed(list, R.id.iv_goods_del, R.id.iv_goods_del_confirm, R.id.tv_goods_name);
    }

    /**
     * Counts backend calls keyed to the brand goods endpoint, so a wait can tell that a new
     * request for goods was made.
     */
    private static long goodsPages() {
        return ShopServer.shared().calls.stream().filter(call -> call.getKey().equals("apiv1-1/brand-Goodsinfo")).count();
    }

    @Test
    public void brandPageFollowsReceivesCouponsAndShares() {
        Ui.signIn("1001", "token-1001");
        // Storage and camera permissions are granted up front, so the screen finds them already
        // held during the video and share steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity brand = open(BrandDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("anaemall://brand?brandId=1&brandName=贝乐宝")), "日本母婴品牌");
        String texts = String.join("|", Ui.texts(brand.getWindow().getDecorView()));
        // The brand header shows its coupon and its goods count.
        assertTrue(texts, texts.contains("满99减10") && texts.contains("共2件商品"));
        // In the default order 婴儿纸尿裤 comes before 有机婴儿米粉.
        Ui.idleUntil(() -> goodsOrder(brand).equals("婴儿纸尿裤,有机婴儿米粉"));
        // price ascending, then a second tap flips it back to descending
        brand.findViewById(R.id.ll_goods_price).performClick();
        Ui.idleUntil(() -> goodsOrder(brand).equals("有机婴儿米粉,婴儿纸尿裤"));
        // The call count taken before the second tap makes the wait below also require a fresh
        // goods request, not only a matching order on screen.
        long pages = goodsPages();
        brand.findViewById(R.id.ll_goods_price).performClick();
        Ui.idleUntil(() -> goodsPages() > pages && goodsOrder(brand).equals("婴儿纸尿裤,有机婴儿米粉"));
        Ui.settle();

        // Following from the brand page writes one follow of type C for the member.
        brand.findViewById(R.id.tv_brand_attention).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 1);
        Ui.settle();
        assertEquals("C", ShopServer.shared().list("follows").get(0).getAsJsonObject().get("qmi_type").getAsString());

        // The 领取 text view itself may take no clicks, so the walk goes up to the nearest ancestor
        // that has a click listener.
        View coupon = Ui.withText(brand.getWindow().getDecorView(), "领取");
        while (!coupon.hasOnClickListeners()) {
            coupon = (View) coupon.getParent();
        }
        coupon.performClick();
        // mine keeps only member 1001's coupon records.
        Ui.idleUntil(() -> GoodsDetailTest.mine("memberCoupons").size() == 1);

        brand.findViewById(R.id.fl_vedio).performClick();
        // The video frame opens the player screen with the brand's video url as its url extra.
        assertEquals("http://127.0.0.1/video/b1.mp4", GoodsDetailTest.started(brand, VideoViewActivity.class).getStringExtra("url"));

        brand.findViewById(R.id.hh_ll_top_more).performClick();
        // Choosing a platform on the opened share panel shares the brand's web page, whose url is
        // checked.
        ShareAction.getLastOpened().selectPlatform(SHARE_MEDIA.WEIXIN);
        assertEquals("http://127.0.0.1/brand/1", ShareAction.getLastShared().getWeb().toUrl());

        // An empty id and token sign the member out. This time the brand is opened with plain
        // brandId and brandName extras instead of a link, and following sends the guest to
        // registration.
        Ui.signIn("", "");
        Activity guest = open(BrandDetailActivity.class, new Intent().putExtra("brandId", "2").putExtra("brandName", "小象家"), "儿童用品");
        guest.findViewById(R.id.tv_brand_attention).performClick();
        GoodsDetailTest.started(guest, RegisterActivity.class);
    }
}
