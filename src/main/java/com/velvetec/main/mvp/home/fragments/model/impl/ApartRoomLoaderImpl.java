/*
 * Sends a GET request carrying headers from ApiConstants.buildHeaders and any given params. The
 * request is tagged "loadRoomListForApartAndStyle" and added to the application's RequestQueue
 * with the caller's callback. cancel() uses the same tag to cancel requests this loader queued.
 */
package com.velvetec.main.mvp.home.fragments.model.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.mvp.home.fragments.model.ApartRoomLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ApartRoomLoaderImpl implements ApartRoomLoader {

  // 请求队列
  private RequestQueue requestQueue;
  // 请求标记
  private String requestTag = "loadRoomListForApartAndStyle";
  // 上下文
  private Context context;

  public ApartRoomLoaderImpl(Context context) {
    this.context = context;
    // Taken from the application instance at construction, so request and cancel use this one
    // queue.
    this.requestQueue = HTKApplication.getInstance().getRequestQueue();
  }

  @Override
  public void cancel() {
    if (requestQueue != null) {
      // Cancels queued requests whose sign equals this fixed tag, which covers each request added
      // by request().
      requestQueue.cancelBySign(requestTag);
    }
  }

  @Override
  public void request(String url, Map<String, String> params, OnResponseListener<String> callback) {
    // 构建请求
    HttpRequest request = new HttpRequest(url, RequestMethod.GET);
    // 添加请求头
    request.addHeaders(ApiConstants.buildHeaders(context));
    // 传参
    if (params != null && params.size() > 0) {
      // A null or empty map adds no query parameters.
      request.addParams(params);
    }
    // 设置标记
    request.setCancelSign(requestTag);
    // 添加，正在请求
    requestQueue.add(4006, request, callback);
  }
}
