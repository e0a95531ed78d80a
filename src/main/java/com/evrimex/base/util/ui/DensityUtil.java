/*
 * Converts between dp, px and sp using the context's display metrics, adding 0.5 before truncating
 * to round non-negative values. Example: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28
 * px.
 */
package com.evrimex.base.util.ui;

import android.content.Context;

/**
 * dp、px、sp 换算
 */
public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
