/*
 * Registers init, login and splash parts and four ad parts under Constants keys, each drawing
 * plain coloured views or dialogs rather than loading real ads. Video ads become ready on load;
 * showing one clears isReady and keeps isFullScreenDisplay set until its close control is clicked.
 * Banner and native views go onto the game activity with buildBannerLayoutParams. The native ad
 * calls smartLoadAd(30) after each load and draws only when a layout config and an activity are
 * present.
 */
package com.evrimex.dev.implement;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrimex.base.data.Constants;
import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.interf.normal.IInitListener;
import com.evrimex.base.interf.normal.ILoginListener;
import com.evrimex.base.proxy.ABannerAD;
import com.evrimex.base.proxy.ACommonSplashAD;
import com.evrimex.base.proxy.AInit;
import com.evrimex.base.proxy.ANatiVeRefreshAD;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.proxy.AUser;
import com.evrimex.base.proxy.AVideoAD;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * 替身：渠道实现（广告网络与登录服务）。不接任何真实广告，只用简单的视图与弹窗让 SDK 的逻辑跑通。
 * 由 AProxyCollection.reflect() 创建，构造时按 Constants 的 key 注册各部件。
 */
public class ADImplementCollection extends AProxyCollection {

    public ADImplementCollection() {
        addFuncImpl(Constants.FUNC_INIT, new StandInInit());
        addFuncImpl(Constants.FUNC_USER, new StandInUser());
        addFuncImpl(Constants.FUNC_SPLASH, new StandInSplashAD());
        addAdImpl(Constants.AD_REWARD, new StandInVideoAD("激励视频"));
        addAdImpl(Constants.AD_INTER, new StandInVideoAD("插屏广告"));
        addAdImpl(Constants.AD_BANNER, new StandInBannerAD());
        addAdImpl(Constants.AD_NATIVE_REFRESH, new StandInNativeRefreshAD());
    }

    /**
     * 一块带文字的纯色视图，可带一个“关闭”控件
     */
    static LinearLayout plainView(Activity activity, String word, int color, View.OnClickListener close) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(color);
        TextView text = new TextView(activity);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        if (close != null) {
            TextView closeView = new TextView(activity);
            closeView.setText("关闭");
            closeView.setTextColor(Color.YELLOW);
            closeView.setPadding(24, 8, 24, 8);
            closeView.setOnClickListener(close);
            layout.addView(closeView);
        }
        return layout;
    }

    static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static final class StandInInit extends AInit {
        @Override
        public void appInit(Application application) {
            ZyLog.showLog("StandInInit#appInit " + application.getPackageName());
        }

        @Override
        public void gameInit(Activity activity, IInitListener listener) {
            activityInit(activity, listener);
        }

        @Override
        public void activityInit(Activity activity, IInitListener listener) {
            if (listener != null) {
                listener.onInitSuccess();
            }
        }
    }

    /**
     * 有网络时登录成功；退出直接确认
     */
    static final class StandInUser extends AUser {
        @Override
        public void login(Activity activity, ILoginListener listener) {
            if (AppUtil.isNetworkAvailable(activity)) {
                listener.onLoginSuccess();
            } else {
                listener.onLoginFailed(Constants.ERR_CODE, "network unavailable");
            }
        }

        @Override
        public void exit(Activity activity, IExitListener listener) {
            listener.onExitConfirm();
        }
    }

    /**
     * 视频广告：加载后就绪；展示为一个带关闭控件的弹窗，关闭后需重新加载
     */
    static final class StandInVideoAD extends AVideoAD {
        private final String word;

        StandInVideoAD(String word) {
            this.word = word;
        }

        @Override
        public void load() {
            realLoad();
        }

        @Override
        public void initSelf() {
        }

        @Override
        public void realLoad() {
            isReady = true;
        }

        @Override
        public void onDestroy() {
            isReady = false;
        }

        @Override
        public void show(IOVMADListener listener) {
            isReady = false;
            isFullScreenDisplay = true;
            final Dialog dialog = new Dialog(wGameActivity.get());
            dialog.setCancelable(false);
            dialog.setContentView(plainView(wGameActivity.get(), word, Color.rgb(0x6A, 0x1B, 0x9A), v -> {
                dialog.dismiss();
                isFullScreenDisplay = false;
                listener.onAdClose();
            }));
            dialog.show();
            listener.onAdShow();
        }
    }

    /**
     * Banner：按 buildBannerLayoutParams 放在游戏界面上，关闭控件回调 onAdClose
     */
    static final class StandInBannerAD extends ABannerAD {
        private View view;

        @Override
        public void load() {
            realLoad();
        }

        @Override
        public void initSelf() {
        }

        @Override
        public void realLoad() {
            isReady = true;
        }

        @Override
        public void onDestroy() {
            hide();
        }

        @Override
        public void show(IOVMADListener listener) {
            hide();
            view = plainView(wGameActivity.get(), "Banner 广告", Color.rgb(0x0D, 0x47, 0xA1), v -> {
                hide();
                listener.onAdClose();
            });
            wGameActivity.get().addContentView(view, buildBannerLayoutParams(mLpConfig));
            listener.onAdShow();
        }

        @Override
        public void hide() {
            removeFromParent(view);
            view = null;
        }
    }

    /**
     * 原生复配广告：有保存的配置时，每次加载都按配置展示一块视图；每30秒重新加载
     */
    static final class StandInNativeRefreshAD extends ANatiVeRefreshAD {
        private View view;

        @Override
        public void load() {
            realLoad();
            smartLoadAd(30);
        }

        @Override
        public void initSelf() {
        }

        @Override
        public void realLoad() {
            isReady = true;
            if (mLpConfig != null && wGameActivity.get() != null) {
                removeFromParent(view);
                view = plainView(wGameActivity.get(), "原生广告", Color.rgb(0x1B, 0x5E, 0x20), null);
                wGameActivity.get().addContentView(view, buildBannerLayoutParams(mLpConfig));
            }
        }

        @Override
        public void onDestroy() {
            removeFromParent(view);
            view = null;
        }
    }

    /**
     * 开屏广告：容器里一块视图，点击即关闭
     */
    static final class StandInSplashAD extends ACommonSplashAD {
        private View view;

        @Override
        public void initSplash() {
        }

        @Override
        public void startLoad() {
            view = plainView(mActRef.get(), "开屏广告（点击关闭）", Color.rgb(0xB7, 0x1C, 0x1C), null);
        }

        @Override
        public void startDisplay() {
            container.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> mSplashCallback().onAdClose());
        }

        @Override
        public void onDestroy() {
            view = null;
        }
    }
}
