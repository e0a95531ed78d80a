/*
 * Counts started activities, skipping any whose local class name equals ZY_ACTIVITY, and sends a
 * broadcast when the count falls to zero or rises above it. Each start or stop adjusts
 * mFrontActivityCount and then calls post. post uses mSend so that at most one foreground
 * broadcast goes out per foreground period, and mIsFirstSend so that the first one is skipped.
 * AInit registers it in the main process.
 */
package com.evrimex.base.util.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final String ZY_ACTIVITY = "com.evrimex.dev.ZyActivity";

    private int mFrontActivityCount = 0;

    private boolean mSend = false;

    private boolean mIsFirstSend = true;

    private Context context;

    public AppLifecycleObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    private void post() {
        // Each call with a count of zero sends a background broadcast and clears mSend, so the
        // next return to the foreground is reported.
        if (mFrontActivityCount == 0) {
            ZyLog.showLog("退到后台 ...");
            mSend = false;
            Intent backIntent = new Intent();
            backIntent.setAction("com.evrimex.core.background");
            context.sendBroadcast(backIntent);
        } else {
            if (mSend) //如果是true 说明已经在前台，不重复发送
            {
                return;
            }
            mSend = true;
            // Example: A starts, the count is 1, mSend is set and the first flag is cleared with
            // no broadcast. A stops, the count is 0 and background is sent. When A starts again,
            // the foreground broadcast goes out.
            if (mIsFirstSend) //首次进入前台时，不发通知
            {
                mIsFirstSend = false;
                return;
            }
            ZyLog.showLog("进入游戏前台 ...");
            Intent foreIntent = new Intent();
            foreIntent.setAction("com.evrimex.core.foreground");
            context.sendBroadcast(foreIntent);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getLocalClassName().equals(ZY_ACTIVITY)) {
            return;
        }
        ++mFrontActivityCount;
        post();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getLocalClassName().equals(ZY_ACTIVITY)) {
            return;
        }
        --mFrontActivityCount;

        // Clamped so an unmatched stop cannot push the count negative and delay the next
        // foreground report.
        if (mFrontActivityCount < 0) {
            mFrontActivityCount = 0;
        }
        post();
    }

}
