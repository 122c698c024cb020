// Stand-in for NoHttp's NetworkExecutor (NoHttp is not served by Maven Central): the transport
// a request is sent through.
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;

import java.io.IOException;
import java.io.OutputStream;

public interface NetworkExecutor {

    /**
     * Sends the request on the calling thread and reads the whole answer: returns its code and
     * header fields and writes its body to {@code body}.
     */
    Headers execute(Request<?> request, int connectTimeout, int readTimeout, OutputStream body) throws IOException;
}
