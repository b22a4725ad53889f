/*
 * Scans barcodes with the camera and turns the first usable result into a navigation. QR codes
 * open a web page with the decoded text, and EAN-13 codes open the goods list searched by that
 * text. A CaptureManager does the scanning, so the activity forwards its lifecycle, saved state
 * and key presses to it and to the scanner view. Once a result has been handled, the activity
 * closes itself.
 */
package com.melvivan.anaemall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.ui.HHActivity;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.ZXing.UI.HHDecoratedBarcodeView;
import com.melvivan.anaemall.ZXing.CaptureManager;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.web.WebViewActivity;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class HHScanActivity extends HHActivity {
    @BindView(R.id.close_scan)
    ImageView closeView;
    @BindView(R.id.zxing_barcode_scanner)
    HHDecoratedBarcodeView barcodeScannerView;
    private CaptureManager scanHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        // The callback runs once a barcode is decoded; it receives the ZXing Result and decides
        // where to go next.
        scanHelper = new CaptureManager(this, barcodeScannerView, new CaptureManager.BarcodeCallback() {
            @Override
            public void onBarcodeResult(Result result) {
                if (result != null) {
                    String qrContent = result.getText();
                    // Empty decoded text returns before finish(), so the scanner screen stays
                    // open; a null result skips routing but still closes the screen.
                    if(StringUtils.isEmpty(qrContent)){
                        return;
                    }
                    Log.d("myCenter",result.getBarcodeFormat().name());
                    // Formats other than QR_CODE and EAN_13 match no case and fall through to
                    // finish() without navigating.
                    switch (result.getBarcodeFormat()){
                        case QR_CODE:
                            WebViewActivity.start(getHostContext(),qrContent);
                            break;
                        case EAN_13:
                            // The EAN-13 number is passed as both keyWords and className with type
                            // "M", the same extras KeyWordsActivity sends for a typed search.
                            Intent intent = new Intent(getHostContext(), GoodsListActivity.class);
                            intent.putExtra("isFromSearch", true);
                            intent.putExtra("type", "M");
                            intent.putExtra("keyWords",qrContent);
                            intent.putExtra("className",qrContent);
                            startActivity(intent);
                            break;
                    }
                }
                finish();
            }

            @Override
            public void onPossibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });
        // The intent and any saved state configure the manager before decode() starts waiting for
        // a result.
        scanHelper.initializeFromIntent(getIntent(), savedInstanceState);
        scanHelper.decode();
    }

    @OnClick(R.id.close_scan)
    protected void onClose() {
        finish();
        // Called right after finish() so the exit plays the fall-out animation and the screen
        // underneath gets no enter animation.
        overridePendingTransition(0, R.anim.anim_fall_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is passed to the manager after the superclass call, keeping scanning
        // tied to the activity's own state.
        scanHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanHelper.onPause();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanHelper.onSaveInstanceState(outState);
    }

    @Override
    public View createContentView() {
        // Returns null because the layout is set directly in onCreate with setContentView.
        return null;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and only keys it does not consume reach the
        // default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
