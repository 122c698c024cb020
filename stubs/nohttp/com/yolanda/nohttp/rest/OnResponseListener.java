// Stand-in for NoHttp's com.yolanda.nohttp.rest.OnResponseListener (NoHttp is not served by
// Maven Central). All four methods are called on the main thread.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    /** The request is about to be sent. */
    void onStart(int what);

    /** The server answered (any HTTP code; read it from response.getHeaders().getResponseCode()). */
    void onSucceed(int what, Response<T> response);

    /** No answer could be had or read; response.getException() tells why. */
    void onFailed(int what, Response<T> response);

    /** After onSucceed or onFailed. */
    void onFinish(int what);
}
