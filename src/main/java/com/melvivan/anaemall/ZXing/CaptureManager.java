package com.melvivan.anaemall.ZXing;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * zxing-android-embedded's CaptureManager that hands a decoded code to the caller's callback
 * instead of finishing the activity with a result intent.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    public interface BarcodeCallback {
        void onBarcodeResult(Result result);

        void onPossibleResultPoints(List<ResultPoint> resultPoints);
    }

    private final DecoratedBarcodeView barcodeView;
    private final BarcodeCallback callback;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView, BarcodeCallback callback) {
        super(activity, barcodeView);
        this.barcodeView = barcodeView;
        this.callback = callback;
    }

    /**
     * Scans for one code; the view pauses once a code is read, then the callback gets it.
     */
    @Override
    public void decode() {
        // decodeSingle stops after one code, so decode must be called again to read another.
        barcodeView.decodeSingle(new com.journeyapps.barcodescanner.BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // The view is paused before the callback runs, so the callback must resume it to
                // scan again.
                barcodeView.pause();
                callback.onBarcodeResult(result.getResult());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                // Passes candidate points, for example for drawing on the viewfinder.
                callback.onPossibleResultPoints(resultPoints);
            }
        });
    }
}
