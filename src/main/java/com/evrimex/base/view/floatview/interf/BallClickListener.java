package com.evrimex.base.view.floatview.interf;

/**
 * 浮球点击回调
 */
public interface BallClickListener {
    /**
     * @param side 点击时浮球所在的边
     */
    void click(BallSide side);
}
