package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.BaseResponse;

/**
 * Callbacks for general settings. Three separate BaseResponse methods let the presenter route
 * different requests to different handlers without inspecting the request code.
 */
public interface GeneralSettingsView {

    void showLoading(int requestCode);

    void showResponse(int requestCode, BaseResponse baseResponse);

    void showMessage2(int requestCode, String message);

    void showResult2(int requestCode, String msg, String result);

    void hideLoading(int requestCode);

    void showBaseResponse(int requestCode, BaseResponse response);

    void showAltResponse(int requestCode, BaseResponse response);

    void showOtherResponse(int requestCode, BaseResponse response);
}
