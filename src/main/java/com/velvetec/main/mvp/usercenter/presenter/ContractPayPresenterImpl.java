/*
 * Requests a contract's payment information from /contract/user/do and reports it to a
 * RentBillPayCallback view. Only what id 506 is handled. loadWithParams hands the params and one
 * listener to a ContractPayInfoRequest model. The listener turns the reply into load callbacks on
 * the view, and a RuntimeException during parsing counts as a null result. load tears the
 * presenter down: it cancels through cancelRequests and then clears the view, model and context.
 * After load, loadWithParams and cancelRequests do nothing.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.RentBillPayEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.callback.SimpleLoader;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.mvp.usercenter.request.ContractPayInfoRequest;
import com.velvetec.main.mvp.usercenter.request2.ContractPayInfoRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 合同支付信息
 */
public class ContractPayPresenterImpl implements SimpleLoader {

  private Context context;
  private RentBillPayCallback view;
  private ContractPayInfoRequest model;

  public ContractPayPresenterImpl(Context context, RentBillPayCallback view) {
    this.context = context;
    this.view = view;
    this.model = new ContractPayInfoRequestImpl(context);
  }

  @Override
  public void load() {
    // Cancelling must precede clearing the model, because cancelRequests only acts while the model
    // is set.
    cancelRequests();
    if (view != null){
      view = null;
    }
    if (model != null){
      model = null;
    }
    if (context != null){
      context = null;
    }
  }

  @Override
  public void loadWithParams(Map<String, String> params) {
    if (model != null) {
      // The endpoint is absolute; the model receives the complete URL.
      String url = ApiConstants.apiBaseUrl + "/contract/user/do";
      model.loadContractPayInfo(url,params,requestCallback);
    }
  }

  private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {
    @Override
    public void onStart(int what) {
      switch (what){
        case 506:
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
      switch (what){
        case 506:
          if (code == 200) {
            result = response.get();
            if (TextUtils.isEmpty(result)){
              if (view != null){
                view.onLoadError(what,"onSucceed >>> LOADCONTRACTPAYINFO result is empty");
              }
              return;
            }
            RentBillPayEntity entity;
            try {
              // A RuntimeException from parsing becomes null, so bad JSON is reported as
              // onLoadError instead of propagating.
              entity = JSON.parseObject(result, RentBillPayEntity.class);
            } catch (RuntimeException e) {
              entity = null;
            }
            if (entity == null){
              if (view != null){
                view.onLoadError(what,"ContractDoPayPresenterImpl >>> LOADCONTRACTPAYINFO >> response result parse failed" );
              }
              return;
            }
            if (TextUtils.equals("10003", entity.getResultCode())) {
              EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
            }else if (TextUtils.equals("0000", entity.getResultCode())) {
              RentBillPayEntity.DataBean bean = entity.getData();
              // A success code without data goes to onLoadFailure with code 0000 and the server
              // message.
              if (bean == null){
                if (view != null){
                  view.onLoadFailure(what,entity.getResultCode(),entity.getResultMessage());
                }
                return;
              }
              if (view != null){
                // The data object itself is passed to the view.
                view.onLoad(what,bean);
              }
            } else {
              if (view != null){
                view.onLoadFailure(what,entity.getResultCode(),entity.getResultMessage());
              }
            }
          } else {
            // Unlike the other error paths, this fixed message does not include the HTTP status.
            if (view != null){
              view.onLoadError(what,"onSucceed >>> LOADCONTRACTPAYINFO 请求失败");
            }
          }

          break;
      }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
      switch (what){
        case 506:
          if (view != null){
            view.onLoadError(what,"onFailed >>> LOADCONTRACTPAYINFO 请求失败");
          }
          break;
      }
    }

    @Override
    public void onFinish(int what) {
      switch (what){
        case 506:
          if (view != null){
            view.onLoadFinish(what);
          }
          break;
      }
    }
  };

  /**
   * Cancels without tearing down, so the presenter can still send after this call, whereas load
   * clears it.
   */
  public void cancelRequests(){
    if (model != null){
      model.cancelLoadContractPayInfo();
    }
  }
}
