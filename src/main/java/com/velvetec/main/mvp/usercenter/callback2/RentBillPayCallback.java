/*
 * Listener for one rent bill payment load that delivers the unwrapped RentBillPayEntity.DataBean,
 * with start, finish, error and coded failure methods.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.RentBillPayEntity;

public interface RentBillPayCallback {
    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoad(int requestCode, RentBillPayEntity.DataBean dataBean);

    void onLoadStart(int requestCode);

    void onLoadFinish(int requestCode);

}
