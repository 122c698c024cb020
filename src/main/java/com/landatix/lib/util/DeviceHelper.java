/*
 * Reports whether Build.MANUFACTURER contains meizu, ignoring case; returns false when it is null.
 */
package com.landatix.lib.util;

import android.os.Build;

/**
 * 设备品牌判断
 */
public class DeviceHelper {

    public static boolean isMeizu() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
    }
}
