/*
 * Minimal callback set for one request that succeeds with a whole SimpleBaseResponse, plus start,
 * finish, message-only error and coded failure methods.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

public interface SimpleBaseCallback {

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadStart(int requestCode);

    void onLoad(int requestCode, SimpleBaseResponse response);

    void onLoadFinish(int requestCode);

}
