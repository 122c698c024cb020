package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;
import com.velvetec.main.mvp.usercenter.callback.PagedLoader;
import com.velvetec.main.mvp.usercenter.callback2.RescindCallback;
import com.velvetec.main.mvp.usercenter.request.RescindContractRequest;
import com.velvetec.main.mvp.usercenter.request2.RescindContractRequestImpl;

import java.net.HttpURLConnection;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 退房及退款
 */
public class RescindPresenter implements PagedLoader {

    private Context context;
    private RescindContractRequest model;
    private RescindCallback view;

    public RescindPresenter(Context context, RescindCallback view) {
        this.context = context;
        this.view = view;

        model = new RescindContractRequestImpl(context);
    }

    @Override
    public void a() {
        if(model != null){
            model.a();
        }
    }

    @Override
    public void a(Map<String, String> params) {
        if(model != null){
            String url = ApiConstants.apiBaseUrl+"";
            model.a(url, params, requestListener);
        }
    }

    @Override
    public void b() {
        if(model != null){
            model.b();
        }
    }

    @Override
    public void b(Map<String, String> params) {
        if(model != null){
            String url = ApiConstants.apiBaseUrl+"";
            model.b(url, params, requestListener);
        }
    }

    @Override
    public void c() {
        if(model != null){
            model.c();
        }
    }

    @Override
    public void c(Map<String, String> params) {
        if(model != null){
            String url = ApiConstants.apiBaseUrl+"";
            model.c(url, params, requestListener);
        }
    }

    @Override
    public void d() {
        a();
        b();
        c();
        e();
        if(model != null){
            model = null;
        }
        if(view != null){
            view = null;
        }
        if(context != null){
            context = null;
        }
    }

    @Override
    public void d(Map<String, String> params) {
        if(model != null){
            String url = ApiConstants.apiBaseUrl+"";
            model.d(url, params, requestListener);
        }
    }

    public void e() {
        if(model != null){
            model.d();
        }
    }

    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {
        @Override
        public void a(int what) {
            if(view != null)
                view.g(what);
        }

        @Override
        public void a(int what, com.yolanda.nohttp.rest.Response<String> response) {
            int respCode = response.c().n();
            switch (what){
                case 709:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindCancelStr = response.d();
                        if(TextUtils.isEmpty(rescindCancelStr)){
                            if(view != null){
                                view.a(what, ""+respCode + "");
                            }
                        }else {
                            BaseResponse baseResponse = JSON.parseObject(rescindCancelStr, BaseResponse.class);
                            if(baseResponse == null){
                                if(view != null){
                                    view.a(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = baseResponse.getResultCode();
                                if(TextUtils.equals("", respCode_)){
                                    EventBus.getDefault().post(baseResponse.getResultMessage(), "");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.a(what, baseResponse);
                                    }
                                }else {
                                    if(view != null){
                                        view.b(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.a(what, ""+respCode);
                        }
                    }
                    break;
                case 710:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindCommitStr = response.d();
                        if(TextUtils.isEmpty(rescindCommitStr)){
                            if(view != null){
                                view.a(what, ""+respCode + "");
                            }
                        }else {
                            BaseResponse baseResponse = JSON.parseObject(rescindCommitStr, BaseResponse.class);
                            if(baseResponse == null){
                                if(view != null){
                                    view.a(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = baseResponse.getResultCode();
                                if(TextUtils.equals("", respCode_)){
                                    EventBus.getDefault().post(baseResponse.getResultMessage(), "");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.b(what, baseResponse);
                                    }
                                }else {
                                    if(view != null){
                                        view.b(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.a(what, ""+respCode);
                        }
                    }
                    break;
                case 711:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindReasonStr = response.d();
                        if(TextUtils.isEmpty(rescindReasonStr)){
                            if(view != null){
                                view.a(what, ""+respCode + "");
                            }
                        }else {
                            RescindReasonBean reasonBean = JSON.parseObject(rescindReasonStr, RescindReasonBean.class);
                            if(reasonBean == null){
                                if(view != null){
                                    view.a(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = reasonBean.getResultCode();
                                if(TextUtils.equals("", respCode_)){
                                    EventBus.getDefault().post(reasonBean.getResultMessage(), "");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.a(what, reasonBean);
                                    }
                                }else {
                                    if(view != null){
                                        view.b(what, reasonBean.getResultCode(), reasonBean.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.a(what, ""+respCode);
                        }
                    }
                    break;
                case 712:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindMoneyStr = response.d();
                        if(TextUtils.isEmpty(rescindMoneyStr)){
                            if(view != null){
                                view.a(what, ""+respCode + "");
                            }
                        }else {
                            RescindMoneyDetailBean moneyDetailBean = JSON.parseObject(rescindMoneyStr, RescindMoneyDetailBean.class);
                            if(moneyDetailBean == null){
                                if(view != null){
                                    view.a(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = moneyDetailBean.getResultCode();
                                if(TextUtils.equals("", respCode_)){
                                    EventBus.getDefault().post(moneyDetailBean.getResultMessage(), "");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.a(what, moneyDetailBean);
                                    }
                                }else {
                                    if(view != null){
                                        view.b(what, moneyDetailBean.getResultCode(), moneyDetailBean.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.a(what, ""+respCode);
                        }
                    }
                    break;
            }
        }

        @Override
        public void b(int what) {
            if(view != null)
                view.h(what);
        }

        @Override
        public void b(int what, com.yolanda.nohttp.rest.Response<String> response) {
            if(view != null){
                view.a(what, "");
            }
        }
    };
}
