/*
 * Callback that hands a single text message string to its receiver.
 */
package com.melvivan.anaemall.callback;

/**
 * 消息回调
 */

public interface MessageCallback {
    void onMessage(String msg);
}
