/*
 * Plays an interstitial by logging the caller's tag and handing the AD_INTER key to
 * RewardAdStrategy.playVideo. The interstitial therefore shares the same readiness check, reload
 * and close-time recording as reward videos.
 */
package com.evrimex.core.ovm.logic;

import com.evrimex.base.data.Constants;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * 插屏广告播放策略
 */
public final class InterAdStrategy {

    public static final class SingleTon {
        private static final InterAdStrategy strategy = new InterAdStrategy();

        private SingleTon() {
        }
    }

    public static InterAdStrategy get() {
        return SingleTon.strategy;
    }

    /**
     * @param bindObj 回调来源唯一标识
     * @param cb      广告回调
     */
    public void startInterAdStrategy(String bindObj, IOVMADListener cb) {
        ZyLog.showLog("InterAdStrategy#start", bindObj);
        RewardAdStrategy.playVideo(Constants.AD_INTER, cb);
    }
}
