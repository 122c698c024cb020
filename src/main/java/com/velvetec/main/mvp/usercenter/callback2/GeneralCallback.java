package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * Load, save and update each have their own start, finish, error and failure methods, and each
 * succeeds with a SimpleBaseResponse. The requestCode separates calls of the same kind.
 */
public interface GeneralCallback {

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadStart(int requestCode);

    void onLoad(int requestCode, SimpleBaseResponse response);

    void onLoadFinish(int requestCode);

    void onSaveError(int requestCode, String message);

    void onSaveFailure(int requestCode, String code, String message);

    void onSaveSuccess(int requestCode, SimpleBaseResponse response);

    void onUpdateError(int requestCode, String message);

    void onUpdateFailure(int requestCode, String code, String message);

    void onUpdateSuccess(int requestCode, SimpleBaseResponse response);

    void onSaveStart(int requestCode);

    void onSaveFinish(int requestCode);

    void onUpdateStart(int requestCode);

    void onUpdateFinish(int requestCode);
}
