/*
 * Robolectric tests for OrderCommentActivity, reviewing member 1001's delivered order. review
 * starts the screen with the order code and the order's glist JSON from the server, waits for the
 * goods name, then settles. The photo test writes a real PNG to the cache, returns its path from
 * the picker through receiveResult, and waits for the server to record the upload before filling
 * stars and text and submitting. Results are checked on the stored comment, the upload and the
 * order item's status.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvomex.baseui.ui.HHSelectPhotoActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.order.OrderCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.ShopServer;

/** Reviewing a delivered order (OrderCommentActivity): stars, text, a photo through the picker, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ReviewTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1001", "token-1001");
        // Storage and camera are granted up front so the picker path runs without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** OrderCommentActivity as My orders starts it for the delivered order. */
    static Activity review() {
        JsonObject order = ShopServer.shared().find("orders", "qo_code", "Q20261204004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class)
                .putExtra("orderSn", "Q20261204004")
                .putExtra(OrderCommentActivity.ORDER_COMMENT_INFO_KEY, order.get("glist").toString());
        Activity activity = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("婴儿纸尿裤"));
        Ui.settle();
        return activity;
    }

    @Test
    public void reviewWithStarsTextAndAPhoto() throws Exception {
        Activity activity = review();
        GridView grid = activity.findViewById(R.id.gv_add_comment);
        // Grid position 0 is the add-photo cell, which starts the picker for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HHSelectPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(activity.getCacheDir(), "review.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 40 PNG is written so the uploaded body has bytes, checked further down.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT, picked));
        // Picking a photo uploads it at once; the wait makes sure it is stored before submit.
        Ui.idleUntil(() -> ShopServer.shared().list("uploads").size() == 1);
        Ui.settle();

        // The fourth star sets the rating to 4.
        activity.findViewById(R.id.rate_star_4th).performClick();
        EditText text = activity.findViewById(R.id.et_comment_content);
        text.requestFocus();
        text.setText("吸水很好");
        // The top-right button submits; success closes the screen, so finishing is the signal to
        // check.
        activity.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.publish_su), ShadowToast.getTextOfLatestToast());

        JsonArray comments = ShopServer.shared().list("goodsComments");
        JsonObject mine = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("吸水很好", mine.get("qge_content").getAsString());
        assertEquals(4, mine.get("qge_star").getAsInt());
        assertEquals(1001, mine.get("qmi_id").getAsInt());
        // The image URL is the server base plus the first evaluation upload path.
        assertEquals(ShopServer.shared().baseUrl() + "upload/evaluation-1.png", mine.getAsJsonArray("qge_images").get(0).getAsString());
        assertTrue(ShopServer.shared().list("uploads").get(0).getAsJsonObject().get("bytes").getAsInt() > 0);
        JsonObject item = ShopServer.shared().find("orders", "qo_code", "Q20261204004").getAsJsonArray("glist").get(0).getAsJsonObject();
        // The reviewed goods line in the order is marked Y.
        assertEquals("Y", item.get("qoi_status").getAsString());
    }

    @Test
    public void reviewWithoutTextIsRefused() {
        Activity activity = review();
        activity.findViewById(R.id.hh_ll_top_more).performClick();
        // With no text the submit is refused with the input_circle toast before any request.
        assertEquals(activity.getString(R.string.input_circle), ShadowToast.getTextOfLatestToast());
    }
}
