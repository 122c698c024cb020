/*
 * Connects an ApartListView to an ApartListApi model for the apartment list. loadApartments builds
 * the /apart/list URL from ApiConstants.apiBaseUrl and passes it, the caller's parameters and
 * listCallback to the model; the callback acts only on request id 305. On success it checks the
 * status, the body, the fastjson parse and the "0000" result code, then hands the list inside the
 * data to the view. destroy cancels the request and clears the view, model and context, so later
 * calls and callbacks reach nothing.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.api.ApartListApi;
import com.velvetec.main.mvp.home.api.impl.ApartListApiImpl;
import com.velvetec.main.mvp.home.bean.ApartmentEntity;
import com.velvetec.main.mvp.home.presenter.ApartmentListPresenter;
import com.velvetec.main.mvp.home.view.ApartListView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.List;
import java.util.Map;

public class ApartmentListPresenterImpl implements ApartmentListPresenter {
    /**
     * destroy clears these, and every use below checks for null first.
     */
    private Context context;
    private ApartListView view;
    private ApartListApi model;

    public ApartmentListPresenterImpl(Context mContext, ApartListView mView) {
        this.context = mContext;
        this.view = mView;
        // Each presenter builds its own ApartListApiImpl from the context.
        this.model = new ApartListApiImpl(mContext);
    }

    @Override
    public void cancelApartments() {
        if (model != null) {
            model.cancelApartList();
        }
    }

    @Override
    public void loadApartments(Map<String, String> params) {
        // Once destroy has set model to null, loading becomes a no-op.
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/apart/list";
            model.loadApartList(url, params, listCallback);
        }
    }

    @Override
    public void destroy() {
        // The cancel must come first; once model is null, the cancel call would be skipped.
        cancelApartments();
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

    // Request id 305 = apartment list
    private OnResponseListener<String> listCallback =
            new OnResponseListener<String>() {

                @Override
                public void onStart(int what) {
                    // Only id 305 is handled, and events for other ids are ignored.
                    switch (what) {
                        case 305:
                            if (view != null) {
                                view.onListLoadStarted(what);
                            }
                            break;
                    }
                }

                @Override
                public void onFinish(int what) {
                    switch (what) {
                        case 305:
                            if (view != null) {
                                view.onListLoadFinished(what);
                            }
                            break;
                    }
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Read first because onSucceed can still carry a non-200 status, which the
                    // else branch below handles.
                    int respCode = response.getHeaders().getResponseCode();
                    switch (what) {
                        case 305:
                            if (respCode == 200) {
                                String result = response.get();
                                if (TextUtils.isEmpty(result)) {
                                    if (view != null) {
                                        view.showListMessage(what, "onSucceed 请求失败 result is empty");
                                    }
                                    return;
                                }
                                // Logs the whole response body on each success, in every build.
                                LogUtils.debug("ApartmentListPresenterImpl onSucceed result = " + result);
                                ApartmentEntity apartmentEntity = JSON.parseObject(result, ApartmentEntity.class);
                                if (apartmentEntity == null) {
                                    if (view != null) {
                                        view.showListMessage(what, "onSucceed result 解析失败");
                                    }
                                    return;
                                }

                                // TextUtils.equals is null-safe, so a missing resultCode goes to
                                // showListNotice instead of throwing.
                                if (TextUtils.equals(apartmentEntity.getResultCode(), "0000")) {
                                    ApartmentEntity.DataBean data = apartmentEntity.getData();
                                    // Code "0000" without data is reported through showListNotice,
                                    // the same way as an error code.
                                    if (data == null) {
                                        if (view != null) {
                                            view.showListNotice(what, apartmentEntity.getResultCode(),
                                                    apartmentEntity.getResultMessage());
                                        }
                                        return;
                                    }
                                    // The list is passed on as it is; it may be null or empty, and
                                    // the view must handle both.
                                    List<ApartmentEntity.DataBean.ApartListBean> aparts = data.getApartList();
                                    if (view != null) {
                                        view.showApartList(what, aparts);
                                    }
                                } else {
                                    if (view != null) {
                                        view.showListNotice(what, apartmentEntity.getResultCode(),
                                                apartmentEntity.getResultMessage());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    // The status goes into the text; for example, a 500 gives
                                    // "onSucceed 请求失败 respCode = 500".
                                    view.showListMessage(what, "onSucceed 请求失败 respCode = " + respCode);
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Transport failures give a fixed message without the status code.
                    switch (what) {
                        case 305:
                            if (view != null) {
                                view.showListMessage(what, "onFailed 请求失败");
                            }
                            break;
                    }
                }
            };
}
