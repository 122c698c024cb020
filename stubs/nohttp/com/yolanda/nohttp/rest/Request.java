// Stand-in for NoHttp's com.yolanda.nohttp.rest.Request (NoHttp is not served by Maven Central):
// url, method, headers, params and cancel sign of one call; subclasses parse the body.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /** Adds a param: sent in the query of a GET, as a form field of a POST. */
    public void add(String key, String value) {
        params.put(key, value);
    }

    /** The sign {@link RequestQueue#cancelBySign(Object)} cancels this request by. */
    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    void cancelBySign(Object sign) {
        if (cancelSign != null && cancelSign.equals(sign)) canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    protected abstract T parseResponse(Headers headers, byte[] body) throws Exception;
}
