/*
 * Returns the screen width and height in pixels from the context's display metrics.
 */
package com.evrimex.base.util.ui;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public final class DisplayMetricsTool {

    public static int sWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int sHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
