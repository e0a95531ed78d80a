/*
 * Holds the settings the floating ball reads when it is built: the screen edge it starts on, the
 * menu entries shown when it expands, and three drawable ids for the logo and the expanded panel.
 * Each setter returns the same instance so calls can be chained. The drawable defaults are looked
 * up by name through ResIdHelper each time an instance is created.
 */
package com.evrimex.base.view.floatview;

import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.view.floatview.entity.MenuItemInfo;
import com.evrimex.base.view.floatview.interf.BallSide;

import java.util.List;

public final class BallConfig {
    /**
     * Starting edge; BallControl places the ball at x 0 for LEFT and near the right screen edge
     * for any other value.
     */
    private BallSide ballSide = BallSide.LEFT;
    /**
     * Null until setMenuItems is called; a null or empty list makes a tap on the ball do nothing.
     */
    private List<MenuItemInfo> menuItems;
    /**
     * 默认logo
     */
    private int logoResId = ResIdHelper.get().getDrawableId("zy_ball_logo");
    /**
     * 默认扩展背景页面背景
     */
    private int expandViewBackgroundResourceId = ResIdHelper.get().getDrawableId("zy_ball_expand_view_bg");
    /**
     * 默认扩展展开logo背景样式
     */
    private int expandLogoBackgroundResourceId = ResIdHelper.get().getDrawableId("zy_ball_expand_logo_bg");

    public BallSide getBallSide() {
        return ballSide;
    }

    public int getExpandLogoBackgroundResourceId() {
        return expandLogoBackgroundResourceId;
    }

    public int getExpandViewBackgroundResourceId() {
        return expandViewBackgroundResourceId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public List<MenuItemInfo> getMenuItems() {
        return menuItems;
    }

    public BallConfig setBallSide(BallSide ballSide) {
        this.ballSide = ballSide;
        return this;
    }

    public BallConfig setExpandLogoBackgroundResourceId(int expandLogoBackgroundResourceId) {
        this.expandLogoBackgroundResourceId = expandLogoBackgroundResourceId;
        return this;
    }

    public BallConfig setExpandViewBackgroundResourceId(int expandViewBackgroundResourceId) {
        this.expandViewBackgroundResourceId = expandViewBackgroundResourceId;
        return this;
    }

    public BallConfig setLogoResId(int logoResId) {
        this.logoResId = logoResId;
        return this;
    }

    public BallConfig setMenuItems(List<MenuItemInfo> menuItems) {
        this.menuItems = menuItems;
        return this;
    }
}
