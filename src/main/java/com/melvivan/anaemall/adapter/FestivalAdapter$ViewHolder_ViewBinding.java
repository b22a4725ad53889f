/*
 * Looks up the single festival ImageView of a FestivalAdapter.ViewHolder by id, failing if it is
 * missing or has another class. unbind clears it, and calling unbind twice throws.
 */
package com.melvivan.anaemall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class FestivalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FestivalAdapter.ViewHolder target;

  @UiThread
  public FestivalAdapter$ViewHolder_ViewBinding(FestivalAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name identifies this view in the error raised when the lookup fails.
    target.festivalView = Utils.findRequiredViewAsType(source, R.id.festival_img, "field 'festivalView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.festivalView = null;
  }
}
