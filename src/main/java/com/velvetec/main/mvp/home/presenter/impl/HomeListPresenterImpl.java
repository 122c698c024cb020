/*
 * Sends a contract-save or a contract-extension request through the contract API and turns each
 * response into view callbacks. Both requests share one listener, so the view tells them apart
 * only by the what code each callback carries. Every callback first checks that a view is present.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.ContractApi;
import com.velvetec.main.mvp.home.api.impl.ContractApiImpl;
import com.velvetec.main.mvp.home.presenter.HomeListPresenter;
import com.velvetec.main.mvp.home.view.ContractView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

/**
 * 签约：保存长租合同(605)、续租合同(608)，结果都是合同及其首期账单
 */
public class HomeListPresenterImpl implements HomeListPresenter {
    private ContractView view;
    private ContractApi model;

    public HomeListPresenterImpl(Context context, ContractView view) {
        this.view = view;
        model = new ContractApiImpl(context);
    }

    @Override
    public void loadHomeList(Map<String, String> params) {
        model.loadInfo(ApiConstants.apiBaseUrl + "/contract/do", params, requestListener);
    }

    @Override
    public void loadPayList(Map<String, String> params) {
        model.loadContractExtend(ApiConstants.apiBaseUrl + "/contract/extend", params, requestListener);
    }

    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (view != null) {
                view.onContractLoadStarted(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (view == null) {
                return;
            }
            // An HTTP status other than 200, or an empty body, stops here without parsing. The
            // message includes the status, for example "请求失败 respCode = 500".
            int resCode = response.getHeaders().getResponseCode();
            String result = response.get();
            if (resCode != 200 || TextUtils.isEmpty(result)) {
                view.showContractMessage(what, "请求失败 respCode = " + resCode);
                return;
            }
            // The body is parsed as a ContractBean whichever request it answers. Result code
            // "0000" hands the whole bean to showContract; any other code goes to
            // showContractNotice with the server's code and message.
            ContractBean bean = JSON.parseObject(result, ContractBean.class);
            if (TextUtils.equals("0000", bean.getResultCode())) {
                view.showContract(what, bean);
            } else {
                view.showContractNotice(what, bean.getResultCode(), bean.getResultMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                // Only a fixed message is passed on; nothing from the failed response reaches the
                // view.
                view.showContractMessage(what, "onFailed 操作失败");
            }
        }

        @Override
        public void onFinish(int what) {
            if (view != null) {
                view.onContractRequestFinished(what);
            }
        }
    };
}
