/*
 * Holds the layout values for a banner: its size, screen edge and margins. The defaults are full
 * width, content height, bottom position and zero margins. Setters change this object in place and
 * return it, so a caller can write new BannerConfig().setPosition(Position.TOP).setMargins(0, 20,
 * 0, 0). No value is checked or clamped. OVMManager keeps the object it is given, so changes made
 * after saving are seen at the next banner show.
 */
package com.evrimex.base.data;

import android.view.ViewGroup;

/**
 * Banner 的尺寸、位置与边距（像素），setter 可链式调用
 */
public final class BannerConfig {

    public enum Position {
        TOP, CENTER, BOTTOM
    }

    /**
     * The defaults are the ViewGroup.LayoutParams constants MATCH_PARENT and WRAP_CONTENT rather
     * than pixel sizes.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Position position = Position.BOTTOM;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Position getPosition() {
        return position;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public BannerConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public BannerConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public BannerConfig setPosition(Position position) {
        this.position = position;
        return this;
    }

    public BannerConfig setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }
}
