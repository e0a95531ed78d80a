/*
 * Runs app-wide and activity-level setup around abstract hooks. applicationInit prepares resource
 * ids, shared preferences and per-process WebView data, then stops in any process whose name
 * differs from the package name. Only in the main process does it register the lifecycle observer,
 * pre-initialize UMengSDK and call appInit. gameActivityInit completes the UMengSDK init from the
 * activity's application context before calling gameInit.
 */
package com.evrimex.base.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.evrimex.base.data.UMengSDK;
import com.evrimex.base.interf.normal.IInitListener;
import com.evrimex.base.util.common.AppLifecycleObserver;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.data.SpUtil;
import com.evrimex.base.util.ui.ResIdHelper;

public abstract class AInit {

    private void multiWebView(Application application) {
        // Application.getProcessName needs API 28. A non-main process gets its own WebView data
        // directory suffix, because processes of one app may not share a WebView data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //兼容性
            String processName = Application.getProcessName();
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public abstract void appInit(Application application);

    public void applicationInit(Application application) {
        // 全局初始化
        ResIdHelper.get().init(application.getApplicationContext());
        // 全局SP初始化
        SpUtil.initSP(application);
        // WebView兼容
        multiWebView(application);
        //获取当前进程名
        String processName = AppUtil.getCurrentProcessName(application.getApplicationContext());
        String packageName = application.getPackageName();
        //不等于主进程,不做初始化，不走Application
        if (!packageName.equals(processName)) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new AppLifecycleObserver(application.getApplicationContext()));
        UMengSDK.sdk().preInit(application);
        appInit(application);
    }

    public void gameActivityInit(Activity activity, IInitListener listener) {
        UMengSDK.sdk().realInit(activity.getApplicationContext());
        gameInit(activity, listener);
    }

    public abstract void gameInit(Activity activity, IInitListener listener);

    public abstract void activityInit(Activity activity, IInitListener listener);

}
