/*
 * Supplies the pages of a live view: a buy list fragment built from the given beans and a chat
 * fragment passed in by the caller. The page count and titles come from the live_comment_buy
 * string array. Fragments are created on first request and cached in an array indexed by position.
 */
package com.melvivan.anaemall.adapter.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.VideoDetailBuyListBean;
import com.melvivan.anaemall.fragment.PolyvChatFragment;
import com.melvivan.anaemall.fragment.VideoDetialBuyListFragment;
import com.melvivan.anaemall.utils.GsonUtil;
import com.melvivan.anaemall.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 直播界面-购买榜、聊天 适配器
 */

public class LiveTelecastPagerAdapter extends FragmentPagerAdapter
{
    private String[] titles;
    private ArrayList<VideoDetailBuyListBean> beans;
    private Fragment[] fragments;
    private PolyvChatFragment chatFragment;

    public LiveTelecastPagerAdapter(FragmentManager fm, ArrayList<VideoDetailBuyListBean> beans, PolyvChatFragment chatFragment)
    {
        super(fm);
        // The title array sets both the page count and the size of the fragment cache.
        titles = ResourceUtils.getStringArray(R.array.live_comment_buy);
        fragments = new Fragment[titles.length];
        this.beans = beans;
        this.chatFragment = chatFragment;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Each position is built once. Later calls return the cached fragment.
        if (fragments[position] == null)
        {
            switch (position)
            {
                case 0:
                    // The beans are serialized to JSON when page 0 is first requested, and that
                    // text is passed to the fragment.
                    fragments[position] = VideoDetialBuyListFragment.newInstance(GsonUtil.toJson(beans), "");
                    break;

                case 1:
                    fragments[position] = chatFragment;
                    break;
                // Any position past 1 stays null, and null is returned for it.
                default:
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }
}
