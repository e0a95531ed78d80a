/*
 * Checks that gameInit loads both ad types and pre-initialises analytics. With no network, login
 * fails and a dialog offers retry: each offline retry opens a new dialog, and a retry after the
 * network returns closes it. Also checks that the banner appears only after 30 seconds.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class GameInitTest extends GameTestBase {

    /** gameInit 加载广告、30秒后展示Banner；登录失败弹窗的“重新登录”会重试 */
    @Test
    public void gameInitLoadsAdsAndRetriesLogin() {
        // With the network off, login fails and the failure dialog shows.
        setNetwork(false);
        OVMController.get().gameInit(activity);
        idle(100);

        assertTrue(OVMController.get().isGameRewardADReady());
        assertTrue(OVMController.get().isGameVideoADReady());
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(log -> log.msg.startsWith("init")));

        Dialog failed = ShadowDialog.getLatestDialog();
        View root = failed.getWindow().getDecorView();
        assertNotNull(findText(root, "温馨提示"));
        assertNotNull(findText(root, "退出游戏"));
        // Retrying while still offline replaces the dialog with a new one that is showing.
        findText(root, "重新登录").performClick();
        idle(100);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(failed, again);
        assertTrue(again.isShowing());

        setNetwork(true);
        findText(again.getWindow().getDecorView(), "重新登录").performClick();
        idle(100);
        // With the network back, retry closes the dialog and no newer dialog is shown.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(again.isShowing());

        // No banner right after init; it appears once 30 seconds have passed.
        assertNull(findInGame("Banner 广告"));
        idle(30_000);
        assertNotNull(findInGame("Banner 广告"));
    }
}
