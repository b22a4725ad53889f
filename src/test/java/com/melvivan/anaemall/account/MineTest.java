/*
 * Robolectric tests of the mine tab, the profile screen, real-name auth, points and footprints,
 * run against the shared in-process ShopServer and reset before each test. Helpers build
 * MainActivity on its mine tab, gather on-screen texts, read the class of the next started
 * activity, count a member's server records, and store footprints locally through RealmDao. Each
 * test signs a member in with Ui.signIn or stays a guest, waits with Ui.idleUntil for the
 * asynchronous load, then clicks views and checks the started intents and what ShopServer and
 * UserUtils hold afterwards. Multi-screen flows are chained by hand: the intent one screen starts
 * builds the next activity, and results return through receiveResult.
 */
package com.melvivan.anaemall.account;

import static com.melvivan.anaemall.account.LoginTest.server;
import static com.melvivan.anaemall.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.lanvomex.baseui.ui.HHSelectPhotoActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.user.AddIntroduceActivity;
import com.melvivan.anaemall.activity.user.AddUserNameActivity;
import com.melvivan.anaemall.activity.user.ClipImageActivity;
import com.melvivan.anaemall.activity.user.UserAuthActivity;
import com.melvivan.anaemall.activity.user.UserInfoManagerActivity;
import com.melvivan.anaemall.activity.user.UserIntegrationActivity;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.ShopServer;

