/*
 * Runs four account-settings requests against one AccountSettingsRequest model: sending an SMS
 * verify code, changing the password, changing the bound phone and logging out. Results go to a
 * GeneralSettingsView. All four share one response listener, which tells them apart by what codes
 * 310, 311, 312 and 313, as its case comments mark. Every success branch follows the same steps:
 * it requires HTTP 200, rejects an empty body, logs the body in debuggable builds, parses it as
 * BaseResponse and treats resultCode 0000 as success. cancelUpdate is the teardown that cancels
 * every request and releases all references.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.callback.GeneralSettingsView;
import com.velvetec.main.mvp.account.presenter.AccountPresenter;
import com.velvetec.main.mvp.account.request.AccountSettingsRequest;
import com.velvetec.main.mvp.account.request.impl.AccountSettingsRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class GeneralSettingsPresenterImpl implements AccountPresenter {

    /**
     * Held only to build the model; cancelUpdate nulls it.
     */
    private Context context;
    private GeneralSettingsView view;
    /**
     * Every public request method checks this for null, so after cancelUpdate they do nothing.
     */
    private AccountSettingsRequest model;

    public GeneralSettingsPresenterImpl(Context context, GeneralSettingsView view) {
        this.context = context;
        this.view = view;
        model = new AccountSettingsRequestImpl(context);
    }


    @Override
    public void cancelRequests() {
        // Cancels only the verify-code request; each of the other three requests has its own
        // cancel method.
        if (model != null) {
            model.cancelGetVerifyCode();
        }
    }

    @Override
    public void loadData(Map<String, String> params) {
        if (model != null) {
            // The reply is handled by case 310 of the listener below.
            String url = ApiConstants.apiBaseUrl + "/sms/send";
            model.getVerifyCode(url, params, callback);
        }
    }

    /**
     * Cancels only the password change, not every request.
     */
    @Override
    public void clearRequests() {
        if (model != null) {
            model.cancelModifyPwd();
        }
    }

    @Override
    public void updateData(Map<String, String> params) {
        if (model != null) {
            // The reply is handled by case 311.
            String url = ApiConstants.apiBaseUrl + "/user/updatePassword";
            model.modifyPwd(url, params, callback);
        }
    }

    @Override
    public void cancelUpdate() {
        // The four cancels must run before model is nulled, since each one reaches the network
        // layer through model.
        cancelRequests();
        clearRequests();
        cancelUsernameRequest();
        cancelLogoutRequest();
        if (context != null) {
            context = null;
        }
        if (model != null) {
            model = null;
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void submitData(Map<String, String> params) {
        if (model != null) {
            // Sent to the updateUsername endpoint, and the reply is handled as the bound-phone
            // change in case 312.
            String url = ApiConstants.apiBaseUrl + "/user/updateUsername";
            model.modifyBindPhone(url, params, callback);
        }
    }

    /**
     * Cancels only the bound-phone request; cancelUpdate calls it as well.
     */
    public void cancelUsernameRequest() {
        if (model != null) {
            model.cancelModifyBindPhone();
        }
    }

    @Override
    public void deleteData(Map<String, String> params) {
        if (model != null) {
            // The reply is handled by case 313; this presenter reports a logout success but clears
            // no stored state itself.
            String url = ApiConstants.apiBaseUrl + "/user/logout";
            model.logout(url, params, callback);
        }
    }


    public void cancelLogoutRequest() {
        if (model != null) {
            model.cancelLogout();
        }
    }

    /**
     * Shared by all four requests; the view checks guard against responses that arrive after
     * cancelUpdate has nulled the view.
     */
    private OnResponseListener<String> callback = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // onStart, onFinish and onFailed do not switch on what; they pass the code straight to
            // the view so it can tell the requests apart.
            if (view != null) {
                view.onRequestStart(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Read once before the switch, so every case sees the same status; any status other
            // than 200 ends in onRequestError with the code in the message.
            int respCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 310: // get verify code
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 解约请求失败 respCode = " + respCode + " >>> result is empty");
                            }
                            // Returning here has the same effect as breaking, since nothing
                            // follows the switch.
                            return;
                        }
                        // Raw bodies are logged only in debuggable builds.
                        if (AppUtil.isDebuggable()) {
                            LogUtils.error("GeneralSettingsPresenterImpl >>> getVerifyCode >>> result = " + result);
                        }
                        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 获取验证码请求失败 respCode = " + respCode + " >>> result 解析失败");
                            }
                            return;
                        }
                        // Only 0000 counts as success; for example, a body with resultCode 9999
                        // reaches onResultError with that code and its message.
                        if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            if (view != null) {
                                view.onGetVerifyCodeSuccess(what, baseResponse);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onResultError(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                        }
                    } else {
                        if (view != null) {
                            view.onRequestError(what, "onSucceed 验证码请求失败 respCode = " + respCode);
                        }
                    }
                    break;
                case 311: // modify password
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 修改密码请求失败 respCode = " + respCode + " >>> result is empty");
                            }
                            return;
                        }

                        if (AppUtil.isDebuggable()) {
                            LogUtils.error("GeneralSettingsPresenterImpl >>> modifyPwd >>> result = " + result);
                        }

                        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 修改密码请求失败 respCode = " + respCode + " >>> result 解析失败");
                            }
                            return;
                        }
                        // Same check as case 310, but success goes to onModifyPwdSuccess.
                        if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            if (view != null) {
                                view.onModifyPwdSuccess(what, baseResponse);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onResultError(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                        }
                    } else {
                        if (view != null) {
                            view.onRequestError(what, "onSucceed 修改密码请求失败 respCode = " + respCode);
                        }
                    }
                    break;
                case 312: // modify bound phone
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 修改绑定手机请求失败 respCode = " + respCode + " >>> result is empty");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable()) {
                            LogUtils.error("GeneralSettingsPresenterImpl >>> modifyBindPhone >>> result = " + result);
                        }
                        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 修改绑定手机请求失败 respCode = " + respCode + " >>> result 解析失败");
                            }
                            return;
                        }
                        // Success is reported through onModifyBindPhoneSuccess; failures share
                        // onResultError with the other cases and are told apart by what.
                        if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            if (view != null) {
                                view.onModifyBindPhoneSuccess(what, baseResponse);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onResultError(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                        }
                    } else {
                        if (view != null) {
                            view.onRequestError(what, "onSucceed 修改绑定手机请求失败 respCode = " + respCode);
                        }
                    }

                    break;

                case 313: // logout
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 退出登录请求失败 respCode = " + respCode + " >>> result is empty");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable()) {
                            LogUtils.error("GeneralSettingsPresenterImpl >>> logout >>> result = " + result);
                        }
                        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 退出登录请求失败 respCode = " + respCode + " >>> result 解析失败");
                            }
                            return;
                        }
                        // Logout success goes to onLogoutSuccess, carrying the parsed response.
                        if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            if (view != null) {
                                view.onLogoutSuccess(what, baseResponse);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onResultError(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                        }
                    } else {
                        if (view != null) {
                            view.onRequestError(what, "onSucceed 退出登录请求失败 respCode = " + respCode);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            if (view != null) {
                view.onRequestFinish(what);
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                view.onRequestError(what, "请求失败");
            }
        }
    };
}
