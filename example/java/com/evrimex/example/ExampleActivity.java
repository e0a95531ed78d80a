/*
 * Builds the example game's screen in code, a vertical LinearLayout with three buttons above a
 * TextView log, and then starts the game side of the SDK with gameInit. Each button makes one
 * OVMController call. Every ad or unlock callback goes through report, which writes it to Logcat
 * and to the TextView. The lifecycle methods pass onResume, onPause and onDestroy on to
 * OVMController. reports() gives the collected text to ExampleRun, which reads it after the
 * activity has been destroyed.
 */
package com.evrimex.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrimex.core.ovm.OVMController;
import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * 示例游戏的 Activity：gameInit、生命周期转发，以及激励视频、插屏、看视频解锁三个按钮
 */
public class ExampleActivity extends Activity {

    private TextView reportView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The reward and interstitial buttons each get their own adListener, and its name prefix
        // tells their callbacks apart in the log.
        addButton(layout, "看视频领奖励", () ->
                OVMController.get().showAdReward("example_reward", adListener("激励视频")));
        addButton(layout, "插屏广告", () ->
                OVMController.get().showInterAD("example_inter", adListener("插屏")));
        addButton(layout, "看视频解锁", () ->
                OVMController.get().playADAndUnlockReward("解锁新皮肤", 1, id -> report("解锁成功 id=" + id)));
        reportView = new TextView(this);
        layout.addView(reportView);
        setContentView(layout);

        // gameInit runs after setContentView, so the layout and reportView already exist when SDK
        // callbacks reach report.
        OVMController.get().gameInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OVMController.get().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OVMController.get().onPause();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the Activity is still in place.
        OVMController.get().onDestroy();
        super.onDestroy();
    }

    public CharSequence reports() {
        return reportView.getText();
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    private IOVMADListener adListener(String name) {
        return new IOVMADListener() {
            @Override
            public void onAdClose() {
                report(name + " onAdClose");
            }

            @Override
            public void onAdFail(int errCode, String msg) {
                report(name + " onAdFail " + errCode + " " + msg);
            }

            @Override
            public void onAdShow() {
                report(name + " onAdShow");
            }
        };
    }

    private void report(String msg) {
        Log.i("ExampleGame", msg);
        // Each message ends with a newline, so reports() returns one callback per line.
        reportView.append(msg + "\n");
    }
}
