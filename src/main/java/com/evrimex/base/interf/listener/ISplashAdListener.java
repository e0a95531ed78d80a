/*
 * Splash callbacks; HotLaunchLogic removes its splash container on either one.
 */
package com.evrimex.base.interf.listener;

/**
 * 开屏广告回调
 */
public interface ISplashAdListener {
    void onAdClose();

    void onAdFail(int code, String msg);
}
