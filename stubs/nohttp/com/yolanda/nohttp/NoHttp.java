// Stand-in for NoHttp's entry point com.yolanda.nohttp.NoHttp (NoHttp is not served by Maven
// Central).
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cookie.DbCookieStore;
import com.yolanda.nohttp.rest.RequestQueue;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class NoHttp {
    private static Config sConfig;
    private static CookieManager sCookieManager;
    private static RequestQueue sRequestQueue;

    /** Keeps the config; cookies go through a {@link DbCookieStore}. */
    public static synchronized void initialize(Context context, Config config) {
        sConfig = config;
        sCookieManager = new CookieManager(new DbCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ALL);
        sRequestQueue = null;
    }

    /** The default request queue, made on first use after initialize. */
    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sConfig == null) throw new IllegalStateException("NoHttp has not been initialized");
        if (sRequestQueue == null)
            sRequestQueue = new RequestQueue(sConfig.executor, sConfig.connectTimeout, sConfig.readTimeout, sCookieManager);
        return sRequestQueue;
    }

    /** Timeouts in milliseconds and the transport. */
    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private NetworkExecutor executor;

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor executor) {
            this.executor = executor;
            return this;
        }
    }
}
