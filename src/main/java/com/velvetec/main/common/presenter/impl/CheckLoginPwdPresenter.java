/*
 * Checks a login password against the server and reports the outcome to a LoginPwdView.
 * checkPassword builds the match URL and hands the params and the shared responseCallback to a
 * LoginPwdApi. The callback then turns the network result for request 112 into view calls. A
 * server code of 10003 is not sent to the view but posted on the event bus under the
 * login_session_invalid tag. release cancels the pending check and drops the requester, view and
 * context, so a later checkPassword does nothing and late callbacks find a null view.
 */
package com.velvetec.main.common.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.LoginPwdApi;
import com.velvetec.main.common.api.impl.LoginPwdApiImpl;
import com.velvetec.main.common.view.LoginPwdView;
import com.velvetec.main.common.presenter.LoginPresenter;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 校验登录密码
 */
public class CheckLoginPwdPresenter implements LoginPresenter {

    private Context context;
    private LoginPwdView view;
    private LoginPwdApi requester;

    /**
     * The presenter creates its own LoginPwdApiImpl from the same context, so nothing has to be
     * injected besides the view.
     */
    public CheckLoginPwdPresenter(Context context, LoginPwdView view) {
        this.context = context;
        this.view = view;
        this.requester = new LoginPwdApiImpl(context);
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // cancelRequests must run before requester is set to null, because it does nothing once
        // requester is null.
        cancelRequests();
        if (requester != null) {
            requester = null;
        }
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }


    // 112: 校验登录密码请求
    private OnResponseListener<String> responseCallback = new OnResponseListener<String>(){

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The status is read first; the body is only parsed when it is 200, otherwise the view
            // gets onFailed with the status in the message.
            int responseCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 112:
                    if (responseCode == 200) {
                        // An empty or null body is reported as a failure rather than handed to the
                        // parser.
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onFailed(what, "请求失败 respCode = " + responseCode + " >>> result is null");
                            }
                            return;
                        }
                        LogUtils.debug("CheckLoginPwdPresenterImpl onSucceed CHECKLOGINPWD result = " + result);
                        // A null parse result is reported to the view as a parse failure instead
                        // of being dereferenced.
                        SimpleBaseResponse uResult = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (uResult == null) {
                            if (view != null) {
                                view.onFailed(what, "onSucceed CHECKLOGINPWD 解析result失败");
                            }
                            return;
                        }
                        // The result code decides the outcome: 0000 goes to onSuccess with the
                        // parsed response, 10003 goes to the event bus, and any other code goes to
                        // onFailedWithMessage. For example, a body with resultCode 10001 ends in
                        // onFailedWithMessage(112, "10001", message).
                        if (TextUtils.equals(uResult.getResultCode(), "0000")) {
                            if (view != null) {
                                view.onSuccess(what, uResult);
                            }
                        } else if (TextUtils.equals("10003", uResult.getResultCode())) {
                            // The view gets no call here; whatever subscribes to the
                            // login_session_invalid tag receives the server message.
                            EventBus.getDefault().post(uResult.getResultMessage(), "login_session_invalid");
                        } else {
                            if (view != null) {
                                view.onFailedWithMessage(what, uResult.getResultCode(), uResult.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onFailed(what, "请求失败 respCode = " + responseCode);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // The response is not inspected; every failure of request 112 gives the view the same
            // fixed message.
            switch (what) {
                case 112:
                    if (view != null) {
                        view.onFailed(what, "请求失败");
                    }
                    break;
            }
        }

        @Override
        public void onStart(int what) {
            // onStart and onFinish only forward request 112 to the view, and other what values
            // pass silently.
            switch (what) {
                case 112:
                    if (view != null) {
                        view.onStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 112:
                    if (view != null) {
                        view.onFinish(what);
                    }
                    break;
            }
        }
    };

    @Override
    public void checkPassword(Map<String, String> params) {
        // After release requester is null, so a late call is ignored rather than throwing.
        if (requester != null) {
            // The URL is rebuilt from ApiConstants.apiBaseUrl on each call, so a change to the
            // base takes effect on the next check.
            String url = ApiConstants.apiBaseUrl + "/smart/password/match";
            requester.checkPassword(url, params, responseCallback);
        }
    }

    /**
     * Public so a caller can stop a pending check without releasing the whole presenter.
     */
    public void cancelRequests() {
        if (requester != null) {
            requester.cancelCheckPassword();
        }
    }
}
