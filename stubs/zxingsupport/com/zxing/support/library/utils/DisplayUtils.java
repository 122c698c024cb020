// Stand-in for zxing-support's DisplayUtils (com.zxing.support.library.utils).
package com.zxing.support.library.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static boolean isPortrait(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels >= metrics.widthPixels;
    }

    /** One of Surface.ROTATION_0, _90, _180, _270. */
    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }
}
