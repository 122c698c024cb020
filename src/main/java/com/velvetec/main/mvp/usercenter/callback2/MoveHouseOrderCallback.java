/*
 * Callbacks for loading a move-house order list and for running an operation on those orders.
 * Loads and operations each have separate start, finish, error and failure methods keyed by
 * request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.MoveHouseOrderEntity;

import java.util.List;

public interface MoveHouseOrderCallback {

    void onLoad(int requestCode, List<MoveHouseOrderEntity.DataBean.ListBean> list);

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadStart(int requestCode);

    /**
     * The operation result arrives as a code and message string pair with the same parameter shape
     * as onOperateFailure, so the two are told apart by which method is called.
     */
    void onOperateResult(int requestCode, String code, String message);


    void onLoadFinish(int requestCode);

    void onOperateError(int requestCode, String message);

    void onOperateFailure(int requestCode, String code, String message);

    void onOperateStart(int requestCode);

    void onOperateFinish(int requestCode);
}
