/*
 * Connects AddAddressActivity to its layout in the style of ButterKnife: the constructor finds
 * each bound view under the given root view, assigns it to the activity's package-private fields,
 * and sends clicks on the area text to initArea through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the root. unbind reverses this and can run only
 * once.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

/**
 * @ClassName AddAddressActivity_ViewBinding
 * @Description 新增收货地址
 */
public class AddAddressActivity_ViewBinding implements Unbinder {

    private AddAddressActivity target;

    /**
     * Kept so unbind can remove the click listener after the target's fields are cleared.
     */
    private View areaView;

    @UiThread
    public AddAddressActivity_ViewBinding(AddAddressActivity activity){
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View view){
        this.target = target;

        target.userNameEtx = Utils.findRequiredViewAsType(view, R.id.address_user_name, "field 'userNameEtx'", EditText.class);
        target.phoneEtx = Utils.findRequiredViewAsType(view, R.id.address_phone, "field 'phoneEtx'", EditText.class);
        // Found once and then cast, because the same view serves as both the areaTxt field and the
        // initArea click target; the description string names both in the error raised if the view
        // is missing.
        View area = Utils.findRequiredView(view, R.id.address_area, "field 'areaTxt' and method 'initArea'");
        target.areaTxt = Utils.castView(area, R.id.address_area, "field 'areaTxt'", TextView.class);
        areaView = area;
        // DebouncingOnClickListener drops clicks that come right after one it has just handled, so
        // a double tap opens the picker once.
        area.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.initArea();
            }
        });

        target.addressDetailEtx = Utils.findRequiredViewAsType(view, R.id.address_detail, "field 'addressDetailEtx'", EditText.class);

        target.loadingImageView = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        AddAddressActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null ) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.userNameEtx = null;
        target.phoneEtx = null;
        target.areaTxt = null;
        target.addressDetailEtx = null;
        target.loadingImageView = null;

        areaView.setOnClickListener(null);
        areaView = null;
    }
}
