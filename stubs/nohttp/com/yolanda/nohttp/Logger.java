// Stand-in for NoHttp's com.yolanda.nohttp.Logger (NoHttp is not served by Maven Central).
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    public static void error(Throwable e) {
        Log.e("NoHttp", String.valueOf(e.getMessage()), e);
    }
}
