/*
 * Robolectric tests that drive the base utilities directly and check their effects. Toasts, log
 * entries and network state are checked through Robolectric shadows. Preferences are checked by
 * reading the raw stored file. HTTP requests go to a local server that echoes back what it
 * received.
 */
package com.evrimex.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Toast;

import com.evrimex.base.provider.ToastProvider;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ManifestUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.data.AESUtils;
import com.evrimex.base.util.data.SpUtil;
import com.evrimex.base.util.net.ApiRequest;
import com.evrimex.base.util.net.IApiListener;
import com.evrimex.base.util.ui.ResIdHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    /**
     * Robolectric's application, used as the Context in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** 短、长 Toast 在主线程弹出 */
    @Test
    public void toastsShowOnMainLooper() {
        ToastProvider.provider().showShort(app, "解锁成功");
        // The toast is shown through the main looper, so idling it lets ShadowToast see the latest
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        ToastProvider.provider().showLong(app, "暂无视频");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    /** 设置重新初始化后可读回，且不以明文保存；删除后解锁次数归零 */
    @Test
    public void spUtilPersistsEncryptedValues() {
        // Calling initSP a second time, before the checks, shows the values are still readable
        // after a fresh initialisation.
        SpUtil.initSP(app);
        assertFalse(SpUtil.checkAgree());
        SpUtil.userAgreePrivacy();
        SpUtil.userRealName();
        SpUtil.gameItemUnlockTimes("7", 3);

        SpUtil.initSP(app);
        assertTrue(SpUtil.checkAgree());
        assertTrue(SpUtil.checkRealName());
        // Stays false because userFirstEntry is never called in this test.
        assertFalse(SpUtil.checkFirstEntry());
        assertEquals(3, SpUtil.checkGameItemUnlockTimes("7"));
        // Reads the preference file directly. The stored values must differ from the plain strings
        // "true" and "3", while the item id "7" is still used as the plain key.
        Map<String, ?> stored = app.getSharedPreferences("AboutSp", Context.MODE_PRIVATE).getAll();
        assertNotEquals("true", stored.get("KEY_AGREE_PRIVACY"));
        assertNotEquals("3", stored.get("7"));

        // After removal the count reads 0, the same as for an item that was never unlocked.
        SpUtil.removeUnlockGameItem("7");
        assertEquals(0, SpUtil.checkGameItemUnlockTimes("7"));
    }

    /** 任意密钥可用；无法解密时返回 null */
    @Test
    public void aesRoundTripsAndRejectsBadInput() {
        // A key of arbitrary length still round-trips Unicode text.
        String encrypted = AESUtils.encrypt("你好 hello", "any key");
        assertEquals("你好 hello", AESUtils.decrypt(encrypted, "any key"));
        // Both invalid Base64 and valid Base64 that cannot be decrypted return null instead of
        // throwing.
        assertNull(AESUtils.decrypt("not base64 !", "any key"));
        assertNull(AESUtils.decrypt("AAAA", "any key"));
    }

    /** GET 带参数、POST 表单、非200与连接失败的回调 */
    @Test
    public void apiRequestGetPostAndFailures() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply joins the method, raw query, request body and X-Game header with spaces,
            // so one string checks all four.
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body
                    + " " + exchange.getRequestHeaders().getFirst("X-Game")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The space in the value is form-encoded as '+'. The empty GET body leaves two spaces
            // before the header value.
            assertEquals("GET name=a+b  1", call(new ApiRequest.Builder("echo").addBaseURL(base)
                    .addParam("name", "a b").addHeader("X-Game", "1").build(), false));
            // The full URL is passed as the path with no base URL. POST sends the parameters as a
            // form body, so the raw query is null and the int 5 appears as "id=5".
            assertEquals("POST null id=5 2", call(new ApiRequest.Builder(base + "echo")
                    .addParam("id", 5).addHeader("X-Game", "2").build(), true));
            // An unknown path gets a 404 from the server, and that status reaches onFailed.
            assertEquals("failed 404", call(new ApiRequest.Builder("missing").addBaseURL(base).build(), false));
        } finally {
            server.stop(0);
        }
        // With the server stopped the connection fails, and onFailed reports status -1.
        assertEquals("failed -1", call(new ApiRequest.Builder(base + "echo").build(), true));
    }

    private static String call(ApiRequest request, boolean post) throws Exception {
        // Bridges the asynchronous callback to the test thread. get throws if neither callback
        // fires within 10 seconds, which fails the test.
        CompletableFuture<String> result = new CompletableFuture<>();
        IApiListener listener = new IApiListener() {
            @Override
            public void onFailed(int statusCode, String errorMsg) {
                result.complete("failed " + statusCode);
            }

            @Override
            public void onSuccess(String response) {
                result.complete(response);
            }
        };
        if (post) {
            request.executePost(listener);
        } else {
            request.executeGet(listener);
        }
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Manifest 配置、网络状态、进程名、资源id、日志 */
    @Test
    public void helpersReadManifestNetworkResourcesAndLog() {
        // The expected values come from the test app's manifest metadata.
        assertEquals("http://127.0.0.1:18080", ManifestUtil.getDomain(app));
        assertEquals("standin", ManifestUtil.getUMengChannel(app));
        assertEquals(12, ManifestUtil.getAdaptiveAge(app));
        assertNull(ManifestUtil.getGameActivity(app));

        assertEquals(app.getPackageName(), AppUtil.getCurrentProcessName(app));
        // Robolectric's default network counts as available. Clearing the active network info
        // makes the check false, and a null context also gives false instead of throwing.
        assertTrue(AppUtil.isNetworkAvailable(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtil.isNetworkAvailable(app));
        assertFalse(AppUtil.isNetworkAvailable(null));

        ResIdHelper.get().init(app);
        assertNotEquals(0, ResIdHelper.get().getLayoutId("dialog_zy_common"));
        assertNotEquals(0, ResIdHelper.get().getStyleId("dialog_zy_common_style"));
        // An unknown resource name resolves to 0 instead of throwing.
        assertEquals(0, ResIdHelper.get().getLayoutId("no_such_layout"));

        ShadowLog.clear();
        // Three calls produce two entries under "zyLog". The first entry is the tag and message
        // joined by a space, so the empty message leaves no entry before it.
        ZyLog.showLog("");
        ZyLog.showLog("tag", "msg");
        ZyLog.showException("type", new IllegalStateException("boom"));
        assertEquals(2, ShadowLog.getLogsForTag("zyLog").size());
        assertEquals("tag msg", ShadowLog.getLogsForTag("zyLog").get(0).msg);
    }
}
