/*
 * Drives the forgot-password screen by requesting an SMS verification code and then submitting a
 * password reset through a ResetPasswordRequest model. It turns the model's NoHttp responses into
 * calls on a ResetPasswordView. Both requests share one OnResponseListener that branches on the
 * what code, 400 for the code and 401 for the reset, and reports start, finish, success and error
 * separately. A 200 response is parsed into BaseResponse and counts as success only when its
 * result code is "0000". cancelRequests stops both requests and drops the view, after which every
 * callback but onStart checks view for null and skips it.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.presenter.FormPresenter;
import com.velvetec.main.mvp.account.request.ResetPasswordRequest;
import com.velvetec.main.mvp.account.request.impl.ResetPasswordRequestImpl;
import com.velvetec.main.mvp.account.callback.ResetPasswordView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class ForgotPasswordPresenter implements FormPresenter {

    private Context context;
    /**
     * The model issues the requests and cancels them; it is created here so callers only supply
     * the view.
     */
    private ResetPasswordRequest model;
    private ResetPasswordView view;

    public ForgotPasswordPresenter(Context context, ResetPasswordView view) {
        this.context = context;
        this.view = view;
        this.model = new ResetPasswordRequestImpl(context);
    }

    @Override
    public void cancelRequests() {
        // Order matters: both cancel helpers notify the view that its requests finished, so they
        // must run before view is cleared below.
        cancelVerifyCodeRequest();
        suspendRequests();
        if (null != view) {
            view = null;
        }
    }

    //获取验证码
    @Override
    public void loadForm(Map<String, String> params) {
        String api = ApiConstants.apiBaseUrl + "/sms/send";
        model.getVerifyCode(api, params, responseListener);
    }

    /**
     * Calls onGetVerifyCodeFinish directly after cancelling, so the view gets a finish call
     * without waiting on the listener.
     */
    public void cancelVerifyCodeRequest() {
        if (null != model) {
            model.cancelGetVerifyCode();
        }
        if (null != view) {
            view.onGetVerifyCodeFinish();
        }
    }

    //重置密码
    @Override
    public void submitForm(Map<String, String> params) {
        String api = ApiConstants.apiBaseUrl + "/user/retrieve/passward";
        model.resetPassword(api, params, responseListener);
    }

    /**
     * Counterpart of cancelVerifyCodeRequest for the reset request.
     */
    public void suspendRequests() {
        if (null != model) {
            model.cancelResetPassword();
        }
        if (null != view) {
            view.onResetPasswordFinish();
        }
    }

    /**
     * Turns a JSONException into null, so a malformed body takes the same error path as one that
     * parses to nothing.
     */
    private static BaseResponse parseBaseResponse(String body) {
        try {
            return JSON.parseObject(body, BaseResponse.class);
        } catch (JSONException e) {
            return null;
        }
    }

    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {


        @Override
        public void onStart(int what) {//开始请求
            // Calls the view without a null check, so a request must only start while the view is
            // attached.
            switch (what) {
                case 400://获取验证码
                    view.onGetVerifyCodeStart();
                    break;
                case 401://重置密码
                    view.onResetPasswordStart();
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            LogUtils.debug("mOnResponseListener onSucceed what = " + what + " >> responseTag = " + response.getTag() +
                    " >> responseCode = " + response.responseCode() +
                    " >> responseException = " + response.getException() +
                    " >> result = " + response.get());
            // The HTTP status from the response headers becomes the error code passed to the view.
            int httpCode = response.getHeaders().getResponseCode();//获取http码
            switch (what) {
                case 400://获取验证码
                    if (null != view) {
                        // The message includes the exception text when one exists, otherwise a
                        // fixed unknown-exception text.
                        view.onGetVerifyCodeError(httpCode,
                                response.getException() != null
                                        ? "onFailed 重置密码--获取验证码异常：" + response.getException().getMessage()
                                        : "重置密码--获取验证码异常：unknown excetion");
                    }
                    break;
                case 401://重置密码
                    if (null != view) {
                        view.onResetPasswordError(httpCode,
                                response.getException() != null
                                        ? "onFailed 重置密码异常：" + response.getException().getMessage()
                                        : "onFailed 重置密码 unknown excetion");
                    }
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.debug("mOnResponseListener onSucceed what = " + what + " >> responseTag = " + response.getTag() +
                    " >> responseCode = " + response.responseCode() +
                    " >> responseException = " + response.getException() +
                    " >> result = " + response.get());
            int httpCode = response.getHeaders().getResponseCode();//获取http码

            // Error codes tell the view the cause: -1 for an empty or unparsable body, -2 for a
            // non-200 status and 0 for a business failure carrying the server's message.
            switch (what) {
                case 400://获取验证码
                    if (httpCode == 200) {
                        if (TextUtils.isEmpty(response.get())) {
                            if (view != null) {
                                view.onGetVerifyCodeError(-1, "无返回值");//-1 用于标识 服务器返回值 异常
                            }
                            return;
                        }
                        BaseResponse baseResponse = parseBaseResponse(response.get());//解析
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onGetVerifyCodeError(-1, "服务器返回值data 解析失败..");
                            }
                            return;
                        }
                        // Only "0000" counts as success; any other result code, for example
                        // "0001", goes to onGetVerifyCodeError with code 0 and the server's
                        // message.
                        if (TextUtils.equals("0000", baseResponse.getResultCode())) {//业务逻辑成功
                            if (view != null) {
                                view.onGetVerifyCodeSuccess(baseResponse);
                            }
                        } else {//业务逻辑失败
                            if (view != null) {
                                view.onGetVerifyCodeError(0, baseResponse.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onGetVerifyCodeError(-2, "HTTP code 不是 200");//-2 用于标识 HTTP 异常,非业务异常
                        }
                    }
                    break;
                case 401://重置密码
                    if (httpCode == 200) {
                        if (TextUtils.isEmpty(response.get())) {
                            if (view != null) {
                                // The reset branch uses 9999 instead of -1 for an empty or
                                // unparsable body.
                                view.onResetPasswordError(9999, "服务器返回值data is empty");
                            }
                            return;
                        }
                        BaseResponse baseResponse = parseBaseResponse(response.get());//解析
                        if (baseResponse == null) {//解析失败
                            if (view != null) {
                                view.onResetPasswordError(9999, "服务器返回值data 解析失败..");
                            }
                            return;
                        }

                        // Result "10003" is posted on the EventBus under the
                        // "login_session_invalid" tag with the server message, and the view gets
                        // neither success nor error for it.
                        if (TextUtils.equals("10003", baseResponse.getResultCode())) {//当重置密码返回登录失效时
                            EventBus.getDefault().post(baseResponse.getResultMessage(),"login_session_invalid");
                        } else if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            if (view != null) {
                                view.onResetPasswordSuccess(baseResponse);
                            }
                        } else {
                            if (view != null) {
                                view.onResetPasswordError(0, baseResponse.getResultMessage());
                            }
                        }
                    } else {
                        // A non-200 reset response only sends the finish signal; unlike the
                        // verification-code branch, no error code reaches the view here.
                        if (view != null) {
                            view.onResetPasswordFinish();
                        }
                    }
                    break;
            }

        }

        @Override
        public void onFinish(int what) {//结束请求
            // Called by NoHttp when a request ends, after onSucceed or onFailed.
            switch (what) {
                case 400://获取验证码
                    if (view != null) {
                        view.onGetVerifyCodeFinish();
                    }
                    break;
                case 401://重置密码
                    if (view != null) {
                        view.onResetPasswordFinish();
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
