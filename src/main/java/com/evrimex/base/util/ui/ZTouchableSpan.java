/*
 * Clickable text span that draws in one of two colors, chosen by a pressed flag its owner sets.
 */
package com.evrimex.base.util.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可按下的文字链接，按下与正常状态使用不同的文字颜色
 */
public abstract class ZTouchableSpan extends ClickableSpan {

    private final int mNormalTextColor;
    private final int mPressedTextColor;
    private boolean mIsPressed;

    public ZTouchableSpan(int normalTextColor, int pressedTextColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
    }

    /**
     * Only stores the flag; the new color appears when the text is redrawn and updateDrawState
     * runs again.
     */
    public void setPressed(boolean isPressed) {
        mIsPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The underline set by super stays, while the color it applies is replaced here.
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
    }
}
