/*
 * Loads the message center's type list and message list as GET requests on the shared request
 * queue. It parses the JSON bodies and routes each outcome to the MessageView. Both loads share
 * one listener and are told apart by the what code: types use 2301 and messages use 2302. Each
 * code picks the parse type, the error callback and the completion callback. detach cancels
 * requests tagged with this presenter's sign and clears the view, after which every callback does
 * nothing. Call it before the view is destroyed.
 */
package com.velvetec.main.mvp.usercenter.msg.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBeanResponse;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypesResponse;
import com.velvetec.main.mvp.usercenter.msg.presenter.MessageContentPresenter;
import com.velvetec.main.mvp.usercenter.msg.view.MessageView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * 消息中心：类型列表（what 2301）、消息列表（what 2302，服务端读取后即标为已读）
 */
public class MessagePresenterImpl implements MessageContentPresenter {
    /**
     * These what codes travel with each request and come back in every callback. They are the only
     * way to tell the two loads apart.
     */
    private static final int LOAD_TYPES = 2301;
    private static final int LOAD_LIST = 2302;
    /**
     * This is the cancel sign set on every request sent here, so detach can cancel them by sign in
     * the shared queue.
     */
    private final String tag = "MessagePresenterImpl";

    private Context context;
    private MessageView view;
    private RequestQueue requestQueue;

    public MessagePresenterImpl(Context context, MessageView view) {
        this.context = context;
        this.view = view;
        // The queue is shared application-wide, not owned by this presenter.
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void loadMessageTypes(Map<String, String> params) {
        send(LOAD_TYPES, "/message/typeList", params);
    }

    @Override
    public void loadMessageList(Map<String, String> params) {
        send(LOAD_LIST, "/message/list", params);
    }

    @Override
    public void detach() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(tag);
        }
        // With view null, the listener's view checks turn every later callback into a no-op.
        view = null;
    }

    /**
     * This builds an absolute URL from the base and the path, adds headers built from the Context
     * plus the caller's params, and tags the request for cancellation.
     */
    private void send(int what, String api, Map<String, String> params) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + api, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(tag);
        requestQueue.add(what, request, listener);
    }

    private OnResponseListener<String> listener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (view != null) {
                view.onLoading(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (view == null) {
                return;
            }
            // A non-200 status or an empty body is treated as a failed request before any parsing.
            int respCode = response.getHeaders().getResponseCode();
            String body = response.get();
            if (respCode != 200 || TextUtils.isEmpty(body)) {
                onError(what, respCode, "request failed");
                return;
            }
            String code;
            String message;
            Object data;
            try {
                // The type list passes the whole parsed response to the view. The message list
                // passes only its data block.
                if (what == LOAD_TYPES) {
                    MessageTypesResponse types = JSON.parseObject(body, MessageTypesResponse.class);
                    code = types.getResultCode();
                    message = types.getResultMessage();
                    data = types;
                } else {
                    MessageContentBeanResponse list = JSON.parseObject(body, MessageContentBeanResponse.class);
                    code = list.getResultCode();
                    message = list.getResultMessage();
                    data = list.getData();
                }
            } catch (Exception e) {
                // Any exception while parsing is reported as "parse failed" with the HTTP status.
                onError(what, respCode, "parse failed");
                return;
            }
            // "10003" is checked before success. It signals an expired session: the view is told,
            // and the message is posted on the EventBus under "login_session_invalid".
            if (TextUtils.equals("10003", code)) {
                view.onTokenExpired(what);
                EventBus.getDefault().post(message, "login_session_invalid");
            } else if (!TextUtils.equals("0000", code)) {
                view.onFailure(what, code, message);
            } else if (what == LOAD_TYPES) {
                view.onMessageTypesLoaded(what, (MessageTypesResponse) data);
            } else {
                view.onMessagesLoaded(what, (MessageContentBeanResponse.DataBean) data);
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                // A transport failure reports the status code from the response headers as
                // "request failed".
                onError(what, response.getHeaders().getResponseCode(), "request failed");
            }
        }

        @Override
        public void onFinish(int what) {
            if (view == null) {
                return;
            }
            // The type list completes as a refresh and the message list as a plain request,
            // matching the two error routes below.
            if (what == LOAD_TYPES) {
                view.onRefreshComplete(what);
            } else {
                view.onRequestComplete(what);
            }
        }
    };

    // 类型列表的错误走onApiError，消息列表的错误走onRequestError
    private void onError(int what, int respCode, String error) {
        // This is called only after the view null check in onSucceed or onFailed, so view is set
        // here.
        if (what == LOAD_TYPES) {
            view.onApiError(what, respCode, error);
        } else {
            view.onRequestError(what, respCode, error);
        }
    }
}
