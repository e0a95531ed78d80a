/*
 * Network request result: failure with a status code, or the response body.
 */
package com.evrimex.base.util.net;

/**
 * 网络请求回调
 */
public interface IApiListener {
    void onFailed(int statusCode, String errorMsg);

    void onSuccess(String response);
}
