/*
 * Runs the example game once under Robolectric and prints the SDK callbacks it receives. Each
 * press finds a view by its text, clicks it and then advances the main looper. Ad screens are
 * reached through the decor view of ShadowDialog's latest dialog and are dismissed with the button
 * labelled 关闭. The unlock flow first picks the row that holds the item name. The final pause, stop
 * and destroy let the SDK tear down before game.reports() is printed.
 */
package com.evrimex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrimex.dev.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * 在 Robolectric 上运行示例游戏（替身服务先启动）：打开游戏，各按一次三个按钮，把广告当作看完关掉，打印 SDK 的回调。
 * 运行：mvn -B -q test -Pexample
 */
@RunWith(ExampleRun.WithStandIns.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    public static class WithStandIns extends RobolectricTestRunner {
        public WithStandIns(Class<?> testClass) throws Exception {
            super(testClass);
            // StandInServers starts in the runner's constructor, so it is already running when
            // Robolectric creates the ExampleApplication named in @Config.
            StandInServers.start();
        }
    }

    @Test
    public void playOnce() throws Exception {
        // applicationInit 的配置请求在后台线程返回
        Thread.sleep(1_000);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity game = controller.get();

        press(game.getWindow().getDecorView(), "插屏广告");
        press(latestDialog(), "关闭");
        press(game.getWindow().getDecorView(), "看视频领奖励");
        press(latestDialog(), "关闭");
        idle(1_000);
        press(game.getWindow().getDecorView(), "看视频解锁");
        ((View) find(latestDialog(), "解锁新皮肤").getParent()).performClick();
        press(latestDialog(), "关闭");
        idle(1_000);
        controller.pause().stop().destroy();

        System.out.println("示例游戏收到的回调：\n" + game.reports());
    }

    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws IndexOutOfBoundsException when no view carries the text, so the run
        // fails at the step whose view is absent.
        return found.get(0);
    }

    private static void press(View root, String text) {
        find(root, text).performClick();
        idle(100);
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward by the given time and runs every
        // task that falls due, so posts delayed within that window fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
