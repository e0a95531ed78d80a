/*
 * Tests the unlock dialog in three rounds. In the first, clicking the item plays the reward video;
 * after close, the callback gets id 7, one unlock is stored and the item text is shown as a toast.
 * In the second, a click before the video reloads only shows the no-video toast. In the third,
 * closing the dialog through its close control changes neither the events nor the count.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.evrimex.base.util.data.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class UnlockRewardTest extends GameTestBase {

    /** 点击解锁弹窗播放激励视频，看完后解锁次数+1、提示并回调；关闭控件与无视频时不解锁 */
    @Test
    public void unlockRecordsCountAfterVideo() {
        OVMController.get().gameInit(activity);
        idle(100);
        OVMController.get().playADAndUnlockReward("解锁皮肤", 7, id -> events.add("unlock " + id));
        Dialog unlock = ShadowDialog.getLatestDialog();
        View root = unlock.getWindow().getDecorView();
        assertTrue(findText(root, "解锁皮肤") != null);
        ((View) findText(root, "解锁皮肤").getParent()).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        findText(video.getWindow().getDecorView(), "关闭").performClick();
        idle(100);
        assertEquals(List.of("unlock 7"), events);
        // The unlock count is looked up by the id written as the string "7".
        assertEquals(1, SpUtil.checkGameItemUnlockTimes("7"));
        assertEquals("解锁皮肤", ShadowToast.getTextOfLatestToast());

        // 视频未重新加载：提示无视频
        OVMController.get().playADAndUnlockReward("解锁皮肤", 7, id -> events.add("unlock " + id));
        ((View) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解锁皮肤").getParent()).performClick();
        idle(100);
        assertEquals("暂无可播放的视频，请稍后再试", ShadowToast.getTextOfLatestToast());

        // One second of looper time lets the video become ready again, so the third round checks
        // that closing the dialog gives no unlock even with a video available.
        idle(1_000);
        OVMController.get().playADAndUnlockReward("解锁皮肤", 7, id -> events.add("unlock " + id));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        idle(100);
        assertEquals(List.of("unlock 7"), events);
        assertEquals(1, SpUtil.checkGameItemUnlockTimes("7"));
    }
}
