/*
 * Declares three cancellable education requests: load type info, load the info itself, and submit
 * info. Each takes a URL, a parameter map and a string-response callback.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface EduInfoRequest {
    void cancelEduTypeInfo();

    void loadEduTypeInfo(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelEduInfo();

    void loadEduInfo(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelSubmitEduInfo();

    void submitEduInfo(String url, Map<String, String> params, OnResponseListener<String> callback);
}
