package com.lanvomex.baseui.ui;

import android.os.Bundle;

import com.lanvomex.baseui.util.ToastUtil;

/**
 * Plain page base, the twin of HHBaseFragment: the content view goes into the container, then
 * initValues and initListeners run.
 */
public abstract class HHBaseActivity extends HHActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has built the layout and title bar, so createContentView may use them.
        setBaseView(createContentView());
        initValues();
        initListeners();
    }

    public void showToast(String s) {
        ToastUtil.makeText(getHostContext(), s).show();
    }
}
