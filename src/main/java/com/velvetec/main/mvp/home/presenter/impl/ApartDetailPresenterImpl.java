/*
 * Connects an ApartView to an ApartDetailApi model for two requests: the apartment detail and the
 * style list. Each load call builds a URL from ApiConstants.apiBaseUrl and hands it, with the
 * caller's parameters, to the model. Both requests report back through the single detailCallback,
 * which routes by request id. The callback checks the HTTP status, that the body is non-empty,
 * that fastjson parses it, and that the result code is "0000" with data present, then calls a
 * matching view method for each outcome. destroy cancels both requests and drops the view, model
 * and context; after that, loads and cancels do nothing and callbacks reach no view.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.api.ApartDetailApi;
import com.velvetec.main.mvp.home.api.impl.ApartDetailApiImpl;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.ApartStyleResponse;
import com.velvetec.main.mvp.home.presenter.ApartDetailPresenter;
import com.velvetec.main.mvp.home.view.ApartView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

/**
 * Description : ApartDetailPresenterImpl 公寓详情相关处理层
 * <p/>
 */
public class ApartDetailPresenterImpl implements ApartDetailPresenter {

    /**
     * destroy sets these references to null, so all later code checks them for null before use.
     */
    private Context context;
    private ApartView view;
    private ApartDetailApi model;

    /**
     * Builds its own model from the given context, so each presenter owns a separate
     * ApartDetailApiImpl.
     */
    public ApartDetailPresenterImpl(Context mContext, ApartView mView) {
        this.context = mContext;
        this.view = mView;
        this.model = new ApartDetailApiImpl(mContext);
    }

    @Override
    public void cancelApartDetail() {
        // The null check makes cancelling after destroy a no-op.
        if (model != null) {
            model.cancelApartDetail();
        }
    }

    @Override
    public void loadApartDetail(Map<String, String> params) {
        if (model != null) {
            // The path is appended to the base URL on each call, and the model receives the full
            // URL together with this presenter's shared callback.
            String url = ApiConstants.apiBaseUrl + "/apart/detail";
            model.loadApartDetail(url, params, detailCallback);
        }
    }

    @Override
    public void cancelStyleList() {
        if (model != null) {
            model.cancelStyleList();
        }
    }

