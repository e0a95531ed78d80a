/*
 * Result of an exit prompt: the player cancelled or confirmed.
 */
package com.evrimex.base.interf.normal;

/**
 * 退出回调
 */
public interface IExitListener {
    void onExitCancel();

    void onExitConfirm();
}
