/*
 * Drives the room detail screen by sending a room detail request to "/room/detail" through a
 * RoomPrepareApi and routing the NoHttp callbacks for that request and for the booking-preparation
 * request to the RoomDetailView. A caller starts with loadTrack and may cancel either request
 * alone with cancelTrack or cancelRequests. It ends with stopTracking, which cancels both requests
 * and drops the model and view. Every callback checks the view for null first, because a callback
 * the queue delivers after stopTracking must be dropped rather than reach a released screen.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.api.RoomPrepareApi;
import com.velvetec.main.mvp.home.api.impl.RoomPrepareApiImpl;
import com.velvetec.main.mvp.home.bean.RoomDetailBean;
import com.velvetec.main.mvp.home.bean.RoomPrepareBean;
import com.velvetec.main.mvp.home.entity.FacilityEntity;
import com.velvetec.main.mvp.home.presenter.TrackPresenter;
import com.velvetec.main.mvp.home.view.RoomDetailView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the room detail screen. One listener serves both the detail request and the
 * booking-preparation request. The int id given to each callback picks the branch, and each branch
 * reports only to its own group of view methods, the room load ones or the room request ones.
 */
public class RoomDetailPresenterImpl implements TrackPresenter {
    /**
     * 获取房间详情
     */
    private static final int LOAD_FROM_PRODUCTMANAGER = 60001;
    /**
     * 获取房间预订准备数据
     */
    private static final int LOADROOMPREPARE = 60002;
    /**
     * Only handed to RoomPrepareApiImpl in the constructor; no method in this class reads it
     * again.
     */
    private Context context;
    private RoomDetailView view;
    /**
     * Set once in the constructor and cleared by stopTracking. Every method that uses it checks
     * for null first, so calls made after stopTracking do nothing.
     */
    private RoomPrepareApi model;

    public RoomDetailPresenterImpl(Context context, RoomDetailView view) {
        this.context = context;
        this.view = view;
        model = new RoomPrepareApiImpl(context);
    }

    @Override
    public void cancelTrack() {
        if (null != model)
            model.cancelLoadData();
    }

    @Override
    public void loadTrack(Map<String, String> param) {
        // The URL is rebuilt from the shared base URL on each call, and the caller's param map is
        // handed on as given; the shared requestListener receives the outcome.
        String url = ApiConstants.apiBaseUrl + "/room/detail";
        if (null == model) return;
        model.loadData(url, param, requestListener);
    }

    @Override
    public void stopTracking() {
        // Both cancels must run before model is set to null, since each checks model and would
        // skip its cancellation afterwards.
        cancelTrack();
        cancelRequests();
        if (null != model) model = null;
        // With view null, any callback still delivered for an earlier request passes through every
        // null check and reaches no screen.
        if (null != view) view = null;
    }

