/*
 * Static helpers that read the resources' DisplayMetrics for screen width and sp/px conversion.
 */
package com.landatix.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenConfig {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest value for positive inputs: 15sp at
        // scaledDensity 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, int pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}
