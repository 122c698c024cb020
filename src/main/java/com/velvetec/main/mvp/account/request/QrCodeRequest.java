/*
 * Declares one cancellable request that loads a QR code from a URL with parameters.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface QrCodeRequest {

    void cancelLoadQrCode();

    void loadQrCode(String url, Map<String, String> params, OnResponseListener<String> callback);

}
