/*
 * Login result: failure with a code and message, or success.
 */
package com.evrimex.base.interf.normal;

/**
 * 登录回调
 */
public interface ILoginListener {
    void onLoginFailed(int code, String errorMsg);

    void onLoginSuccess();
}
