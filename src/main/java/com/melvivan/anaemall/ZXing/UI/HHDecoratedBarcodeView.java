/*
 * Adds no behaviour to DecoratedBarcodeView. Its three constructors pass straight through to the
 * parent's, for creation in code and by XML inflation.
 */
package com.melvivan.anaemall.ZXing.UI;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The scan screen's barcode view (named in activity_scan.xml): zxing-android-embedded's
 * DecoratedBarcodeView.
 */
public class HHDecoratedBarcodeView extends DecoratedBarcodeView {

    public HHDecoratedBarcodeView(Context context) {
        super(context);
    }

    public HHDecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHDecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
