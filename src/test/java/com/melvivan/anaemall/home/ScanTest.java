/*
 * Drives the scan screen without a camera. scanAndDecode grants the camera permission, opens the
 * main screen and clicks its scan icon. It builds HHScanActivity from the intent that click
 * queued, then reaches the BarcodeView's private resultCallback by reflection and passes it a
 * decode-succeeded message carrying a built BarcodeResult. Each test then reads which activity the
 * scan screen started for one barcode format and whether the scan screen is finishing.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.main.HHScanActivity;
import com.melvivan.anaemall.activity.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * HHScanActivity as the home tab's scan button starts it. No camera here: the decoded code is handed
 * to the barcode view's result handler the way zxing's decoder thread hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static Activity scanAndDecode(String text, BarcodeFormat format) throws Exception {
        // Granted before the scan activity is built, so the permission is already held when it is
        // set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = HomeFeedTest.main();
        main.findViewById(R.id.iv_scan_icon).performClick();
        // The click only queues an intent on the main activity's shadow; building the scan
        // activity from that intent gives it the same extras the home tab sets.
        Intent scan = shadowOf(main).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(HHScanActivity.class, scan).setup().get();
        BarcodeView view = ((DecoratedBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // The field is private, so reflection is the only way to reach the handler that the
        // decoder thread's success message goes to.
        Field field = BarcodeView.class.getDeclaredField("resultCallback");
        field.setAccessible(true);
        // Only the text and format are filled in; the raw bytes, result points and source data are
        // all null.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, format), null);
        ((Handler.Callback) field.get(view)).handleMessage(
                Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result));
        Ui.settle();
        return activity;
    }

    @Test
    public void qrCodeOpensItsPage() throws Exception {
        // For a QR code, the decoded text is expected unchanged as the web view's URL extra.
        Activity scan = scanAndDecode("https://m.shop.example/activity/61", BarcodeFormat.QR_CODE);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/activity/61", next.getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void ean13SearchesGoods() throws Exception {
        // The EAN-13 digits become the keyWords of a goods search with type "M" and isFromSearch
        // true. These are the same extras that SearchTest's assertSearched checks.
        Activity scan = scanAndDecode("6901234567892", BarcodeFormat.EAN_13);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M", next.getStringExtra("type"));
        assertEquals("6901234567892", next.getStringExtra("keyWords"));
        assertEquals(true, next.getBooleanExtra("isFromSearch", false));
    }

    @Test
    public void otherFormatOnlyCloses() throws Exception {
        // For a format that is neither QR nor EAN-13, getNextStartedActivity returns null because
        // no intent was queued.
        Activity scan = scanAndDecode("ABC-123", BarcodeFormat.CODE_128);
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());
    }
}
