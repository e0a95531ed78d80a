/*
 * Ad callbacks for showing, closing or failing; errCode is Constants.ERR_CODE when the strategies
 * find no ready ad.
 */
package com.evrimex.core.ovm.interf;

/**
 * 广告回调
 */
public interface IOVMADListener {
    void onAdClose();

    void onAdFail(int errCode, String msg);

    void onAdShow();
}
