package com.melvivan.anaemall.callback;

/**
 * 加载状态的回调
 */

public interface LoadStateCallback {
    /**
     * 加载开始
     */
    void onLoadStart();

    /**
     * 加载完成
     */
    void onLoadFinish();
}