/** The mine tab, the profile (nickname, referrer, avatar) and real-name auth. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        // Resetting the shared server keeps records seeded by one test from leaking into the next,
        // which the before-and-after counts and the uploads.get(0) lookup depend on.
        ShopServer.shared().reset();
    }

    private static Activity mineTab() {
        // setup() runs the full create-start-resume lifecycle before the mine radio button is
        // clicked; the tab fills in asynchronously, so callers must wait with Ui.idleUntil before
        // reading its texts.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        return main;
    }

    private static List<String> texts(Activity activity) {
        // Reads from the decor view so texts inside fragments and lists on the screen are
        // included, not only the activity's own layout.
        return Ui.texts(activity.getWindow().getDecorView());
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // return consecutive launches, and the chained getComponent call throws
        // NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Counts records whose field, read as a string, equals member 1002. The count is taken before
     * seeding, so assertions work whatever the reset data holds. For example, 3 existing posts
     * plus the 2 seeded must show as "圈子 5". A record without the field throws
     * NullPointerException at get(field).
     */
    private static int count(String collection, String field) {
        int count = 0;
        for (com.google.gson.JsonElement record : ShopServer.shared().list(collection)) {
            count += "1002".equals(record.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return count;
    }

    private static void footprint(String goodsId, String name) {
        // Writes to the local Realm store, not the server, with a description built from the name
        // and a single empty image path, so footprints appear even for a guest.
        GoodsDetailBean goods = new GoodsDetailBean();
        goods.setQgi_name(name);
        goods.setQgi_des(name + " 说明");
        goods.setQgi_path(Collections.singletonList(""));
        RealmDao.addFootprint(goods, goodsId);
    }

    @Test
    public void mineTabShowsTheMemberCountsBannersAndFootprints() {
        Ui.signIn("1002", "token-1002");
        ShopServer server = ShopServer.shared();
        // Baselines are read before the inserts below so the expected numbers are the baseline
        // plus the seeded rows.
        int posts = count("circlePosts", "qmi_id");
        int fans = count("circleFollows", "qgi_id");
        int follows = count("circleFollows", "qmi_id");
        // Two posts by 1002 raise the circle count by 2, and one follow of 1002 by 1001 raises
        // fans by 1, while follows, counted on qmi_id 1002, stay at their baseline.
        server.list("circlePosts").add(ShopServer.obj("qss_id", 901, "qmi_id", 1002));
        server.list("circlePosts").add(ShopServer.obj("qss_id", 902, "qmi_id", 1002));
        server.list("circleFollows").add(ShopServer.obj("qmi_id", 1001, "qgi_id", 1002));
        // Footprints are stored before the tab is built so its first load already contains them.
        footprint("101", "奶粉一号");
        footprint("102", "纸尿裤二号");
        Activity main = mineTab();
        // The member's nickname appearing is the signal that the member data has loaded.
        Ui.idleUntil(() -> texts(main).contains("阿星"));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("圈子 " + (posts + 2), "粉丝 " + (fans + 1), "关注 " + follows, "新人礼包")));
        assertTrue(texts.toString(), texts.contains("奶粉一号") && texts.contains("纸尿裤二号"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_questionnaire).getVisibility());

        // Each click is checked right after it, because next() consumes the intent that click
        // started.
        main.findViewById(R.id.cl_all_order).performClick();
        assertEquals(MyOrderListActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_head).performClick();
        assertEquals(UserInfoManagerActivity.class.getName(), next(main));
    }

    @Test
    public void guestOnTheMineTabIsSentToRegisterWithTheEntrysTag() {
        Activity main = mineTab();
        // With no sign-in the tab shows the login prompt; protected entries then start
        // RegisterActivity with a "tag" extra naming the entry, compared here verbatim.
        Ui.idleUntil(() -> texts(main).contains("登录/注册"));
        main.findViewById(R.id.cl_all_order).performClick();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("my_order_all", register.getStringExtra("tag"));
        main.findViewById(R.id.cl_my_receive_info).performClick();
        assertEquals("my_adrress", shadowOf(main).getNextStartedActivity().getStringExtra("tag"));
    }

    private static Activity profile() {
        // Waits until the name view exists and shows member 1001's fixture nickname, so the
        // profile request has returned before any click; the null check keeps the wait from
        // throwing while the layout is incomplete.
        Activity profile = Robolectric.buildActivity(UserInfoManagerActivity.class).setup().get();
        Ui.idleUntil(() -> profile.findViewById(R.id.manager_name_txt) != null
                && "小鹿妈妈".contentEquals(((TextView) profile.findViewById(R.id.manager_name_txt)).getText()));
        return profile;
    }

    @Test
    public void profileEditsNicknameAndReferrerThroughTheirScreens() {
        Ui.signIn("1001", "token-1001");
        Activity profile = profile();
        assertTrue(texts(profile).toString(), texts(profile).containsAll(java.util.Arrays.asList("1001", "1990-05-20")));

        profile.findViewById(R.id.manager_name_layout).performClick();
        Intent nameIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(AddUserNameActivity.class.getName(), nameIntent.getComponent().getClassName());
        Activity name = Robolectric.buildActivity(AddUserNameActivity.class, nameIntent).setup().get();
        // Saving an empty name only shows a toast and leaves the screen open; after typing, the
        // save finishes it and the new name reaches the profile view, the server's nick_name and
        // the local user_name.
        name.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        type(name, R.id.user_name_edt, "鹿鹿");
        name.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(name.isFinishing());
        Ui.idleUntil(() -> "鹿鹿".contentEquals(((TextView) profile.findViewById(R.id.manager_name_txt)).getText()));
        assertEquals("鹿鹿", server("members", "qmi_id", "1001").get("nick_name").getAsString());
        assertEquals("鹿鹿", UserUtils.getValue("user_name"));

        // The referrer screen is opened from the intent the profile started; the test ends when
        // the server's introduce field holds the typed code.
        profile.findViewById(R.id.agent_code_layout).performClick();
        Intent codeIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(AddIntroduceActivity.class.getName(), codeIntent.getComponent().getClassName());
        Activity code = Robolectric.buildActivity(AddIntroduceActivity.class, codeIntent).setup().get();
        type(code, R.id.agent_code_edt, "B2027");
        code.findViewById(R.id.hh_tv_top_more).performClick();
        Ui.idleUntil(() -> "B2027".equals(server("members", "qmi_id", "1001").get("introduce").getAsString()));
    }

    @Test
    public void avatarIsPickedClippedUploadedAndSaved() throws Exception {
        // The storage and camera permissions are granted before the click that opens the photo
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Ui.signIn("1001", "token-1001");
        Activity profile = profile();
        profile.findViewById(R.id.manager_avatar_layout).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(HHSelectPhotoActivity.class.getName(), pick.getComponent().getClassName());

        // A real 300x200 PNG is written to the cache directory so the clipping screen has an
        // actual file to decode; its path goes back in a one-element list under FLAG_RESULT.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // receiveResult delivers the picker's result to the profile as onActivityResult would, and
        // the profile reacts by starting ClipImageActivity.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT, chosen));
        Intent clipIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clipIntent.getComponent().getClassName());

        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        // Confirming the clip sets RESULT_OK with a result intent on the clip activity; that
        // intent is passed to the profile by hand, since the two activities were built separately.
        clip.findViewById(R.id.tv_clip_confirm).performClick();
        Intent clipped = shadowOf(clip).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(profile).receiveResult(clipIntent, Activity.RESULT_OK, clipped);

        // A non-empty local avatar marks the end of the upload. The first upload record's url must
        // equal both the server's avatar and the local one, and a positive byte count shows the
        // file's content was sent.
        Ui.idleUntil(() -> !UserUtils.getValue("user_avatar").isEmpty());
        String url = server("members", "qmi_id", "1001").get("avatar").getAsString();
        assertEquals(url, ShopServer.shared().list("uploads").get(0).getAsJsonObject().get("url").getAsString());
        assertTrue(ShopServer.shared().list("uploads").get(0).getAsJsonObject().get("bytes").getAsInt() > 0);
        assertEquals(url, UserUtils.getValue("user_avatar"));
    }

    @Test
    public void realNameAuthFromTheProfileChecksTheIdAndSubmits() {
        Ui.signIn("1001", "token-1001");
        Activity profile = profile();
        profile.findViewById(R.id.manager_checkstatus_txt).performClick();
        // The auth screen is started asynchronously, so peekNextStartedActivity polls the queue
        // without consuming it, and getNextStartedActivity then takes the intent.
        Ui.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent authIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserAuthActivity.class.getName(), authIntent.getComponent().getClassName());

        Activity auth = Robolectric.buildActivity(UserAuthActivity.class, authIntent).setup().get();
        Ui.idleUntil(() -> auth.findViewById(R.id.address_user_name) != null);
        // Submitting with no name gives a toast. The first ID number is refused with a toast. The
        // second is accepted: the screen finishes, the member gets qmi_check_real "B" and the real
        // name, and UserUtils stores both the name and the ID.
        auth.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.address_user_name, "李小鹿");
        type(auth, R.id.address_id_card, "110101199003076631");
        auth.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        type(auth, R.id.address_id_card, "11010519491231002X");
        auth.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(auth::isFinishing);
        assertEquals("B", server("members", "qmi_id", "1001").get("qmi_check_real").getAsString());
        assertEquals("李小鹿", server("members", "qmi_id", "1001").get("real_name").getAsString());
        assertEquals("李小鹿", UserUtils.getRealName());
        assertEquals("11010519491231002X", UserUtils.getIdNumber());
    }

    @Test
    public void pointsShowTheTotalAndTheRecords() {
        Ui.signIn("1001", "token-1001");
        Activity points = Robolectric.buildActivity(UserIntegrationActivity.class).setup().get();
        // The total of 620 points is shown as a deduction of ¥6.20, with one minus and one plus
        // record.
        Ui.idleUntil(() -> texts(points).contains("620"));
        assertTrue(texts(points).toString(), texts(points).containsAll(java.util.Arrays.asList("可抵扣¥6.20",
                "订单抵扣", "-200", "订单完成", "+320")));
    }

    @Test
    public void footprintOpensItsGoods() {
        // No sign-in is needed, because footprints come from the local store.
        footprint("103", "湿巾三号");
        Activity main = mineTab();
        Ui.idleUntil(() -> texts(main).contains("湿巾三号"));
        View item = Ui.withText(main.getWindow().getDecorView(), "湿巾三号");
        // Climbs from the text view to the row that is the RecyclerView's direct child, which
        // carries the click; it throws if no ancestor is a RecyclerView.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("103", goods.getStringExtra("goodsId"));
    }
}
