/*
 * A single shared relay between UpdateChecker and whichever UpdateCallback the caller last passed
 * to checkUpdate. getInstance builds it once, with the first context it receives, and that context
 * supplies the headers for every later check. checkUpdate stores the listener, builds the request
 * headers and submits them. UpdateChecker then reports back through the five callbacks, and each
 * one is forwarded only while a listener is set. release tears everything down, so the next
 * getInstance starts fresh.
 */
package com.velvetec.main.common.appupdate;

import android.content.Context;
import android.text.TextUtils;

import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.callback.UpdateCallback;
import com.velvetec.main.common.presenter.CheckPresenter;
import com.velvetec.main.common.presenter.impl.UpdateChecker;
import com.velvetec.main.common.util.AppUtil;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

/**
 * Single shared manager that forwards every UpdateCallback event from UpdateChecker to one
 * listener. Each checkUpdate call replaces the listener.
 */
public class AppUpdateManager implements UpdateCallback {
    private static AppUpdateManager instance;
    private UpdateCallback listener;
    private Context context;
    private CheckPresenter updateController;

    private AppUpdateManager(Context context) {
        this.context = context;
        this.updateController = new UpdateChecker(context, this);
    }

    /**
     * The context argument is used only when no instance exists yet; later calls return the
     * existing manager and ignore it.
     */
    public static AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdateManager(context);
        }
        return instance;
    }

    /**
     * Afterwards the controller is null, so checkUpdate on an old reference submits nothing, and
     * the next getInstance builds a new manager.
     */
    public void release(){
        if (this.updateController != null){
            this.updateController.release();
            this.updateController = null;
        }

        if (this.listener != null){
            this.listener = null;
        }

        if (this.context != null){
            this.context = null;
        }

        if (this.instance != null){
            this.instance = null;
        }
    }

    @Override
    public void onStatus(int errorCode) {
        if (listener != null) {
            listener.onStatus(errorCode);
        }
    }

    @Override
    public void onVersionResult(int errorCode, VersionEntity versionData) {
        if (listener != null) {
            listener.onVersionResult(errorCode, versionData);
        }
    }

    @Override
    public void onErrorMessage(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onErrorMessage(errorCode, errorMsg);
        }
    }

    @Override
    public void onDownloadResult(int progress, String path, String code) {
        if (listener != null) {
            listener.onDownloadResult(progress, path, code);
        }
    }

    public void checkUpdate(UpdateCallback updateListener) {
        // The listener is stored before submit so that callbacks from this check reach it; a
        // listener from an earlier call stops receiving events.
        this.listener = updateListener;

        String sourceChannel = WalleChannelReader.getChannel(context.getApplicationContext());
        Map<String, String> headers = ApiConstants.buildBaseHeaders(context);
        headers.put("appVersion", AppUtil.getAppVersionName(context));
        // An empty or missing channel falls back to "official", so this header is always sent.
        headers.put("sourceFor", TextUtils.isEmpty(sourceChannel) ? "official" : sourceChannel);
        if (this.updateController != null){
            this.updateController.submit(headers);
        }
    }

    @Override
    public void onComplete(int errorCode) {
        if (listener != null) {
            listener.onComplete(errorCode);
        }
    }
}
