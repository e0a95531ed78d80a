/*
 * Ignores any click that comes within one second of the last accepted click on the same listener
 * instance. Only accepted clicks reach onSingleClick and update the timestamp.
 */
package com.evrimex.base.interf;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：同一监听1秒内只响应一次
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starting at -1000 lets the first click through even at elapsedRealtime 0, because 0 -
     * (-1000) equals the delay. Example: after a click is accepted at 5000 ms, one at 5600 is
     * dropped and one at 6000 passes.
     */
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }
}
