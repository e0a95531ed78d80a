/*
 * Banner contract adding show and hide to the native refresh base; BannerStrategy calls the
 * inherited saveNativeBannerConfig before show.
 */
package com.evrimex.base.proxy;

import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * Banner 广告，按 mLpConfig 布局
 */
public abstract class ABannerAD extends ANatiVeRefreshAD {

    public abstract void show(IOVMADListener listener);

    public abstract void hide();
}
