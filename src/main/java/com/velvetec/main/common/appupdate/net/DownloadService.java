/*
 * Bound service that downloads an APK and shows its progress in a status-bar notification. A
 * client binds, obtains the service through DownloadBinder.getService, optionally sets the icon
 * and a progress listener, then calls startDownload, which runs a FileDownloader thread. Each
 * progress event updates notification id 0 and is forwarded to the listener; on completion the
 * notification is cleared and the install intent for the saved file is started, while a failure
 * clears the notification and shows a toast. cancelDownload stops the transfer and drops the
 * listener.
 */
package com.velvetec.main.common.appupdate.net;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FileUtils;
import com.velvetec.main.common.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class DownloadService extends Service {

    // 通知icon
    private int notificationIcon;
    // 文件保存地址
    private String apkPath;
    // 服务连接绑定服务实例
    private final DownloadBinder binder = new DownloadBinder();
    private NotificationManager notificationManager;
    // 状态栏通知
    private NotificationCompat.Builder notificationBuilder;

    private FileDownloader.ProgressListener progressListener;

    // 下载线程
    private FileDownloader downloadThread;

    private boolean silent = false;

    /**
     * The first progress event builds the notification; later ones only move its bar, reusing the
     * same builder and id.
     */
    private void updateProgress(int progress) {
        if (notificationBuilder == null) {
            showNotification(progress);
        } else {
            // A maximum of 100 lets the percent value be shown directly.
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * 清除下载监听
     */
    public void clearProgressListener() {
        if (progressListener != null) {
            progressListener = null;
        }
    }

    /**
     * 设置通知图标
     *
     * @param resId
     */
    public void setNotificationIcon(int resId) {
        // Read only when showNotification builds the notification, so set it before the download
        // starts; 0 means the app's default icon is used.
        this.notificationIcon = resId;
    }

    /**
     * 设置下载监听
     *
     * @param listener
     */
    public void setProgressListener(FileDownloader.ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 开始下载
     *
     * @param url
     */
    public void startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showSafe(getApplicationContext(), "下载地址为空");
        } else {
            this.apkPath = FileUtils.getApkPath(getApplicationContext(), url);
            if (!TextUtils.isEmpty(apkPath)) {
                // Progress and failure callbacks arrive on the HTTP client's worker thread, not
                // the main thread.
                downloadThread = new FileDownloader(apkPath, url, new FileDownloader.ProgressListener() {
                    @Override
                    public void onProgress(long currentLen, long totalLen, boolean done) {
                        // Percent done, computed in long before the cast: 512000 of 2048000 bytes
                        // gives 25.
                        int progress = (int) (currentLen * 100 / totalLen);
                        // Small first chunks round down to 0, e.g. 1000 of 2048000 bytes; raising
                        // them to 1 keeps the bar visibly started.
                        progress = progress >= 1 ? progress : 1;
                        updateProgress(progress);
                        if (progressListener != null) {
                            progressListener.onProgress(currentLen, totalLen, done);
                        }
                        // The final event removes the notification and hands the finished file to
                        // the installer.
                        if (done) {
                            notificationManager.cancel(0);
                            startActivity(FileUtils.getInstallIntent(getApplicationContext(), new File(apkPath)));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        notificationManager.cancel(0);
                        ToastUtil.showSafe(getApplicationContext(), "下载失败");
                        if (progressListener != null) {
                            progressListener.onFailure(e);
                        }
                    }
                });
                downloadThread.start();
            }
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        if (downloadThread != null) {
            // run only enqueues the request and returns, so the transfer itself lives on the
            // client's thread; cancelling the call is what stops it, and the interrupt reaches
            // only the launching thread.
            downloadThread.cancelCalls();
            downloadThread.interrupt();
            // With the listener cleared the client hears of no further progress; a cancelled call
            // also reports no failure.
            clearProgressListener();
            downloadThread = null;
        }
    }

    /**
     * 显示版本更新通知
     */
    public void showNotification(int progress) {
        // A new builder replaces any earlier one, resetting title, text and icon.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentTitle("文件下载").setContentText("正在下载中...")
                .setSmallIcon(notificationIcon == 0 ? R.mipmap.icon : notificationIcon);

        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(0, notificationBuilder.build());
    }
}
