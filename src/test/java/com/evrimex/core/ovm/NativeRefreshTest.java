/*
 * Checks that no native view appears right after a native refresh config is saved. At the
 * 30-second reload the view uses the config's 200 by 80 size and centre gravity, and the next
 * reload puts a new view in its place.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;

import org.junit.Test;

public class NativeRefreshTest extends GameTestBase {

    /** 保存配置后，原生复配广告在下次刷新（30秒）时按配置布局，之后每30秒刷新 */
    @Test
    public void nativeRefreshAdLaysOutWithSavedConfig() {
        OVMController.get().gameInit(activity);
        idle(100);
        OVMController.get().saveNativeRefreshAdConfig(new BannerConfig().setPosition(BannerConfig.Position.CENTER)
                .setWidth(200).setHeight(80));
        assertNull(findInGame("原生广告"));
        idle(30_000);
        View ad = (View) findInGame("原生广告").getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(200, lp.width);
        assertEquals(80, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        idle(30_000);
        // realLoad removes the previous view and adds a freshly built one, so the parent found now
        // must be a different object.
        assertNotSame(ad, findInGame("原生广告").getParent());
    }
}
