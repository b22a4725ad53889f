/*
 * An event carrying an OnWebViewReadyCallback, stored and returned under the name goods.
 */
package com.melvivan.anaemall.utils.event;

import com.melvivan.anaemall.callback.OnWebViewReadyCallback;

public class GoodsEvent {

    private OnWebViewReadyCallback goods;

    public GoodsEvent(OnWebViewReadyCallback onWebViewReadyCallback) {
        goods = onWebViewReadyCallback;
    }

    public OnWebViewReadyCallback getGoods() {
        return goods;
    }
}
