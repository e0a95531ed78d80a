/*
 * Thin wrappers over android.util.Log under one tag, logging errors at error level and messages at
 * debug level. Messages that fail StringUtil.notEmpty, and null exceptions, are dropped.
 */
package com.evrimex.base.util.common;

import android.util.Log;

public final class ZyLog {

    private static final String LOG_TYPE = "zyLog";

    public static void showError(String msg) {
        if (StringUtil.notEmpty(msg)) {
            Log.e(LOG_TYPE, msg);
        }
    }

    public static void showException(String type, Exception e) {
        if (e != null) {
            showError(type + " " + e);
        }
    }

    public static void showLog(String msg) {
        if (StringUtil.notEmpty(msg)) {
            Log.d(LOG_TYPE, msg);
        }
    }

    public static void showLog(String type, String msg) {
        // type and msg are joined with a space, so even two nulls give "null null", which is
        // logged.
        showLog(type + " " + msg);
    }
}
