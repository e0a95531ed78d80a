/*
 * Reads single values from the application's manifest meta-data bundle and fetches the bundle
 * again through PackageManager on every call. Each getter returns a default when the bundle is
 * missing or lacks its key: an empty string for the channel and the domain, null for the game
 * activity, and 12 for the age.
 */
package com.evrimex.base.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestUtil {

    private static final String UMENG_CHANNEL_KEY = "ZY_UMENG_CHANNEL";

    private static final String GAME_ACTIVITY = "gg.game.launch.name";

    private static final String DOMAIN = "ZY_DOMAIN";

    private static final String ADAPTIVE_AGE = "ZY_ADAPTIVE_AGE";
    private static Bundle getApplicationMetaInfo(Context context) {
        Bundle applicationMetaData;
        try {
            // metaData is null when the application declares no meta-data, so every getter checks
            // for null; a missing package is logged and handled the same way.
            applicationMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            applicationMetaData = null;
            ZyLog.showLog("ManifestUtil#getApplicationMetaInfo is null");
        }
        return applicationMetaData;
    }
    public static String getUMengChannel(Context context) {
        String channel = "";
        Bundle applicationMetaInfo = getApplicationMetaInfo(context);
        if (applicationMetaInfo != null && applicationMetaInfo.containsKey(UMENG_CHANNEL_KEY)) {
            // The value is cast to String, so a manifest value stored as another type throws
            // ClassCastException here.
            channel = (String) applicationMetaInfo.get(UMENG_CHANNEL_KEY);
        }
        return channel;
    }

    public static String getGameActivity(Context context) {
        String gameActivity = null;
        Bundle applicationMetaInfo = getApplicationMetaInfo(context);
        if (applicationMetaInfo != null && applicationMetaInfo.containsKey(GAME_ACTIVITY)) {
            // getString returns null when the stored value is not a String.
            gameActivity = applicationMetaInfo.getString(GAME_ACTIVITY);
        }
        return gameActivity;
    }

    public static int getAdaptiveAge(Context context) {
        int age = 12;
        Bundle applicationMetaInfo = getApplicationMetaInfo(context);
        if (applicationMetaInfo != null && applicationMetaInfo.containsKey(ADAPTIVE_AGE)) {
            // getInt returns 0 for a value that is not an integer, so a mistyped entry yields 0
            // rather than 12.
            age = applicationMetaInfo.getInt(ADAPTIVE_AGE);
        }
        return age;
    }

    public static String getDomain(Context context) {
        String domain = "";
        Bundle applicationMetaInfo = getApplicationMetaInfo(context);
        if (applicationMetaInfo != null && applicationMetaInfo.containsKey(DOMAIN)) {
            domain = (String) applicationMetaInfo.get(DOMAIN);
        }
        return domain;
    }
}
