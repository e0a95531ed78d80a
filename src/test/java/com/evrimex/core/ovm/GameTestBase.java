/*
 * Base for the OVM SDK tests: before each test it starts the local servers, runs the SDK's
 * application init, and blocks until the config has set a positive play-time limit and a current
 * city is known. It then builds and resumes a plain Activity as the game screen. Subclasses drive
 * the SDK against that activity and advance the main looper with idle. They check results through
 * the shared events list, which adListener fills, and through findText searches of view trees.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.base.util.data.CityUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.dev.server.StandInServers;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 游戏的启动流程：替身服务、applicationInit（等配置与城市返回）、游戏Activity。每个测试类独占一个 JVM。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected Application app;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /**
     * Ordered record of callback strings such as "reward show". JUnit makes a new instance for
     * each test method, so the list starts empty every time.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        OVMController.get().applicationInit(app);
        // Waits in real time rather than by idling the looper, because both values come back
        // through the local servers. await fails the test if they are not both set within 10
        // seconds.
        await(() -> OVMManager.get().getLimitPlayTimeSeconds() > 0 && CityUtil.getInstance().current() != null);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10 seconds, in nanoseconds; nanoTime is monotonic, so wall-clock changes
        // cannot stretch or cut the wait.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            // Checked only while the condition is still false, before each 20 ms sleep, so a
            // timeout ends the test with an AssertionError instead of hanging it.
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    protected static void idle(long millis) {
        // Runs main-looper tasks that fall due within this much virtual time, so delayed posts
        // such as 30-second refreshes run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a connected Wi-Fi NetworkInfo; false leaves no active network (null),
        // which reads as offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** 记录广告回调的监听 */
    protected IOVMADListener adListener(String name) {
        return new IOVMADListener() {
            @Override
            public void onAdClose() {
                events.add(name + " close");
            }

            @Override
            public void onAdFail(int errCode, String msg) {
                events.add(name + " fail " + errCode + " " + msg);
            }

            @Override
            public void onAdShow() {
                events.add(name + " show");
            }
        };
    }

    /** 视图树中文字为 text 的 TextView，没有则为 null */
    protected static TextView findText(View root, String text) {
        // contentEquals compares the text exactly, because getText returns a CharSequence that
        // need not be a String. The search is depth-first and returns the first match in child
        // order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected TextView findInGame(String text) {
        // Searches only the activity's decor view, so it finds views added with addContentView but
        // not dialogs, which have their own windows; for those, tests call findText on the
        // dialog's decor view.
        return findText(activity.getWindow().getDecorView(), text);
    }
}
