/*
 * Binds each annotated view field of a UserAddressAdapter.ViewHolder to its view inside the row,
 * looking each one up by resource id under the given source view. A required view that is absent,
 * or of the wrong type, makes the constructor throw. unbind clears the target reference and all
 * nine fields, and it may run only once per binding.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAddressAdapter.ViewHolder target;

  @UiThread
  public UserAddressAdapter$ViewHolder_ViewBinding(UserAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if no view with this id exists under source; the quoted field text
    // names the field in that error.
    target.defaultLayout = Utils.findRequiredView(source, R.id.item_address_default_layout, "field 'defaultLayout'");
    // The AsType form also casts the found view to the given class.
    target.defaultImg = Utils.findRequiredViewAsType(source, R.id.item_address_default_img, "field 'defaultImg'", ImageView.class);
    target.defaultMsg = Utils.findRequiredViewAsType(source, R.id.item_address_default_msg, "field 'defaultMsg'", TextView.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.item_address_del_img, "field 'deleteImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_address_name, "field 'userName'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.item_address_phone, "field 'phone'", TextView.class);
    target.addressTxt = Utils.findRequiredViewAsType(source, R.id.item_address_txt, "field 'addressTxt'", TextView.class);
    target.addressLayout = Utils.findRequiredView(source, R.id.address_content_layout, "field 'addressLayout'");
    target.modifyAddress = Utils.findRequiredViewAsType(source, R.id.item_modify_address, "field 'modifyAddress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.defaultLayout = null;
    target.defaultImg = null;
    target.defaultMsg = null;
    target.deleteImg = null;
    target.userName = null;
    target.phone = null;
    target.addressTxt = null;
    target.addressLayout = null;
    target.modifyAddress = null;
  }
}
