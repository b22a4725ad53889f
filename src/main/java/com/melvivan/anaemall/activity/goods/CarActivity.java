/*
 * Hosts the cart screen by placing a CarFragment, flagged with initByCartActivity set to true,
 * into the car_activity_main container of its own layout in onCreate. The base class's content
 * hooks are left empty and createContentView returns null, while onResume and onStop time each
 * visit for stay tracking.
 */
package com.melvivan.anaemall.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.fragment.CarFragment;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.TrackUtils;

/**
 * 描述：购物车
 */
public class CarActivity extends HHBaseDataActivity {

    private CarFragment carFragment;

    private String pageTime;//开始时时间

    /**
     * 购物车
     */
    public static void start(final Context context) {
        Intent intent = new Intent(context, CarActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        carFragment = new CarFragment();
        Bundle args = new Bundle();
        args.putBoolean("initByCartActivity", true);
        carFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.car_activity_main, carFragment).commit();

    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public boolean initTopBar() {
        // The title is set here because onPageLoad is left empty.
        setTitleRes(R.string.car_main);
        return false;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        // Records the start time before the base onResume runs; onStop reports the stay from it
        // and then resets it.
        pageTime = DateUtils.now();
        super.onResume();
    }

    @Override
    protected void onStop() {
        //页面停留统计
        TrackUtils.trackGamenEvent("购物车画面", pageTime);
        pageTime = DateUtils.now();
        super.onStop();
    }
}
