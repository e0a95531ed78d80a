/*
 * Base timer for forced ads, run on the main thread's Handler. init posts mTask one interval after
 * it is called. Each run skips playing when the player's city matches the server's shield list or
 * the ad is not ready. Otherwise it sets the force flag and plays, then posts itself again.
 * Example: with a 90-second interval, runs fall at 90, 180, 270 seconds and so on. Subclasses pass
 * themselves as the ad listener, and failures only get logged.
 */
package com.evrimex.core.ovm.logic;

import android.os.Handler;
import android.os.Looper;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.data.CityUtil;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.ServerAdConfig;

/**
 * 强制广告定时器：按服务端间隔在主线程播放，屏蔽城市或广告未准备好时跳过
 */
abstract class ForceAdLogic implements IOVMADListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mStarted;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (!CityUtil.getInstance().isHitCity(ServerAdConfig.current().shieldCities) && isReady()) {
                OVMManager.get().setPlayForceAD(true);
                play();
            }
            // The interval is read again on each run, so a changed server value affects the next
            // delay.
            mHandler.postDelayed(this, intervalSeconds() * 1000);
        }
    };

    abstract long intervalSeconds();

    abstract boolean isReady();

    abstract void play();

    public void init() {
        long interval = intervalSeconds();
        // A zero or negative interval leaves mStarted false, so a later init can still start the
        // timer once the server sends a positive value; a second init after starting does nothing.
        if (mStarted || interval <= 0) {
            return;
        }
        mStarted = true;
        mHandler.postDelayed(mTask, interval * 1000);
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdFail(int errCode, String msg) {
        ZyLog.showLog(getClass().getSimpleName() + " onAdFail code:" + errCode + ";msg:" + msg);
    }

    @Override
    public void onAdShow() {
    }
}
