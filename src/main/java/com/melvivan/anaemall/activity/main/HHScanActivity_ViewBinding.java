/*
 * Connects HHScanActivity's annotated fields and click handler to views in a layout, and undoes
 * that link on unbind. The constructor looks up the close button and scanner view by id and fails
 * if either is missing or of the wrong type. Close clicks are routed to onClose through a
 * debouncing listener. unbind() clears the fields and the listener, and it may run only once.
 */
package com.melvivan.anaemall.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.ZXing.UI.HHDecoratedBarcodeView;

public class HHScanActivity_ViewBinding implements Unbinder {
    private HHScanActivity target;

    private View closeClickSource;

    @UiThread
    public HHScanActivity_ViewBinding(
        HHScanActivity target) {
            // Without an explicit root, views are searched in the activity window's decor view.
            this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public HHScanActivity_ViewBinding(final HHScanActivity target, View source) {
        this.target = target;

        View closeClickView = Utils.findRequiredView(source, R.id.close_scan, "field 'closeView' and method 'onClose'");
        target.closeView = Utils.castView(closeClickView, R.id.close_scan, "field 'closeView'", ImageView.class);
        // Kept so unbind() can detach the listener after the target reference has been cleared.
        closeClickSource = closeClickView;
        closeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose();
            }
        });
        target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", HHDecoratedBarcodeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HHScanActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target=null;

      target.closeView = null;
      target.barcodeScannerView = null;

        closeClickSource.setOnClickListener(null);
        closeClickSource =null;

    }
}
