/*
 * Callbacks through which a version check reports that it started, its parsed result or an error
 * message, download progress and completion, each with a code.
 */
package com.velvetec.main.common.callback;

import com.velvetec.main.bean.VersionEntity;

/**
 * 版本检测回调
 */
public interface UpdateCallback {

    void onStatus(int errorCode);

    void onVersionResult(int errorCode, VersionEntity versionData);

    void onErrorMessage(int errorCode, String errorMsg);

    void onDownloadResult(int progress, String path, String code);

    void onComplete(int errorCode);
}
