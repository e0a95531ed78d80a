/*
 * Forced reward video: uses forceRewardAdSeconds as its interval and the reward ad's readiness,
 * and plays through RewardAdStrategy with itself as listener.
 */
package com.evrimex.core.ovm.logic;

import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.model.ServerAdConfig;

/**
 * 强制激励视频广告
 */
public final class ForceRewardAdLogic extends ForceAdLogic {

    public static final class SingleTon {
        private static final ForceRewardAdLogic logic = new ForceRewardAdLogic();

        private SingleTon() {
        }
    }

    public static ForceRewardAdLogic getInstance() {
        return SingleTon.logic;
    }

    @Override
    long intervalSeconds() {
        return ServerAdConfig.current().forceRewardAdSeconds;
    }

    @Override
    boolean isReady() {
        return OVMManager.get().isGameRewardADReady();
    }

    @Override
    void play() {
        // The "ForceRewardAdLogic" string goes in as the placement id, which RewardAdStrategy only
        // logs.
        RewardAdStrategy.get().start("ForceRewardAdLogic", this);
    }
}
