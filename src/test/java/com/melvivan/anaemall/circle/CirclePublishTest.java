/*
 * Runs circle publishing end to end in Robolectric against the shared ShopServer backend. The main
 * test starts from MainActivity's circle tab and opens the photo picker. It answers the picker
 * with a temp cover file, and the next helper turns each started intent into the following
 * activity. It then picks a related goods item, fills in title and content, and checks both the
 * post stored on the server and the refreshed feed. The other two tests start
 * CirclePublishActivity directly with a coverImg extra. They check a sign-in refusal followed by a
 * retry, and the required-field toasts. Before any publish, "circlePosts" holds two posts, so a
 * new post lands at index 2.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvomex.baseui.ui.HHSelectPhotoActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CircleAddRelateGoodsListActivity;
import com.melvivan.anaemall.activity.circle.CirclePublishActivity;
import com.melvivan.anaemall.activity.circle.CirclePublishAddGoodsActivity;
import com.melvivan.anaemall.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.ShopServer;

/** Publish from the circle tab: photo picker, related goods (memberInfoBuyGoods-list), upload and addTalk. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CirclePublishTest {

    @Before
    public void setUp() {
        // Reset comes before sign-in so lists changed by an earlier test never carry over into
        // this one.
        ShopServer.shared().reset();
        Ui.signIn("1001", "token-1001");
    }

    /**
     * Looks only at touchable views in the window, matching both the hh_tv_top_more id and the
     * label, and casts the match to TextView. If nothing matches, it throws AssertionError naming
     * the missing label, so the test fails at the click it could not make.
     */
    private static View topMore(Activity activity, String text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view.getId() == R.id.hh_tv_top_more && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call moves on
        // to the next start. The same intent is passed to buildActivity, which lets the new
        // activity read the extras the caller put there.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void publishWithGoodsShowsInTheFeed() throws Exception {
        // The permissions are granted before the publish click, because the test expects the very
        // next started activity to be the photo picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_circle).performClick();
        // The feed loads asynchronously, so the test waits for the seeded post's title before
        // pressing publish.
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("周末烘焙"));
        topMore(main, main.getString(R.string.circle_publish)).performClick();

        // This consumes the picker intent, and the same object is later passed to receiveResult so
        // the result matches the request.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(HHSelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
        // Only the file's path travels through extras and the upload, so three bytes of content
        // are enough.
        File photo = File.createTempFile("cover", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // RESULT_OK is returned with the chosen path under "flag_result". Main then starts the
        // goods screen, and the assertion below shows that path arriving as its coverImg extra.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", picked));
        CirclePublishAddGoodsActivity addGoods = next(main, CirclePublishAddGoodsActivity.class);
        assertEquals(photo.getPath(), addGoods.getIntent().getStringExtra("coverImg"));

        addGoods.findViewById(R.id.tv_goods_add_other).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below can still consume it.
        // The kept copy serves as the request key for receiveResult, and it shows the goods list
        // was opened with type "A".
        Intent listIntent = shadowOf(addGoods).peekNextStartedActivity();
        assertEquals("A", listIntent.getStringExtra("type"));
        CircleAddRelateGoodsListActivity list = next(addGoods, CircleAddRelateGoodsListActivity.class);
        Ui.idleUntil(() -> Ui.texts(list.getWindow().getDecorView()).contains("有机婴儿米粉"));
        assertTrue(Ui.texts(list.getWindow().getDecorView()).contains("婴儿纸尿裤"));
        // The goods name is looked up inside each touchable row, so the click lands on the whole
        // row for that item.
        for (View view : list.getWindow().getDecorView().getTouchables()) {
            TextView name = view.findViewById(R.id.tv_goods_name);
            if (name != null && name.getText().toString().equals("有机婴儿米粉")) {
                view.performClick();
                break;
            }
        }
        // Tapping a row finishes the list with a result, but Robolectric does not route it back.
        // The code therefore hands the list's result code and intent to addGoods against the
        // original request.
        assertTrue(list.isFinishing());
        shadowOf(addGoods).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(Ui.texts(addGoods.getWindow().getDecorView()).contains("有机婴儿米粉"));

        // On this screen the hh_tv_top_more label is "next", and pressing it opens
        // CirclePublishActivity carrying the cover and the chosen goods.
        topMore(addGoods, addGoods.getString(R.string.next)).performClick();
        CirclePublishActivity publish = next(addGoods, CirclePublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_circle_title)).setText("米粉真香");
        ((EditText) publish.findViewById(R.id.et_circle_content)).setText("宝宝很爱吃");
        // The publish action here is the hh_ll_top_more container rather than the hh_tv_top_more
        // text.
        publish.findViewById(R.id.hh_ll_top_more).performClick();
        // The list grows from two posts to three once the post reaches the server, so the new post
        // is at index 2.
        Ui.idleUntil(() -> ShopServer.shared().list("circlePosts").size() == 3);
        JsonArray posts = ShopServer.shared().list("circlePosts");
        JsonObject post = posts.get(2).getAsJsonObject();
        assertEquals("米粉真香", post.get("qss_title").getAsString());
        // "102" is the id of the goods item picked above, and qmi_id is the signed-in user 1001.
        assertEquals("102", post.get("qgi_id").getAsString());
        assertEquals(1001, post.get("qmi_id").getAsInt());
        // qss_path holds a server upload URL rather than the local temp path. This shows the cover
        // was uploaded before the post was created.
        assertTrue(post.get("qss_path").getAsString().startsWith(ShopServer.shared().baseUrl() + "upload/say-"));
        // After publishing, the activity finishes, shows the publish_su toast and the main feed
        // reloads with the new title.
        Ui.idleUntil(publish::isFinishing);
        assertEquals(publish.getString(R.string.publish_su), ShadowToast.getTextOfLatestToast());
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("米粉真香"));
    }

    @Test
    public void publishRefusedThenRetriedPostsTheCoverOnce() throws Exception {
        // The "token-old" token makes the server refuse the first publish, which surfaces as the
        // "请先登录" toast.
        Ui.signIn("1001", "token-old");
        File photo = File.createTempFile("cover", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePublishActivity.class).putExtra("coverImg", photo.getPath());
        CirclePublishActivity publish = Robolectric.buildActivity(CirclePublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_circle_title)).setText("米粉真香");
        ((EditText) publish.findViewById(R.id.et_circle_content)).setText("宝宝很爱吃");
        publish.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // After signing in with the valid token, the same screen publishes again without being
        // rebuilt.
        Ui.signIn("1001", "token-1001");
        publish.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("circlePosts").size() == 3);
        Ui.idleUntil(publish::isFinishing);
        String path = ShopServer.shared().list("circlePosts").get(2).getAsJsonObject().get("qss_path").getAsString();
        // qss_path is comma-separated, so exactly one entry shows the retry did not add a second
        // upload of the same cover.
        assertEquals(1, path.split(",").length);
        assertTrue(path.startsWith(ShopServer.shared().baseUrl() + "upload/say-"));
    }

    @Test
    public void titleAndContentAreRequired() {
        // The cover path need not exist, because validation stops the publish before anything
        // touches the file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePublishActivity.class).putExtra("coverImg", "/tmp/none.jpg");
        CirclePublishActivity publish = Robolectric.buildActivity(CirclePublishActivity.class, intent).setup().get();
        // With both fields empty, only the title toast appears. The content toast shows up once a
        // title is set, so the two checks must run in this order.
        publish.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(publish.getString(R.string.input_circle_title), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_circle_title)).setText("标题");
        publish.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(publish.getString(R.string.input_circle), ShadowToast.getTextOfLatestToast());
        // Settling runs any queued work, so a post sent despite the toasts would show up as a
        // third entry.
        Ui.settle();
        assertEquals(2, ShopServer.shared().list("circlePosts").size());
    }
}
