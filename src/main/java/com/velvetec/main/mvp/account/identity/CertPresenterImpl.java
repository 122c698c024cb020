/*
 * Fetches the user's certification info and submits new certification data, passing results to a
 * CertView. Both requests go through one CertAuthRequest model and share a single response
 * listener, which tells them apart by the what code: 801 for the info load and 802 for the submit,
 * as the case comments mark. Each 200 reply is parsed with fastjson. Result code 10003 is
 * broadcast on EventBus under the tag login_session_invalid, 0000 counts as success, and any other
 * code goes to a toast or an error callback. clearList cancels both requests and drops every
 * reference, after which the load and submit methods do nothing.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.bean.CertInfoEntity;
import com.velvetec.main.mvp.account.callback.CertView;
import com.velvetec.main.mvp.account.presenter.ListPresenter;
import com.velvetec.main.mvp.account.request.CertAuthRequest;
import com.velvetec.main.mvp.account.request.impl.CertAuthRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 认证信息（获取认证信息列表／新增认证信息）
 */
public class CertPresenterImpl implements ListPresenter {


    /**
     * Used only for the toast in the 801 branch; once clearList nulls it, those toasts are
     * skipped.
     */
    private Context context;
    private CertView view;
    private CertAuthRequest model;

    public CertPresenterImpl(Context context, CertView view) {
        this.context = context;
        this.view = view;
        // The model is the only path to the network; every request method checks it for null, so
        // calls made after clearList are ignored.
        model = new CertAuthRequestImpl(context);
    }

    @Override
    public void cancelRequests() {
        if (null != model) {
            model.cancelLoadCertAuthInfo();
        }
    }

    @Override
    public void loadList(Map<String, String> params) {
        if (null != model) {
            // The reply is handled by the 801 branch of the shared listener.
            String url = ApiConstants.apiBaseUrl + "/user/exInfo";
            model.loadCertAuthInfo(url, params, callback);
        }
    }

    @Override
    public void destroy() {
        if (null != model) {
            model.cancelDoQualityCertAuth();
        }
    }

    @Override
    public void appendList(Map<String, String> params) {
        // The reply is handled by the 802 branch of the shared listener.
        String url = ApiConstants.apiBaseUrl + "/user/cer/auth";
        if (null != model) {
            model.doQualityCertAuth(url, params, callback);
        }
    }

    @Override
    public void clearList() {
        // Both cancels must run while model is still set; once it is null they have nothing to act
        // on.
        cancelRequests();
        destroy();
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
     * One listener serves both requests, so every branch checks view and context for null: a
     * response can land after clearList has released them.
     */
    private OnResponseListener<String> callback = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            switch (what) {
                case 801: // load cert auth info
                    if (view != null) {
                        view.onLoadCertInfoStart();
                    }
                    break;
                case 802: // submit cert auth
                    if (view != null) {
                        view.onRequestStart(what);
                    }
                    break;

            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // HTTP status is checked first, and a body is parsed only for 200; any other status
            // goes to the failure callback for that request.
            int respCode = response.getHeaders().getResponseCode();
            String result;
            switch (what) {
                case 801:
                    if (respCode == 200) {
                        result = response.get();
                        // An empty body only ends the loading state, with no error shown.
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadCertInfoFinish();
                            }
                            break;
                        }
                        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                        if (baseResponse == null) {
                            if (view != null) {
                                view.onLoadCertInfoFinish();
                            }
                            break;
                        }
                        // Session expiry is broadcast instead of being reported to the view; for
                        // example, a 200 reply with resultCode 10003 posts its message to
                        // EventBus, and the view then hears only onLoadCertInfoFinish from
                        // onFinish.
                        if (TextUtils.equals("10003", baseResponse.getResultCode())) {
                            EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                            break;
                        }
                        // A server-side failure here, for example resultCode 9999, is shown as a
                        // toast of the server message rather than through a view callback.
                        if (!TextUtils.equals(baseResponse.getResultCode(), "0000")) {
                            if (context != null) {
                                ToastUtil.showSafe(context, baseResponse.getResultMessage());
                            }
                        } else {
                            if (view != null) {
                                view.onLoadCertInfoSuccess(baseResponse);
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onLoadCertInfoFailed();
                        }
                    }
                    break;
                case 802:
                    if (respCode == 200) {
                        result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed 请求失败 result is empty");
                            }
                            break;
                        }
                        CertInfoEntity entity = JSON.parseObject(result, CertInfoEntity.class);
                        if (entity == null) {
                            if (view != null) {
                                view.onRequestError(what, "onSucceed result 解析失败。。。 ");
                            }
                            break;
                        }
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                            break;
                        }
                        if (TextUtils.equals(entity.getResultCode(), "0000")) {
                            // A 0000 reply without a data part is still treated as an error for
                            // the submit, so the view never gets an entity whose data is null.
                            if (entity.getData() == null) {
                                if (view != null) {
                                    view.onRequestError(what, "onSucceed data is null");
                                }
                                break;
                            }
                            if (view != null) {
                                view.onCertAuthSuccess(what , entity);
                            }
                        } else {
                            if (view != null) {
                                // Non-success codes reach the view with both code and message, so
                                // the view decides what to show.
                                view.onResultError(what , entity.getResultCode() , entity.getResultMessage());
                            }
                        }

                    } else {
                        if (view != null) {
                            view.onRequestError(what, "onSucceed 请求失败 respCode = " + respCode);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 801:
                    if (view != null) {
                        view.onLoadCertInfoFinish();
                    }
                    break;
                case 802:
                    if (view != null) {
                        view.onRequestFinish(what);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 801:
                    if (view != null) {
                        view.onLoadCertInfoFailed();
                    }
                    break;

                case 802:
                    if (view != null) {
                        view.onRequestError(what, "onFailed 请求失败");
                    }
                    break;
            }
        }
    };
}
