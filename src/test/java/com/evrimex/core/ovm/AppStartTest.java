/*
 * Checks the state left after application start-up: proxies, resources, settings, the analytics
 * pre-init log, the fetched server config and player city, and the foreground broadcast receiver.
 * It also checks that activityInit hands off to the init proxy and that city matching is exact.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrimex.base.util.data.CityUtil;
import com.evrimex.base.util.data.SpUtil;
import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.core.ovm.logic.HotLaunchLogic;
import com.evrimex.core.ovm.model.ServerAdConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AppStartTest extends GameTestBase {

    /** applicationInit 加载渠道、初始化资源与设置、友盟预初始化、取服务端配置与城市、注册热启动广播 */
    @Test
    public void applicationInitSetsUpSdk() {
        assertTrue(OVMManager.get().getInitProxy() != null && OVMManager.get().getUserProxy() != null);
        assertNotEquals(0, ResIdHelper.get().getLayoutId("dialog_zy_common"));
        // The first-entry flag reads true only after userFirstEntry is called.
        SpUtil.userFirstEntry();
        assertTrue(SpUtil.checkFirstEntry());
        // The first log under "UMConfigure" must carry the channel read from the manifest.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").get(0).msg.contains("channel=standin"));
        // The limit is read back through OVMManager, while the interval and cities come from the
        // ServerAdConfig snapshot.
        assertEquals(30, OVMManager.get().getLimitPlayTimeSeconds());
        assertEquals(60, ServerAdConfig.current().forceInterAdSeconds);
        assertEquals(List.of("上海"), ServerAdConfig.current().shieldCities);
        // A receiver must match the foreground action, and one registered receiver must be a
        // HotLaunchLogic.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.evrimex.core.foreground")));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof HotLaunchLogic));
    }

    /** activityInit 交给初始化代理 */
    @Test
    public void activityInitReachesInitProxy() {
        // The assert follows the call directly, so the init proxy must run the callback before
        // activityInit returns.
        OVMController.get().activityInit(activity, () -> events.add("init"));
        assertEquals(List.of("init"), events);
    }

    /** 区域接口返回玩家城市，按城市列表精确匹配 */
    @Test
    public void playerCityFromZoneApi() {
        assertEquals("上海", CityUtil.getInstance().current());
        // Matching compares whole strings: a name with an extra suffix does not match, and a null
        // list gives false.
        assertTrue(CityUtil.getInstance().isHitCity(List.of("北京", "上海")));
        assertFalse(CityUtil.getInstance().isHitCity(List.of("北京", "上海市")));
        assertFalse(CityUtil.getInstance().isHitCity(null));
    }
}
