/*
 * Fetches the detail of a room style from "/style/detail" through a RoomStyleApi and reports it to
 * a RoomStyleView through a NoHttp listener that handles only id 50003. loadContract starts the
 * request and cancelRequests cancels it. cancelContract cancels it and then releases model, view
 * and context, after which loadContract returns at once. Most failures, from transport errors to
 * missing data, end in showRoomStyleMessage with a text naming the failing step; only a
 * non-success result code goes to showRoomStyleNotice.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.mvp.home.api.RoomStyleApi;
import com.velvetec.main.mvp.home.api.impl.RoomStyleApiImpl;
import com.velvetec.main.mvp.home.bean.RoomStyleDetailEntity;
import com.velvetec.main.mvp.home.presenter.ContractPresenter;
import com.velvetec.main.mvp.home.view.RoomStyleView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class RoomStylePresenterImpl implements ContractPresenter{
    /***
     *获取房间风格详情
     */
    private static final int LOADROOMSTYLEFROMAPART = 50003;
    private Context context;
    private RoomStyleView view;
    private RoomStyleApi model;
    public RoomStylePresenterImpl(Context context, RoomStyleView view) {
        this.context = context;
        this.view = view;
        model = new RoomStyleApiImpl(context);
    }
    @Override
    public void cancelContract() {
        // The cancel runs first because cancelRequests skips it once model is null.
        cancelRequests();
        if(null != model)
            model = null;
        if(null != view)
            view = null;
        if(null != context)
            context = null;
    }

    @Override
    public void loadContract(Map<String, String> params) {
        // Returns without sending a request once cancelContract has cleared model.
        if(null == model) return;
        String url = ApiConstants.apiBaseUrl +"/style/detail";
        model.loadRoomStyleFromApart(url,params,requestListener);
    }
    /**
     * 取消风格详情请求
     */
    public void cancelRequests()
    {
        if(null != model)
            model.cancelRoomStyleFromApart();
    }
    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case LOADROOMSTYLEFROMAPART:
                    if (view != null)
                        view.onRoomStyleRequestStarted(what);
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            // Only exactly 200 is parsed; other codes reach showRoomStyleMessage with the code in
            // the message.
            final int resCode = response.getHeaders().getResponseCode();
            switch (what) {
                case LOADROOMSTYLEFROMAPART:
                    if (resCode == 200) {
                        final String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if(view != null)
                                view.showRoomStyleMessage(what,"onSucceed LOADROOMSTYLEFROMAPART result is empty respCode = " +resCode);
                            return;
                        }
                        // The body is logged only in debuggable builds. The cast to Object selects
                        // the Logger.d overload that takes a single object.
                        if (AppUtil.isDebuggable())
                            com.orhanobut.logger.Logger.d((Object) ("RoomListByStylePresenterImpl LOADROOMSTYLEFROMAPART result = " +result));
                        // A null from parseObject, an empty body and a success code with null data
                        // each end in showRoomStyleMessage and return early.
                        RoomStyleDetailEntity entity = JSON.parseObject(result,RoomStyleDetailEntity.class);
                        if (null == entity) {
                            if(view != null)
                                view.showRoomStyleMessage(what,"onSucceed LOADROOMSTYLEFROMAPART result 解析失败");
                            return;
                        }
                        // Argument order does not matter to TextUtils.equals; a null code compares
                        // unequal and goes to showRoomStyleNotice.
                        boolean success = TextUtils.equals(entity.getResultCode(),"0000");
                        if (success) {
                            if(null == entity.getData()) {
                                if(view != null)
                                    view.showRoomStyleMessage(what,"onSucceed LOADROOMSTYLEFROMAPART data is null");
                                return;
                            }
                            // The whole entity is passed, with its data already checked, so the
                            // view also has the result code and message.
                            if(view != null)
                                view.showRoomStyleDetail(what,entity);
                        } else {
                            if(view != null)
                                view.showRoomStyleNotice(what, entity.getResultCode(), entity.getResultMessage());
                        }
                    } else {
                        if (view != null)
                            view.showRoomStyleMessage(what,"onSucceed LOADROOMSTYLEFROMAPART 请求失败 respCode = " +resCode);
                       
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case LOADROOMSTYLEFROMAPART:
                    // The failure text is fixed and the response is not inspected.
                    if(view != null)
                        view.showRoomStyleMessage(what,"onFailed LOADROOMSTYLEFROMAPART 请求失败");
                    break;
            }

        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case LOADROOMSTYLEFROMAPART:
                    if (view != null)
                        view.onRoomStyleRequestFinished(what);
                    break;
            }

        }
    };
}
