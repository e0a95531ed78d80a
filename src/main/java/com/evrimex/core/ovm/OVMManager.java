/*
 * Shared state of the ad layer, reached through get(). initApplication fills the channel registry
 * with AProxyCollection.reflect and then runs the init proxy's Application-level setup.
 * initAndLoadAd keeps the game Activity and initializes every registered ad. The getters cast
 * registry entries found by Constants keys to their base types. The force flag and last-video time
 * hold the player's ad history between RewardAdStrategy.playVideo and the force timers.
 */
package com.evrimex.core.ovm;

import android.app.Activity;
import android.app.Application;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.ABannerAD;
import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.base.proxy.AInit;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.proxy.AUser;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理：渠道的代理与广告、游戏Activity、Banner配置、视频播放记录
 */
public final class OVMManager {

    /**
     * A weak reference does not keep the Activity alive; getGameActivity returns null before
     * initAndLoadAd or after the Activity is collected.
     */
    private WeakReference<Activity> mGameActivity = new WeakReference<>(null);

    private BannerConfig mBannerConfig = new BannerConfig();

    /**
     * ForceAdLogic sets this to true right before it plays, and playVideo reads it once per call
     * to decide whether a close counts as player-initiated.
     */
    private boolean mPlayForceAD;

    private long mLastVideoDisplayTime;

    public static final class SingleTon {
        private static final OVMManager manager = new OVMManager();

        private SingleTon() {
        }
    }

    public static OVMManager get() {
        return SingleTon.manager;
    }

    /**
     * 加载渠道实现，再交由初始化代理做Application级别初始化
     */
    public void initApplication(Application application) {
        AProxyCollection.reflect();
        if (getInitProxy() != null) {
            getInitProxy().applicationInit(application);
        }
    }

    /**
     * 初始化并加载所有已注册的广告
     */
    public void initAndLoadAd(Activity activity) {
        mGameActivity = new WeakReference<>(activity);
        // Iterates a snapshot, so registrations made while an ad initializes do not disturb the
        // loop.
        for (ABasicAD ad : allAds()) {
            ad.init(activity);
        }
    }

    /**
     * 已注册广告的快照
     */
    public List<ABasicAD> allAds() {
        List<ABasicAD> ads = new ArrayList<>();
        // Copies the values while holding the registry map's own lock and releases it before
        // returning, so callers iterate the copy without the lock.
        synchronized (AProxyCollection.allAds()) {
            for (Object ad : AProxyCollection.allAds().values()) {
                // Every registered ad must extend ABasicAD; any other entry throws
                // ClassCastException here.
                ads.add((ABasicAD) ad);
            }
        }
        return ads;
    }

    public ABasicAD getAd(String key) {
        return (ABasicAD) AProxyCollection.getAdImpl(key);
    }

    public AInit getInitProxy() {
        return (AInit) AProxyCollection.getFuncImpl(Constants.FUNC_INIT);
    }

    public AUser getUserProxy() {
        return (AUser) AProxyCollection.getFuncImpl(Constants.FUNC_USER);
    }

    public Activity getGameActivity() {
        return mGameActivity.get();
    }

    public BannerConfig getBannerConfig() {
        return mBannerConfig;
    }

    public void saveBannerConfig(BannerConfig config) {
        // Keeps the same object rather than a copy, so BannerStrategy.start sees any later edits
        // when it next shows the banner.
        mBannerConfig = config;
    }

    public void hideCurrentDisplayBanner() {
        ABannerAD banner = (ABannerAD) getAd(Constants.AD_BANNER);
        if (banner != null) {
            banner.hide();
        }
    }

    public boolean isGameRewardADReady() {
        return isReady(Constants.AD_REWARD);
    }

    public boolean isGameVideoADReady() {
        return isReady(Constants.AD_INTER);
    }

    private boolean isReady(String key) {
        ABasicAD ad = getAd(key);
        // An ad counts as ready only when it is registered and its own isReady flag is set.
        return ad != null && ad.isReady;
    }

    /**
     * @param playForceAD true：强制广告；false：玩家主动请求的广告
     */
    public void setPlayForceAD(boolean playForceAD) {
        mPlayForceAD = playForceAD;
    }

    public boolean isPlayForceAD() {
        return mPlayForceAD;
    }

    /**
     * @return 玩家主动观看的视频最近一次关闭的时间（毫秒），0 表示从未
     */
    public long getLastVideoDisplayTime() {
        return mLastVideoDisplayTime;
    }

    public void setLastVideoDisplayTime(long time) {
        mLastVideoDisplayTime = time;
    }

    /**
     * @return 服务端配置的插屏冷却时间（秒）
     */
    public long getLimitPlayTimeSeconds() {
        return ServerAdConfig.current().limitPlayTimeSeconds;
    }

    public void onDestroy() {
        // Every ad is destroyed before the user proxy, which receives the game Activity or null if
        // it has been collected.
        for (ABasicAD ad : allAds()) {
            ad.onDestroy();
        }
        if (getUserProxy() != null) {
            getUserProxy().onDestroy(getGameActivity());
        }
    }
}
