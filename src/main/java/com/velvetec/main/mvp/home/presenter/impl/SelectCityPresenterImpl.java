/*
 * Loads the city list from "/index/cityList" through a CityApi and delivers it to a SelectCityView
 * through a NoHttp listener that handles only id 110. cancelApartStyles only cancels the pending
 * request and leaves the presenter usable. stopApartStyles cancels and then releases view, model
 * and context, after which loadApartStyles returns without a request. A reply is checked in order:
 * status 200, non-empty body, parse result, "0000" code and non-null data.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.home.api.CityApi;
import com.velvetec.main.mvp.home.api.impl.CityApiImpl;
import com.velvetec.main.mvp.home.bean.SelectCityEntity;
import com.velvetec.main.mvp.home.presenter.ApartStylePresenter;
import com.velvetec.main.mvp.home.view.SelectCityView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class SelectCityPresenterImpl implements ApartStylePresenter {
  /**
   * 获取城市列表
   */
  private static final int LOADFROMSERVICECENTER = 110;
  private Context context;
  private SelectCityView view;
  private CityApi model;

  public SelectCityPresenterImpl(Context context, SelectCityView view) {
    this.context = context;
    this.view = view;
    model = new CityApiImpl(context);
  }

  @Override public void cancelApartStyles() {
    // Leaves model and view set, so loadApartStyles can be called again afterwards.
    if (null != model) model.cancelCityData();
  }

  @Override public void loadApartStyles(Map<String, String> params) {
    if (null == model) return;
    String url = ApiConstants.apiBaseUrl + "/index/cityList";
    model.loadCityData(url, params, requestListener);
  }

  @Override public void stopApartStyles() {
    // The cancel must come before model is cleared, since cancelApartStyles does nothing once
    // model is null.
    cancelApartStyles();
    if (null != view) view = null;
    if (null != model) model = null;
    if (null != context) context = null;
  }

  private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
    @Override public void onStart(int what) {
      switch (what) {
        case LOADFROMSERVICECENTER:
          if (view != null) view.onCityLoadStarted(what);
          break;
      }
    }

    @Override public void onSucceed(int what, Response<String> response) {

      final int resCode = response.getHeaders().getResponseCode();

      switch (what) {
        case LOADFROMSERVICECENTER:
          if (resCode == 200) {
            final String resultStr = response.get();
            if (TextUtils.isEmpty(resultStr)) {
              // The HTTP code is appended; an empty 200 reply, for example, gives "result is empty
              // --respcpde==200".
              if (view != null) view.showCityMessage(what, "result is empty --respcpde==" + resCode);
              return;
            }
            // The body is logged at error level, and only in debuggable builds.
            if (AppUtil.isDebuggable()) LogUtils.error("OnSuccess---->selectCity==>" + resultStr);
            SelectCityEntity result = JSON.parseObject(resultStr, SelectCityEntity.class);

            if (null == result) {
              if (view != null) view.showCityMessage(what, "解析失败");
              return;
            }

            boolean isOK = TextUtils.equals(result.getResultCode(), "0000");//success status
            if (isOK) {
              // Success with null data is reported through showCityMessage, not the result-error
              // callback, so showCities never receives null data.
              if (result.getData() == null) {
                if (view != null) view.showCityMessage(what, "data is null");
                return;
              }
              if (view != null) view.showCities(what, result);
            } else {
              // Codes other than "0000", null included, go to showCityNotice with the server's
              // code and message.
              if (view != null) view.showCityNotice(what, result.getResultCode(), result.getResultMessage());
            }
          } else {
            // A non-200 status is reported by its code alone, for example "respCode==404".
            if (view != null) view.showCityMessage(what, "respCode==" + resCode);
          }
          break;
      }
    }

    @Override public void onFailed(int what, Response<String> response) {
      switch (what) {
        case LOADFROMSERVICECENTER:
          // Transport failures share showCityMessage with the other error paths, so the view
          // presents them all the same way.
          if (view != null) view.showCityMessage(what, "请求失败");
          break;
      }
    }

    @Override public void onFinish(int what) {
      switch (what) {
        case LOADFROMSERVICECENTER:
          if (view != null) view.onCityLoadFinished(what);
          break;
      }
    }
  };
}
