/*
 * Runs three user-centre requests: user info, bill total and contract verification info. Each load
 * method joins ApiConstants.apiBaseUrl with a fixed path and passes that URL, the caller's
 * parameter map and one shared OnResponseListener to the UserInfoRequest model. The listener
 * routes events by request code, with 708 for user info, 709 for bill total and 810 for verify
 * info, to the matching UserInfoCallback methods. A successful user-info load also stores the
 * parsed UserEntity in the AccountManager singleton while a view is attached. destroy cancels all
 * three requests and clears the model, view and context, so later loads do nothing and late events
 * find no view.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.request.HouseholdRequest;
import com.velvetec.main.mvp.usercenter.request2.UserInfoRequest;
import com.velvetec.main.mvp.usercenter.callback.SaveLoader;
import com.velvetec.main.mvp.usercenter.callback2.UserInfoCallback;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 处理我的业务逻辑
 */

public class UserCenterPresenterImpl implements SaveLoader {
    /**
     * Used only to build the model in the constructor, and cleared in destroy.
     */
    private Context context;
    /**
     * Set to null by destroy. Every listener branch checks it first, so events that arrive after
     * destroy are dropped.
     */
    private UserInfoCallback view;
    /**
     * Declared as HouseholdRequest but holds a UserInfoRequest. Load and cancel methods delegate
     * to it until destroy nulls it.
     */
    private HouseholdRequest model;
    // dispatches request events to the view by request code
    private OnResponseListener<String> callback = new OnResponseListener<String>() {
        // Start events: 708 goes to user info, 709 to bill total and 810 to verify info. Any other
        // code is ignored.
        @Override
        public void onStart(int what) {
            switch (what) {
                case 708:
                    if (view != null) {
                        view.onLoadUserInfoStart(what);
                    }
                    break;
                case 709:
                    if (view != null) {
                        view.onLoadBillTotalStart(what);
                    }
                    break;
                case 810:
                    if (view != null) {
                        view.onLoadVerifyInfoStart(what);
                    }
                    break;
                default:
                    break;
            }
        }

        // For each code, a status other than 200, an empty body or a null parse result ends in a
        // Failed call with a text. On a parsed body, "0000" gives success, "10003" is posted on
        // the EventBus under login_session_invalid with no view call, and any other code reaches
        // the Failed overload with the server's code and message.
        @Override
        public void onSucceed(int what, Response<String> response) {
            int respCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 708:
                    if (respCode == 200) {
                        String result = response.get();

                        // Every local user-info failure uses the same short text. The view
                        // therefore cannot tell an empty body, a parse failure and a non-200
                        // status apart.
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadUserInfoFailed(what, "请求失败");
                            }
                            return;
                        }
                        LogUtils.debug("UserCenterPresenterImpl onSucceed LOADUSERINFO result = " + result);
                        // Parsed into UserEntity instead of SimpleBaseResponse. On success the
                        // view receives only entity.getData().
                        UserEntity entity = JSON.parseObject(result, UserEntity.class);

                        if (entity == null) {
                            if (view != null) {
                                view.onLoadUserInfoFailed(what, "请求失败");
                            }
                            return;
                        }
                        if (TextUtils.equals("0000", entity.getResultCode())) {
                            if (view != null) {
                                // The entity is stored in AccountManager before the view is told
                                // of success, and only while a view is attached.
                                AccountManager.getInstance().setUserEntity(entity);
                                view.onLoadUserInfoSuccess(what, entity.getData());
                            }
                        } else if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");

                        } else {
                            if (view != null) {
                                view.onLoadUserInfoFailed(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }

                    } else {
                        if (view != null) {
                            view.onLoadUserInfoFailed(what, "请求失败");
                        }
                    }
                    break;

                case 709:

                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadBillTotalFailed(what, "onSucceed LOADBILLTOTAL 请求失败");
                            }
                            return;
                        }
                        // The bill total keeps the whole SimpleBaseResponse. On "0000" the full
                        // object goes to the view, not just its data.
                        SimpleBaseResponse baseResponse = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onLoadBillTotalFailed(what, "onSucceed LOADBILLTOTAL result 解析解析失败 。。。 ");
                            }

                        } else if (TextUtils.equals(baseResponse.getResultCode(), "0000")) {
                            if (view != null) {
                                view.onLoadBillTotalSuccess(what, baseResponse);
                            }

                        } else if (TextUtils.equals(baseResponse.getResultCode(), "10003")) {
                            EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");

                        } else {
                            if (view != null) {
                                view.onLoadBillTotalFailed(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                            }
                        }

                    } else {
                        if (view != null) {
                            view.onLoadBillTotalFailed(what, "onSucceed LOADBILLTOTAL 请求失败");
                        }
                    }

                    break;
                case 810:
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadVerifyInfoFailed(what, "onSucceed LOADVERIFYINFO result is empty");
                            }
                            return;
                        }
                        // Verify info is parsed into VerifySignEntify, and the full object goes to
                        // the view on success.
                        VerifySignEntify baseResponse = JSON.parseObject(result, VerifySignEntify.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onLoadVerifyInfoFailed(what, "onSucceed LOADVERIFYINFO result 解析失败");
                            }
                        } else if (TextUtils.equals(baseResponse.getResultCode(),"0000") ) {
                            if (view != null) {
                                view.onLoadVerifyInfoSuccess(what, baseResponse);
                            }
                        } else if (TextUtils.equals("10003", baseResponse.getResultCode())) {
                            EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");

                        } else {
                            if (view != null) {
                                view.onLoadVerifyInfoFailed(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            // Only this branch includes the HTTP status in its non-200 message.
                            // For example, a 500 reply yields "onSucceed LOADVERIFYINFO respCode =
                            // 500".
                            view.onLoadVerifyInfoFailed(what, "onSucceed LOADVERIFYINFO respCode = " + respCode);
                        }
                    }

                    break;
                default:
                    break;
            }

        }

        // Finish events use the same code mapping as onStart, so each request type gets its own
        // finish callback.
        @Override
        public void onFinish(int what) {
            switch (what) {
                case 708:
                    if (view != null) {
                        view.onLoadUserInfoFinish(what);
                    }
                    break;
                case 709:
                    if (view != null) {
                        view.onLoadBillTotalFinish(what);
                    }
                    break;
                case 810:
                    if (view != null) {
                        view.onLoadVerifyInfoFinish(what);
                    }
                default:
                    break;
            }

        }

        // A failure at transport level: the response is not read, and each code gets a fixed
        // failure text.
        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 708:
                    if (view != null) {
                        view.onLoadUserInfoFailed(what, "onFailed LOADUSERINFO 操作失败");
                    }
                    break;
                case 709:
                    if (view != null) {
                        view.onLoadBillTotalFailed(what, "onFailed LOADBILLTOTAL 操作失败");
                    }
                    break;
                case 810:
                    if (view != null) {
                        view.onLoadVerifyInfoFailed(what, "onFailed LOADVERIFYINFO 失败");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Stores context and view as given, with no null check, and creates the model immediately, so
     * loads work as soon as the constructor returns.
     */
    public UserCenterPresenterImpl(Context context, UserInfoCallback view) {
        this.context = context;
        this.view = view;
        model = new UserInfoRequest(context);
    }

    /**
     * Cancels the user-info request, and does nothing once destroy has cleared the model.
     */
    @Override
    public void cancelLoadUserInfo() {
        if (model != null) {
            model.cancelLoadUserInfo();
        }
    }

    /**
     * Loads user info from apiBaseUrl plus /user/info. On success the listener also updates
     * AccountManager.
     */
    @Override
    public void loadUserInfo(Map<String, String> map) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/info";
            model.loadUserInfo(url, map, callback);
        }
    }

    @Override
    public void cancelLoadBillTotal() {
        if (model != null) {
            model.cancelLoadBillTotal();
        }
    }

    /**
     * Loads the bill total from apiBaseUrl plus /bill/total. It does nothing after destroy.
     */
    @Override
    public void loadBillTotal(Map<String, String> map) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/bill/total";
            model.loadBillTotal(url, map, callback);
        }
    }

    /**
     * The three cancels must run before the model is nulled, because each reaches the model only
     * while it is non-null. Clearing the fields afterwards blocks new loads and keeps late events
     * away from the view.
     */
    @Override
    public void destroy() {
        cancelLoadUserInfo();
        cancelLoadBillTotal();
        cancelLoadVerifyInfo();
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
     * Loads contract verification info from apiBaseUrl plus /contract/check, using the same shared
     * listener as the other loads.
     */
    @Override
    public void loadVerifyInfo(Map<String, String> map) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/contract/check";
            model.loadVerifyInfo(url, map, callback);
        }
    }

    /**
     * Public and not part of the overridden methods. destroy calls it as its third cancel.
     */
    public void cancelLoadVerifyInfo() {
        if (model != null) {
            model.cancelLoadVerifyInfo();
        }

    }
}
