package com.lanvomex.baseui.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner weakly: messages arriving after the owner is gone are
 * dropped.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        // Main looper: messages sent from any thread are handled on the main thread.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
    }

    /**
     * Null once the owner has been collected.
     */
    public T getOwner() {
        return owner.get();
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.get() != null) {
            onMessage(msg);
        }
    }

    public abstract void onMessage(Message msg);
}
