/*
 * Binds the activity's annotated fields and its back click for ButterKnife. The constructor finds
 * five views by id under a root view, assigns them to the activity's fields, and routes iv_back
 * clicks through a debouncing listener to back(). unbind clears those fields and the click
 * listener, and it can run only once per binding.
 */
package com.melvivan.anaemall.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.live.video.auxiliary.PolyvLiveAuxiliaryVideoView;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.player.PolyvPlayerAuxiliaryView;
import com.melvivan.anaemall.view.player.PolyvPlayerMediaController;

public class LiveTelecastActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private LiveTelecastActivity target;

  private View backView;

  @UiThread
  public LiveTelecastActivity_ViewBinding(LiveTelecastActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveTelecastActivity_ViewBinding(final LiveTelecastActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view is of the wrong type, instead of
    // leaving a null field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_live_video_view, "field 'videoView'", PolyvLiveVideoView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
    target.auxiliaryVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_live_auxiliary_video_view, "field 'auxiliaryVideoView'", PolyvLiveAuxiliaryVideoView.class);
    target.auxiliaryView = Utils.findRequiredViewAsType(source, R.id.polyv_player_auxiliary_view, "field 'auxiliaryView'", PolyvPlayerAuxiliaryView.class);
    target.advertCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'advertCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The back view is kept so unbind can remove its listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTelecastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mediaController = null;
    target.auxiliaryVideoView = null;
    target.auxiliaryView = null;
    target.advertCountDown = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
