/*
 * Application entry point that sets up the app's libraries at process start. attachBaseContext
 * installs MultiDex and stores the singleton; onCreate then runs each library setup in a fixed
 * order, with the debug flag checked before the steps that read it. The class also exposes the
 * shared location helper and the NoHttp request queue.
 */
package com.velvetec.main;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackManager;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.antfortune.freeline.FreelineCore;
import com.baidu.mapapi.SDKInitializer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velvetec.main.common.crash.CrashHandler;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.location.LocationHelper;
import com.meituan.android.walle.WalleChannelReader;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HTKApplication extends Application {
    /**
     * Set in both attachBaseContext and onCreate and returned by getInstance.
     */
    private static HTKApplication sInstance;
    public static String sTag = "";
    /**
     * Created in initMap, so it stays null until onCreate has run.
     */
    public LocationHelper mAppHelper;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before any other setup so classes from secondary dex files can load.
        MultiDex.install(base);
        // Content providers are created before onCreate, so getInstance must already return this.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Logger.init("LogUtil").methodCount(5);
        // LeakCanary runs its analysis in a separate process; installing it only outside that
        // process avoids watching the analyzer itself.
        if (!LeakCanary.isInAnalyzerProcess((Context) this)) {
            LeakCanary.install(this);
        }
        FreelineCore.init(this);
        // Must run before the init steps below, since they branch on AppUtil.isDebuggable.
        AppUtil.checkDebuggable(this);
        // Installs CrashHandler, but only for debuggable builds.
        initLeakCanary();
        initArouter();
        initCrashReport();

        initPlaceholder();
        initPushAndShare();

        BGASwipeBackManager.getInstance().init(this);

        // Sets 20 s connect and read timeouts on the OkHttp engine; getRequestQueue depends on it.
        initNoHttp();
        // Runs last and creates mAppHelper after the map SDK is initialised.
        initMap();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system is short on memory.
        Glide.get(getApplicationContext()).clearMemory();
    }

    /**
     * 读取 /proc/{pid}/cmdline 获取进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL characters, and trim removes them
            // because they are below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initPlaceholder() {
    }

    /**
     * 路由初始化
     */
    private void initArouter() {
        // Router logging and debug mode are enabled only in debuggable builds.
        if (AppUtil.isDebuggable()) {
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }

        ARouter.init(this);
    }

    private void initLeakCanary() {
        if (AppUtil.isDebuggable()) {
            CrashHandler.getInstance().install(getApplicationContext());
        }
    }

    /**
     * 推送分享初始化
     */
    private void initPushAndShare() {
        // 调试模式下开启日志
        JPushInterface.setDebugMode(AppUtil.isDebuggable());
        // 初始化 JPush
        JPushInterface.init(this);
        // JShare 初始化
        JShareInterface.init(this);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        mAppHelper = new LocationHelper(this);
    }

    public static HTKApplication getInstance() {
        // Normally returns the instance stored in attachBaseContext.
        if (sInstance == null) {
            sInstance = new HTKApplication();
        }
        return sInstance;
    }

    private void initNoHttp() {
        NoHttp.Config builder = new NoHttp.Config();

        // 全局连接超时时间，单位毫秒。
        builder.setConnectTimeout(20 * 1000);
        // 全局服务器响应超时时间，单位毫秒。
        builder.setReadTimeout(20 * 1000);
        // 使用OkHttp网络引擎。
        builder.setNetworkExecutor(new OkHttpNetworkExecutor());

        NoHttp.initialize(this, builder);
    }

    /**
     * 异常日志捕捉
     */
    private void initCrashReport() {
        String packageName = this.getApplicationContext().getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.getApplicationContext());
        strategy.setAppChannel(WalleChannelReader.getChannel(this));//设置渠道
        // Crash reports upload only from the main process, whose name equals the package name; a
        // secondary process such as "pkg:push" does not upload, and an unreadable name counts as
        // the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    public RequestQueue getRequestQueue() {
        // Returns NoHttp's shared queue, which is usable only after initNoHttp has run.
        return NoHttp.getRequestQueueInstance();
    }
}
