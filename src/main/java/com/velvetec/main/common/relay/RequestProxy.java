/*
 * Lets any CommonView request an SMS code through one shared VerifyCodePresenter instead of
 * creating its own. The proxy registers itself as that presenter's view. It passes each callback
 * on to whichever CommonView was given to the latest request call. Only one callback is stored, so
 * a second request replaces the first caller, and later results of the earlier request go to the
 * new caller.
 */
package com.velvetec.main.common.relay;

import android.content.Context;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.view.CommonView;
import com.velvetec.main.common.presenter.SmsPresenter;
import com.velvetec.main.common.presenter.impl.VerifyCodePresenter;

import java.util.Map;

/**
 * 请求代理
 */

public class RequestProxy implements CommonView {
    /**
     * One shared instance for the process. getInstance keeps the application Context of the first call and
     * ignores the Context passed on later calls.
     */
    private static RequestProxy instance;
    private Context context;
    private SmsPresenter presenter;
    private CommonView callback;

    private RequestProxy(Context context) {
        // The application context is stored, so the shared proxy and its presenter do not hold the
        // caller's own context.
        this.context = context.getApplicationContext();
        presenter = new VerifyCodePresenter(this.context, this);
    }

    public static RequestProxy getInstance(Context context) {
        if (instance == null) {
            instance = new RequestProxy(context);
        }
        return instance;
    }

    @Override
    public void onStart(int what) {
        // Every forwarding method drops the event when no callback has been set yet.
        if (callback != null) {
            callback.onStart(what);
        }
    }

    @Override
    public void onFailedWithCode(int what, int respCode, String error) {
        if (callback != null) {
            callback.onFailedWithCode(what, respCode, error);
        }
    }

    @Override
    public void onSuccess(int what, BaseResponse response) {
        if (callback != null) {
            callback.onSuccess(what, response);
        }
    }

    @Override
    public void onFailed(int what, String error) {
        if (callback != null) {
            callback.onFailed(what, error);
        }
    }

    @Override
    public void onFailedWithMessage(int what, String code, String errMsg) {
        if (callback != null) {
            callback.onFailedWithMessage(what, code, errMsg);
        }
    }

    public void request(Map<String, String> params, CommonView callback) {
        if (context == null) {
            throw new NullPointerException("context can not be null...");
        }
        // callback is set before sendSms, so the onStart of this request already reaches the new
        // caller.
        this.callback = callback;
        presenter.sendSms(params);
    }

    @Override
    public void onFinish(int what) {
        if (callback != null) {
            callback.onFinish(what);
        }
    }
}
