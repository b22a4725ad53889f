/*
 * Connects VideoDetailActivity's annotated fields to views found under a source view and routes
 * taps on back, share, praise and send to the activity's onViewClicked. The one-argument
 * constructor searches the window's decor view. Each clickable view is kept in its own field so
 * that unbind can remove its listener. unbind nulls every bound field and throws if it is called a
 * second time.
 */
package com.melvivan.anaemall.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.MyJCVideoPlayerStandard;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null target marks the bindings as already cleared.
     */
    private VideoDetailActivity target;

    /**
     * Kept only so that unbind can detach the click listener from each of these four views.
     */
    private View backView;
    private View shareView;
    private View praiseView;
    private View sendView;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        // Using the decor view as root means any id in the activity's window hierarchy can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // description string names the field in that error.
        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", MyJCVideoPlayerStandard.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops a click that comes right after another one, so a double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'tvGoodsDesc'", TextView.class);
        target.tvLookNum = Utils.findRequiredViewAsType(source, R.id.tv_look_num, "field 'tvLookNum'", TextView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_circle_praise, "field 'praiseImageView' and method 'onViewClicked'");
        target.praiseImageView = Utils.castView(view, R.id.iv_circle_praise, "field 'praiseImageView'", ImageView.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.contentEditText = Utils.findRequiredViewAsType(source, R.id.et_circle_comment_content, "field 'contentEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_circle_comment_send, "field 'sendTextView' and method 'onViewClicked'");
        target.sendTextView = Utils.castView(view, R.id.tv_circle_comment_send, "field 'sendTextView'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        // A second unbind fails with IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoplayer = null;
        target.ivBack = null;
        target.ivShare = null;
        target.tvGoodsName = null;
        target.tvGoodsDesc = null;
        target.tvLookNum = null;
        target.tvVideoTime = null;
        target.tablayout = null;
        target.viewpager = null;
        target.bottomLayout = null;
        target.praiseImageView = null;
        target.contentEditText = null;
        target.sendTextView = null;

        // Removing the listeners drops the views' references back to the activity through the
        // anonymous click handlers.
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
