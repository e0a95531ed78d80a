/*
 * Shows the banner only when it is registered and ready. Otherwise it reports failure at once and
 * asks the banner to load again. On success it passes the banner the BannerConfig saved in
 * OVMManager before calling show, so the layout always reflects the latest saved config.
 */
package com.evrimex.core.ovm.logic;

import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.ABannerAD;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * Banner 展示策略
 */
public final class BannerStrategy {

    public static final class SingleTon {
        private static final BannerStrategy strategy = new BannerStrategy();

        private SingleTon() {
        }
    }

    public static BannerStrategy strategy() {
        return SingleTon.strategy;
    }

    /**
     * 准备好则按保存的配置展示，否则失败并重新加载
     */
    public void start(IOVMADListener cb) {
        ABannerAD banner = (ABannerAD) OVMManager.get().getAd(Constants.AD_BANNER);
        if (banner == null || !banner.isReady) {
            cb.onAdFail(Constants.ERR_CODE, "banner is not ready");
            if (banner != null) {
                // A failed start still triggers a reload, so a later start call may find the
                // banner ready.
                banner.smartLoadAd(1);
            }
            return;
        }
        // The config is applied right before show, so a saveBannerConfig call made since the last
        // show takes effect.
        banner.saveNativeBannerConfig(OVMManager.get().getBannerConfig());
        banner.show(cb);
    }
}
