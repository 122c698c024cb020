/*
 * Builds the local paths where downloaded APK and PDF files are saved, and creates the URI and
 * install intent used to open such a file. Paths use external storage when it is mounted and fall
 * back to the app cache dir. The file name is the URL's last segment when the URL ends with the
 * expected extension; otherwise it is the package name plus that extension. On API 24 and up, URIs
 * come from a FileProvider whose authority is the package name plus ".fileProvider".
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * 获取apk保存路径
     */
    public static String getApkPath(Context context, String apkUrl) {
        // An empty or null URL gives "" before the context is used.
        if (TextUtils.isEmpty(apkUrl)) {
            return "";
        }
        String dirPath = context.getCacheDir().getAbsolutePath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appDir = context.getExternalFilesDir(null);
            // getExternalFilesDir can return null, in which case the cache dir is kept.
            if (appDir != null) {
                dirPath = appDir.getAbsolutePath();
            }
        }
        String fileName = "";
        if (apkUrl.endsWith(".apk")) {
            int index = apkUrl.lastIndexOf("/");
            if (index != -1) {
                fileName = apkUrl.substring(index);
            } else {
                fileName = context.getPackageName() + ".apk";
            }
        } else {
            fileName = context.getPackageName() + ".apk";
        }
        File downloadDir = new File(dirPath, fileName);
        return downloadDir.getAbsolutePath();
    }

    /**
     * Unlike getApkPath, a null context gives "", the external storage root is used instead of the
     * app-specific dir, and both ".pdf" and ".PDF" endings are accepted.
     */
    public static String getPdfPath(Context context, String pdfUrl) {
        if (TextUtils.isEmpty(pdfUrl)) {
            return "";
        }

        if (context == null) {
            return "";
        }
        String dirPath = context.getCacheDir().getAbsolutePath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String fileName;
        if (pdfUrl.endsWith(".pdf") || pdfUrl.endsWith(".PDF")) {
            int index = pdfUrl.lastIndexOf("/");
            if (index != -1) {
                fileName = pdfUrl.substring(index);
            } else {
                fileName = context.getPackageName() + ".pdf";
            }
        } else {
            fileName = context.getPackageName() + ".pdf";
        }
        File downloadDir = new File(dirPath, fileName);
        return downloadDir.getAbsolutePath();
    }

    /**
     * 获取安装apk的intent
     *
     * @param context
     * @param file
     */
    public static Intent getInstallIntent(Context context, File file) {
        Intent i = new Intent();
        // NEW_TASK allows starting the intent from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // 授权
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileUtils.getFileUri(context, file);
        } else {
            uri = Uri.fromFile(file);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        return i;
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
