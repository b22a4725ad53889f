/*
 * Reports an offset change as an absolute height plus a float ratio.
 */
package com.melvivan.anaemall.callback;

/**
 * 偏移变化时的回调
 */

public interface OnOffsetChangedCallback {
    void onOffsetChanged(int offsetHeight, float offsetRatio);
}
