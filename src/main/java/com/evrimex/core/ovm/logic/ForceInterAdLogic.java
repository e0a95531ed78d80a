/*
 * Forced interstitial: uses forceInterAdSeconds as its interval and the inter ad's readiness, and
 * plays through InterAdStrategy with itself as listener.
 */
package com.evrimex.core.ovm.logic;

import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.model.ServerAdConfig;

/**
 * 强制插屏广告
 */
public final class ForceInterAdLogic extends ForceAdLogic {

    public static final class SingleTon {
        private static final ForceInterAdLogic logic = new ForceInterAdLogic();

        private SingleTon() {
        }
    }

    public static ForceInterAdLogic getInstance() {
        return SingleTon.logic;
    }

    @Override
    long intervalSeconds() {
        return ServerAdConfig.current().forceInterAdSeconds;
    }

    @Override
    boolean isReady() {
        return OVMManager.get().isGameVideoADReady();
    }

    @Override
    void play() {
        // The "ForceInterAdLogic" tag only appears in InterAdStrategy's log line.
        InterAdStrategy.get().startInterAdStrategy("ForceInterAdLogic", this);
    }
}
