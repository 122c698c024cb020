package com.velvetec.main.common.util;

import android.support.annotation.NonNull;
import android.util.Log;

public class LogUtils {
    /**
     * Send a DEBUG log message
     *
     * @param value
     */
    public static void debug(@NonNull String value) {
        Log.d("LogUtil", value);
    }

    /**
     * Send a DEBUG log message
     *
     * @param value
     */
    public static void debug(String tag, @NonNull String value) {
        Log.d(tag, value);
    }


    /**
     * Send a ERROR log message
     *
     * @param value
     */
    public static void error(@NonNull String value) {
        Log.e("LogUtil", value);
    }
}
