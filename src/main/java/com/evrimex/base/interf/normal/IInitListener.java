/*
 * Single callback signalled once initialization has succeeded.
 */
package com.evrimex.base.interf.normal;

/**
 * 初始化回调
 */
public interface IInitListener {
    void onInitSuccess();
}
