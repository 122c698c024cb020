/*
 * Declares one call that loads contract info into a String listener and one that cancels it.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface ContractInfoRequest {

    void cancelLoadContractInfo();

    void loadContractInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
