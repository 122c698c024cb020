/*
 * Callbacks for loading a bill detail, loading a rent bill, and a generic request. All three
 * results share one start, finish, error and failure set.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;

public interface RentBillCallback {

    void onLoadBillDetail(int requestCode, BillDetailBean bean);

    /**
     * Receives the whole BaseResponse, while the two load methods receive their own beans.
     */
    void onRequestSuccess(int requestCode, BaseResponse response);

    void onLoadRentBill(int requestCode, RentBillBean rentBillBean);

    void onLoadStart(int requestCode);

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadFinish(int requestCode);

}
