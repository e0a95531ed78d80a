/*
 * Robolectric tests for the floating ball: dragging, edge snapping, fading after idle time, the
 * expand menu, and moving to a later Activity. BallControl is a singleton, so each test sets a
 * config and calls init with its own Activity before show. Time advances by idling the main
 * looper, which runs animations and delayed tasks. Attached views are read from the shadow window
 * manager, filtered down to the ball and menu views.
 */
package com.evrimex.base.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.view.floatview.entity.MenuItemInfo;
import com.evrimex.base.view.floatview.view.BallView;
import com.evrimex.base.view.floatview.view.ExpandView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BallControlTest {

    /** 浮球拖过屏幕中线后吸附右边，4秒后半隐藏，点击展开菜单，菜单5秒后自动收起 */
    @Test
    public void ballDragsSnapsRightAndOpensMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResIdHelper.get().init(activity.getApplicationContext());
        List<String> clicks = new ArrayList<>();
        List<MenuItemInfo> items = new ArrayList<>();
        // One custom entry plus the ball logo gives the menu two children.
        items.add(new MenuItemInfo("客服", ResIdHelper.get().getDrawableId("zy_ball_logo"), new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks.add("客服");
            }
        }));
        BallControl control = BallControl.getInstance();
        control.setBallConfig(new BallConfig().setMenuItems(items));
        control.init(activity);
        control.show();
        // A short idle lets show finish adding the ball to the window manager.
        idle(Duration.ofMillis(100));

        BallView ball = onlyView(control.getWindowManager(), BallView.class);
        WindowManager.LayoutParams lp = control.getWlp();
        assertEquals(0, lp.x);
        int sWidth = DisplayMetricsTool.sWidth(activity);
        // Ten pixels below the window's top keeps the touch inside the ball.
        float y = lp.y + 10;
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, y));
        // Dropping 40 px past the screen midline must snap the ball right, to x = screen width
        // minus ball width, once 1500 ms of animation time has passed.
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, sWidth / 2f + 40, y));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, sWidth / 2f + 40, y));
        idle(Duration.ofMillis(1500));
        assertEquals(sWidth - ball.getWidth(), lp.x);

        idle(Duration.ofSeconds(4));
        // After 4 idle seconds the alpha is 0.8. The first tap only restores full alpha; the
        // second tap opens the menu.
        assertEquals(0.8f, ball.getAlpha(), 0.001f);
        tap(ball, lp);
        assertEquals(1f, ball.getAlpha(), 0.001f);
        idle(Duration.ofMillis(100));
        tap(ball, lp);
        idle(Duration.ofMillis(100));

        // The menu replaces the ball, so the ball is detached while the menu is attached.
        ExpandView menu = onlyView(control.getWindowManager(), ExpandView.class);
        assertFalse(views(control.getWindowManager()).contains(ball));
        // 浮球在右侧：logo 在菜单末尾
        assertEquals(2, menu.getChildCount());
        // With the ball on the right the logo comes last, so child 0 is the custom entry. Clicking
        // it runs the callback, closes the menu and re-attaches the ball.
        menu.getChildAt(0).performClick();
        assertEquals(List.of("客服"), clicks);
        assertFalse(views(control.getWindowManager()).contains(menu));
        assertTrue(views(control.getWindowManager()).contains(ball));

        // The ball has just come back at full alpha, so one tap opens the menu. Five seconds
        // without input then collapse it back into the ball.
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, lp.x + 10, y));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, lp.x + 10, y));
        menu = onlyView(control.getWindowManager(), ExpandView.class);
        idle(Duration.ofSeconds(5));
        assertFalse(views(control.getWindowManager()).contains(menu));
        assertTrue(views(control.getWindowManager()).contains(ball));

        // dismiss detaches every ball and menu view.
        control.dismiss();
        assertTrue(views(control.getWindowManager()).isEmpty());
    }

    /** 后来的 Activity 重新 init 后浮球显示在它上面；关闭动画时仍吸边；吸边中关闭浮球不崩溃 */
    @Test
    public void laterActivityShowsBallThatSnapsAndDismissesMidSnap() {
        // The first Activity shows the ball, dismisses it and is destroyed. The singleton must
        // then use the later Activity's window manager.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ResIdHelper.get().init(first.get().getApplicationContext());
        BallControl control = BallControl.getInstance();
        control.setBallConfig(new BallConfig());
        control.init(first.get());
        control.show();
        control.dismiss();
        first.pause().stop().destroy();

        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        control.init(later);
        control.show();
        idle(Duration.ofMillis(100));
        BallView ball = onlyView(control.getWindowManager(), BallView.class);
        // Both the ball's context and the control's window manager come from the later Activity.
        assertSame(later, ball.getContext());
        assertSame(later.getWindowManager(), control.getWindowManager());

        WindowManager.LayoutParams lp = control.getWlp();
        int sWidth = DisplayMetricsTool.sWidth(later);
        // A duration scale of 0 makes animators finish at once. It is restored in finally so later
        // tests keep normal timing.
        ValueAnimator.setDurationScale(0f);
        try {
            drag(ball, lp, sWidth / 2f + 40);
            idle(Duration.ofMillis(100));
        } finally {
            ValueAnimator.setDurationScale(1f);
        }
        assertEquals(sWidth - ball.getWidth(), lp.x);
        idle(Duration.ofSeconds(4));
        assertEquals(0.8f, ball.getAlpha(), 0.001f);

        // The tap restores full alpha. The drag that follows ends just left of the midline and
        // starts a snap to the left. dismiss during that snap must not throw, and all views must
        // be gone after the animation time passes.
        tap(ball, lp);
        drag(ball, lp, sWidth / 2f - 40);
        control.dismiss();
        idle(Duration.ofMillis(1500));
        assertTrue(views(control.getWindowManager()).isEmpty());
    }

    private static void drag(BallView ball, WindowManager.LayoutParams lp, float toRawX) {
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, lp.x + 10, lp.y + 10));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toRawX, lp.y + 10));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toRawX, lp.y + 10));
    }

    private static void tap(BallView ball, WindowManager.LayoutParams lp) {
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, lp.x + 10, lp.y + 10));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, lp.x + 10, lp.y + 10));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static List<View> views(WindowManager windowManager) {
        // Copies the shadow's list before filtering, so the shadow's own list is left unchanged.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
        views.removeIf(v -> !(v instanceof BallView || v instanceof ExpandView));
        return views;
    }

    private static <T extends View> T onlyView(WindowManager windowManager, Class<T> type) {
        List<View> views = views(windowManager);
        // Exactly one ball or menu view must be attached before the cast.
        assertEquals(1, views.size());
        return type.cast(views.get(0));
    }

    /**
     * Without a later location offset, MotionEvent reports the given x and y as both local and raw
     * coordinates.
     */
    private static MotionEvent touch(int action, float rawX, float rawY) {
        return MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
    }
}
