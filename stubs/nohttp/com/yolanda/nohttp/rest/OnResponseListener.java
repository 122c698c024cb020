// Stand-in for NoHttp's com.yolanda.nohttp.rest.OnResponseListener (NoHttp is not served by
// Maven Central). The app implements its methods under their short names; all four are called
// on the main thread.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    /** onStart: the request is about to be sent. */
    void a(int what);

    /** onSucceed: the server answered (any HTTP code; read it from response.c().n()). */
    void a(int what, Response<T> response);

    /** onFailed: no answer could be had or read; response.e() tells why. */
    void b(int what, Response<T> response);

    /** onFinish: after onSucceed or onFailed. */
    void b(int what);
}
