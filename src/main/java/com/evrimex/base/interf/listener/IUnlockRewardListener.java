/*
 * Callback carrying the id of the item unlocked by watching a video.
 */
package com.evrimex.base.interf.listener;

/**
 * 看视频解锁回调
 */
public interface IUnlockRewardListener {
    void onUnlockSuccess(int id);
}
