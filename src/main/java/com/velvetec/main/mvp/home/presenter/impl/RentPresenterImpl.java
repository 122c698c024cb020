/*
 * Loads the daily rent calendar with payment types, or the rental fee breakdown, through the
 * rent-pay API, with one listener serving both. The listener chooses which bean type to parse by
 * the request's what code, so a request must be issued with 308 or 309 for its result to reach the
 * view. cancelRent drops both the API and the view, after which later loads and late callbacks do
 * nothing; loading again needs a new presenter.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.RentPayApi;
import com.velvetec.main.mvp.home.api.impl.RentPayApiImpl;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.presenter.RentPresenter;
import com.velvetec.main.mvp.home.view.RentalTypeView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

/**
 * 租金日历和付款方式(308)、租赁费用明细(309)
 */
public class RentPresenterImpl implements RentPresenter {
    /**
     * 获取每日租金和付款方式
     */
    private static final int LOAD_RENT_PRICES = 308;
    /**
     * 获取租赁费用明细
     */
    private static final int LOAD_TRACK_DETAIL = 309;
    private RentalTypeView view;
    private RentPayApi model;

    public RentPresenterImpl(Context context, RentalTypeView view) {
        this.view = view;
        model = new RentPayApiImpl(context);
    }

    /**
     * 取消两个请求，之后不再回调页面
     */
    @Override
    public void cancelRent() {
        if (model != null) {
            model.cancelRentPayInfo();
            model.cancelTrackInfo();
            // Clearing the model is what makes both load methods skip their request after a
            // cancel.
            model = null;
        }
        // Clearing the view makes every listener callback return silently, including callbacks for
        // requests already in flight.
        view = null;
    }

    @Override
    public void loadRentPrices(Map<String, String> params) {
        if (model != null) {
            model.loadRentPayInfo(ApiConstants.apiBaseUrl + "/room/pay/list", params, requestListener);
        }
    }

    @Override
    public void loadTrackDetail(Map<String, String> params) {
        if (model != null) {
            model.loadTrackInfo(ApiConstants.apiBaseUrl + "/contract/todo", params, requestListener);
        }
    }

    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (view != null) {
                view.onRentalStarted(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (view == null) {
                return;
            }
            int resCode = response.getHeaders().getResponseCode();
            String result = response.get();
            // A non-200 status or an empty body is reported before any parsing, with the status in
            // the text, for example "请求失败 respCode = 404".
            if (resCode != 200 || TextUtils.isEmpty(result)) {
                view.showRentalError(what, "请求失败 respCode = " + resCode);
                return;
            }
            // A successful response whose what is neither 308 nor 309 is parsed by neither branch
            // and produces no result callback for the view.
            if (what == LOAD_RENT_PRICES) {
                RentalPayTypeBean bean = JSON.parseObject(result, RentalPayTypeBean.class);
                // "0000" counts as success. Any other code, for either request, goes to
                // showRentalNotice with the server's code and message.
                if (TextUtils.equals("0000", bean.getResultCode())) {
                    view.showRentalPayType(what, bean);
                } else {
                    view.showRentalNotice(what, bean.getResultCode(), bean.getResultMessage());
                }
            } else if (what == LOAD_TRACK_DETAIL) {
                TrackBean bean = JSON.parseObject(result, TrackBean.class);
                if (TextUtils.equals("0000", bean.getResultCode())) {
                    view.showTrack(what, bean);
                } else {
                    view.showRentalNotice(what, bean.getResultCode(), bean.getResultMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                view.showRentalError(what, "onFailed 操作失败");
            }
        }

        @Override
        public void onFinish(int what) {
            if (view != null) {
                view.onRentalFinished(what);
            }
        }
    };
}
