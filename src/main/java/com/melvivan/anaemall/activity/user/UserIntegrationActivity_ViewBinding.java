package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

public class UserIntegrationActivity_ViewBinding implements Unbinder {
    private UserIntegrationActivity target;

    @UiThread
    public UserIntegrationActivity_ViewBinding(UserIntegrationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserIntegrationActivity_ViewBinding(UserIntegrationActivity target, View source) {
        this.target = target;

        target.arriveTxt = Utils.findRequiredViewAsType(source, R.id.integration_arrive_txt, "field 'arriveTxt'", TextView.class);
        target.moneyTxt = Utils.findRequiredViewAsType(source, R.id.integration_money_txt, "field 'moneyTxt'", TextView.class);
        target.expiredPointsDetail = Utils.findRequiredViewAsType(source, R.id.expired_points_detail, "field 'expiredPointsDetail'", TextView.class);
        target.expiredTextData = Utils.findRequiredViewAsType(source, R.id.expired_text_data, "field 'expiredTextData'", TextView.class);
        target.expiredPointsNumber = Utils.findRequiredViewAsType(source, R.id.expired_points_number, "field 'expiredPointsNumber'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserIntegrationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arriveTxt = null;
        target.moneyTxt = null;
        target.expiredPointsDetail = null;
        target.expiredTextData = null;
        target.expiredPointsNumber = null;
        target.recyclerView = null;
    }
}
