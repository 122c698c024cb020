// Stand-in for NoHttp's com.yolanda.nohttp.rest.Response (NoHttp is not served by Maven
// Central): the answer to one request.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private final Request<T> request;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, Headers headers, T result, Exception exception) {
        this.request = request;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public int responseCode() {
        return headers.getResponseCode();
    }

    public Headers getHeaders() {
        return headers;
    }

    /** The parsed body, null on failure. */
    public T get() {
        return result;
    }

    /** Null on success. */
    public Exception getException() {
        return exception;
    }

    /** The sign the request was given. */
    public Object getTag() {
        return request.getCancelSign();
    }
}
