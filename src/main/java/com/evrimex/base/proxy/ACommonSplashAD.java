/*
 * Base for splash ads: init keeps the activity weakly, plus the container and the listener, then
 * calls initSplash. Loading and showing are left to startLoad and startDisplay, and subclasses
 * reach the listener through mSplashCallback.
 */
package com.evrimex.base.proxy;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evrimex.base.interf.listener.ISplashAdListener;

import java.lang.ref.WeakReference;

public abstract class ACommonSplashAD {

    private ISplashAdListener splashAdListener;

    public void onPause() {
    }

    public abstract void onDestroy();

    public void onResume() {
    }

    /**
     * 初始化SDK
     */
    public abstract void initSplash();

    /**
     * 加载开屏广告
     */
    public abstract void startLoad();

    /**
     * 展示开屏广告
     */
    public abstract void startDisplay();

    /**
     * Returns null until init has run, because the listener is only assigned there.
     */
    public ISplashAdListener mSplashCallback() {
        return splashAdListener;
    }

    public WeakReference<Activity> mActRef;
    public FrameLayout container;

    public void init(Activity activity, FrameLayout container, ISplashAdListener iSplashAdListener) {
        this.mActRef = new WeakReference<>(activity);
        this.container = container;
        this.splashAdListener = iSplashAdListener;
        initSplash();
    }

    /**
     * 判断开屏广告窗口是否成功开启,并重新设置沉浸式
     *
     * @param hasFocus 是否已经加载到窗口
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
