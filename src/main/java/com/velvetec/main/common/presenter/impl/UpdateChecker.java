/*
 * Runs the version request through VersionApi and turns the NoHttp response events into
 * UpdateCallback calls. submit starts the request and the listener field receives its events.
 * release cancels the request and drops both references, so any event that still arrives is
 * ignored by the null checks.
 */
package com.velvetec.main.common.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.VersionApi;
import com.velvetec.main.common.api.impl.VersionApiImpl;
import com.velvetec.main.common.callback.UpdateCallback;
import com.velvetec.main.common.presenter.CheckPresenter;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

/**
 * 检查版本更新
 */
public class UpdateChecker implements CheckPresenter {
    private UpdateCallback callback;
    private VersionApi versionApi;

    public UpdateChecker(Context context, UpdateCallback callback) {
        this.callback = callback;
        this.versionApi = new VersionApiImpl(context);
    }

    @Override
    public void submit(Map<String, String> requestMap) {
        if (versionApi != null) {
            // The endpoint is the API base URL plus a fixed path; the response goes to the
            // listener field below.
            versionApi.loadVersionDatas(ApiConstants.apiBaseUrl + "/app/versioninfo", requestMap, listener);
        }
    }

    @Override
    public void release() {
        if (versionApi != null) {
            versionApi.cancelVersionDatas();
            // Clearing versionApi makes a later submit do nothing.
            versionApi = null;
        }
        callback = null;
    }

    // 1111: 版本信息请求
    private OnResponseListener<String> listener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (callback != null) {
                callback.onStatus(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (callback == null) {
                return;
            }
            // A result is parsed only for HTTP 200 with a non-empty body; anything else goes to
            // the error path with the HTTP code.
            int respCode = response.getHeaders().getResponseCode();
            VersionEntity entity = respCode == 200 && !TextUtils.isEmpty(response.get())
                    ? JSON.parseObject(response.get(), VersionEntity.class) : null;
            if (entity == null) {
                callback.onErrorMessage(respCode, "版本信息获取失败");
            } else if (TextUtils.equals("0000", entity.getResultCode())) {
                callback.onVersionResult(respCode, entity);
            } else {
                callback.onErrorMessage(respCode, entity.getResultMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (callback != null) {
                // Here the request's what value is reported as the error code, not an HTTP code.
                callback.onErrorMessage(what, "版本信息获取失败");
            }
        }

        @Override
        public void onFinish(int what) {
            if (callback != null) {
                callback.onComplete(what);
            }
        }
    };
}
