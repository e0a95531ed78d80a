/*
 * Checks that a saved banner config becomes the container's FrameLayout params, that a banner the
 * player closes returns after 30 seconds, and that hideBanner removes it. Also checks that
 * showBannerWithConfig defaults to the bottom.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;

import org.junit.Test;

public class BannerTest extends GameTestBase {

    /** 按保存的配置展示Banner，玩家关闭30秒后再次展示，hideBanner 隐藏 */
    @Test
    public void bannerShowsWithConfigAndReturnsAfterClose() {
        OVMController.get().gameInit(activity);
        idle(100);
        OVMController.get().saveBannerConfig(new BannerConfig().setPosition(BannerConfig.Position.TOP)
                .setWidth(300).setHeight(50).setMargins(10, 20, 10, 0));
        OVMController.get().showBanner();
        // The banner text's parent is the container that carries the layout params.
        View banner = (View) findInGame("Banner 广告").getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(300, lp.width);
        // TOP gives top gravity centred horizontally. setMargins(10, 20, 10, 0) gives topMargin
        // 20, matching a left, top, right, bottom order.
        assertEquals(Gravity.TOP | Gravity.CENTER, lp.gravity);
        assertEquals(20, lp.topMargin);

        findText(banner, "关闭").performClick();
        assertNull(findInGame("Banner 广告"));
        idle(30_000);
        assertNotNull(findInGame("Banner 广告"));
        OVMController.get().hideBanner();
        assertNull(findInGame("Banner 广告"));

        // No position is set here, so gravity is BOTTOM; the third margin, 40, becomes
        // rightMargin.
        OVMController.get().showBannerWithConfig(new BannerConfig().setMargins(0, 0, 40, 0));
        lp = (FrameLayout.LayoutParams) ((View) findInGame("Banner 广告").getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(40, lp.rightMargin);
    }
}
