/*
 * Shows a reward video and closes its dialog, then checks that the ad stays not ready until it
 * reloads. A second call fails with the not-ready message. After one second of looper time the ad
 * is ready again and a last video display time has been recorded.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evrimex.base.data.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RewardVideoTest extends GameTestBase {

    /** 激励视频展示、关闭；重新加载前再次调用失败 */
    @Test
    public void rewardVideoShowsClosesAndReloads() {
        OVMController.get().gameInit(activity);
        idle(100);
        assertTrue(OVMController.get().isGameRewardADReady());

        OVMController.get().showAdReward("level_end", adListener("reward"));
        Dialog video = ShadowDialog.getLatestDialog();
        findText(video.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(video.isShowing());
        // Showing clears isReady, and closing the dialog does not load the ad again.
        assertFalse(OVMController.get().isGameRewardADReady());

        OVMController.get().showAdReward("level_end", adListener("again"));
        assertEquals(List.of("reward show", "reward close",
                "again fail " + Constants.ERR_CODE + " " + Constants.AD_REWARD + " is not ready"), events);
        idle(1_000);
        assertTrue(OVMController.get().isGameRewardADReady());
        assertTrue(OVMManager.get().getLastVideoDisplayTime() > 0);
    }
}
