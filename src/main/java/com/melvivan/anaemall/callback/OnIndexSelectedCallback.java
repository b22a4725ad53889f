/*
 * Callback reporting which integer index has just been selected.
 */
package com.melvivan.anaemall.callback;

/**
 * 索引被选中时的回调
 */

public interface OnIndexSelectedCallback {
    void onIndexSelected(int index);
}
