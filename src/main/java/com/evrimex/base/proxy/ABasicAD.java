/*
 * Base for ad types that share an activity reference, ready flags and two main-looper Handlers.
 * init stores the activity weakly, then calls initSelf before load. smartLoadAd schedules a later
 * load, and retryHandler sends any message it handles to doReload, which does nothing unless a
 * subclass overrides it.
 */
package com.evrimex.base.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrimex.base.util.common.ZyLog;

import java.lang.ref.WeakReference;

public abstract class ABasicAD {
    /**
     * 广告初始化、填充、缓存（加载）
     */
    public abstract void load();

    /**
     * 实例化策略
     */
    public abstract void initSelf();

    /**
     * 具体加载逻辑实现
     */
    public abstract void realLoad();

    /**
     * 回收广告资源
     */
    public abstract void onDestroy();

    public boolean isReady =false;
    /**
     * 广告是否正在展示
     */
    public boolean isFullScreenDisplay =false;

    /**
     * Weak so the ad does not keep the activity alive; get() returns null once the activity is
     * collected.
     */
    public WeakReference<Activity> wGameActivity;

    /**
     * 应用被换到前台,广告的特殊处理
     */
    public void onActivityResume() {
    }

    private final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops other queued messages with the same what, so repeated schedules collapse into
            // this one load.
            loadHandler.removeMessages(msg.what);
            load();
        }
    };

    /**
     * 智能加载广告
     *
     * @param interval 加载间隔
     */
    public void smartLoadAd(int interval) {
        // Intervals below 1 fall back to one second: 5 gives 5000 ms, while 0 or -3 give 1000 ms.
        long delayMillis = 1000;
        if (interval >= 1) {
            delayMillis = 1000L * interval;
        }
        loadHandler.sendEmptyMessageDelayed(-1, delayMillis);
    }

    public void init(Activity activity) {
        if (activity == null) {
            ZyLog.showError("游戏Activity == null,检查传参 ...");
            return;
        }
        wGameActivity = new WeakReference<>(activity);
        initSelf();
        load();
    }

    public final Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            retryHandler.removeMessages(msg.what);
            doReload();
        }
    };

    public void doReload() {
    }
}
