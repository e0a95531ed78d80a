/*
 * Shows an unlock dialog whose play button starts a rewarded video for the given item id. When the
 * ad closes, the item's stored unlock count goes up by one, the title is shown as a toast and the
 * listener hears success. An ad failure only shows a toast. The Activity comes from a process-wide
 * singleton set by init, so init must run before startUnlockRewardLogic.
 */
package com.evrimex.core.ovm.logic;

import android.app.Activity;
import android.view.View;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.interf.listener.IUnlockRewardListener;
import com.evrimex.base.provider.ToastProvider;
import com.evrimex.base.util.data.SpUtil;
import com.evrimex.base.view.dialog.ZyUnlockGameRewardDialog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;

import java.lang.ref.WeakReference;

/**
 * 看视频解锁奖励
 */
public final class UnlockRewardLogic {

    /**
     * Held weakly so the singleton does not keep a finished Activity alive; get() returns null
     * once the Activity has been collected.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * giving lazy creation without locking.
     */
    public static final class SingleTon {
        private static final UnlockRewardLogic logic = new UnlockRewardLogic();

        private SingleTon() {
        }
    }

    public static UnlockRewardLogic getInstance() {
        return SingleTon.logic;
    }

    /**
     * Replaces any earlier Activity, so later dialogs and toasts use the most recently initialised
     * one.
     */
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * 弹出解锁弹窗，点击播放激励视频，看完后记录解锁次数并回调
     */
    public void startUnlockRewardLogic(String title, int id, IUnlockRewardListener listener) {
        // Read once, so the dialog and every ad callback for this request share the same Activity.
        final Activity activity = mActivity.get();
        new ZyUnlockGameRewardDialog.Builder(activity)
                .setText(title)
                .setPlayAdClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        OVMManager.get().setPlayForceAD(false);
                        // The numeric id, turned into a string, is the key the strategy is started
                        // with.
                        RewardAdStrategy.get().start(String.valueOf(id), new IOVMADListener() {
                            @Override
                            public void onAdClose() {
                                String itemId = String.valueOf(id);
                                // A read-then-write of the stored count: an item unlocked twice
                                // before goes from 2 to 3. The count changes only when the ad
                                // closes, not when it shows.
                                SpUtil.gameItemUnlockTimes(itemId, SpUtil.checkGameItemUnlockTimes(itemId) + 1);
                                ToastProvider.provider().showShort(activity, title);
                                listener.onUnlockSuccess(id);
                            }

                            @Override
                            public void onAdFail(int errCode, String msg) {
                                // The error code and message are dropped and the listener is not
                                // called, so the caller gets no callback on failure.
                                ToastProvider.provider().showShort(activity, "暂无可播放的视频，请稍后再试");
                            }

                            @Override
                            public void onAdShow() {
                            }
                        });
                    }
                })
                .create()
                .show();
    }
}
