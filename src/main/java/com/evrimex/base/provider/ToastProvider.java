/*
 * Shows toasts from any thread through one shared instance: each call posts a runnable to a
 * main-looper Handler, so the Toast is built and shown on the UI thread.
 */
package com.evrimex.base.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastProvider {

    /**
     * Holder class whose static field is created only when provider() first reads it.
     */
    public static class SingleTon {
        private static final ToastProvider instance = new ToastProvider();

        private SingleTon() {
        }
    }

    public static ToastProvider provider() {
        return ToastProvider.SingleTon.instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示较长时间Toast
     *
     * @param msg 信息
     */
    public void showLong(Context context, String msg) {
        mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
    }

    /**
     * 显示较短时间Toast
     *
     * @param msg 信息
     */
    public void showShort(Context context, String msg) {
        mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
