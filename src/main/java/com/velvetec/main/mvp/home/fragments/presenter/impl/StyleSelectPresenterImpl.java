/*
 * Loads the style list for a StyleListView. loadStyles sends the parameters to the all-styles
 * endpoint through a StyleListLoaderImpl, and the shared callback maps request code 4001 to view
 * events. The view gets onRequestStart, then one outcome, then onRequestFinish. The outcome is
 * onStylesLoaded for an HTTP 200 body that parses to a StyleReserveResponse with result code
 * "0000", onResultError for any other result code, or onRequestFailed with a fixed message for an
 * empty body, a failed parse, another status or a failed request. cancel stops requests and clears
 * the model, view and context, while cancelRequests only stops requests.
 */
package com.velvetec.main.mvp.home.fragments.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.bean.StyleReserveResponse;
import com.velvetec.main.mvp.home.fragments.model.StyleListLoader;
import com.velvetec.main.mvp.home.fragments.model.impl.StyleListLoaderImpl;
import com.velvetec.main.mvp.home.fragments.presenter.StyleSelectPresenter;
import com.velvetec.main.mvp.home.fragments.view.StyleListView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class StyleSelectPresenterImpl implements StyleSelectPresenter {

    private Context context;
    private StyleListView view;
    private StyleListLoader model;


    /**
     * Every view call is null-checked because cancel sets the view to null; later callbacks then
     * reach no view.
     */
    private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case 4001: // style list for apartment
                    if (view != null) {
                        view.onRequestStart(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The status is read before the branches so every failure path can report it.
            int code = response.getHeaders().getResponseCode();
            switch (what) {
                case 4001:
                    if (code == 200) {
                        String result = response.get();
                        // An empty 200 body is a request failure carrying status 200.
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onRequestFailed(what, code, "错误");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("StyleSelectPresenterImpl >>> onSucceed" +
                                    " LOADSTYLELISTFORAPART result = " + result);
                        }
                        StyleReserveResponse styleReserveResponse = JSON.parseObject(
                                result, StyleReserveResponse.class);
                        if (styleReserveResponse == null) {
                            if (view != null) {
                                view.onRequestFailed(what, code, "LOADSTYLELISTFORAPART result 解析失败");
                            }
                            return;
                        }

                        // Only result code "0000" counts as success; any other code is passed to
                        // the view together with the server's message.
                        if (TextUtils.equals("0000",
                                styleReserveResponse.getResultCode())) {
                            if (view != null) {
                                view.onStylesLoaded(what, styleReserveResponse);
                            }
                        } else {
                            if (view != null) {
                                view.onResultError(what, styleReserveResponse.getResultCode(),
                                        styleReserveResponse.getResultMessage());
                            }
                        }
                    } else {
                        // A status other than 200, for example 404, gives onRequestFailed(4001,
                        // 404, fixed message).
                        if (view != null) {
                            view.onRequestFailed(what, code, "错误");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Lets the view close the loading state that onRequestStart opened.
            switch (what) {
                case 4001:
                    if (view != null) {
                        view.onRequestFinish(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 4001:
                    if (view != null) {
                        // Only the status is passed on; a failed request gets the same fixed
                        // message as the other failures.
                        view.onRequestFailed(what, response.getHeaders().getResponseCode(), "错误");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public StyleSelectPresenterImpl(Context context, StyleListView view) {
        this.context = context;
        this.view = view;
        model = new StyleListLoaderImpl(context);
    }


    @Override
    public void cancel() {
        // Requests are cancelled first, while the model reference still exists.
        cancelRequests();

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

    @Override
    public void loadStyles(Map<String, String> params) {
        // Uses the model without a null check, so this must be called before cancel clears it.
        String url = ApiConstants.apiBaseUrl + "/style/all";
        model.request(url, params, requestCallback);
    }

    /**
     * Stops in-flight requests but keeps the model, view and context, so loadStyles can run again
     * afterwards.
     */
    public void cancelRequests() {
        if (model != null) {
            model.cancel();
        }
    }
}
