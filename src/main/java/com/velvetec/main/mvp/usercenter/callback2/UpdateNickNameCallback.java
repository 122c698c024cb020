/*
 * Callbacks for three separate requests: a nickname update, a save and a submit. Each request has
 * its own start, finish, error and failure methods, all taking the request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.bean.UpdateNickNameEntity;

public interface UpdateNickNameCallback {

    /**
     * Nickname update success receives an UpdateNickNameEntity, while save and submit success each
     * receive a SimpleBaseResponse.
     */
    void onUpdateNickNameSuccess(int requestCode, UpdateNickNameEntity updateNickNameEntity);

    void onSaveSuccess(int requestCode, SimpleBaseResponse response);

    void onSaveError(int requestCode, String message);

    /**
     * The failure variants add a code string to the message, while the error variants pass only a
     * message.
     */
    void onSaveFailure(int requestCode, String code, String message);

    void onSubmitSuccess(int requestCode, SimpleBaseResponse response);

    void onUpdateNickNameError(int requestCode, String message);

    void onUpdateNickNameFailure(int requestCode, String code, String message);

    void onSubmitError(int requestCode, String message);

    void onSubmitFailure(int requestCode, String code, String message);

    void onUpdateNickNameStart(int requestCode);

    void onUpdateNickNameFinish(int requestCode);

    void onSaveStart(int requestCode);

    void onSaveFinish(int requestCode);

    void onSubmitStart(int requestCode);

    void onSubmitFinish(int requestCode);
}
