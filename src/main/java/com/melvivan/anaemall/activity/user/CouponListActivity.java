/*
 * Shows the user's coupons in three tabs: unused, to acquire and history. Each tab is a
 * CouponListFragment built with its type under COUPON_TYPE_KEY and with this activity as its load
 * callback. start chooses the opening tab. The fragments report loading through onLoadStart and
 * onLoadFinish, which show and dismiss one shared loading indicator.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.lanvomex.baseui.util.LoadingManager;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：未使用 / 领券中心 / 历史券
 */
public class CouponListActivity extends HHBaseActivity implements LoadStateCallback {
    /**
     * Tab index extra read by initValues; start is the only method shown that sets it.
     */
    private static final String EXTRA_INDEX = "index";
    /**
     * The coupon_type_key of each tab: N unused, G to acquire (and exchange a code), U history.
     */
    private static final String[] TYPES = {"N", "G", "U"};

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_order, null);
        tabLayout = findView(view, R.id.tablayout_order);
        viewPager = findView(view, R.id.viewpager_order);
        return view;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.coupon_list_title);
        String[] titles = {getString(R.string.coupon_tab_unused), getString(R.string.coupon_tab_get),
                getString(R.string.coupon_tab_history)};
        List<Fragment> fragments = new ArrayList<>();
        for (String type : TYPES) {
            // Each fragment receives this activity as its LoadStateCallback.
            CouponListFragment fragment = new CouponListFragment(this);
            Bundle bundle = new Bundle();
            bundle.putString(CouponListFragment.COUPON_TYPE_KEY, type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // A limit of 3 with three pages keeps every tab's fragment alive, so switching tabs does
        // not rebuild or reload them.
        viewPager.setOffscreenPageLimit(TYPES.length);
        viewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), getHostContext(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // Defaults to the first tab; ViewPager clamps an index outside 0 to 2 into that range.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    @Override
    public void onLoadStart() {
        // One indicator serves all three fragments.
        LoadingManager.getInstance().showLoading(getHostContext());
    }

    @Override
    public void onLoadFinish() {
        LoadingManager.getInstance().dismissLoading();
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
