package com.velvetec.main.mvp.home.fragments.model;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Room list request contract; RoomListLoaderImpl tags each request for cancel().
 */
public interface RoomListLoader {

  /**
   * 请求房源列表数据
   * @param url 接口请求url
   * @param params 请求参数
   * @param callback 回调
   */
  void request(String url, Map<String, String> params, OnResponseListener<String> callback);

  /**
   * 取消获取房源列表请求
   */
  void cancel();
}
