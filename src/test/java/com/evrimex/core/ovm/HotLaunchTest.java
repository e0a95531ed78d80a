/*
 * Checks the hot-launch splash: sending the activity to the background and back shows the splash
 * view, and a click removes it. No splash appears if the activity returns while a reward video
 * dialog is still showing.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HotLaunchTest extends GameTestBase {

    /** 切到后台再回到前台时展示开屏，点击关闭；视频广告展示中不展示开屏 */
    @Test
    public void foregroundShowsSplashUnlessVideoOnScreen() {
        OVMController.get().gameInit(activity);
        idle(100);
        controller.pause().stop();
        idle(100);
        assertNull(findInGame("开屏广告（点击关闭）"));
        controller.restart().resume();
        idle(100);
        ((View) findInGame("开屏广告（点击关闭）").getParent()).performClick();
        assertNull(findInGame("开屏广告（点击关闭）"));

        OVMController.get().showAdReward("hot", adListener("reward"));
        controller.pause().stop();
        controller.restart().resume();
        idle(100);
        assertNull(findInGame("开屏广告（点击关闭）"));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "激励视频"));
    }
}
