package com.evrimex.base.proxy;

import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * 视频广告（激励视频、插屏）
 */
public abstract class AVideoAD extends ABasicAD {

    /**
     * 展示广告，展示、关闭、失败通过 listener 回调
     */
    public abstract void show(IOVMADListener listener);
}
