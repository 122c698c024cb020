// Stand-in for NoHttp's com.yolanda.nohttp.rest.RequestQueue (NoHttp is not served by Maven
// Central): runs requests on worker threads through the NetworkExecutor and delivers their
// results to the listener on the main thread. A cancelled request delivers nothing more.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NetworkExecutor;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each add hands the request to one of three worker threads. The worker posts onStart, runs
 * execute and posts the result to the main thread. The shared list lets cancelBySign reach
 * requests not yet delivered. execute sends stored cookies as one Cookie header joined with "; "
 * and stores the answer's cookies. Any exception, parse errors included, becomes a failed
 * Response.
 */
public class RequestQueue {
    private final NetworkExecutor executor;
    private final int connectTimeout;
    private final int readTimeout;
    private final CookieManager cookieManager;
    private final ExecutorService workers = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new CopyOnWriteArrayList<>();

    public RequestQueue(NetworkExecutor executor, int connectTimeout, int readTimeout, CookieManager cookieManager) {
        this.executor = executor;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.cookieManager = cookieManager;
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        requests.add(request);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    requests.remove(request);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) listener.onStart(what);
                    }
                });
                final Response<T> response = execute(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requests.remove(request);
                        if (request.isCanceled()) return;
                        if (response.getException() == null) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Cancels every queued or running request whose cancel sign equals {@code sign}. */
    public void cancelBySign(Object sign) {
        for (Request<?> request : requests) request.cancelBySign(sign);
    }

    private <T> Response<T> execute(Request<T> request) {
        Headers headers = new Headers(0, null);
        try {
            URI uri = URI.create(request.url());
            if (cookieManager != null) {
                Map<String, List<String>> cookies = cookieManager.get(uri, new HashMap<String, List<String>>());
                List<String> values = cookies.get("Cookie");
                if (values != null && !values.isEmpty()) request.addHeader("Cookie", join(values));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            headers = executor.execute(request, connectTimeout, readTimeout, body);
            if (cookieManager != null) cookieManager.put(uri, headers.toMap());
            return new Response<>(request, headers, request.parseResponse(headers, body.toByteArray()), null);
        } catch (Exception e) {
            return new Response<>(request, headers, null, e);
        }
    }

    private static String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) builder.append("; ");
            builder.append(value);
        }
        return builder.toString();
    }
}
