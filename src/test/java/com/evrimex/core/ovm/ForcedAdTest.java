/*
 * Checks that forced ads stay off while the player's city is shielded. Once the shield list no
 * longer holds that city, both forced ads appear after the server interval, and closing them does
 * not count as a player-watched video.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evrimex.core.ovm.model.ServerAdConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ForcedAdTest extends GameTestBase {

    /** 玩家城市（上海）在屏蔽列表时不播放强制广告；不在时按服务端间隔播放，且不记为玩家看的视频 */
    @Test
    public void forcedAdsFollowIntervalsOutsideShieldedCities() {
        OVMController.get().gameInit(activity);
        // No dialog appears for 95 s while the city is shielded. The list is then replaced in
        // place with one that lacks the player's city, and 90 more seconds bring up both forced
        // dialogs.
        idle(95_000);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        ServerAdConfig.current().shieldCities = List.of("北京");
        idle(90_000);
        Dialog inter = shown("插屏广告");
        assertNotNull(shown("激励视频"));
        findText(inter.getWindow().getDecorView(), "关闭").performClick();
        // Closing the forced interstitial leaves the last video display time at 0.
        assertEquals(0, OVMManager.get().getLastVideoDisplayTime());
    }

    private static Dialog shown(String word) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> findText(d.getWindow().getDecorView(), word) != null).findFirst().orElse(null);
    }
}
