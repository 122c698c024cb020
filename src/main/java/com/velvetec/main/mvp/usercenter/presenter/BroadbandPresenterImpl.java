/*
 * Requests broadband info for a view and turns the reply into view callbacks. loadBroadbandInfo
 * passes the URL, params and requestListener to a BroadbandInfoRequestImpl that the constructor
 * creates. The listener then receives onStart, onSucceed or onFailed, and onFinish for the
 * request. onSucceed checks the HTTP status, parses the body into SimpleBaseResponse and, by
 * result code, calls onLoad, onLoadFailure or onLoadError, or posts to the EventBus. onDestroy
 * cancels the request and clears every field, after which loads do nothing and late callbacks
 * reach no view.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.ItemLoader;
import com.velvetec.main.mvp.usercenter.callback2.SimpleBaseCallback;
import com.velvetec.main.mvp.usercenter.request.BroadbandInfoRequest;
import com.velvetec.main.mvp.usercenter.request2.BroadbandInfoRequestImpl;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Description: 宽带
 */
public class BroadbandPresenterImpl implements ItemLoader {

    private Context context;
    private SimpleBaseCallback view;
    /**
     * Set in the constructor and set to null only in onDestroy. Both public request methods check
     * it, so calls made after destruction do nothing.
     */
    private BroadbandInfoRequest model;

    public BroadbandPresenterImpl(Context context, SimpleBaseCallback view) {
        this.context = context;
        this.view = view;
        model = new BroadbandInfoRequestImpl(context);
    }

    @Override
    public void onDestroy() {
        // Cancelling has to come before model is nulled, because cancelLoadBroadbandInfo returns
        // without action once model is null.
        cancelLoadBroadbandInfo();
        if (this.model != null)
            this.model = null;

        if (this.view != null)
            this.view = null;

        if (this.context != null)
            this.context = null;
    }

    @Override
    public void loadBroadbandInfo(Map<String, String> params) {
        if (this.model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/broadband";
            // params are handed on unchanged, and the same requestListener instance receives every
            // reply.
            model.loadBroadbandInfo(url, params, this.requestListener);
        }
    }

    public void cancelLoadBroadbandInfo() {
        if (this.model != null) {
            model.cancelLoadBroadbandInfo();
        }
    }


    //获取宽带信息 请求回调
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            int responseCode = response.getHeaders().getResponseCode();
            // Only what code 336 is handled. Callbacks with any other code fall through the switch
            // and are ignored.
            switch (what) {
                case 336://获取宽带信息
                    // Any status other than 200 skips parsing and is reported through onLoadError
                    // with the status in the message.
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null)
                                view.onLoadError(what, "onSucceed LOADBROADBANDINFO 请求失败 result is null");
                        } else {
                            LogUtils.debug("MyBroadbandPresenterImpl > onSucceed > LOADBROADBANDINFO result = " + result);
                            SimpleBaseResponse resultEntity = null;
                            // Parse exceptions are caught and logged, so a malformed body leaves
                            // resultEntity null and takes the same onLoadError path as a null
                            // parse.
                            try {
                                resultEntity = JSON.parseObject(result, SimpleBaseResponse.class);
                            } catch (Exception e) {
                                LogUtils.debug("MyBroadbandPresenterImpl > onSucceed > LOADBROADBANDINFO parse error = " + e.getMessage());
                            }
                            if (resultEntity == null) {
                                if (view != null)
                                    view.onLoadError(what, "onSucceed LOADBROADBANDINFO 解析result 失败");
                            } else {
                                // Result code 10003 gets no load outcome on the view. Its message
                                // is posted on the default EventBus under the tag
                                // login_session_invalid for any subscriber there.
                                if(TextUtils.equals("10003",resultEntity.getResultCode())){
                                    EventBus.getDefault().post(resultEntity.getResultMessage(),"login_session_invalid");
                                } else {
                                    // Example: code "0000" with data present calls onLoad(336,
                                    // resultEntity) with the whole response. Code "0000" with null
                                    // data, or any other code, calls onLoadFailure with the
                                    // server's code and message.
                                    if (TextUtils.equals(resultEntity.getResultCode(), "0000")) {
                                        if (resultEntity.getData() == null) {
                                            if (view != null)
                                                view.onLoadFailure(what, resultEntity.getResultCode(), resultEntity.getResultMessage());
                                        } else {
                                            if (view != null)
                                                view.onLoad(what, resultEntity);
                                        }
                                    } else {
                                        if (view != null)
                                            view.onLoadFailure(what, resultEntity.getResultCode(), resultEntity.getResultMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        if (view != null)
                            view.onLoadError(what, "onSucceed respCode = " + responseCode);
                    }

                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // A failed request is reported with a fixed message, and the response object is not
            // read.
            switch (what) {
                case 336://获取宽带信息
                    if (view != null)
                        view.onLoadError(what, "onFailed LOADBROADBANDINFO 请求失败");
                    break;
            }
        }

        @Override
        public void onStart(int what) {
            switch (what) {
                case 336://获取宽带信息
                    // Forwarded only for 336 and only while a view is still attached.
                    if (view != null)
                        view.onLoadStart(what);
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 336://获取宽带信息
                    // Like onStart, this is dropped once onDestroy has cleared the view.
                    if (view != null)
                        view.onLoadFinish(what);
                    break;
            }
        }
    };
}
