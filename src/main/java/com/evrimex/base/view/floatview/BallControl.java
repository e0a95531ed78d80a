/*
 * Manages one floating ball window for an activity and swaps it with an expanded menu panel. A
 * caller runs init with an activity, then setBallConfig, then show. init keeps the activity
 * weakly, fetches its WindowManager and builds one layout params object that both the ball and the
 * panel are given. Tapping the ball records which edge it sits on, opens a panel built from the
 * config and removes the ball; dismissing the panel through its blank area shows the ball again.
 * dismiss removes whatever is on screen and drops both views.
 */
package com.evrimex.base.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.view.floatview.interf.BallSide;
import com.evrimex.base.view.floatview.view.BallView;
import com.evrimex.base.view.floatview.view.ExpandView;

import java.lang.ref.WeakReference;

public final class BallControl {
    //浮球配置
    private BallConfig ballConfig;
    //上下文
    private WeakReference<Activity> activityWeakReference;
    //是否正在显示中
    private boolean isBallShowing;
    private WindowManager.LayoutParams wlp;
    private WindowManager windowManager;
    //展开View
    private ExpandView expandView;
    //核心浮球
    private BallView objFloatBall;
    //当前所在位置
    private BallSide mCurrentSide = BallSide.LEFT;

    /**
     * Holder class: the JVM creates manager when SingleTon is first touched, so getInstance builds
     * the instance lazily and only once.
     */
    public static final class SingleTon {
        private static final BallControl manager = new BallControl();

        private SingleTon() {
        }
    }

    //不预加载
    public static BallControl getInstance() {
        return SingleTon.manager;
    }

    /**
     * Builds a fresh panel on every tap from the current config and the side recorded by the
     * ball's click callback, handing it the same window manager and layout params the ball moves.
     */
    private ExpandView generateMenu() {
        ExpandView expandView = new ExpandView(activityWeakReference.get());
        expandView.setWindowManager(getWindowManager());
        expandView.setWindowLayoutParam(getWlp());
        expandView.setMenuItemList(ballConfig.getMenuItems());
        expandView.setScreenSide(mCurrentSide);
        expandView.setBackgroundResource(ballConfig.getExpandViewBackgroundResourceId());
        expandView.setLogoResource(ballConfig.getLogoResId());
        expandView.setLogoBackgroundRes(ballConfig.getExpandLogoBackgroundResourceId());
        //展开View点空白关闭的回调
        expandView.setDismissListener(() -> objFloatBall.show());
        return expandView.generate();
    }

    /**
     * With no menu entries the ball stays and nothing opens; otherwise the panel is added and then
     * the ball is removed.
     */
    private void handleBallClick() {
        if (ballConfig.getMenuItems() == null || ballConfig.getMenuItems().size() == 0) {
            ZyLog.showLog("未设置Item...不做处理");
            return;
        }
        showExpand();
        objFloatBall.dismiss();
    }

    /**
     * 设置浮动View的参数
     */
    private void initFloatViewLayoutParams() {
        wlp = new WindowManager.LayoutParams();
        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlp.format = PixelFormat.RGBA_8888;
        wlp.windowAnimations = android.R.style.Animation_Translucent;
        //悬浮窗属性
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//点击透传，手动display
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //屏幕1/4高度处
        int initialY = (DisplayMetricsTool.sHeight(activityWeakReference.get()) -
                DensityUtil.dp2px(activityWeakReference.get(), 25f)) / 2 / 2;

        // Worked example for initialY: screen height 2000 px and 25 dp of 75 px give (2000 - 75) /
        // 2 / 2 = 481 with integer division. TOP|LEFT gravity makes x and y offsets from the
        // top-left corner.
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        if (ballConfig.getBallSide() == BallSide.LEFT) {
            wlp.x = 0;
        } else {
            // Screen width minus 50 dp, which matches the ball's measured width of twice its 25 dp
            // background radius, so the ball starts flush with the right edge.
            wlp.x = DisplayMetricsTool.sWidth(activityWeakReference.get())
                    - DensityUtil.dp2px(activityWeakReference.get(), 50f);
        }
        wlp.y = initialY;
        wlp.alpha = 1F;
    }

    private void showExpand() {
        expandView = generateMenu();
        expandView.show();
    }

    public void dismiss() {
        // Returns at once when show has not run since the last dismiss.
        if (!isBallShowing) {
            return;
        }
        isBallShowing = false;
        if (objFloatBall != null) {
            objFloatBall.clearAnimation();
            objFloatBall.dismiss();
            // Nulling the ball makes the next show build a new BallView instead of re-adding this
            // one.
            objFloatBall = null;
        }
        if (expandView != null) {
            expandView.dismiss();
            expandView = null;
        }
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public WindowManager.LayoutParams getWlp() {
        return wlp;
    }

    /**
     * 设置上下文及屏幕参数
     */
    public void init(Activity activity) {
        // A later activity replaces the kept one, and the window manager is taken from it.
        if (activityWeakReference == null || activityWeakReference.get() != activity) {
            activityWeakReference = new WeakReference<>(activity);
            windowManager = null;
        }
        // Runs on every init, so the layout params are rebuilt and the start position recomputed
        // even for the same activity.
        initWindowManager();
        initFloatViewLayoutParams();
    }

    public void initWindowManager() {
        if (windowManager == null) {
            // Only fetched when null; init clears it when the activity changes, so after init the
            // manager comes from the activity currently kept.
            windowManager = (WindowManager) activityWeakReference.get().getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public void setBallConfig(BallConfig ballConfig) {
        this.ballConfig = ballConfig;
    }

    public void show() {
        if (isBallShowing) {
            return;
        }
        // The ball is built once and reused; its click lambda stores the side the ball reports,
        // which generateMenu then passes to the panel.
        if (objFloatBall == null) {
            objFloatBall = new BallView(activityWeakReference.get(), ballConfig.getLogoResId());
            objFloatBall.setBallSide(ballConfig.getBallSide());
            objFloatBall.setWindowManagerAndLayoutParams(getWindowManager(), getWlp());
            objFloatBall.setDrawDarkBg(true);
            objFloatBall.setClickListener(side -> {
                mCurrentSide = side;
                handleBallClick();
            });
        }
        objFloatBall.show();
        isBallShowing = true;
    }
}
