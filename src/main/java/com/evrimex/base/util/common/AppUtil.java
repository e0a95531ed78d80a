/*
 * Static Android helpers for context checks, screen orientation, opening a URL, the current time,
 * network state and process information. openBrowserWithUrl, isNetworkAvailable and
 * isRunningForeground return early on a null context, while isVertical and getCurrentProcessName
 * use the context without checking it.
 */
package com.evrimex.base.util.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.List;

public final class AppUtil {

    public static boolean checkContextNull(Context context) {
        return context == null;
    }

    public static boolean isVertical(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void openBrowserWithUrl(Context context, String url) {
        if (checkContextNull(context)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Boxed wall-clock milliseconds, so the value follows changes to the system clock.
     */
    public static Long now() {
        return System.currentTimeMillis();
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        if (checkContextNull(context)) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                //判断网络是否已经连接
                return networkInfo != null && networkInfo.isConnectedOrConnecting();
            } else {
                ZyLog.showLog("当前设备没有打开网络开关 ...");
            }
        } catch (Exception e) {
            ZyLog.showException("获取网络状态异常AppUtil#isNetworkAvailable", e);
        }
        return false;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The loop does not break, so if several entries share the pid the last one wins. No match
        // leaves the empty string, which AInit treats as a non-main process.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public static boolean isRunningForeground(Context context) {
        if (checkContextNull(context)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        final String packageName = context.getApplicationInfo().packageName;
        // Only the process named exactly after the package, compared without case, counts, and
        // only at IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (packageName.equalsIgnoreCase(appProcess.processName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
