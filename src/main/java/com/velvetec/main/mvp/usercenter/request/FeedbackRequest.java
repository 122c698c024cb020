package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Feedback list loading and submission, each with its own abort.
 */
public interface FeedbackRequest {

    /**
     * 放弃请求反馈列表
     */
    void abortLoadFeedbacks();

    /**
     * 请求反馈列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadFeedbacks(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃提交反馈
     */
    void abortSubmitFeedback();

    /**
     * 提交反馈
     *
     * @param targetUrl
     * @param params
     * @param responseListener
     */
    void submitFeedback(String targetUrl, Map<String, String> params, OnResponseListener<String> responseListener);
}
