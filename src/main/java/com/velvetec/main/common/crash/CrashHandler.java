/*
 * Replaces the process-wide uncaught exception handler so that a crash produces a toast and a log
 * file before the process is killed. install must run first: it supplies the context used for
 * package info, the toast and the fallback log directory, and it remembers the previous default
 * handler. On a crash, uncaughtException calls handleException. That gathers the app version and
 * Build fields into deviceInfo, shows the toast on a helper thread and writes the log through
 * saveCrashLog.
 */
package com.velvetec.main.common.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private static CrashHandler instance;
    private Context context;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //存储设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    //日志时间格式
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler(){}

    /**
     * 获取单例
     * @return
     */
    public static CrashHandler getInstance(){
        if (instance == null){
            instance = new CrashHandler();
        }

        return instance;
    }

    /**
     * CrashHandler捕获到了错误的情况,可在此做一些额外操作
     */
    private void onCrashLogSaved(String fileName){
    }

    /**
     * 捕获Throwable之后的执行逻辑
     * @param e
     * @return
     */
    private boolean handleException(final Throwable e){
        // Only a null throwable returns false, and that is the single case that can hand off to
        // the previous handler.
        if (e == null){
            return false;
        }
        collectDeviceInfo(context);//收集设备参数
        //touch a Toast to userclient
        new Thread(){
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread, so this helper thread creates one
                // and loops to keep the thread alive while the toast shows.
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        //保存Throwble到文件
        saveCrashLog(e);
        return true;
    }

    /**
     * 获取log文件路径
     * @return
     */
    private String getCrashLogDir(){
        // External storage is used only when it is mounted and its root exists; otherwise the
        // app's private files directory holds the logs.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean sdCardWriteble = Environment.getExternalStorageDirectory().exists();
        String path = null;
        if (sdCardExist && sdCardWriteble){
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/landatix_crashlog/";
        }else {
            path = this.context.getFilesDir().getAbsolutePath() + "/landatix_crashlog/";
        }
        return path;
    }

    /**
     * 保存log
     * @param throwable
     * @return
     */
    private String saveCrashLog(Throwable throwable){
        StringBuffer stringBuffer = new StringBuffer();
        // Each entry becomes a key=value line, written before the stack trace.
        for (Map.Entry<String, String> map : deviceInfo.entrySet()){
            stringBuffer.append(map.getKey() + "=" + map.getValue() + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        // Each cause in the chain is printed again after the main trace.
        while (cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        stringBuffer.append(result);
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            // The date pattern has second resolution, and the appended epoch milliseconds separate
            // crashes that fall within the same second.
            fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";

            String path = getCrashLogDir();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File file = new File(path + fileName);
            if (!file.exists()){
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(stringBuffer.toString().getBytes());
                onCrashLogSaved(path + fileName);
            } finally {
                fos.close();
            }
        }catch (Exception e){
            Log.e("CrashHandler", "an error occured while writing file...", e);
            // A null return means no file was written. onCrashLogSaved is called only after a
            // successful write, and it receives the full path.
            fileName = null;
        }
        return fileName;
    }

    /**
     * 初始化 注册Context本类设置为程序默认的异常处理类
     * @param context
     */
    public void install(Context context){
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 收集设备信息
     * @param context
     */
    public void collectDeviceInfo(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null){
                // A missing version name is stored as the text "null" rather than skipped.
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }

        //get device parameters
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields){
            try {
                field.setAccessible(true);
                // Build's fields are static, so get(null) reads them. A field whose value cannot
                // be read or converted is logged and left out, and the loop moves on.
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            }catch (Exception e){
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only when ex is null and a previous handler was saved. Every
        // other case waits for the toast and then ends the process.
        if (!handleException(ex) && defaultHandler != null){
            defaultHandler.uncaughtException(thread, ex);
        }else {
            try {
                // Three seconds gives the toast thread time to show the message before the process
                // is killed.
                Thread.sleep(3000);
            }catch (InterruptedException e){
                Log.e("CrashHandler", "error : ", e);
            }
            //结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