    /**
     * 取消预订准备数据请求
     */
    public void cancelRequests() {
        if (null != model) model.cancelRoomPrepareData();
    }

    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Ids other than the two constants fall through the switch without effect, here and in
            // the other three callbacks.
            switch (what) {
                case LOADROOMPREPARE:
                    if (view != null)
                        view.onRoomRequestStarted(what);
                    break;
                case LOAD_FROM_PRODUCTMANAGER:
                    if (view != null)
                        view.onRoomLoadStarted(what);
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Read once before the switch. Both branches parse the body only when the status is
            // exactly 200, so a 201 or 304 reply is reported as a failure with the code in its
            // text.
            final int resCode = response.getHeaders().getResponseCode();
            switch (what) {
                case LOADROOMPREPARE:
                    if (resCode == 200) {
                        final String resultStr = response.get();
                        // TextUtils.isEmpty is true for both null and "", so either one stops here
                        // with a message and parsing is skipped.
                        if (TextUtils.isEmpty(resultStr)) {
                            if (view != null)
                                view.showRoomMessage(what, "result is null");
                            return;
                        }
                        if (AppUtil.isDebuggable())
                            LogUtils.debug("loadRoomPrepareData==> onSucceed " + resultStr);
                        // A null parse result is reported with its own text, separate from the
                        // empty-body case, so the view can tell the two failures apart.
                        RoomPrepareBean result = JSON.parseObject(resultStr, RoomPrepareBean.class);
                        if (null == result) {
                            if (view != null)
                                view.showRoomMessage(what, "操作失败，result 解析失败");
                            return;
                        }
                        // A parsed body with any result code other than "0000" goes to
                        // showRoomNotice with the server's code and message, not to
                        // showRoomMessage.
                        boolean isOk = TextUtils.equals("0000", result.getResultCode());//success status
                        if (isOk) {
                            // Success with no data counts as an error, so showRoomPrepare never
                            // receives null data.
                            if (null == result.getData()) {
                                if (view != null)
                                    view.showRoomMessage(what, "请求失败 data is null");
                                return;
                            }
                            if (view != null)
                                view.showRoomPrepare(what, result.getData());
                        } else {
                            // TextUtils.equals treats a missing code as unequal to "0000", so a
                            // null result code arrives here as null, next to the server's message.
                            if (view != null)
                                view.showRoomNotice(what, result.getResultCode(), result.getResultMessage());
                        }
                        
                    } else {
                        // The HTTP code is appended to the text; a 500 reply, for example, gives
                        // "请求失败 respCode = 500".
                        if (view != null)
                            view.showRoomMessage(what, "请求失败 respCode = " + resCode);
                    }
                    
                    break;
                case LOAD_FROM_PRODUCTMANAGER:
                    // This branch follows the prepare branch step for step. Its failures go to
                    // showRoomError, and a non-success result code goes to showRoomErrorDetail.
                    if(resCode == 200){
                        String result = response.get();
                        if(TextUtils.isEmpty(result)){
                            if (view != null)
                                view.showRoomError(what, "请求失败");
                            return;
                        }
                        if (AppUtil.isDebuggable())
                            LogUtils.debug("RoomDetailPresenterImpl onSucceed " + response.get());
                        // The whole body is parsed into RoomDetailBean, but only its data part is
                        // handed on to the view below.
                        RoomDetailBean responseData = JSON.parseObject(response.get(), RoomDetailBean.class);
                        if (null == responseData) {
                            if (view != null)
                                view.showRoomError(what, "操作失败，result 解析失败");
                            return;
                        }
                        boolean isok3 = TextUtils.equals("0000", responseData.getResultCode());//success status
                        if(isok3){
                            if (null == responseData.getData()) {
                                if (view != null) {
                                    view.showRoomError(what, "请求失败 data is null");
                                }
                                return;
                            }
                            // Details are delivered first. Facilities follow as a second callback
                            // only for a non-null, non-empty list, so a room without facilities
                            // gets showRoomDetail alone.
                            if (view != null) {
                                view.showRoomDetail(what, responseData.getData());
                            }
                            // The list is read from data that has already been checked non-null,
                            // so getFacilityList is reached only for a "0000" reply that carries
                            // data.
                            List<FacilityEntity> bean = responseData.getData().getFacilityList();
                            if(bean != null && bean.size() > 0){
                                if (view != null) {
                                    view.showRoomFacilities(what, bean);
                                }
                            }
                        } else {
                            // Any code other than "0000", null included, is passed to the view
                            // together with the server's message.
                            if (view != null)
                                view.showRoomErrorDetail(what, responseData.getResultCode(), responseData.getResultMessage());
                        }
                    }else {
                        if (view != null) {
                            view.showRoomError(what, "请求失败 respCode = " + resCode);
                        }
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case LOADROOMPREPARE:
                    // The response is not inspected, so the view learns only that the request
                    // failed, through a fixed text and not the cause.
                    if (view != null)
                        view.showRoomMessage(what, "onFailed 操作失败");
                    break;
                case LOAD_FROM_PRODUCTMANAGER:
                    if (view != null)
                        view.showRoomError(what, "onFailed 操作失败");
                    break;
            }

        }

        @Override
        public void onFinish(int what) {
            // Mirrors onStart: the id selects the finished callback from the same group as the
            // started one, so the view can pair them for each request.
            switch (what) {
                case LOADROOMPREPARE:
                    if (view != null)
                        view.onRoomRequestFinished(what);
                    break;
                case LOAD_FROM_PRODUCTMANAGER:
                    if (view != null)
                        view.onRoomLoadFinished(what);
                    break;
            }

        }
    };
}