    @Override
    public void loadStyleList(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/style/list";
            // Uses the same detailCallback as the detail request, so the callback can tell the two
            // requests apart only by the what id it receives.
            model.loadStyleList(url, params, detailCallback);
        }
    }

    @Override
    public void destroy() {
        // The cancels must run first because they go through model; once model is set to null
        // below, both cancel methods would be skipped.
        cancelApartDetail();
        cancelStyleList();
        // With view cleared, any callback that still arrives passes its null checks and updates
        // nothing.
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }
        if (context != null) {
            context = null;
        }
    }

    // Request ids: 405 = apartment detail, 406 = style list
    private OnResponseListener<String> detailCallback =
            new OnResponseListener<String>() {

                @Override
                public void onStart(int what) {
                    // Both ids report their start the same way. Any id other than 405 or 406 is
                    // ignored here and in every handler below.
                    switch (what) {
                        case 405:
                            if (view != null) {
                                view.onApartRequestStarted(what);
                            }
                            break;
                        case 406:
                            if (view != null) {
                                view.onApartRequestStarted(what);
                            }
                            break;
                    }
                }

                @Override
                public void onFinish(int what) {
                    switch (what) {
                        case 405:
                            if (view != null) {
                                view.onApartRequestFinished(what);
                            }
                            break;
                        case 406:
                            if (view != null) {
                                view.onApartRequestCancelled(what);
                            }
                            break;
                    }
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // The status is read before the switch because onSucceed can still carry a
                    // non-200 code, which goes to the failure branch.
                    int respCode = response.getHeaders().getResponseCode();
                    switch (what) {
                        case 405:
                            // For the detail request, an empty body or a null parse result calls
                            // showApartMessage. Code "0000" with data calls showApartDetail. Code
                            // "0000" without data, or any other code, calls showApartErrorDetail,
                            // and a status other than 200 calls showApartStatus. For example, a
                            // 200 response whose resultCode is "1002" calls
                            // showApartErrorDetail(405, "1002", its message).
                            if (respCode == 200) {
                                String result = response.get();
                                if (TextUtils.isEmpty(result)) {
                                    if (view != null) {
                                        view.showApartMessage(what, "result is empty");
                                    }
                                    return;
                                }
                                // The full body is logged only in debuggable builds.
                                if (AppUtil.isDebuggable()) {
                                    LogUtils.debug("ApartDetailPresenterImpl >>> LOADAPARTDETAIL " +
                                            ">> onSucceed result = " + result);
                                }

                                ApartDetailInfo apartDetailInfo = JSON.parseObject(result, ApartDetailInfo.class);
                                if (apartDetailInfo == null) {
                                    if (view != null) {
                                        view.showApartMessage(what, "result parse failed");
                                    }
                                    return;
                                }

                                // TextUtils.equals is null-safe, so a missing resultCode fails
                                // this test and goes to the else branch instead of throwing.
                                if (TextUtils.equals(apartDetailInfo.getResultCode(), "0000")) {
                                    // A success code alone is not enough: showApartDetail is
                                    // reached only after data has been checked as non-null.
                                    if (apartDetailInfo.getData() == null) {
                                        if (view != null) {
                                            view.showApartErrorDetail(what, apartDetailInfo.getResultCode(),
                                                    apartDetailInfo.getResultMessage());
                                        }
                                        return;
                                    }
                                    if (view != null) {
                                        view.showApartDetail(what, apartDetailInfo);
                                    }
                                } else {
                                    if (view != null) {
                                        view.showApartErrorDetail(what, apartDetailInfo.getResultCode(),
                                                apartDetailInfo.getResultMessage());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.showApartStatus(what, respCode, "LOADAPARTDETAIL onFailed");
                                }
                            }
                            break;
                        case 406:
                            // Follows the same chain as the detail case, but each outcome goes to
                            // a style-specific view method: showApartMessage, showApartError,
                            // showApartNotice, showApartStyles or showApartFailure.
                            if (respCode == 200) {
                                String result = response.get();
                                if (TextUtils.isEmpty(result)) {
                                    if (view != null) {
                                        view.showApartMessage(what, "LOADSTYLELIST result is empty");
                                    }
                                    return;
                                }
                                if (AppUtil.isDebuggable()) {
                                    LogUtils.debug("ApartDetailPresenterImpl >>> LOADSTYLELIST " +
                                            ">> onSucceed result = " + result);
                                }

                                ApartStyleResponse stylesEntity = JSON.parseObject(result, ApartStyleResponse.class);
                                if (stylesEntity == null) {
                                    if (view != null) {
                                        view.showApartError(what, "result parse failed");
                                    }
                                    return;
                                }

                                if (TextUtils.equals(stylesEntity.getResultCode(), "0000")) {
                                    if (stylesEntity.getData() == null) {
                                        if (view != null) {
                                            view.showApartNotice(what, stylesEntity.getResultCode(),
                                                    stylesEntity.getResultMessage());
                                        }
                                        return;
                                    }
                                    if (view != null) {
                                        view.showApartStyles(what, stylesEntity);
                                    }
                                } else {
                                    if (view != null) {
                                        view.showApartNotice(what, stylesEntity.getResultCode(),
                                                stylesEntity.getResultMessage());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.showApartFailure(what, respCode, " LOADSTYLELIST onFailed");
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // For each id, uses the same view method and text as the non-200 branch of
                    // onSucceed, so the view treats a transport failure and a bad status alike.
                    switch (what) {
                        case 405:
                            if (view != null) {
                                view.showApartStatus(what, response.getHeaders().getResponseCode(), "LOADAPARTDETAIL onFailed");
                            }
                            break;
                        case 406:
                            if (view != null) {
                                view.showApartFailure(what, response.getHeaders().getResponseCode(), " LOADSTYLELIST onFailed");
                            }
                            break;
                    }
                }
            };
}
