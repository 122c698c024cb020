/*
 * Callbacks for loading a list of clean-house orders and for running a separate operation on them.
 * Each phase reports through its own start, finish, error and failure methods, and every method is
 * tagged with the caller's request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.CleanHouseOrderEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

import java.util.List;

public interface CleanHouseOrderCallback {

    void onLoad(int requestCode, List<CleanHouseOrderEntity.DataBean.ListBean> list);

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadStart(int requestCode);

    /**
     * An operation success receives the whole SimpleBaseResponse. A load success receives only the
     * unwrapped order list.
     */
    void onOperateSuccess(int requestCode, SimpleBaseResponse response);

    void onLoadFinish(int requestCode);

    void onOperateError(int requestCode, String message);

    void onOperateFailure(int requestCode, String code, String message);

    void onOperateStart(int requestCode);

    void onOperateFinish(int requestCode);
}
