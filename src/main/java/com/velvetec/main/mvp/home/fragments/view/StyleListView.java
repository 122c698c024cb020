/*
 * Callbacks for the apartment style and building list: start, then HTTP failure, server error or
 * loaded response, then finish, each tagged with the request's what code.
 */
package com.velvetec.main.mvp.home.fragments.view;

import com.velvetec.main.mvp.home.bean.StyleReserveResponse;

/**
 * 公寓户型、楼栋列表视图
 */
public interface StyleListView {
    void onRequestStart(int what);

    /**
     * 请求失败：HTTP状态码和描述
     */
    void onRequestFailed(int what, int code, String message);

    /**
     * 服务端返回的错误码和提示
     */
    void onResultError(int what, String resultCode, String resultMessage);

    void onStylesLoaded(int what, StyleReserveResponse response);

    void onRequestFinish(int what);
}
