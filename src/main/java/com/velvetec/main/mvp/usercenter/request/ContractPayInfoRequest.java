/*
 * Declares loading contract payment info into a String listener, and a cancel for that pending
 * load.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface ContractPayInfoRequest {

    void cancelLoadContractPayInfo();

    void loadContractPayInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
