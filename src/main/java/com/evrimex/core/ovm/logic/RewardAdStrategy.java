/*
 * Plays video ads for both the reward and interstitial paths. start logs the placement and calls
 * playVideo with AD_REWARD, and InterAdStrategy calls the same playVideo with AD_INTER. playVideo
 * wraps the caller's listener so that a close records the time for player-initiated views only.
 * Every close or failure after show triggers a reload before the caller hears of it.
 */
package com.evrimex.core.ovm.logic;

import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.AVideoAD;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * 激励视频播放策略
 */
public final class RewardAdStrategy {

    public static final class SingleTon {
        private static final RewardAdStrategy strategy = new RewardAdStrategy();

        private SingleTon() {
        }
    }

    public static RewardAdStrategy get() {
        return SingleTon.strategy;
    }

    /**
     * @param placementId 场景ID
     * @param cb          广告回调
     */
    public void start(String placementId, IOVMADListener cb) {
        ZyLog.showLog("RewardAdStrategy#start", placementId);
        playVideo(Constants.AD_REWARD, cb);
    }

    /**
     * 视频广告准备好则展示，关闭后记录时间（仅玩家主动观看）并重新加载；未准备好则失败并重新加载
     */
    static void playVideo(String key, IOVMADListener cb) {
        AVideoAD ad = (AVideoAD) OVMManager.get().getAd(key);
        // A missing or unready ad fails at once with ERR_CODE and a message such as "ad_reward is
        // not ready", and a registered ad is asked to load again.
        if (ad == null || !ad.isReady) {
            cb.onAdFail(Constants.ERR_CODE, key + " is not ready");
            if (ad != null) {
                ad.smartLoadAd(1);
            }
            return;
        }
        // The force flag is read once before show, so any change to it during playback does not
        // alter how this close is recorded.
        final boolean forced = OVMManager.get().isPlayForceAD();
        ad.show(new IOVMADListener() {
            @Override
            public void onAdClose() {
                if (!forced) {
                    OVMManager.get().setLastVideoDisplayTime(AppUtil.now());
                }
                // The reload is requested before the caller's onAdClose runs, so the next ad
                // starts loading whatever the caller does.
                ad.smartLoadAd(1);
                cb.onAdClose();
            }

            @Override
            public void onAdFail(int errCode, String msg) {
                ad.smartLoadAd(1);
                cb.onAdFail(errCode, msg);
            }

            @Override
            public void onAdShow() {
                cb.onAdShow();
            }
        });
    }
}
