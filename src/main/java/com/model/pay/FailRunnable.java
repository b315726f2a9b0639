/*
 * Runs on the UI thread to report a failed product query to the listener's callback, skipping it
 * when no callback was given.
 */
package com.model.pay;

public class FailRunnable implements Runnable {
    public final ProductDetailsListener listener;

    public FailRunnable(ProductDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onDisconnected();
        }
    }
}
