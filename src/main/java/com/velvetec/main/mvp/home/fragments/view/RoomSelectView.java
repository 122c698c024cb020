/*
 * Callbacks for the selectable room list, each tagged with the request's what code. They run from
 * onRequestStart, through a failure, a server error or a loaded response, to onRequestFinish.
 */
package com.velvetec.main.mvp.home.fragments.view;

import com.velvetec.main.mvp.home.bean.RoomReserveResponse;

/**
 * 可选房间列表视图
 */
public interface RoomSelectView {
    void onRequestStart(int what);

    /**
     * 请求失败：HTTP状态码和描述
     */
    void onRequestFailed(int what, int code, String message);

    /**
     * 服务端返回的错误码和提示
     */
    void onResultError(int what, String resultCode, String resultMessage);

    void onRoomsLoaded(int what, RoomReserveResponse response);

    void onRequestFinish(int what);
}
