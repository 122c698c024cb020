/*
 * Callbacks for loading reservation details, each tagged with the request's what code. Apart from
 * HTTP and server errors, onReserveFailed carries only a message, and onReserveFinish closes the
 * request.
 */
package com.velvetec.main.mvp.home.fragments.view;

import com.velvetec.main.mvp.home.bean.RoomReserveBean;

/**
 * 预订房间信息视图
 */
public interface RoomReserveView {
    void onReserveStart(int what);

    /**
     * 请求失败：HTTP状态码和描述
     */
    void onReserveError(int what, int code, String message);

    void onReserveLoaded(int what, RoomReserveBean bean);

    /**
     * 服务端返回的错误码和提示
     */
    void onReserveResultError(int what, String resultCode, String resultMessage);

    void onReserveFailed(int what, String message);

    void onReserveFinish(int what);
}
