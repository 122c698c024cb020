/*
 * Loads rooms for a RoomSelectView. loadRooms sends the parameters to the room select endpoint
 * through an ApartRoomLoaderImpl, and the shared callback maps request code 4006 to view events.
 * The view gets onRequestStart, then one outcome, then onRequestFinish. The outcome is
 * onRoomsLoaded for an HTTP 200 body that parses to a RoomReserveResponse with result code "0000",
 * onResultError for any other result code, or onRequestFailed for an empty body, a failed parse,
 * another status or a failed request. cancel stops requests and also clears the model, view and
 * context, while cancelRequests only stops requests.
 */
package com.velvetec.main.mvp.home.fragments.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.bean.RoomReserveResponse;
import com.velvetec.main.mvp.home.fragments.model.ApartRoomLoader;
import com.velvetec.main.mvp.home.fragments.model.impl.ApartRoomLoaderImpl;
import com.velvetec.main.mvp.home.fragments.presenter.RoomSelectPresenter;
import com.velvetec.main.mvp.home.fragments.view.RoomSelectView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class RoomSelectPresenterImpl implements RoomSelectPresenter {

    private Context context;
    private RoomSelectView view;
    private ApartRoomLoader model;

    /**
     * Every view call is null-checked because cancel sets the view to null; later callbacks then
     * reach no view.
     */
    private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case 4006: // room list for apartment and style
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
            // The status is read up front so that both the success and failure branches can report
            // it.
            int code = response.getHeaders().getResponseCode();
            switch (what) {
                case 4006:
                    if (code == 200) {
                        String result = response.get();
                        // An empty 200 body is reported as a request failure with that status.
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestFailed(what, code, "result is empty");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("RoomSelectPresenterImpl >> onSucceed" +
                                    " LOADROOMLISTFORAPARTANDSTYLE result = " + result);
                        }
                        RoomReserveResponse roomReserveResponse = JSON.parseObject(
                                result, RoomReserveResponse.class);
                        if (roomReserveResponse == null) {
                            if (view != null) {
                                view.onRequestFailed(what, code, "解析出问题了...");
                            }
                            return;
                        } else {
                            // Success depends only on result code "0000"; the whole response goes
                            // to the view without any check on its data.
                            if (TextUtils.equals(
                                    "0000", roomReserveResponse.getResultCode())) {
                                if (view != null) {
                                    view.onRoomsLoaded(what, roomReserveResponse);
                                }
                            } else {
                                if (view != null) {
                                    view.onResultError(what, roomReserveResponse.getResultCode(),
                                            roomReserveResponse.getResultMessage());
                                }
                            }
                        }
                    } else {
                        // For a non-200 status the message is taken from the response's exception
                        // when one is attached, otherwise a fixed text. For example, status 500
                        // with no exception gives onRequestFailed(4006, 500, "request failed").
                        if (view != null) {
                            view.onRequestFailed(what, response.getHeaders().getResponseCode(), response.getException() != null
                                    ? response.getException().getMessage() : "request failed");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Lets the view end the loading state that onRequestStart began.
            switch (what) {
                case 4006:
                    if (view != null) {
                        view.onRequestFinish(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 4006:
                    if (view != null) {
                        // Passes the HTTP status and the message of the exception carried by the
                        // failed response.
                        view.onRequestFailed(what, response.getHeaders().getResponseCode(), response.getException().getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public RoomSelectPresenterImpl(Context context, RoomSelectView view) {
        this.context = context;
        this.view = view;
        model = new ApartRoomLoaderImpl(context);
    }

    @Override
    public void cancel() {
        // Requests are cancelled first, while the model reference still exists.
        cancelRequests();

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

    @Override
    public void loadRooms(Map<String, String> params) {
        // Uses the model without a null check, so this must be called before cancel clears it.
        String url = ApiConstants.apiBaseUrl + "/room/select";
        model.request(url, params, requestCallback);
    }

    /**
     * Stops in-flight requests but keeps the model, view and context, so loadRooms can run again
     * afterwards.
     */
    public void cancelRequests() {
        if (model != null) {
            model.cancel();
        }
    }
}
