/*
 * Runs three smart-lock requests: loading the lock's state info, resetting the lock password and
 * fetching a temporary password. Each public load method joins ApiConstants.apiBaseUrl with a
 * fixed path and passes that URL, the caller's parameter map and one shared OnResponseListener to
 * the SmartLockRequest model. The listener routes start, success, failure and finish events by
 * request code (333, 334 or 335) to the matching GeneralCallback methods. Call destroy when the
 * view goes away. It cancels all three requests and drops the model, view and context. After that,
 * load calls do nothing and late events reach no view.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.request.ServiceOrderRequest;
import com.velvetec.main.mvp.usercenter.request2.SmartLockRequest;
import com.velvetec.main.mvp.usercenter.callback.ActionLoader;
import com.velvetec.main.mvp.usercenter.callback2.GeneralCallback;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 处理智能门锁业务逻辑
 */

public class SmartLockPresenterImpl implements ActionLoader {

    /**
     * Used only to build the model in the constructor, and cleared again in destroy.
     */
    private Context context;
    /**
     * Receives every result, but destroy sets it to null. For that reason every listener branch
     * checks it before use, and events that arrive after destroy are dropped without error.
     */
    private GeneralCallback view;
    /**
     * Declared as ServiceOrderRequest, although the constructor assigns a SmartLockRequest. All
     * load and cancel methods delegate to it, and each does nothing once destroy has nulled it.
     */
    private ServiceOrderRequest model;
    // dispatches request events to the view by request code
    private OnResponseListener<String> callback = new OnResponseListener<String>() {
        // Code 333 goes to the state-info start callback, 334 to the password-update one and 335
        // to the temporary-password one. Any other code is ignored here and in the three methods
        // below.
        @Override
        public void onStart(int what) {
            switch (what) {
                case 333:
                    if (view != null) {
                        view.onLoadStateInfoStart(what);
                    }
                    break;
                case 334:
                    if (view != null) {
                        view.onUpdatePwdStart(what);
                    }
                    break;
                case 335:
                    if (view != null) {
                        view.onGetTempPwdStart(what);
                    }
                    break;
                default:
                    break;
            }
        }

        // Each code follows the same ladder. An HTTP status other than 200, an empty body or a
        // null parse result becomes a Failed call with a diagnostic text. A parsed body is then
        // judged by its result code: "0000" means success, "10003" is posted on the EventBus, and
        // any other code goes to the Failed overload that carries the server's code and message.
        @Override
        public void onSucceed(int what, Response<String> response) {
            // The HTTP status is read once, before the switch. All three branches use it to decide
            // and also to build their failure messages.
            int respCode = response.getHeaders().getResponseCode();
            switch (what){
                case 333:

                    if (respCode == 200){
                        String result = response.get();
                        // The return leaves onSucceed completely. Because nothing follows the
                        // switch, this has the same effect as break.
                        if (TextUtils.isEmpty(result)){
                            if (view != null) {
                                view.onLoadStateInfoFailed(what, "SmartLockPresenterImpl onSucceed LOADSMARTLOCKSTATEINFO 请求失败 respCode = "+respCode +" >>>>  result is empty");
                            }
                            return;
                        }
                        LogUtils.debug("SmartLockPresenterImpl onSucceed LOADSMARTLOCKSTATEINFO result = " + result);
                        SimpleBaseResponse baseResponse;
                        // Parse exceptions are caught and turned into null. Malformed JSON
                        // therefore ends in the same parse-failure callback as a body that parses
                        // to null.
                        try {
                            baseResponse = JSON.parseObject(result, SimpleBaseResponse.class);
                        } catch (Exception e) {
                            baseResponse = null;
                        }
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onLoadStateInfoFailed(what, "SmartLockPresenterImpl onSucceed LOADSMARTLOCKSTATEINFO 请求失败 respCode = "+respCode +" >>>>  result 解析失败。。。");
                            }
                        } else if (TextUtils.equals("10003", baseResponse.getResultCode())) {
                            // Result code 10003 only posts the server message on the EventBus
                            // under the tag login_session_invalid. The view gets neither a success
                            // nor a failed call for this response.
                            EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            if (view != null) {
                                view.onLoadStateInfoSuccess(what, baseResponse);
                            }
                        } else {
                            if (view != null) {
                                // Server-side failures use the three-argument overload with code
                                // and message, which keeps them apart from the two-argument
                                // overload used for the presenter's own diagnostic texts.
                                view.onLoadStateInfoFailed(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onLoadStateInfoFailed(what, "SmartLockPresenterImpl onSucceed LOADSMARTLOCKSTATEINFO 请求失败 respCode = "+respCode);
                        }
                    }

                    break;
                case 334:
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onUpdatePwdFailed(what, "SmartLockPresenterImpl onSucceed UPDATESMARTLOCKPWD 请求失败 respCode = "+respCode +" >>>>  result is empty");
                            }
                            return;
                        }
                        LogUtils.debug("SmartLockPresenterImpl onSucceed UPDATESMARTLOCKPWD result = " + result);
                        SimpleBaseResponse baseResponse = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onUpdatePwdFailed(what, "SmartLockPresenterImpl onSucceed UPDATESMARTLOCKPWD 请求失败 respCode = "+respCode +" >>>>  result 解析失败。。。");
                            }
                        } else if (TextUtils.equals("10003", baseResponse.getResultCode())) {
                            EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            // A "0000" result still counts as a failure when data is missing,
                            // because the outcome of the reset is read from data and not from the
                            // top-level code.
                            if (baseResponse.getData() == null){
                                if (view != null) {
                                    view.onUpdatePwdFailed(what, "SmartLockPresenterImpl onSucceed UPDATESMARTLOCKPWD resp data is null");
                                }
                                return;
                            }
                            // The data's set-success flag decides the result. For example, a body
                            // with resultCode "0000" but the flag false is reported as a failure
                            // with code "0000" and the data's reset message in place of the
                            // top-level message.
                            if (baseResponse.getData().isSetSuccess()) {
                                if (view != null) {
                                    view.onUpdatePwdSuccess(what, baseResponse);
                                }
                            } else {
                                if (view != null) {
                                    view.onUpdatePwdFailed(what, baseResponse.getResultCode(), baseResponse.getData().getResetMsg());
                                }
                            }
                        } else {
                            if (view != null) {
                                view.onUpdatePwdFailed(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onUpdatePwdFailed(what, "SmartLockPresenterImpl onSucceed UPDATESMARTLOCKPWD 请求失败 respCode = "+respCode);
                        }
                    }
                    break;
                case 335:
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onGetTempPwdFailed(what, "SmartLockPresenterImpl onSucceed GETTEMPSMARTLOCKPWD 请求失败 respCode = "+respCode +" >>>>  result is empty");
                            }
                            return;
                        }
                        // the result carries the temporary lock password, so it is not logged
                        LogUtils.debug("SmartLockPresenterImpl onSucceed GETTEMPSMARTLOCKPWD result received");
                        SimpleBaseResponse baseResponse = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onGetTempPwdFailed(what, "SmartLockPresenterImpl onSucceed GETTEMPSMARTLOCKPWD 请求失败 respCode = "+respCode +" >>>>  result 解析失败。。。");
                            }
                        } else if (TextUtils.equals("10003", baseResponse.getResultCode())) {
                            EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", baseResponse.getResultCode())) {
                            // A success call is made only when a data payload is present. With
                            // "0000" and null data, the view receives a failure instead.
                            if (baseResponse.getData() == null){
                                if (view != null) {
                                    view.onGetTempPwdFailed(what, "SmartLockPresenterImpl onSucceed GETTEMPSMARTLOCKPWD resp data is null");
                                }
                                return;
                            }
                            if (view != null) {
                                view.onGetTempPwdSuccess(what, baseResponse);
                            }
                        } else {
                            if (view != null) {
                                view.onGetTempPwdFailed(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onGetTempPwdFailed(what, "SmartLockPresenterImpl onSucceed GETTEMPSMARTLOCKPWD 请求失败 respCode = "+respCode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Finish events use the same code mapping as onStart, so a view that shows progress on
        // start can hide it here for the same request.
        @Override
        public void onFinish(int what) {
            switch (what) {
                case 333:
                    if (view != null) {
                        view.onLoadStateInfoFinish(what);
                    }
                    break;
                case 334:
                    if (view != null) {
                        view.onUpdatePwdFinish(what);
                    }
                    break;
                case 335:
                    if (view != null) {
                        view.onGetTempPwdFinish(what);
                    }
                    break;
                default:
                    break;
            }
        }

        // A failure at transport level: the response object is not inspected, and each code gets a
        // fixed failure text with no status or body details.
        @Override
        public void onFailed(int what, Response<String> response) {

            switch (what) {
                case 333:
                    if (view != null) {
                        view.onLoadStateInfoFailed(what, "SmartLockPresenterImpl onFailed LOADSMARTLOCKSTATEINFO 请求失败");
                    }
                    break;
                case 334:
                    if (view != null) {
                        view.onUpdatePwdFailed(what, "SmartLockPresenterImpl onFailed UPDATESMARTLOCKPWD 请求失败");
                    }
                    break;
                case 335:
                    if (view != null) {
                        view.onGetTempPwdFailed(what, "SmartLockPresenterImpl onFailed GETTEMPSMARTLOCKPWD 请求失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores context and view exactly as given, with no null check, and creates the model
     * immediately. Requests can be started as soon as the constructor returns.
     */
    public SmartLockPresenterImpl(Context context, GeneralCallback view){
        this.context = context;
        this.view = view;
        model = new SmartLockRequest(context);
    }


    /**
     * The cancels run first because each cancel method reaches the model only while the model is
     * non-null. Nulling the fields afterwards turns later load calls into no-ops and keeps late
     * listener events away from the view.
     */
    @Override
    public void destroy() {
        cancelLoadStateInfo();
        cancelUpdatePwd();
        cancelGetTempPwd();
        if (model != null) {
            model = null;
        }
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }

    /**
     * Requests the lock state from apiBaseUrl plus /smart/lock/info. The map is handed to the
     * model as given.
     */
    @Override
    public void loadSmartLockStateInfo(Map<String, String> map) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/smart/lock/info";
            model.loadSmartLockStateInfo(url,map,callback);
        }
    }

    /**
     * Public, and also called by destroy. It does nothing once the model has been cleared.
     */
    public void cancelLoadStateInfo() {
        if (model != null) {
            model.cancelLoadStateInfo();
        }
    }

    /**
     * Requests a temporary password from apiBaseUrl plus /smart/lock/getDynamicPassword. It does
     * nothing after destroy.
     */
    @Override
    public void getTempSmartLockPwd(Map<String, String> map) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/smart/lock/getDynamicPassword";
            model.getTempSmartLockPwd(url,map,callback);
        }
    }

    /**
     * Cancels the password-reset request through the model, guarded against a null model like the
     * other cancel methods.
     */
    public void cancelUpdatePwd() {
        if (model != null) {
            model.cancelUpdatePwd();
        }
    }

    /**
     * Resets the lock password through apiBaseUrl plus /smart/lock/reset. In the listener, a
     * "0000" reply counts as success only when its data reports the reset as set.
     */
    @Override
    public void updateSmartLockPwd(Map<String, String> map) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/smart/lock/reset";
            model.updateSmartLockPwd(url,map,callback);
        }
    }

    /**
     * Cancels the temporary-password request. It is the third of the cancels run by destroy.
     */
    public void cancelGetTempPwd() {
        if (model != null) {
            model.cancelGetTempPwd();
        }
    }
}
