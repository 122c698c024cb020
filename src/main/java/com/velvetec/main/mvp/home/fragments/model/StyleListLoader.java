package com.velvetec.main.mvp.home.fragments.model;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Room style request contract; StyleListLoaderImpl tags each request for cancel().
 */
public interface StyleListLoader {

  /**
   * 请求户型列表数据
   * @param url 接口请求url
   * @param params 请求参数
   * @param callback 回调
   */
  void request(String url, Map<String, String> params, OnResponseListener<String> callback);

  /**
   * 取消获取户型列表请求
   */
  void cancel();

}
