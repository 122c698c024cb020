/*
 * Requests an SMS verification code and reports the result to a CommonView. sendSms passes the
 * /sms/send URL, the caller's params and the shared callback to a VerifyCodeApi. The callback
 * handles request 100 and turns the HTTP status, the parsed BaseResponse and its result code into
 * onSuccess, onFailedWithCode, onFailedWithMessage or onFailed on the view. A result code of 10003
 * is posted to the event bus under login_session_invalid instead of reaching the view.
 */
package com.velvetec.main.common.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.VerifyCodeApi;
import com.velvetec.main.common.api.impl.VerifyCodeApiImpl;
import com.velvetec.main.common.view.CommonView;
import com.velvetec.main.common.presenter.SmsPresenter;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 获取手机验证码
 */
public class VerifyCodePresenter implements SmsPresenter {
    private VerifyCodeApi smsRequester;
    private Context context;
    private CommonView view;

    public VerifyCodePresenter(Context context, CommonView view) {
        this.context = context;
        this.view = view;
        this.smsRequester = new VerifyCodeApiImpl(context);
    }

    @Override
    public void sendSms(Map<String, String> params) {
        String url = ApiConstants.apiBaseUrl + "/sms/send";
        if (smsRequester != null) {
            // The callback field is declared below, but field initialisers run during
            // construction, so it is set before sendSms can be called.
            smsRequester.getVerifyCode(url, params, callback);
        }
    }

    // 100: 获取验证码请求
    private OnResponseListener<String> callback = new OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            int respCode = response.getHeaders().getResponseCode();
            // The body is read before the switch for every what value, not only for status 200.
            String result = response.get();
            switch (what) {
                case 100: {
                    if (respCode == 200) {
                        // An empty body and a null parse result are both reported with the HTTP
                        // status, for example onFailedWithCode(100, 200, message).
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onFailedWithCode(what, respCode, "MsgViferyCodePresenterImpl onSucceed GETVERIFYCODE result is empty");
                            }
                            return;
                        }
                        // The raw result is logged only when AppUtil.isDebuggable() returns true.
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("MsgViferyCodePresenterImpl onSucceed >> GETVERIFYCODE result = " + result);
                        }
                        BaseResponse uResult = JSON.parseObject(result, BaseResponse.class);
                        if (uResult == null) {
                            if (view != null) {
                                view.onFailedWithCode(what, respCode, "MsgViferyCodePresenterImpl onSucceed >> GETVERIFYCODE result parse failed...");
                            }
                            return;
                        }
                        // 10003 must be checked before the 0000 test. Otherwise the non-0000
                        // branch would catch it and show it to the view instead of posting it to
                        // the event bus.
                        if (TextUtils.equals("10003", uResult.getResultCode())) {
                            EventBus.getDefault().post(uResult.getResultMessage(), "login_session_invalid");
                            return;
                        }
                        // Any code other than 0000 and 10003 goes to onFailedWithMessage with the
                        // server code and message; only 0000 reaches onSuccess.
                        if (!TextUtils.equals(uResult.getResultCode(), "0000")) {
                            if (view != null) {
                                view.onFailedWithMessage(what, uResult.getResultCode(), uResult.getResultMessage());
                            }
                            return;
                        }
                        if (view != null) {
                            view.onSuccess(what, uResult);
                        }
                    } else {
                        if (view != null) {
                            // A non-200 status ends here with that status passed on; for example,
                            // 500 gives onFailedWithCode(100, 500, message).
                            view.onFailedWithCode(what, respCode, "MsgViferyCodePresenterImpl onSucceed GETVERIFYCODE respCode != 200");
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // The failure, start and finish callbacks act only for what 100, and only while a view
            // is set.
            switch (what) {
                case 100: {
                    if (view != null) {
                        view.onFailed(what, "MsgViferyCodePresenterImpl >>> onFailed GETVERIFYCODE failed...");
                    }
                    break;
                }
            }
        }

        @Override
        public void onStart(int what) {
            switch (what) {
                case 100: {
                    if (view != null) {
                        view.onStart(what);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 100: {
                    if (view != null) {
                        view.onFinish(what);
                    }
                    break;
                }
            }
        }
    };
}
