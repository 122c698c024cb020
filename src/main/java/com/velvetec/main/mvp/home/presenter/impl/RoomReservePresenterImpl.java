/*
 * Fetches a room's booking information from "/room/prepare" through a ReserveApi and passes the
 * outcome to a RoomReserveView through a NoHttp listener that reacts only to id 117. loadApartInfo
 * starts the request, cancelRequests cancels it, and cancelApartInfo cancels it and then drops
 * view, model and context. A 200 reply with result code "0000" goes to onReserveLoaded, and every
 * other outcome goes to one of the view's error callbacks.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.api.ReserveApi;
import com.velvetec.main.mvp.home.api.impl.ReserveApiImpl;
import com.velvetec.main.mvp.home.bean.RoomReserveBean;
import com.velvetec.main.mvp.home.fragments.view.RoomReserveView;
import com.velvetec.main.mvp.home.presenter.ApartInfoPresenter;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class RoomReservePresenterImpl implements ApartInfoPresenter {
    /**
     * 获取预定信息
     */
    private static final int LOADROOMRESERVEDATA = 117;
    /**
     * 将 null 值替换为空字符串
     */
    private static ValueFilter emptyValueFilter = new ValueFilter() {
        // Holds no state, so the one static instance can be shared by all presenters. process
        // returns "" for a null value and the value itself otherwise.
        @Override
        public Object process(Object object, String name, Object value) {
            return value == null ? "" : value;
        }
    };
    private Context context;
    private RoomReserveView view;
    private ReserveApi model;
    public RoomReservePresenterImpl(Context context,RoomReserveView view) {
        this.context = context;
        this.view = view;
        model = new ReserveApiImpl(context);
    }
    @Override
    public void cancelApartInfo() {
        // The cancel runs while model is still set; cancelRequests would skip it once model is
        // null.
        cancelRequests();
        if(null != view)
            view = null;
        if(null != model)
            model = null;
        if(null != context)
            context = null;
    }

    @Override
    public void loadApartInfo(Map<String, String> params) {
        String url = ApiConstants.apiBaseUrl + "/room/prepare";
        // model is used here without a null check, so this must only be called before
        // cancelApartInfo, which sets model to null.
        model.loadRoomReserveData(url, params, requestListener);
    }

    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case LOADROOMRESERVEDATA:
                    if (view != null)
                        view.onReserveStart(what);
                    break;
            }

        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            final int resCode = response.getHeaders().getResponseCode();
            switch (what) {
                case LOADROOMRESERVEDATA:
                    // A status other than 200 gives onReserveError with a fixed text, while the
                    // status itself travels in the resCode argument, for example 500.
                    if (resCode == 200) {
                        final String resultStr = response.get();
                        if (TextUtils.isEmpty(resultStr)) {
                            if (view != null)
                                view.onReserveError( what,resCode,"LOADROOMRESERVEDATA result is empty");
                            return;
                        }
                        if (AppUtil.isDebuggable())
                            LogUtils.debug("RoomReservePresenterImpl >>> onSucceed >> LOADROOMRESERVEDATA result = " + resultStr);
                        // A null parse result counts as a failure, and the HTTP code is passed
                        // along with the text.
                        RoomReserveBean result = JSON.parseObject(resultStr, RoomReserveBean.class);

                        if (null == result) {
                            if (view != null)
                                view.onReserveError( what,resCode,"LOADROOMRESERVEDATA result parse 失败");
                            return;
                        }
                        boolean isSuccess = TextUtils.equals("0000", result.getResultCode());
                        // There is no data check on this path. Whenever the code is "0000",
                        // onReserveLoaded receives the whole bean, and the view must handle its
                        // contents.
                        if (isSuccess) {

                            if (view != null)
                                view.onReserveLoaded(what,result);
                        } else {
                            // Any code other than "0000", null included, goes to
                            // onReserveResultError with the server's code and message.
                            if (view != null)
                                view.onReserveResultError( what,result.getResultCode(),
                                        result.getResultMessage());
                        }
                    }
                    else{
                        //请求失败
                        if (view != null)
                            view.onReserveError( what,resCode, "请求失败");
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case LOADROOMRESERVEDATA:
                    // A transport failure uses onReserveFailed, a callback separate from the
                    // onReserveError used for bad replies.
                    if (view != null)
                        view.onReserveFailed(what, "请求失败");
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case LOADROOMRESERVEDATA:
                    if (view != null)
                        view.onReserveFinish(what);
                    break;
            }
        }
    };
    
    /**
     * 取消预定信息请求
     */
    public void cancelRequests()
    {
        if(null != model)
            model.cancelRoomReserveData();
    }
}
