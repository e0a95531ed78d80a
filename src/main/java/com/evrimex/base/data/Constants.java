/*
 * Holds the keys that OVMManager and HotLaunchLogic use to fetch registered parts. It also holds
 * ERR_CODE, which BannerStrategy and RewardAdStrategy pass to onAdFail when an ad is missing or
 * not ready.
 */
package com.evrimex.base.data;

/**
 * 常量：错误码，以及渠道向 AProxyCollection 注册各部件时使用的 key
 */
public final class Constants {

    /**
     * 广告失败回调的错误码
     */
    public static final int ERR_CODE = -1;

    // 广告（AProxyCollection#addAdImpl）
    public static final String AD_REWARD = "ad_reward";
    public static final String AD_INTER = "ad_inter";
    public static final String AD_BANNER = "ad_banner";
    public static final String AD_NATIVE_REFRESH = "ad_native_refresh";

    // 功能（AProxyCollection#addFuncImpl）
    public static final String FUNC_INIT = "func_init";
    public static final String FUNC_USER = "func_user";
    public static final String FUNC_SPLASH = "func_splash";

    /**
     * The private constructor leaves the class usable only as a holder of static constants.
     */
    private Constants() {
    }
}
