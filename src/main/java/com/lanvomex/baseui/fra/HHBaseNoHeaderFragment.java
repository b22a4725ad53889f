/*
 * A bare fragment without the shared shell layout. It adds only a toast helper and a visibility
 * hook for lazy loading inside a ViewPager.
 */
package com.lanvomex.baseui.fra;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvomex.baseui.util.ToastUtil;

/**
 * 无头布局
 */
public abstract class HHBaseNoHeaderFragment extends Fragment {
    protected boolean visibleToUser;
    protected boolean loaded;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inf, container, savedInstanceState);
    }

    public void showToast(String s) {
        ToastUtil.makeText(getActivity(), s).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back through getUserVisibleHint rather than taken from the argument.
        // onVisible, and so lazyLoad, runs every time the page becomes visible, so lazyLoad must
        // guard against repeated loads itself.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }
}
