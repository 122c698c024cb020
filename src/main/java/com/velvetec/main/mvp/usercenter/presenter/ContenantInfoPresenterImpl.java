/*
 * Loads a single record from the /contenant/detail endpoint and reports it to a
 * ContenantInfoCallback view. loadWithParams passes the params and one listener to a
 * ContenantInfoRequest model. The listener acts only on what id 206 and turns the response into
 * onLoadStart, onLoad, onLoadFailure, onLoadError and onLoadFinish calls. refresh cancels the
 * pending request and then clears the view, model and context, after which loadWithParams sends
 * nothing.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;
import com.velvetec.main.mvp.usercenter.callback.ListLoader;
import com.velvetec.main.mvp.usercenter.callback2.ContenantInfoCallback;
import com.velvetec.main.mvp.usercenter.request.ContenantInfoRequest;
import com.velvetec.main.mvp.usercenter.request2.ContenantInfoRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class ContenantInfoPresenterImpl implements ListLoader {

  private Context context;
  private ContenantInfoCallback view;
  private ContenantInfoRequest model;

  public ContenantInfoPresenterImpl(Context context, ContenantInfoCallback view) {
    this.context = context;
    this.view = view;
    this.model = new ContenantInfoRequestImpl(context);
  }

  @Override
  public void load() {
    // Only cancels an in-flight request; nothing is sent here.
    if (model != null)
      model.cancelLoadContenantInfo();
  }

  @Override
  public void loadWithParams(Map<String, String> params) {
    if (model != null) {
      String url = ApiConstants.apiBaseUrl + "/contenant/detail";
      model.loadContenantInfo(url,params,requestCallback);
    }
  }

  @Override
  public void refresh() {
    // The cancel has to come first because it goes through the model, which is cleared below.
    load();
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

  /**
   * Every callback ignores what ids other than 206.
   */
  private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {
    @Override
    public void onStart(int what) {
      switch (what) {
        case 206:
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
        case 206:
          // A status other than 200 reaches onLoadError with the status, for example "respCode =
          // 404".
          if (code == 200) {
            result = response.get();
            if (TextUtils.isEmpty(result)){
              if (view != null){
                view.onLoadError(what,"请求失败 respCode = " + code + " >>> result is empty");
              }
              return;
            }
            LogUtils.debug("ContenantInfoPresenterImpl onSucceed LOADCONTENANTINFO result = " + result);
            ContenantInfo entity = JSON.parseObject(result, ContenantInfo.class);
            if (entity == null){
              if (view != null){
                view.onLoadError(what,"解析 result 失败, result = " + result);
              }
              return;
            }
            // Code 10003 only posts the message on the EventBus with the login_session_invalid
            // tag; the view gets no result callback.
            if (TextUtils.equals("10003", entity.getResultCode())) {
              EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
            }else if (TextUtils.equals("0000", entity.getResultCode())) {
              // A success code with no data is reported through onLoadFailure, which carries code
              // 0000 and the server message.
              if (entity.getData() == null){
                if (view != null){
                  view.onLoadFailure(what,entity.getResultCode(),entity.getResultMessage());
                }
                return;
              }
              if (view != null){
                // The data object is passed to the view as it is, not unwrapped into a list.
                view.onLoad(what,entity.getData());
              }
            } else {
              if (view != null){
                view.onLoadFailure(what,entity.getResultCode(),entity.getResultMessage());
              }
            }
          } else {
            if (view != null){
              view.onLoadError(what,"请求失败 respCode = " + code);
            }
          }
          break;
      }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
      switch (what){
        case 206:
          if (view != null) {
            view.onLoadError(what, "请求失败");
          }
          break;
      }
    }

    @Override
    public void onFinish(int what) {
      switch (what){
        case 206:
          if (view != null){
            view.onLoadFinish(what);
          }
          break;
      }
    }
  };
}
