/*
 * Loads the room list for a LongShortRentView. loadRooms sends the given parameters to the room
 * list endpoint through a RoomListLoaderImpl, and the shared callback turns the response into view
 * calls. For request code 4005 it reports the start. It calls onRoomListLoaded only for an HTTP
 * 200 body that fastjson parses into a LongShortRentRoomResponse with result code "0000" and
 * non-null data; every other outcome becomes onRequestFailed or onResultError. onDestroy cancels
 * the loader and drops the model, view and context, after which loadRooms does nothing.
 */
package com.velvetec.main.mvp.home.fragments.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.bean.LongShortRentRoomResponse;
import com.velvetec.main.mvp.home.fragments.model.RoomListLoader;
import com.velvetec.main.mvp.home.fragments.model.impl.RoomListLoaderImpl;
import com.velvetec.main.mvp.home.fragments.presenter.LongShortRentPresenter;
import com.velvetec.main.mvp.home.fragments.view.LongShortRentView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class LongShortRentPresenterImpl implements LongShortRentPresenter {
    private Context context;
    private LongShortRentView view;
    private RoomListLoader model;


    /**
     * Shared by every request this presenter sends, with responses told apart by their what code;
     * each view call is null-checked because onDestroy sets the view to null.
     */
    private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case 4005: // room list request
                    if (view != null) {
                        view.onRequestStart(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The HTTP status is read before dispatch so that every failure branch can pass it to
            // onRequestFailed.
            int code = response.getHeaders().getResponseCode();
            switch (what) {
                case 4005:
                    if (code == 200) {
                        String result = response.get();
                        // An empty body with status 200 is reported as a request failure, not as a
                        // result error.
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestFailed(what, code, "LOADROOMLIST result is empty");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("LongShortRentPresenterImpl >>> LOADROOMLIST result = "
                                    + result);
                        }
                        LongShortRentRoomResponse roomResponse = JSON.parseObject(result,
                                LongShortRentRoomResponse.class);
                        if (roomResponse == null) {
                            if (view != null) {
                                view.onRequestFailed(what, code, "LOADROOMLIST result parse 失败。。。");
                            }
                            return;
                        }
                        // Only "0000" counts as success, and even then missing data goes to
                        // onResultError. For example, resultCode "0000" with data null gives
                        // onResultError(4005, "0000", message), so the view never receives a
                        // response without data.
                        if (TextUtils.equals("0000", roomResponse.getResultCode())) {
                            if (roomResponse.getData() == null) {
                                if (view != null) {
                                    view.onResultError(what, roomResponse.getResultCode(), roomResponse.getResultMessage());
                                }
                            } else {
                                if (view != null) {
                                    view.onRoomListLoaded(what, roomResponse);
                                }
                            }
                        } else {
                            if (view != null) {
                                view.onResultError(what, roomResponse.getResultCode(), roomResponse.getResultMessage());
                            }
                        }

                    } else {
                        // Any status other than 200 reaches the view as onRequestFailed with that
                        // status and a fixed message.
                        if (view != null) {
                            view.onRequestFailed(what, code, "失败了。。");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onFailed(int what, Response<String> response) {

        }
    };

    public LongShortRentPresenterImpl(Context context, LongShortRentView view) {
        this.context = context;
        this.view = view;
        // The loader is built here, so requests can be sent right after construction.
        model = new RoomListLoaderImpl(context);
    }

    @Override
    public void cancel() {
        if (model != null) {
            model.cancel();
        }
    }

    /**
     * 加载房间数据
     */
    @Override
    public void loadRooms(Map<String, String> params) {
        // The check makes calls after onDestroy, which nulls the model, do nothing.
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/room/list";
            model.request(url, params, requestCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first, because cancel needs the model before it is set to
        // null.
        cancel();
        if (model != null) {
            model = null;
        }
        if (view != null) {
            view = null;
        }

        if (context != null) {
            context = null;
        }
    }
}
