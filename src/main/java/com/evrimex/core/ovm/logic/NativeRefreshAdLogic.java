/*
 * Hands a layout config to the registered native refresh ad; if none is registered it logs and
 * returns. It keeps no state of its own.
 */
package com.evrimex.core.ovm.logic;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.ANatiVeRefreshAD;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;

/**
 * 原生复配广告逻辑
 */
public final class NativeRefreshAdLogic {

    /**
     * 把布局配置交给渠道的原生复配广告
     */
    public void saveSmallAdConfig(BannerConfig config) {
        ANatiVeRefreshAD ad = (ANatiVeRefreshAD) OVMManager.get().getAd(Constants.AD_NATIVE_REFRESH);
        if (ad == null) {
            ZyLog.showLog("NativeRefreshAdLogic#saveSmallAdConfig native refresh ad is null.");
            return;
        }
        ad.saveNativeBannerConfig(config);
    }
}
