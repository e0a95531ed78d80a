package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * 替身：友盟 SDK 的 UMConfigure（仓库中没有友盟的包），只记录收到的参数。
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appkey, String channel) {
        Log.i(TAG, "preInit package=" + context.getPackageName() + " appkey=" + appkey + " channel=" + channel);
    }

    /**
     * Only logs its arguments and drops pushSecret, instead of initializing the Umeng SDK.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init package=" + context.getPackageName() + " appkey=" + appkey + " channel=" + channel
                + " deviceType=" + deviceType);
    }
}
