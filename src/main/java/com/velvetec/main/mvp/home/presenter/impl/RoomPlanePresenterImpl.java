/*
 * Loads an apartment's floor list from "/apart/floors" and its room list from "/room/select"
 * through one FloorApi, and hands both results to a RoomPlaneView through one shared NoHttp
 * listener keyed by the ids 775 and 776. loadCoupons starts the floor request and loadCouponDetail
 * starts the room request. Each request can be cancelled on its own, and cancelCoupons cancels
 * both and then releases model, view and context. A reply is checked in a fixed order: status 200,
 * non-empty body, successful parse, result code "0000", then non-null data. Only a reply that
 * passes all five reaches showPlaneFloors or showRoomPlane.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.api.FloorApi;
import com.velvetec.main.mvp.home.api.impl.FloorApiImpl;
import com.velvetec.main.mvp.home.bean.RoomPlaneBean;
import com.velvetec.main.mvp.home.bean.RoomPlaneFloorsResponse;
import com.velvetec.main.mvp.home.presenter.CouponPresenter;
import com.velvetec.main.mvp.home.view.RoomPlaneView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class RoomPlanePresenterImpl implements CouponPresenter {
    /**
     * 获取公寓楼层列表
     */
    private static final int LOADFLOORS = 775;
    /**
     * 获取房间列表
     */
    private static final int LOADROOMS = 776;
    private Context context;
    private RoomPlaneView view;
    /**
     * Cleared only by cancelCoupons. Both load methods and both cancel methods check it, so after
     * teardown they return without doing anything.
     */
    private FloorApi model;
    public RoomPlanePresenterImpl(Context context, RoomPlaneView view) {
        this.context = context;
        this.view = view;
        model = new FloorApiImpl(context);
    }

    @Override
    public void cancelCoupons() {
        // Both cancels run before model is cleared, because each is skipped once model is null.
        cancelLoadRequests();
        cancelSelectRequests();
        if (null != model)
            model = null;
        // Clearing view makes late callbacks skip the screen; context is dropped too, so the
        // presenter keeps no reference to it after teardown.
        if (null != view)
            view = null;
        if (null != context)
            context = null;
    }

    @Override
    public void loadCoupons(Map<String, String> params) {
        // The caller's params are handed to the floor request as given, and replies come back
        // through the shared requestListener under the floor id.
        String url = ApiConstants.apiBaseUrl + "/apart/floors";
        if (null == model)
            return;
        model.loadFloors(url, params, requestListener);
    }

    /**
     * 取消楼层列表请求
     */
    public void cancelLoadRequests() {
        if (null != model)
            model.cancelFloors();
    }

    @Override
    public void loadCouponDetail(Map<String, String> params) {
        String url = ApiConstants.apiBaseUrl + "/room/select";
        if (null == model)
            return;
        model.loadRooms(url, params, requestListener);
    }

    /**
     * 取消房间列表请求
     */
    public void cancelSelectRequests() {
        if (null != model)
            model.cancelRooms();
    }

    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Each id opens its own started callback, so the view can track the floor load and the
            // room request separately.
            switch (what) {
                case LOADFLOORS:
                    if (view != null)
                        view.onPlaneLoadStarted(what);
                    break;
                case LOADROOMS:
                    if (view != null)
                        view.onPlaneRequestStarted(what);
                    break;
            }

        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            // Read before the switch so that every path reports the same code. It is passed to the
            // status callbacks as a separate argument, even for an empty 200 reply.
            final int resCode = response.getHeaders().getResponseCode();
            switch (what) {
                case LOADFLOORS:
                    // Any status other than 200 skips parsing and goes to showPlaneStatus. The
                    // text is the exception message when the response carries an exception,
                    // otherwise "request failed".
                    if (resCode == 200) {
                        final String resultStr = response.get();
                        if (TextUtils.isEmpty(resultStr)) {
                            if (view != null)
                                view.showPlaneStatus( what,resCode,"LOADFLOORS result is empty");
                            return;
                        }

                        if (AppUtil.isDebuggable())
                            LogUtils.debug("RoomPlanePresenterImpl LOADFLOORS >>> result = " + resultStr);

                        // Malformed JSON is caught and turned into null, so a broken body ends in
                        // the same "解析失败" status as a body that parses to nothing.
                        RoomPlaneFloorsResponse result = null;
                        try {
                            result = JSON.parseObject(resultStr,
                                    RoomPlaneFloorsResponse.class);
                        } catch (JSONException e) {
                            result = null;
                        }
                        if (null == result) {
                            if (view != null)
                                view.showPlaneStatus( what,resCode, "LOADFLOORS result 解析失败");
                            return;
                        }

                        // A "0000" result with null data goes to showPlaneNotice rather than
                        // showPlaneStatus, so the view receives the success code itself together
                        // with the server message.
                        boolean isOk = TextUtils.equals("0000", result.getResultCode());//success status
                        if (isOk) {
                            if (null == result.getData()) {
                                if (view != null)
                                    view.showPlaneNotice(what, result.getResultCode(), result.getResultMessage());
                                return;
                            }
                            // The whole response object is passed, not just its data, so the view
                            // can still read the code and message.
                            if (view != null)
                                view.showPlaneFloors(what, result);
                        } else {
                            if (view != null)
                                view.showPlaneNotice(what,result.getResultCode(), result.getResultMessage());
                        }

                    } else {
                        //请求失败
                        if (view != null)
                            view.showPlaneStatus( what,resCode,response.getException() != null
                                    ? response.getException().getMessage() : "request failed");
                    }

                    break;
                // Same rules as LOADFLOORS. Empty or unparsable bodies go to showPlaneLoadStatus; a
                // non-success code or missing data goes to showPlaneErrorDetail.
                case LOADROOMS:
                    if (resCode == 200) {
                        final String resultStr = response.get();
                        if (TextUtils.isEmpty(resultStr)) {
                            if (view != null) {
                                view.showPlaneLoadStatus(what, resCode,"LOADROOMS result is empty");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable())
                            LogUtils.debug("RoomPlanePresenterImpl LOADROOMS >>> result = " + resultStr);

                        // Same parse guard as the floor branch: a JSONException becomes null and
                        // is reported by the null check below.
                        RoomPlaneBean result = null;
                        try {
                            result = JSON.parseObject(resultStr,
                                    RoomPlaneBean.class);
                        } catch (JSONException e) {
                            result = null;
                        }

                        if (null == result) {
                            if (view != null) {
                                view.showPlaneLoadStatus(what, resCode,"LOADROOMS result 解析失败");
                            }
                            return;
                        }
                        boolean isOk = TextUtils.equals("0000", result.getResultCode());//success status
                        if (isOk) {
                            if (null == result.getData()) {
                                if (view != null) {
                                    view.showPlaneErrorDetail(what, result.getResultCode(), result.getResultMessage());
                                }
                                return;
                            }
                            // As with floors, the complete RoomPlaneBean is passed, and its data
                            // is already known to be non-null.
                            if (view != null)
                                view.showRoomPlane(what, result);
                        } else {
                            if (view != null) {
                                view.showPlaneErrorDetail(what,result.getResultCode(), result.getResultMessage());
                            }
                        }
                    } else {
                        //请求失败
                        if (view != null) {
                            // The exception message is used when one is present. A reply without
                            // one, such as a plain status 500, gets the fixed text "request
                            // failed".
                            view.showPlaneLoadStatus( what,resCode,response.getException() != null
                                    ? response.getException().getMessage() : "request failed");
                        }
                    }
                    break;
            }
        }

        // A separate failed callback, not showPlaneStatus or showPlaneLoadStatus, carrying a fixed message
        // that names the request.
        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case LOADFLOORS:
                    if (view != null)
                        view.showPlaneMessage( what,"onFailed >> LOADFLOORS");
                    break;
                case LOADROOMS:
                    if (view != null)
                        view.showPlaneError(what, "onFailed >> LOADROOMS");
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Mirrors onStart. LOADFLOORS closes with onPlaneLoadFinished and LOADROOMS with
            // onPlaneRequestFinished, matching the started callback each id opened.
            switch (what) {
                case LOADFLOORS:
                    if (view != null)
                        view.onPlaneLoadFinished(what);
                    break;
                case LOADROOMS:
                    if (view != null)
                        view.onPlaneRequestFinished(what);
                    break;
            }

        }
    };
}
