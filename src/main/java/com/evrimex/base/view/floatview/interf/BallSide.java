/*
 * Screen edge a floating ball snaps to.
 */
package com.evrimex.base.view.floatview.interf;

/**
 * 浮球吸附的屏幕边
 */
public enum BallSide {
    LEFT, RIGHT
}
