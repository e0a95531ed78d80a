/*
 * Singleton facade the game calls for ads, login, analytics and lifecycle hooks, mostly forwarding
 * to OVMManager and the strategy and logic singletons. applicationInit, in the main process only,
 * sets up the manager, requests the server ad config and registers the foreground/background
 * receiver. gameInit stores the Activity weakly, loads ads, starts the banner loop and begins
 * login. Later calls such as onPause, onResume, submitEvent and userExit read that Activity, so
 * gameInit must run first. Banners repeat through a main-looper Handler whose delayed message
 * shows one; the close callback schedules the next one.
 */
package com.evrimex.core.ovm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.data.UMengSDK;
import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.interf.listener.IUnlockRewardListener;
import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.interf.normal.IInitListener;
import com.evrimex.base.interf.normal.ILoginListener;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.data.CityUtil;
import com.evrimex.base.view.dialog.ZyCommonDialog;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.logic.BannerStrategy;
import com.evrimex.core.ovm.logic.ForceInterAdLogic;
import com.evrimex.core.ovm.logic.ForceRewardAdLogic;
import com.evrimex.core.ovm.logic.HotLaunchLogic;
import com.evrimex.core.ovm.logic.InterAdStrategy;
import com.evrimex.core.ovm.logic.NativeRefreshAdLogic;
import com.evrimex.core.ovm.logic.NetLogic;
import com.evrimex.core.ovm.logic.RewardAdStrategy;
import com.evrimex.core.ovm.logic.UnlockRewardLogic;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 广告功能控制类，cp同学需要看下里面的方法，来掌握SDK的使用以及特性
 */
public final class OVMController {

    /**
     * Holds the Activity from the latest gameInit call. Methods that call mActivity.get()
     * throw if gameInit never ran or the Activity was collected.
     */
    private WeakReference<Activity> mActivity;

    /**
     * 热启动逻辑
     */
    private HotLaunchLogic hotLaunchLogic;

    /**
     * 用于延时展示Banner
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the only message this controller sends; any other message is ignored.
            if (msg.what == 1) {
                showBanner();
            }
        }
    };

    /**
     * The instance is created when the SingleTon holder class is first initialised, which happens
     * on the first call here.
     */
    public static OVMController get() {
        return OVMController.SingleTon.controller;
    }

    /**
     * 当视频广告冷却时间大于20秒时，且玩家刚刚看完的广告时间间距未超过这个设置时间，不可以放插屏广告。
     *
     * @return false：可以放插屏广告
     */
    private boolean isInterAdLimited() {
        long limitInterAdSeconds = OVMManager.get().getLimitPlayTimeSeconds();
        // Cooldowns of 20 seconds or less never block interstitials.
        if (limitInterAdSeconds <= 20) return false;

        // Example: with a 30 s limit and the last video shown 12.5 s ago, 12500 / 1000 = 12, and
        // 12 < 30, so the interstitial is blocked; at 31 s it is allowed. Integer division
        // truncates, so 29.9 s counts as 29.
        long timeDelta = AppUtil.now() - OVMManager.get().getLastVideoDisplayTime();
        return timeDelta / 1000L < limitInterAdSeconds;
    }

