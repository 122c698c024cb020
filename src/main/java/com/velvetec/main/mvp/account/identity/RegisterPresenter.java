/*
 * Drives registration by requesting an SMS verification code and submitting the sign-up through a
 * RegisterRequest model, then reports the outcome to a RegisterView. One OnResponseListener serves
 * both requests and branches on the what code, 100 for the code and 101 for registration. The code
 * reply is parsed as BaseResponse and the registration reply as AccessTokenEntity, and only result
 * code "0000" counts as success. A successful registration stores the returned session key with
 * SpUtils before the view is told. clearDetail cancels both requests and drops the view, after
 * which every callback except onStart skips the view.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.AccessTokenEntity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.presenter.DetailPresenter;
import com.velvetec.main.mvp.account.request.RegisterRequest;
import com.velvetec.main.mvp.account.request.impl.RegisterRequestImpl;
import com.velvetec.main.mvp.account.callback.RegisterView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class RegisterPresenter implements DetailPresenter {

    private Context context;
    private RegisterRequest model;
    private RegisterView view;

    public RegisterPresenter(Context context, RegisterView view) {
        this.context = context;
        this.view = view;
        // Created here from the context, so the presenter owns the model that carries out and
        // cancels both requests.
        this.model = new RegisterRequestImpl(context);
    }

    @Override
    public void cancelRequests() {
        // Only the verification-code request is cancelled here; destroy handles the registration
        // request, and neither tells the view.
        if (null != model) {
            model.cancelGetVerifyCode();//取消获取验证码
        }
    }

    @Override
    public void loadDetail(Map<String, String> params) {
        String api = ApiConstants.apiBaseUrl + "/sms/send";
        model.getVerifyCode(api, params, responseListener);
    }

    @Override
    public void destroy() {
        if (null != model) {
            model.cancelRegister();//取消注册
        }
    }

    //注册
    @Override
    public void submitDetail(Map<String, String> params) {
        String api = ApiConstants.apiBaseUrl + "/user/register";
        model.register(api, params, responseListener);
    }

    @Override
    public void clearDetail() {
        // Both requests are cancelled before view is cleared, so callbacks that still arrive and
        // check view find it null and stop.
        destroy();
        cancelRequests();
        if (null != view) {
            view = null;
        }
    }

    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {//开始请求
            // No null check here, so a request must only start while a view is attached.
            switch (what) {
                case 100://获取验证码
                    view.onGetVerifyCodeStart();
                    break;
                case 101://注册
                    view.onRegisterStart();
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            LogUtils.debug("mOnResponseListener onSucceed what = " + what +
                    " >> responseTag = " + response.getTag() +
                    " >> responseCode = " + response.responseCode() +
                    " >> responseException = " + response.getException() +
                    " >> result = " + response.get());
            if (view == null) {
                return;
            }
            switch (what) {
                case 100://获取验证码
                    // Failures pass the what code itself (100 or 101) as the error code with an
                    // empty message, so the view learns only which request failed.
                    view.onGetVerifyCodeError(what, "");
                    break;
                case 101://注册
                    view.onRegisterError(what, "");
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // the response body is left out of the log because it carries the session key
            LogUtils.debug("mOnResponseListener onSucceed what = " + what +
                    " >> responseTag = " + response.getTag() +
                    " >> responseCode = " + response.responseCode() +
                    " >> responseException = " + response.getException());
            // The status comes from the response headers and is checked first in both branches,
            // before the body is read.
            int httpCode = response.getHeaders().getResponseCode();//获取http码
            switch (what) {
                case 100://获取验证码
                    // For the code request, -2 marks a non-200 status and -1 an empty or
                    // unparsable body; business failures go to onGetVerifyCodeFailure with the
                    // server's result code instead of a number.
                    if (httpCode != 200) {//HTTP code 并不等于 200
                        if (view != null) {
                            view.onGetVerifyCodeError(-2, "HTTP code 不是 200");//-2 用于标识 HTTP 异常,非业务异常
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(response.get())) {
                        if (view != null) {
                            view.onGetVerifyCodeError(-1, "无返回值");//-1 用于标识 服务器返回值 异常
                        }
                        return;
                    }
                    BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);//解析
                    if (baseResponse == null) {
                        if (view != null) {
                            view.onGetVerifyCodeError(-1, "服务器返回值data 解析失败..");
                        }
                        return;
                    }
                    if (TextUtils.equals("0000", baseResponse.getResultCode())) {//业务逻辑成功
                        if (view != null) {
                            view.onGetVerifyCodeSuccess(baseResponse);
                        }
                    } else {//业务逻辑失败
                        if (view != null) {
                            view.onGetVerifyCodeFailure(baseResponse.getResultCode(), baseResponse.getResultMessage());
                        }
                    }
                    break;
                case 101://注册
                    // A non-200 registration response only sends the finish signal, with no error
                    // call.
                    if (httpCode != 200) {//HTTP code 并不等于 200
                        if (view != null) {
                            view.onRegisterFinish();
                        }
                        return;
                    }
                    //服务器返回数据 处理
                    if (TextUtils.isEmpty(response.get())) {
                        if (view != null) {
                            view.onRegisterError(9999, "服务器返回值data is empty");
                        }
                        return;
                    }

                    // Parsed as AccessTokenEntity rather than BaseResponse because a successful
                    // reply carries the session key in its data.
                    AccessTokenEntity baseResponse1 = JSON.parseObject(response.get(), AccessTokenEntity.class);
                    if (baseResponse1 == null) {
                        if (view != null) {
                            view.onRegisterError(9999, "服务器返回值data 解析失败..");
                        }
                        return;
                    }

                    if (TextUtils.equals("0000", baseResponse1.getResultCode())) {//业务逻辑成功
                        // A "0000" reply without data is treated as a parse failure with 9999,
                        // since there is no session key to store.
                        if (baseResponse1.getData() == null) {
                            if (view != null) {
                                view.onRegisterError(9999, "服务器返回值data 解析失败..");
                            }
                            return;
                        }
                        // The session key is saved before onRegisterSuccess, so code run by the
                        // view already finds it in storage.
                        SpUtils.setSessionKey(context, baseResponse1.getData().getSessionKey());
                        if (view != null) {
                            view.onRegisterSuccess(baseResponse1);
                        }
                    } else {//业务逻辑 失败
                        if (view != null) {
                            // Business failures hand the view the server's own result code string
                            // and message.
                            view.onRegisterFailure(baseResponse1.getResultCode(), baseResponse1.getResultMessage());
                        }
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFinish(int what) {
            // Skips the finish callbacks once clearDetail has dropped the view.
            if (view == null) {
                return;
            }
            switch (what) {
                case 100://获取验证码
                    view.onGetVerifyCodeFinish();
                    break;
                case 101://注册
                    view.onRegisterFinish();
                    break;
                default:
                    break;
            }
        }
    };
}
