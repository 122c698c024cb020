/*
 * Fetches a rental contract's detail from /contract/user/detail and reports it to a
 * ConstractDetailCallback view. Only what id 106 is handled. loadWithParams gives the
 * ContractInfoRequest model the params and a single listener. The listener reports each stage of
 * the request to the view, and a parse exception counts as a null result. refresh cancels the
 * request and then clears the model, view and context, so later calls send nothing.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.ConstractDetailInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.callback.DetailLoader;
import com.velvetec.main.mvp.usercenter.callback2.ConstractDetailCallback;
import com.velvetec.main.mvp.usercenter.request.ContractInfoRequest;
import com.velvetec.main.mvp.usercenter.request2.ContractInfoRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 租房合同详情
 */
public class ContractDetailPresenterImpl implements DetailLoader {

  private Context context;
  private ConstractDetailCallback view;
  private ContractInfoRequest model;

  public ContractDetailPresenterImpl(Context context, ConstractDetailCallback view) {
    this.context = context;
    this.view = view;
    this.model = new ContractInfoRequestImpl(context);
  }

  @Override
  public void load() {
    // Only cancels the pending request; the request itself is sent by loadWithParams.
    if (model != null)
      model.cancelLoadContractInfo();
  }

  @Override
  public void loadWithParams(Map<String, String> params) {
    if (model != null) {
      String url = ApiConstants.apiBaseUrl + "/contract/user/detail";
      model.loadContractInfo(url,params,requestCallback);
    }
  }

  @Override
  public void refresh() {
    // The cancel runs before the model is cleared, since it is skipped once the model is null.
    load();
    if (model != null){
      model = null;
    }
    if (view != null){
      view = null;
    }
    if (context != null){
      context = null;
    }
  }

  private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {
    @Override
    public void onStart(int what) {
      switch (what) {
        case 106:
          if (view != null){
            view.onLoadStart(what);
          }
          break;
      }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
      int code = response.getHeaders().getResponseCode();
      String result;
      switch (what) {
        case 106:
          if (code == 200) {
            result = response.get();
            if(TextUtils.isEmpty(result)){
              if (view != null){
                view.onLoadError(what,"数据响应的结果为空");
              }
              return;
            }
            // Logs the raw body only in debuggable builds, at error level.
            if(AppUtil.isDebuggable()){
              LogUtils.error("loadContractInfo==>"+result);
            }
            ConstractDetailInfo entity;
            // Any exception thrown while parsing becomes a null entity. Malformed JSON therefore
            // ends in onLoadError instead of escaping the callback.
            try {
              entity = JSON.parseObject(result, ConstractDetailInfo.class);
            } catch (Exception e) {
              entity = null;
            }

            if (entity == null){
              if (view != null){
                view.onLoadError(what, "解析返回结果出现异常");
              }
              return;
            }
            if (TextUtils.equals("10003", entity.getResultCode())) {
              EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
            }else if (TextUtils.equals("0000", entity.getResultCode())) {
              ConstractDetailInfo.DataBean bean = entity.getData();
              // A success code with no data is reported through onLoadError with the empty-result
              // message, not through onLoadFailure.
              if (bean != null){
                if (view != null){
                  view.onLoad(what,bean);
                }
              } else if (view != null){
                view.onLoadError(what,"数据响应的结果为空");
              }
            } else {
              if (view != null){
                view.onLoadFailure(what,entity.getResultCode(),entity.getResultMessage());
              }
            }
          } else {
            if (view != null){
              // For a status other than 200, the message is the response's exception as text. The
              // string concatenation turns a null exception into "null".
              view.onLoadError(what,""+response.getException());
            }
          }
          break;
      }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
      switch (what){
        case 106:
          if (view != null) {
            // A transport failure is reported the same way, with the exception text.
            view.onLoadError(what, "" + response.getException());
          }
          break;
      }
    }

    @Override
    public void onFinish(int what) {
      switch (what){
        case 106:
          if (view != null){
            view.onLoadFinish(what);
          }
          break;
      }
    }
  };
}
