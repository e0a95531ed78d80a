/*
 * Describes one entry in the expanded menu: title, title and background colours, icon resource id
 * and an optional click listener. The two shorter constructors default the title colour to
 * translucent black and the background to transparent. Equality and hash code depend only on the
 * title, so two entries with the same title but different icons or listeners count as equal, for
 * example in a HashSet.
 */
package com.evrimex.base.view.floatview.entity;

import android.graphics.Color;

import com.evrimex.base.interf.SingleClickListener;

public final class MenuItemInfo {
    /**
     * 标题
     */
    public String title;
    /**
     * 标题颜色 默认半透明黑色
     */
    public int titleColor;
    /**
     * 背景颜色 默认透明
     */
    public int bgColor;
    /**
     * 图标
     */
    public int iconResource;
    /**
     * 点击事件
     */
    private SingleClickListener clickListener;

    public MenuItemInfo(String title, int iconResource) {
        this.title = title;
        // ARGB value: alpha 0x99 is 153 of 255, about 60% opaque, over black.
        this.titleColor = 0x99000000;
        this.bgColor = Color.TRANSPARENT;
        this.iconResource = iconResource;
    }

    /**
     * Same defaults as the two-argument constructor, plus the listener; the two-argument form
     * leaves the listener null.
     */
    public MenuItemInfo(String title, int iconResource, SingleClickListener clickListener) {
        this.title = title;
        this.titleColor = 0x99000000;
        this.bgColor = Color.TRANSPARENT;
        this.iconResource = iconResource;
        this.clickListener = clickListener;
    }

    public MenuItemInfo(String title, int titleColor, int bgColor, int iconResource, SingleClickListener clickListener) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.iconResource = iconResource;
        this.clickListener = clickListener;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o == this)
            return true;

        // Only titles are compared; colours, icon and listener are ignored, matching hashCode
        // below.
        if (o instanceof MenuItemInfo)
            return ((MenuItemInfo) o).title.equals(this.title);

        return false;
    }

    public int getBgColor() {
        return bgColor;
    }

    public SingleClickListener getClickListener() {
        return clickListener;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }


    @Override
    public int hashCode() {
        // Built from the title alone so that entries equal by title hash alike.
        return this.title.hashCode();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setClickListener(SingleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public String toString() {
        // Icon and listener are left out of the text.
        return "MenuItemInfo{" +
                "title='" + title + '\'' +
                ", titleColor=" + titleColor +
                ", bgColor=" + bgColor +
                '}';
    }
}
