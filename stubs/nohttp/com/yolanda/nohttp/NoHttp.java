// Stand-in for NoHttp's entry point com.yolanda.nohttp.NoHttp (NoHttp is not served by Maven
// Central). The app calls it only under its short names: a(Context, a) = initialize(Context,
// Config), h() = the default request queue, nested a = Config.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cookie.DbCookieStore;
import com.yolanda.nohttp.rest.RequestQueue;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class NoHttp {
    private static a sConfig;
    private static CookieManager sCookieManager;
    private static RequestQueue sRequestQueue;

    /** initialize: keeps the config; cookies go through a {@link DbCookieStore}. */
    public static synchronized void a(Context context, a config) {
        sConfig = config;
        sCookieManager = new CookieManager(new DbCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ALL);
        sRequestQueue = null;
    }

    /** The default request queue, made on first use after initialize. */
    public static synchronized RequestQueue h() {
        if (sConfig == null) throw new IllegalStateException("NoHttp has not been initialized");
        if (sRequestQueue == null)
            sRequestQueue = new RequestQueue(sConfig.executor, sConfig.connectTimeout, sConfig.readTimeout, sCookieManager);
        return sRequestQueue;
    }

    /** Config: timeouts in milliseconds and the transport. */
    public static class a {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private NetworkExecutor executor;

        /** setConnectTimeout */
        public a a(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** setReadTimeout */
        public a b(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** setNetworkExecutor */
        public a a(NetworkExecutor executor) {
            this.executor = executor;
            return this;
        }
    }
}
