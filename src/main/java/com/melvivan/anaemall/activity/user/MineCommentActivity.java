/*
 * Shows the user's comments in two tabs: goods reviews from MineGoodsCommentFragment and talking
 * comments from MineTalkingCommentFragment. The fragments reach the ViewPager through
 * CommonTabAdapter, and TabLayout is bound to the pager.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.CommonTabAdapter;
import com.melvivan.anaemall.fragment.MineGoodsCommentFragment;
import com.melvivan.anaemall.fragment.MineTalkingCommentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论：商品评价 / 说说评论
 */
public class MineCommentActivity extends HHBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineCommentActivity.class));
    }

    @Override
    public View createContentView() {
        // Reuses the tab-and-pager layout that the ticket and coupon pages also use.
        View view = View.inflate(getHostContext(), R.layout.activity_order, null);
        tabLayout = findView(view, R.id.tablayout_order);
        viewPager = findView(view, R.id.viewpager_order);
        return view;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.mine_comment_title);
        // The title order must match the order in which the fragments are added below.
        String[] titles = {getString(R.string.mine_comment_goods), getString(R.string.mine_comment_talking)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MineGoodsCommentFragment());
        fragments.add(new MineTalkingCommentFragment());
        viewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), getHostContext(), fragments, titles));
        // Bound after setAdapter so the tabs take the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
