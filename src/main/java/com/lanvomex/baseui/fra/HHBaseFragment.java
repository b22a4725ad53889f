package com.lanvomex.baseui.fra;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvomex.baseui.util.ToastUtil;

/**
 * Plain page base: the subclass content view goes into the container, then initValues and
 * initListeners run on every onCreateView.
 */
public abstract class HHBaseFragment extends HHFragment {
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inf, container, savedInstanceState);
        // Order matters: initValues and initListeners can rely on the base view already being
        // attached.
        setBaseView(createContentView());
        initValues();
        initListeners();
        return view;
    }

    public void showToast(String s) {
        ToastUtil.makeText(getHostContext(), s).show();
    }
}
