/*
 * Declares the login and exit contract for an activity, each reporting through its listener;
 * onDestroy is an optional hook that does nothing by default.
 */
package com.evrimex.base.proxy;

import android.app.Activity;

import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.interf.normal.ILoginListener;

public abstract class AUser {
    /**
     * 游戏用户登录
     */
    public abstract void login(Activity activity, ILoginListener listener);

    /**
     * 游戏用户退出
     * 内嵌游戏退出广告SDK的逻辑
     */
    public abstract void exit(Activity activity, IExitListener listener);

    public void onDestroy(Activity activity) {

    }
}
