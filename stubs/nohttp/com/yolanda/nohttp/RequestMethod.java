// Stand-in for NoHttp's com.yolanda.nohttp.RequestMethod (NoHttp is not served by Maven Central).
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
