/*
 * Handles the foreground broadcast by telling every registered ad that the activity resumed. A
 * splash ad is shown only when no ad reports a full-screen display. The splash is placed in a
 * full-size FrameLayout added over the game Activity's content. The listener detaches that frame
 * and destroys the splash on either close or failure. Any other action is only logged.
 */
package com.evrimex.core.ovm.logic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrimex.base.data.Constants;
import com.evrimex.base.interf.listener.ISplashAdListener;
import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.base.proxy.ACommonSplashAD;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;

/**
 * 热启动：回到前台时通知广告，并在没有全屏广告展示时播放开屏广告
 */
public final class HotLaunchLogic extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evrimex.core.foreground".equals(intent.getAction())) {
            boolean fullScreen = false;
            for (ABasicAD ad : OVMManager.get().allAds()) {
                ad.onActivityResume();
                // The OR runs after the resume call, so every ad is still notified after one is
                // found full screen. Example: of two ads, one showing full screen sets fullScreen
                // to true and the splash is skipped.
                fullScreen |= ad.isFullScreenDisplay;
            }
            if (!fullScreen) {
                showSplash();
            }
        } else {
            ZyLog.showLog("HotLaunchLogic#onReceive " + intent.getAction());
        }
    }

    private void showSplash() {
        final ACommonSplashAD splash = (ACommonSplashAD) AProxyCollection.getFuncImpl(Constants.FUNC_SPLASH);
        Activity activity = OVMManager.get().getGameActivity();
        // Needs both a registered splash and a live game Activity, because the frame is attached
        // to that Activity.
        if (splash == null || activity == null) {
            ZyLog.showLog("HotLaunchLogic#showSplash splash or activity is null.");
            return;
        }
        final FrameLayout frame = new FrameLayout(activity);
        // addContentView adds the frame on top of the existing content instead of replacing it, so
        // the game reappears once the frame is removed.
        activity.addContentView(frame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is set through init before startLoad and startDisplay, so callbacks from
        // loading or display find it in place.
        splash.init(activity, frame, new ISplashAdListener() {
            @Override
            public void onAdClose() {
                remove();
            }

            @Override
            public void onAdFail(int code, String msg) {
                ZyLog.showLog("HotLaunchLogic#splash fail code:" + code + ";msg:" + msg);
                remove();
            }

            private void remove() {
                ((ViewGroup) frame.getParent()).removeView(frame);
                splash.onDestroy();
            }
        });
        splash.startLoad();
        splash.startDisplay();
    }
}
