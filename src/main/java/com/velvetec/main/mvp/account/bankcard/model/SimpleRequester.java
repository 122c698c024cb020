/*
 * List queries for banks and cards, each taking a URL, parameters and a string listener, plus
 * cancelAll.
 */
package com.velvetec.main.mvp.account.bankcard.model;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 简单的HttpRequester 接口
 *
 */

public interface SimpleRequester {
    void queryBankList(String url, Map<String, String> map, OnResponseListener<String> callback);

    void queryCardList(String url, Map<String, String> map, OnResponseListener<String> callback);

    void cancelAll();
}
