/*
 * Wraps the UMeng analytics calls behind one shared instance. preInit is called with the
 * Application and realInit with the game Activity's context. Both pass
 * ManifestUtil.getUMengChannel as the channel and null for the appkey. onResume and onPause pass
 * an Activity's resume and pause on to MobclickAgent. customEvent hands a key and an attribute map
 * straight to onEventObject.
 */
package com.evrimex.base.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evrimex.base.util.common.ManifestUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 友盟统计封装，appkey 由友盟从 Manifest 的 UMENG_APPKEY 读取，渠道取 ZY_UMENG_CHANNEL
 */
public final class UMengSDK {

    public static final class SingleTon {
        private static final UMengSDK sdk = new UMengSDK();

        private SingleTon() {
        }
    }

    public static UMengSDK sdk() {
        return SingleTon.sdk;
    }

    /**
     * 预初始化（Application）
     */
    public void preInit(Application application) {
        UMConfigure.preInit(application, null, ManifestUtil.getUMengChannel(application));
    }

    /**
     * 正式初始化（游戏Activity）
     */
    public void realInit(Context context) {
        // The last argument, the push secret, is passed as null.
        UMConfigure.init(context, null, ManifestUtil.getUMengChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * 自定义事件
     */
    public void customEvent(Context context, String key, Map<String, Object> value) {
        MobclickAgent.onEventObject(context, key, value);
    }
}
