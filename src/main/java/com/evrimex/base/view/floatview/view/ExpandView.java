/*
 * Builds a horizontal floating menu window. The caller first sets the item list, logo images, ball
 * side, WindowManager and layout params, then calls generate() to create one MenuItemView per item
 * plus a logo button, then show() to add the view to the window and start a five-second
 * auto-dismiss timer. Tapping the logo or any item, or the timer running out, goes through
 * dismissWithListener, which cancels the timer, notifies the listener and removes the window view.
 * dismiss() removes the view without notifying. Timer callbacks go through a main-looper Handler,
 * so they run on the UI thread.
 */
package com.evrimex.base.view.floatview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.view.floatview.entity.MenuItemInfo;
import com.evrimex.base.view.floatview.interf.BallSide;

import java.util.List;

public final class ExpandView extends LinearLayout {

    /**
     * Fired by dismissWithListener before the window view is removed, so the ball side can react
     * to the menu closing; dismiss() never fires it.
     */
    public interface ExpandViewDismissListener {
        void expandViewDismissed();
    }

    private static final float PADDING_LR = 10f;//左右PaddingDP
    private static final float PADDING_TB = 4f;//上下PaddingDP
    private static final float ITEM_SIZE = 40f;//菜单按钮大小DP
    /**
     * Delay before the timer runnable closes the menu: 5 * 1000 = 5000 ms, counted from the moment
     * show() posts it.
     */
    private static final int AUTO_DISMISS_MILLIS = 5 * 1000;//显示菜单的持续时间

    private ExpandViewDismissListener dismissListener;
    private List<MenuItemInfo> menuItemList;

    private BallSide mCurrentScreenSide;//小球在屏幕的哪一侧
    private int logoResource;//收起时展示的图片资源
    private int logoBackgroundRes;//收起时展示的图片背景图资源
    private WindowManager windowManager;
    private WindowManager.LayoutParams mWindowLayoutParam;//菜单的窗口控制参数
    /**
     * Bound to the main looper so the auto-dismiss runnable touches the window view on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks can match and cancel exactly the post
     * made by addTimer; a new method reference per call would not match.
     */
    private final Runnable timer = this::dismissWithListener;//处理菜单展示的自动倒计时

    public ExpandView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 添加悬浮球按钮
     */
    private void addLogo() {
        MenuItemView item = new MenuItemView(getContext());
        item.hideTitleTextView();
        item.setIconResource(logoResource);
        item.setBackgroundResource(logoBackgroundRes);

        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(getContext(), ITEM_SIZE),
                DensityUtil.dp2px(getContext(), ITEM_SIZE)
        );

        // On the left side the logo goes to index 0, next to the ball; otherwise it is appended
        // after the items. With two items on the right side, for example, the order is item1,
        // item2, logo.
        if (mCurrentScreenSide == BallSide.LEFT) {
            addView(item, 0, itemParam);
        } else {
            addView(item, itemParam);
        }
        item.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismissWithListener();
            }
        });
    }

    /**
     * 设置扩展菜单的按钮
     */
    private void addOperationItems() {
        // menuItemList must be set before generate(); each entry becomes one button, in list
        // order.
        for (MenuItemInfo info : menuItemList) {
            MenuItemView itemView = new MenuItemView(getContext());
            itemView.setText(info.getTitle());
            itemView.setTextColor(info.getTitleColor());
            itemView.setIconResource(info.getIconResource());
            itemView.setBackgroundColor(info.getBgColor());
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The menu is closed and the listener notified before the item's own click
                    // listener runs.
                    dismissWithListener();
                    if (info.getClickListener() != null) {
                        info.getClickListener().onClick(itemView);
                    }
                }
            });

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(getContext(), ITEM_SIZE)
            );

            // Each item gets 4 dp of left and right margin (PADDING_TB is reused here), so two
            // neighbouring items end up 8 dp apart.
            itemParams.setMargins(DensityUtil.dp2px(getContext(), PADDING_TB), 0, DensityUtil.dp2px(getContext(), PADDING_TB), 0);
            addView(itemView, itemParams);
        }

    }

    /**
     * 添加自动倒计时
     */
    private void addTimer() {
        handler.postDelayed(timer, AUTO_DISMISS_MILLIS);
    }

    /**
     * 展示结束，回调给悬浮球
     */
    private void dismissWithListener() {
        // Cancelling first keeps a still-pending timer from running this method a second time
        // after a tap has already closed the menu.
        removeTimer();
        if (dismissListener != null) {
            dismissListener.expandViewDismissed();
        }

        // If the view is not attached, for example after dismiss() already removed it,
        // removeViewImmediate throws; the exception is caught and only logged.
        if (windowManager != null && mWindowLayoutParam != null) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
                ZyLog.showException("ExpandView#dismissWithListener", e);
            }
        }

    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 10 dp left and right and 4 dp top and bottom, converted to pixels for the
        // context's density.
        setPadding(DensityUtil.dp2px(context, PADDING_LR), DensityUtil.dp2px(context, PADDING_TB),
                DensityUtil.dp2px(context, PADDING_LR), DensityUtil.dp2px(context, PADDING_TB));
    }

    /**
     * 移除自动倒计时
     */
    private void removeTimer() {
        handler.removeCallbacks(timer);
    }

    /**
     * 关闭菜单，不调用Listener回调
     */
    public void dismiss() {
        // Same removal path as dismissWithListener, for when the caller closes the menu itself and
        // the ball must not get the callback.
        removeTimer();
        if (windowManager != null && mWindowLayoutParam != null) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
                ZyLog.showException("ExpandView#dismiss", e);
            }
        }

    }

    /**
     * 菜单进行排版摆放
     */
    public ExpandView generate() {
        // Items go in before the logo so that the index-0 insertion used for the left side can put
        // the logo in front of them; setScreenSide must be called before this.
        addOperationItems();
        addLogo();
        return this;
    }

    /**
     * 悬浮球进来之后，设置
     *
     * @param listener 弹窗消失后，显示的悬浮球会接收到这个listener
     */
    public void setDismissListener(ExpandViewDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * @param logoBackgroundRes 收起时背景图资源
     */
    public void setLogoBackgroundRes(int logoBackgroundRes) {
        this.logoBackgroundRes = logoBackgroundRes;
    }

    /**
     * @param logoResource 收起时展示的图片资源
     */
    public void setLogoResource(int logoResource) {
        this.logoResource = logoResource;
    }

    /**
     * 配置扩展倒计时菜单按钮
     */
    public void setMenuItemList(List<MenuItemInfo> menuItemList) {
        this.menuItemList = menuItemList;
    }

    /**
     * 小球处于哪一侧，决定悬浮球按钮在菜单中的位置
     */
    public void setScreenSide(BallSide screenSide) {
        mCurrentScreenSide = screenSide;
    }

    public void setWindowLayoutParam(WindowManager.LayoutParams mWindowLayoutParam) {
        this.mWindowLayoutParam = mWindowLayoutParam;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * 显示菜单
     */
    public void show() {
        // Errors from addView are caught and logged.
        if (windowManager != null && mWindowLayoutParam != null) {
            try {
                windowManager.addView(this, mWindowLayoutParam);
            } catch (Exception e) {
                ZyLog.showException("ExpandView#show", e);
            }
        }
        // The timer starts even if the view could not be added, so five seconds later
        // dismissWithListener still runs and notifies the listener.
        addTimer();
    }

}
