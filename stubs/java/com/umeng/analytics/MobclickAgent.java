package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 替身：友盟统计的 MobclickAgent（仓库中没有友盟的包），只记录收到的页面与事件。
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Writes only an Android log line, where the real Umeng agent records and reports sessions.
     */
    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEventObject(Context context, String eventID, Map<String, Object> map) {
        Log.i(TAG, "onEventObject " + eventID + " " + map);
    }
}
