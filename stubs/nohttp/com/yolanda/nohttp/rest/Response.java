// Stand-in for NoHttp's com.yolanda.nohttp.rest.Response (NoHttp is not served by Maven
// Central); the app reads it under its short names.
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

    /** responseCode */
    public int a() {
        return headers.n();
    }

    /** getHeaders */
    public Headers c() {
        return headers;
    }

    /** get: the parsed body, null on failure. */
    public T d() {
        return result;
    }

    /** getException: null on success. */
    public Exception e() {
        return exception;
    }

    /** getTag: the sign the request was given. */
    public Object f() {
        return request.getCancelSign();
    }
}
