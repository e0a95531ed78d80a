/*
 * Display states of the floating ball.
 */
package com.evrimex.base.view.floatview.interf;

/**
 * 浮球状态
 */
public enum BallState {
    VISIBLE, MOVING, HALF_VISIBLE
}
