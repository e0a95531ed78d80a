/*
 * Marks the reward ad not ready and then sends connectivity broadcasts. While offline the ad stays
 * not ready; once a Wi-Fi network is active, the broadcast leads to a reload.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrimex.base.data.Constants;

import org.junit.Test;

public class NetBackTest extends GameTestBase {

    /** 网络恢复时重新加载未就绪的广告，断网时不加载 */
    @Test
    public void networkBackReloadsAdsThatAreNotReady() {
        OVMController.get().gameInit(activity);
        idle(100);
        // Set directly, so the ad needs a reload without having to show it first.
        OVMManager.get().getAd(Constants.AD_REWARD).isReady = false;

        setNetwork(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(2_000);
        assertFalse(OVMController.get().isGameRewardADReady());

        setNetwork(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(2_000);
        assertTrue(OVMController.get().isGameRewardADReady());
    }
}
