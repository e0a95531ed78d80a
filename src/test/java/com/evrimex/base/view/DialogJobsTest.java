/*
 * Robolectric tests for the SDK's privacy-policy WebView dialog and its common text dialog,
 * covering the touchable link span and the repeat-click guard. Views are found by resource name
 * through ResIdHelper. Callbacks append to a shared events list, so tests can assert the order in
 * which they fired.
 */
package com.evrimex.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.util.ui.ZTouchableSpan;
import com.evrimex.base.view.dialog.PolicyDialogFragment;
import com.evrimex.base.view.dialog.ZyCommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    private Activity activity;
    /**
     * An instance field, and JUnit creates a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test gets a freshly started Activity. ResIdHelper is initialised with its
        // application context so that find can map names to ids.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResIdHelper.get().init(activity.getApplicationContext());
    }

    /**
     * Resolves the view id from its resource name and searches only under the given root.
     */
    private <T extends View> T find(View root, String name) {
        return root.findViewById(ResIdHelper.get().getId(name));
    }

    /**
     * Wrapping the recorder in SingleClickListener means the repeat-click filter is exercised too.
     */
    private SingleClickListener record(String name) {
        return new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                events.add(name);
            }
        };
    }

    /** 隐私政策弹窗打开随SDK发布的页面，出错提示的“取消”只关提示，关闭按钮关闭弹窗 */
    @Test
    public void policyDialogLoadsShippedPageAndCloses() throws Exception {
        PolicyDialogFragment.showPolicyWithWebView(activity);
        // Idling runs the pending fragment work, so the policy dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = find(dialog.getWindow().getDecorView(), "zy_wb");
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/zy_privacy.html", url);
        // Strips the asset URL prefix and opens the same file from assets, proving the page is
        // packaged. A positive first byte means the file is not empty.
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(page.read() > 0);
        }

        // Reporting an SSL error raises a tip dialog on top. Cancelling the tip must close only
        // the tip and leave the policy dialog showing.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler(), null);
        Dialog tip = ShadowDialog.getLatestDialog();
        find(tip.getWindow().getDecorView(), "tv_zy_cd_cancel").performClick();
        assertFalse(tip.isShowing());
        assertTrue(dialog.isShowing());

        find(dialog.getWindow().getDecorView(), "zy_wb_cls").performClick();
        assertFalse(dialog.isShowing());
    }

    /** 链接按下变色、抬起触发点击；确定按钮关闭弹窗并回调，取消按钮回调 */
    @Test
    public void commonDialogLinkPressAndButtons() {
        SpannableString text = new SpannableString("《隐私政策》");
        ZTouchableSpan link = new ZTouchableSpan(Color.BLUE, Color.RED) {
            @Override
            public void onClick(View widget) {
                events.add("link");
            }
        };
        text.setSpan(link, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ZyCommonDialog dialog = new ZyCommonDialog.Builder(activity)
                .setTitle("温馨提示")
                .setText(text)
                .setOkButton("同意", record("ok"))
                .setCancelButton("拒绝", record("cancel"))
                .create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getWindow().getDecorView();

        TextView tvText = find(root, "tv_zy_cd_text");
        Layout layout = tvText.getLayout();
        // The touch point is the horizontal middle of the text, 2 px above the first line's
        // baseline. Because the span covers the whole text, that point lies on the link.
        float x = tvText.getWidth() / 2f;
        float y = tvText.getTotalPaddingTop() + layout.getLineBaseline(0) - 2;
        tvText.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // While pressed the span paints in the second constructor colour; on release it returns to
        // the first.
        assertEquals(Color.RED, drawColor(link));
        tvText.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        assertEquals(Color.BLUE, drawColor(link));
        assertEquals("温馨提示", ((TextView) find(root, "tv_zy_cd_title")).getText().toString());

        // Cancel records its event but keeps the dialog open; ok records its event and closes. The
        // events therefore end as link, cancel, ok.
        find(root, "tv_zy_cd_cancel").performClick();
        assertTrue(dialog.isShowing());
        find(root, "tv_zy_cd_ok").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("link", "cancel", "ok"), events);
    }

    /** setCloseDialog(false) 时确定按钮只回调不关闭；1秒内的重复点击被忽略 */
    @Test
    public void commonDialogKeepsOpenAndIgnoresRepeatedClicks() {
        ZyCommonDialog dialog = new ZyCommonDialog.Builder(activity)
                .setText("网络异常，请重试")
                .setOkButton("重试", record("retry"))
                .setCloseDialog(false)
                .create();
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // Title and cancel views are GONE when the builder never set them.
        assertEquals(View.GONE, find(root, "tv_zy_cd_title").getVisibility());
        assertEquals(View.GONE, find(root, "tv_zy_cd_cancel").getVisibility());

        View ok = find(root, "tv_zy_cd_ok");
        ok.performClick();
        ok.performClick();
        // The second click within the guard window is dropped. Idling 1001 ms passes the 1-second
        // window, so the third click counts, giving "retry" twice. setCloseDialog(false) keeps the
        // dialog open after ok.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        ok.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("retry", "retry"), events);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. x and y are coordinates local to the
        // receiving view.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Applies the span to a blank paint and reads back the colour it sets.
     */
    private static int drawColor(ZTouchableSpan span) {
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        return paint.getColor();
    }
}
