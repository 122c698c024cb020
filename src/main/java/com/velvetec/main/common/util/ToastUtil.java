/*
 * Shows toasts so that only one exists at a time: every new toast cancels the previous one through
 * a shared static field. Calls from other threads are posted to the main thread, and a null
 * context or an empty message shows nothing.
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 吐司工具类：同一时间只显示一条吐司，新的替换旧的
 */
public class ToastUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Shared by all callers, so a toast from any screen replaces the one currently shown.
     */
    private static Toast toast;

    /**
     * 任意线程可调用，在主线程显示短吐司
     */
    public static void showSafe(final Context context, final String msg) {
        // Runs at once on the main thread; otherwise the same call is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, msg, Toast.LENGTH_SHORT);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public static void showShort(Context context, @StringRes int resId) {
        // The null check must come before getString, which would otherwise be called on null.
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 取消正在显示的吐司
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(Context context, String msg, int duration) {
        // 页面已销毁（getActivity() 为 null）或没有内容时不显示
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        cancel();
        // The application context is used, so the static toast does not keep the caller's context.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
