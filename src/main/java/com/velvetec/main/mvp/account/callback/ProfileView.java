package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.BaseResponse;

/**
 * Callbacks for the profile screen. Success and failure responses arrive through separate methods.
 */
public interface ProfileView {

    void showResponse(BaseResponse settingsResponse);

    void showMessage(int requestCode, String message);

    void showFailureResponse(BaseResponse response);

    void showFailure(int requestCode, String message);

    void initSwipeBack();

    void onFinish4();

    void onNext();

    void onBack();
}