    /**
     * 执行游戏账号登录流程
     */
    private void login() {
        if (OVMManager.get().getUserProxy() != null) {
            // The user proxy is optional; without one, login is only logged and no dialog ever
            // appears.
            OVMManager.get().getUserProxy().login(mActivity.get(), new ILoginListener() {
                @Override
                public void onLoginFailed(int code, String errorMsg) {
                    ZyLog.showLog("OVMController#login failed code:" + code + ";msg:" + errorMsg);
                    // The dialog is built on the UI thread, whichever thread reports the failure.
                    mActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginFailedDialog();
                        }
                    });
                }

                @Override
                public void onLoginSuccess() {
                }
            });
        } else {
            ZyLog.showLog("OVMController#login proxy is null.");
        }
    }

    /**
     * 注册前后台切换的广播监听
     *
     * @param context Application
     */
    private void registerHotLaunch(Application context) {
        // The receiver is created only when absent and set back to null on unregister, so the next
        // registration creates a new one.
        if (hotLaunchLogic == null) {
            hotLaunchLogic = new HotLaunchLogic();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrimex.core.foreground");
        filter.addAction("com.evrimex.core.background");
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so other apps cannot
        // deliver these two custom actions to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(
                    hotLaunchLogic, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(hotLaunchLogic, filter);
        }
    }

    /**
     * 展示无法登录游戏的弹窗
     */
    private void showLoginFailedDialog() {
        ZyCommonDialog.Builder builder = new ZyCommonDialog.Builder(mActivity.get());
        builder.setCancelButton("退出游戏", new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Finishes the Activity, then ends the whole process with exit code 0.
                mActivity.get().finish();
                System.exit(0);
            }
        });

        builder.setOkButton("重新登录", new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Runs the full login again with the stored Activity; another failure shows a new
                // dialog.
                login();
            }
        });

        builder.setText("您的游戏账号登录失败，无法继续游玩，请检查网络后重试。");
        builder.setTitle("温馨提示");
        builder.create().show();
    }

    /**
     * 启动banner轮询逻辑，初始化30秒延时；banner关闭后，会更新一个30秒延时。
     */
    private void startBannerLogic() {
        // 只保留一条轮询，重复调用时重新计时
        mHandler.removeMessages(1);
        // 30 * 1000 = 30000 ms until the first banner.
        mHandler.sendEmptyMessageDelayed(1, 30 * 1000);
    }

    /**
     * 注销前后台切换的广播监听
     */
    private void unregisterHotLaunch() {
        if (hotLaunchLogic != null) {
            // 注册时使用的是Application的Context
            mActivity.get().getApplicationContext().unregisterReceiver(hotLaunchLogic);
            hotLaunchLogic = null;
        }
    }

    /**
     * 交由初始化代理进行Activity级别的sdk初始化
     *
     * @param activity 权限处理后的Activity
     * @param listener 初始化监听器
     */
    public void activityInit(Activity activity, IInitListener listener) {
        if (OVMManager.get().getInitProxy() != null) {
            OVMManager.get().getInitProxy().activityInit(activity, listener);
        }
    }

    /**
     * 在Application中进行sdk的初始化，仅在主进程中执行
     *
     * @param application 需要传入application
     */
    public void applicationInit(Application application) {
        String currentProcessName = AppUtil.getCurrentProcessName(application.getApplicationContext());

        // Other processes of the app, such as a ":push" process, have a name different from the
        // package name and skip all of this setup.
        boolean isInRootProcess = currentProcessName.equals(application.getPackageName());
        if (isInRootProcess) {
            OVMManager.get().initApplication(application);
            ServerAdConfig.request(application.getApplicationContext());
            CityUtil.getInstance().getPlayerCity();
            registerHotLaunch(application);
        }
    }

    /**
     * 需要在游戏Activity的onCreate方法调用
     *
     * @param activity 游戏的Activity
     */
    public void gameInit(Activity activity) {
        // A recreated Activity replaces the stored one.
        if (mActivity == null || mActivity.get() != activity) {
            mActivity = new WeakReference<>(activity);
        }
        if (OVMManager.get().getInitProxy() != null) {
            // Passes a null listener, so the result of this init step is not observed here.
            OVMManager.get().getInitProxy().gameActivityInit(activity, null);
        }
        OVMManager.get().initAndLoadAd(mActivity.get());
        // Each gameInit restarts the 30 s banner delay.
        startBannerLogic();
        //初始化一些特殊Logic类
        UnlockRewardLogic.getInstance().init(activity);
        ForceInterAdLogic.getInstance().init();
        ForceRewardAdLogic.getInstance().init();

        NetLogic.get().init(activity);

        // Login runs last, after ads and the logic singletons are initialised.
        login();
    }

    /**
     * 隐藏Banner
     */
    public void hideBanner() {
        OVMManager.get().hideCurrentDisplayBanner();
    }

    /**
     * 判定是否激励视频广告是准备好的状态
     *
     * @return true则准备好了，可以进行激励广告展示
     */
    public boolean isGameRewardADReady() {
        return OVMManager.get().isGameRewardADReady();
    }

    /**
     * 判定是否插屏视频广告是准备好的状态
     *
     * @return true则准备好了，可以进行插屏广告展示
     */
    public boolean isGameVideoADReady() {
        return OVMManager.get().isGameVideoADReady();
    }

    /**
     * 需要在生命周期的Activity->onDestroy中执行一下
     */
    public void onDestroy() {
        OVMManager.get().onDestroy();
        // Unregistering reads mActivity, so it relies on gameInit having stored an Activity that
        // is still reachable.
        unregisterHotLaunch();
        NetLogic.get().onDestroy();
    }

    /**
     * 需要在生命周期的Activity->onPause中执行一下
     */
    public void onPause() {
        UMengSDK.sdk().onPause(mActivity.get());
    }

    /**
     * 需要在生命周期的Activity->onResume中执行一下
     */
    public void onResume() {
        UMengSDK.sdk().onResume(mActivity.get());
    }

    /**
     * 播放广告并解锁奖励
     *
     * @param title    解锁说明，解锁成功展示的文字
     * @param id       解锁后，发放的奖励
     * @param listener 解锁成功的回调
     */
    public void playADAndUnlockReward(String title, int id, IUnlockRewardListener listener) {
        UnlockRewardLogic.getInstance().startUnlockRewardLogic(title, id, listener);
    }

    /**
     * 从外部传入一个Banner配置并保存
     *
     * @param config Banner配置
     */
    public void saveBannerConfig(BannerConfig config) {
        OVMManager.get().saveBannerConfig(config);
    }

    /**
     * 保存原生复配广告的配置
     *
     * @param config Banner配置
     */
    public void saveNativeRefreshAdConfig(BannerConfig config) {
        // A new NativeRefreshAdLogic is created only to save the config and is not kept.
        new NativeRefreshAdLogic().saveSmallAdConfig(config);
    }

    /**
     * 尝试播放一条激励广告
     *
     * @param placementId 场景ID
     * @param adCallback  广告回调
     */
    public void showAdReward(String placementId, IOVMADListener adCallback) {
        // Each reward play requested by the game resets the force-ad flag to false before the
        // strategy starts.
        OVMManager.get().setPlayForceAD(false);
        RewardAdStrategy.get().start(placementId, adCallback);
    }

    /**
     * 根据Banner配置，尝试展示一条Banner广告
     */
    public void showBanner() {
        BannerStrategy.strategy().start(bannerCallback);
    }

    /**
     * 保存传进来的配置后展示Banner
     *
     * @param config Banner配置
     */
    public void showBannerWithConfig(BannerConfig config) {
        OVMManager.get().saveBannerConfig(config);
        // Same effect as saveBannerConfig followed by showBanner, using the shared bannerCallback.
        BannerStrategy.strategy().start(bannerCallback);
    }

    /**
     * 从策略中尝试展示一条插屏广告
     *
     * @param bindObj    回调来源唯一标识Obj
     * @param adCallback 广告回调，包括打开、关闭、失败回调等
     */
    public void showInterAD(String bindObj, IOVMADListener adCallback) {
        // When the cooldown applies, the callback gets onAdFail right away and neither the force
        // flag nor the strategy is touched.
        if (isInterAdLimited()) {
            adCallback.onAdFail(Constants.ERR_CODE, "InterAd is cooling");
            return;
        }
        OVMManager.get().setPlayForceAD(false);
        InterAdStrategy.get().startInterAdStrategy(bindObj, adCallback);
    }

    /**
     * 提交自定义游戏事件给第三方平台（UMENG）
     *
     * @param key   关键词
     * @param value 数值
     */
    public void submitEvent(String key, Map<String, Object> value) {
        UMengSDK.sdk().customEvent(mActivity.get(), key, value);
    }

    /**
     * 回调方式的退出行为，一般用于展示退出界面
     *
     * @param listener 退出回调监听
     */
    public void userExit(IExitListener listener) {
        if (OVMManager.get().getUserProxy() != null) {
            OVMManager.get().getUserProxy().exit(mActivity.get(), listener);
        } else {
            ZyLog.showLog("OVMController#exit proxy is null.");
            // Without a user proxy, the listener is told the exit was cancelled, so the game keeps
            // running.
            listener.onExitCancel();
        }
    }

    /**
     * Banner广告回调，关闭后30秒再次展示
     */
    private final IOVMADListener bannerCallback = new IOVMADListener() {

        @Override
        public void onAdClose() {
            // A close is the only event that schedules the next banner, 30 s later; onAdFail only
            // logs.
            startBannerLogic();
        }

        @Override
        public void onAdFail(int errCode, String msg) {
            ZyLog.showError("OVMController#bannerCallback onAdFail code：" + errCode + ";msg:" + msg);
        }

        @Override
        public void onAdShow() {

        }
    };

    public static final class SingleTon {
        /**
         * Initialised once, when get() first touches the holder class.
         */
        private static final OVMController controller = new OVMController();

        private SingleTon() {
        }
    }

}
