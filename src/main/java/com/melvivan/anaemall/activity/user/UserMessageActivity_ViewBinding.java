package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
    private UserMessageActivity target;

    private View orderLayout;
    private View arriveLayout;
    private View videoLiveActiveLayout;
    private View fansLayout;
    private View branchLayout;
    private View commentLayout;
    private View systemLayout;

    @UiThread
    public UserMessageActivity_ViewBinding(UserMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
        this.target = target;

        View view;
        target.orderTxt = Utils.findRequiredViewAsType(source, R.id.msg_order_txt, "field 'orderTxt'", TextView.class);
        target.arriveTxt = Utils.findRequiredViewAsType(source, R.id.msg_arrive_txt, "field 'arriveTxt'", TextView.class);
        target.actvieTxt = Utils.findRequiredViewAsType(source, R.id.msg_active_txt, "field 'actvieTxt'", TextView.class);
        target.fansTxt = Utils.findRequiredViewAsType(source, R.id.msg_fans_txt, "field 'fansTxt'", TextView.class);
        target.commentTxt = Utils.findRequiredViewAsType(source, R.id.msg_comment_txt, "field 'commentTxt'", TextView.class);
        target.systemTxt = Utils.findRequiredViewAsType(source, R.id.msg_system_txt, "field 'systemTxt'", TextView.class);
        target.brandTxt = Utils.findRequiredViewAsType(source, R.id.msg_brand_txt, "field 'brandTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.msg_order_layout, "method 'orderLayoutClick'");
        orderLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_arrive_layout, "method 'arriveLayoutClick'");
        arriveLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.arriveLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_videoLive_active_layout, "method 'orderVideoLiveActiveLayoutClick'");
        videoLiveActiveLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderVideoLiveActiveLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_fans_layout, "method 'fansLayoutClick'");
        fansLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fansLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_branch_layout, "method 'branchLayoutClick'");
        branchLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.branchLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_comment_layout, "method 'commentLayoutClick'");
        commentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_system_layout, "method 'systemLayoutClick'");
        systemLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.systemLayoutClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UserMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderTxt = null;
        target.arriveTxt = null;
        target.actvieTxt = null;
        target.fansTxt = null;
        target.commentTxt = null;
        target.systemTxt = null;
        target.brandTxt = null;

        orderLayout.setOnClickListener(null);
        orderLayout = null;
        arriveLayout.setOnClickListener(null);
        arriveLayout = null;
        videoLiveActiveLayout.setOnClickListener(null);
        videoLiveActiveLayout = null;
        fansLayout.setOnClickListener(null);
        fansLayout = null;
        branchLayout.setOnClickListener(null);
        branchLayout = null;
        commentLayout.setOnClickListener(null);
        commentLayout = null;
        systemLayout.setOnClickListener(null);
        systemLayout = null;
    }
}
