/*
 * Registers one connectivity receiver on the application context and, on each broadcast that finds
 * the network available, asks every ad that is not ready to load again. init does nothing while a
 * receiver is registered. onDestroy unregisters it and clears the field, so a later init can
 * register again.
 */
package com.evrimex.core.ovm.logic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.core.ovm.OVMManager;

/**
 * 网络恢复后重新加载未准备好的广告
 */
public final class NetLogic {

    private Context mContext;

    private BroadcastReceiver mReceiver;

    public static final class SingleTon {
        private static final NetLogic logic = new NetLogic();

        private SingleTon() {
        }
    }

    public static NetLogic get() {
        return SingleTon.logic;
    }

    public void init(Activity activity) {
        if (mReceiver != null) {
            return;
        }
        // The application context keeps the receiver independent of the Activity passed in, and
        // onDestroy unregisters from the same context.
        mContext = activity.getApplicationContext();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while the network is down are ignored; only available
                // states trigger reloads.
                if (!AppUtil.isNetworkAvailable(context)) {
                    return;
                }
                for (ABasicAD ad : OVMManager.get().allAds()) {
                    if (!ad.isReady) {
                        ad.smartLoadAd(1);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU), so older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void onDestroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
