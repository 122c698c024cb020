/*
 * Callbacks for a contract list load plus update and refresh requests. All three share one start,
 * finish, error and failure set, so the request code is what tells the calls apart.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.usercenter.bean.ContractListBean;

public interface ContractListCallback {

    void onLoad(int requestCode, ContractListBean dataBean);


    void onUpdateSuccess(int requestCode, BaseResponse response);


    void onRequestError(int requestCode, String message);


    void onRequestFailure(int requestCode, String code, String message);

    /**
     * Update and refresh success both receive the whole BaseResponse, not an unwrapped bean.
     */
    void onRefreshSuccess(int requestCode, BaseResponse response);

    void onRequestStart(int requestCode);

    void onRequestFinish(int requestCode);


}
