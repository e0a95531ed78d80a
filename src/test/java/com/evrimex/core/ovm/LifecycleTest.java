/*
 * Runs the SDK through analytics, exit and teardown. Resume, event and pause calls must reach the
 * logging MobclickAgent in that order, exit must confirm at once, and onDestroy must leave the
 * reward ad not ready and both broadcast receivers unregistered. An offline second activity then
 * reruns gameInit, and the dialog it raises must belong to that new activity.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrimex.base.interf.normal.IExitListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LifecycleTest extends GameTestBase {

    /** 统计事件与页面、退出确认、onDestroy 回收广告并注销广播；重建的 Activity 接替旧的 */
    @Test
    public void analyticsExitAndTeardown() {
        OVMController.get().gameInit(activity);
        idle(100);
        OVMController.get().onResume();
        OVMController.get().submitEvent("level_up", Map.of("level", 3));
        OVMController.get().onPause();
        // The log lines come from MobclickAgent's Log.i calls; the class name is
        // android.app.Activity because the game screen is a plain Activity.
        assertEquals(List.of("onResume android.app.Activity", "onEventObject level_up {level=3}",
                        "onPause android.app.Activity"),
                ShadowLog.getLogsForTag("MobclickAgent").stream().map(log -> log.msg).collect(Collectors.toList()));

        OVMController.get().userExit(new IExitListener() {
            @Override
            public void onExitCancel() {
                events.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("confirm");
            }
        });
        // Only "confirm" and never "cancel", because the user implementation's exit calls
        // onExitConfirm directly.
        assertEquals(List.of("confirm"), events);

        OVMController.get().onDestroy();
        assertFalse(OVMController.get().isGameRewardADReady());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.evrimex.core.foreground")));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

        controller.destroy();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        setNetwork(false);
        OVMController.get().gameInit(recreated);
        idle(100);
        // A Dialog wraps its context, so the base context is unwrapped before it is compared with
        // the new activity.
        assertSame(recreated, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        OVMController.get().onDestroy();
    }
}
