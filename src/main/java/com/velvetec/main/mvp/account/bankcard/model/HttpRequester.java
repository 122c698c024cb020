/*
 * Network calls for bank cards: each takes an endpoint URL, a parameter map and a string response
 * listener, and cancelAll stops what is still outstanding.
 */
package com.velvetec.main.mvp.account.bankcard.model;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * HttpRequester 接口
 *
 */

public interface HttpRequester {
    void queryCards(String url, Map<String, String> map, OnResponseListener<String> callback);

    void queryCardDetail(String url, Map<String, String> map, OnResponseListener<String> callback);

    void queryCardInfo(String url, Map<String, String> map, OnResponseListener<String> callback);

    void submitCard(String url, Map<String, String> map, OnResponseListener<String> callback);

    void queryCardStatus(String url, Map<String, String> map, OnResponseListener<String> callback);

    /**
     * Cancels the requests this requester has queued.
     */
    void cancelAll();
}
