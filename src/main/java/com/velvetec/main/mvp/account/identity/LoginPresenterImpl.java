/*
 * Logs a user in either with a password or with an SMS code, passing results to a LoginView.
 * loadData and submitData send the two requests through one LoginRequest model, and one listener
 * handles both by what code, 201 and 202, as its case comments mark. The volatile detached flag
 * gates every callback: the request methods clear it and the cancel methods set it, so responses
 * that arrive after a cancel are dropped. Only a successful password login stores the session key
 * through SpUtils, and it does so before telling the view.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.AccessTokenEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.callback.LoginView;
import com.velvetec.main.mvp.account.presenter.DataPresenter;
import com.velvetec.main.mvp.account.request.LoginRequest;
import com.velvetec.main.mvp.account.request.impl.LoginRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class LoginPresenterImpl implements DataPresenter {
    /**
     * Used to store the session key after a password login; clearRequests keeps it.
     */
    private Context context;
    private LoginView view;
    /**
     * Unlike view, the model is never nulled here, so both login paths can still send after
     * clearRequests.
     */
    private LoginRequest model;

    public LoginPresenterImpl(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        this.model = new LoginRequestImpl(context);
    }

    /**
     * Set by either cancel method and cleared by loadData and submitData. Because the flag is shared,
     * cancelling one login also silences callbacks for the other. volatile makes a write from one
     * thread visible to reads on any other.
     */
    private volatile boolean detached = false;

    @Override
    public void cancelRequests() {
        // The flag is set before cancelling, so a callback that races the cancel is already
        // ignored.
        detached = true;
        if (model != null) {
            model.cancelLogin();
        }
    }

    @Override
    public void loadData(Map<String, String> params) {
        // Clearing the flag first lets callbacks for this new request through, even if an earlier
        // cancel had set it.
        detached = false;
        String url = ApiConstants.apiBaseUrl + "/user/login";
        model.login(url, params, callback);
    }

    @Override
    public void clearRequests() {
        // Cancels both logins, which leaves detached set, then drops the view; model and context
        // are kept.
        cancelRequests();
        cancelLoginWithCode();
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void submitData(Map<String, String> params) {
        // Reopens the shared gate, so callbacks from a password login still in flight would also
        // pass.
        detached = false;
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/loginWithCode";
            model.quicklyLogin(url, params, callback);
        }
    }

    public void cancelLoginWithCode() {
        detached = true;
        if (model != null) {
            model.cancelQuicklyLogin();
        }
    }

    /**
     * Every method checks detached and then view, so a callback does nothing once the presenter is
     * cancelled or cleared.
     */
    private OnResponseListener<String> callback = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            if (!detached) {
                if (view != null) {
                    view.onLoginStart(what);
                }
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (!detached) {
                // Status is checked before the body; any non-200 status is reported through
                // onLoginError with the code in the message.
                int respCode = response.getHeaders().getResponseCode();
                switch (what) {
                    case 201: // login
                        if (respCode == 200) {
                            AccessTokenEntity accessTokenEntity;
                            // response.get() is called twice, once for the emptiness check and
                            // once to parse.
                            if (!TextUtils.isEmpty(response.get())) {
                                accessTokenEntity = JSON.parseObject(response.get(), AccessTokenEntity.class);
                                if (accessTokenEntity == null) {
                                    if (view != null) {
                                        view.onLoginError(what, "LoginPresenterImpl >>>>onSuccess>>>解析失败");
                                    }
                                    return;
                                }
                                LogUtils.debug("LoginPresenterImpl >>>> resultCode = " + accessTokenEntity.getResultCode());
                                if (TextUtils.equals("0000", accessTokenEntity.getResultCode())) {
                                    // Success needs both code 0000 and a data part; for example, a
                                    // 0000 reply without data reaches onLoginResultError with code
                                    // 0000, and no session key is stored.
                                    if (accessTokenEntity.getData() != null) {
                                        // The session key is saved before the view hears of
                                        // success, so code run from onLoginSuccess can read it
                                        // back.
                                        SpUtils.setSessionKey(context, accessTokenEntity.getData().getSessionKey());
                                        if (view != null) {
                                            view.onLoginSuccess(what, accessTokenEntity);
                                        }
                                    } else {
                                        if (view != null) {
                                            view.onLoginResultError(what, accessTokenEntity.getResultCode(), accessTokenEntity.getResultMessage());
                                        }
                                    }
                                } else {
                                    if (view != null) {
                                        view.onLoginResultError(what, accessTokenEntity.getResultCode(), accessTokenEntity.getResultMessage());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.onLoginError(what, "LoginPresenterImpl >>>>onSuccess>>>result is null");
                                }
                            }
                        } else {
                            if (view != null) {
                                view.onLoginError(what, "LoginPresenterImpl >>>>onSuccess>>>respCode===" + respCode);
                            }
                        }
                        break;
                    case 202: // login with verify code
                        AccessTokenEntity accessTokenEntity;
                        if (respCode == 200) {
                            if (!TextUtils.isEmpty(response.get())) {
                                accessTokenEntity = JSON.parseObject(response.get(), AccessTokenEntity.class);
                                if (accessTokenEntity == null) {
                                    if (view != null) {
                                        view.onLoginError(what, "LoginPresenterImpl >>>>onSuccess>>>解析失败");
                                    }
                                    return;
                                }
                                LogUtils.debug("LoginPresenterImpl >>>>quicklyLogin >>> resultCode = " + accessTokenEntity.getResultCode());

                                // Unlike case 201, the code login stores no session key here; the
                                // parsed entity is handed to onQuicklyLoginSuccess as it is.
                                if (TextUtils.equals("0000", accessTokenEntity.getResultCode())) {
                                    if (accessTokenEntity != null) {
                                        if (view != null) {
                                            view.onQuicklyLoginSuccess(what, accessTokenEntity);
                                        }
                                    }
                                } else {
                                    if (view != null) {
                                        view.onLoginResultError(what, accessTokenEntity.getResultCode(), accessTokenEntity.getResultMessage());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.onLoginError(what, "LoginPresenterImpl >>>>onSuccess>>>result is null");
                                }
                            }
                        } else {
                            if (view != null) {
                                view.onLoginError(what, "LoginPresenterImpl >>>>onSuccess>>>respCode===" + respCode);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onFinish(int what) {
            if (!detached) {
                if (view != null) {
                    view.onLoginFinish(what);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (!detached) {
                if (view != null) {
                    view.onLoginError(what, "请求失败");
                }
            }
        }
    };

}
