/*
 * Declares three contract actions (loading the list, cancelling a contract, deleting one), each
 * paired with an abort method for its pending request. cancelContract is itself a server call, and
 * abortCancelContract stops it.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface ContractListRequest {

    void abortLoadContractLists();

    void loadContractLists(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    void abortCancelContract();

    void cancelContract(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    void abortDeleteContract();

    void deleteContract(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
