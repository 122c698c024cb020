/*
 * Queues work on the main thread through a Handler bound to the main looper.
 */
package com.velvetec.main.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        // The runnable is always queued, even when called from the main thread, so it runs later
        // rather than immediately.
        MAIN_HANDLER.post(runnable);
    }
}
