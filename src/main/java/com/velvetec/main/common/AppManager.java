/*
 * Process-wide singleton that ends the app's activities once and ignores further exit requests
 * until reset is called.
 */
package com.velvetec.main.common;

import android.app.Activity;
import android.content.Context;

/**
 * 应用退出管理
 */
public class AppManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppManager INSTANCE = new AppManager();

    // 已在退出中，重复的退出请求不再处理
    private boolean exiting;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * 退出应用：结束当前任务中应用的全部页面
     */
    public void exitApp(Context context) {
        // A context that is not an Activity, such as the application context, is ignored.
        if (exiting || !(context instanceof Activity)) {
            return;
        }
        // Set before finishing so a repeated call returns early; it stays true until reset is
        // called.
        exiting = true;
        ((Activity) context).finishAffinity();
    }

    /**
     * 重新进入（如重新登录）后清除退出状态
     */
    public void reset() {
        exiting = false;
    }
}
