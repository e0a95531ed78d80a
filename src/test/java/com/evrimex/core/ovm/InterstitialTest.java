/*
 * Checks the interstitial cooldown: after a first interstitial shows and closes, a second one
 * within 30 seconds fails with the cooling message. A third succeeds once the last video time is
 * moved back beyond the cooldown.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrimex.base.data.Constants;
import com.evrimex.base.util.common.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class InterstitialTest extends GameTestBase {

    /** 看完视频后在服务端冷却时间（30秒）内插屏失败，之后可以展示 */
    @Test
    public void interstitialCoolsDownAfterVideo() {
        OVMController.get().gameInit(activity);
        idle(100);
        assertTrue(OVMController.get().isGameVideoADReady());
        OVMController.get().showInterAD("menu", adListener("first"));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();

        idle(1_000);
        // Expected to fail with ERR_CODE and "InterAd is cooling", because idle(1_000) moves only
        // the looper clock and far less than 30 seconds of real time has passed.
        OVMController.get().showInterAD("menu", adListener("cooling"));
        // 冷却按墙上时间计算：把上次视频时间推回31秒
        OVMManager.get().setLastVideoDisplayTime(AppUtil.now() - 31_000);
        OVMController.get().showInterAD("menu", adListener("inter"));
        assertEquals(List.of("first show", "first close",
                "cooling fail " + Constants.ERR_CODE + " InterAd is cooling", "inter show"), events);
    }
}
