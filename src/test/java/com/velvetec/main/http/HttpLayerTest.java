/*
 * Tests HttpRequest and HttpResponseListener against a JDK HttpServer on a free local port, using
 * NoHttp with an OkHttp executor that is set up again for each test. Each endpoint answers with
 * JSON holding resultCode, resultMessage and sometimes data. The shared callback records each call
 * as a string in calls, and awaitFinish pumps the main looper until a "finish" entry appears. The
 * tests pin down the mapping: 0000 goes to onSuccess with data and message, and other codes go to
 * onFailure with the server's code. An unreachable server fails with code 0, and 10003 posts the
 * message under login_session_invalid with neither outcome called. A cancelled request delivers
 * nothing, and a cookie from one answer is sent with the next.
 */
package com.velvetec.main.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The HTTP layer against a local server: what reaches HttpCallback, EventBus, and the cookie store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpLayerTest {
    /**
     * A new server on a port chosen by the system for each test; tearDown stops it.
     */
    private HttpServer server;
    private String base;
    private RequestQueue queue;
    /**
     * A synchronized list, because awaitFinish reads it while the listener adds entries. Iteration
     * takes the list's own lock, as Collections.synchronizedList requires.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * release holds the /slow handler until it is counted down or 5 seconds pass.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * arrived is counted down when /slow is reached, so the cancel test knows the request is in
     * flight.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onStart(int what) {
            calls.add("start " + what);
        }

        @Override
        public void onSuccess(int what, Object data, String msg) {
            calls.add("success " + what + " " + data + " " + msg);
        }

        @Override
        public void onFailure(int what, String code, String msg) {
            calls.add("failure " + what + " " + code + " " + msg);
        }

        @Override
        public void onFinish(int what) {
            calls.add("finish " + what);
        }
    };

    public static class SessionWatcher {
        /**
         * Collects every message posted under the login_session_invalid tag while it is
         * registered.
         */
        final List<String> messages = new ArrayList<>();

        @Subscriber(tag = "login_session_invalid")
        public void onSessionInvalid(String message) {
            messages.add(message);
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The \A delimiter makes the whole body one token, and an empty body gives "".
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String form = body.hasNext() ? body.next() : "";
            // Echoes the sessionKey header and the raw form body in data, so the test sees exactly
            // what was sent.
            answer(exchange, "{\"resultCode\":\"0000\",\"resultMessage\":\"ok\",\"data\":{\"key\":\""
                    + exchange.getRequestHeaders().getFirst("sessionKey") + "\",\"form\":\"" + form + "\"}}");
        });
        server.createContext("/refuse", exchange -> answer(exchange,
                "{\"resultCode\":\"20001\",\"resultMessage\":\"" + exchange.getRequestURI().getQuery() + "\"}"));
        server.createContext("/session", exchange -> answer(exchange, "{\"resultCode\":\"10003\",\"resultMessage\":\"expired\"}"));
        server.createContext("/slow", exchange -> {
            arrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, "{\"resultCode\":\"0000\",\"resultMessage\":\"ok\"}");
        });
        server.createContext("/login", exchange -> {
            // /me later returns whatever Cookie header it receives, so this cookie must come back
            // through the client's cookie store.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            answer(exchange, "{\"resultCode\":\"0000\",\"resultMessage\":\"ok\"}");
        });
        server.createContext("/me", exchange -> answer(exchange, "{\"resultCode\":\"0000\",\"resultMessage\":\""
                + exchange.getRequestHeaders().getFirst("Cookie") + "\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Re-initialised in every setUp with 5-second connect and read timeouts; the queue is then
        // taken from NoHttp.
        NoHttp.initialize(RuntimeEnvironment.getApplication(), new NoHttp.Config().setConnectTimeout(5000).setReadTimeout(5000).setNetworkExecutor(new OkHttpNetworkExecutor()));
        queue = NoHttp.getRequestQueueInstance();
    }

    @After
    public void tearDown() {
        // Frees the /slow handler if the test did not, so that stop(0) need not wait for it.
        release.countDown();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        // The exact byte length is given, so the response is not chunked.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private HttpRequest request(String path, RequestMethod method, String param) {
        HttpRequest request = new HttpRequest(base + path, method);
        // Every request carries the sessionKey header "k1" and one name parameter. Its cancel sign
        // is the path, which cancelBySign uses.
        request.addHeaders(Collections.singletonMap("sessionKey", "k1"));
        request.addParams(Collections.singletonMap("name", param));
        request.setCancelSign(path);
        return request;
    }

    /** Idles the main looper until the callback has seen onFinish or the time is up. */
    private void awaitFinish(long millis) throws InterruptedException {
        // Returns quietly when time runs out; the caller's assertions then show what was missing.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                // Any entry starting with "finish" ends the wait.
                for (String call : calls) if (call.startsWith("finish")) return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void answerWithResultCode0000ReachesOnSuccessWithData() throws Exception {
        queue.add(7, request("/echo", RequestMethod.POST, "张三"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
        awaitFinish(5000);
        assertEquals(3, calls.size());
        assertEquals("start 7", calls.get(0));
        // The form comes back URL-encoded as UTF-8 bytes, and the key is the header value sent.
        assertEquals("success 7 {\"form\":\"name=%E5%BC%A0%E4%B8%89\",\"key\":\"k1\"} ok", calls.get(1));
        assertEquals("finish 7", calls.get(2));
    }

    @Test
    public void otherResultCodeReachesOnFailureWithServersCodeAndMessage() throws Exception {
        queue.add(8, request("/refuse", RequestMethod.GET, "a b"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
        awaitFinish(5000);
        assertEquals("[start 8, failure 8 20001 name=a b, finish 8]", calls.toString());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        // With the server stopped first, the connection fails and the listener reports code "0"
        // with its own message.
        server.stop(0);
        queue.add(9, request("/echo", RequestMethod.GET, "x"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
        awaitFinish(5000);
        assertEquals("[start 9, failure 9 0 请求失败, finish 9]", calls.toString());
    }

    @Test
    public void resultCode10003PostsLoginSessionInvalid() throws Exception {
        SessionWatcher watcher = new SessionWatcher();
        EventBus.getDefault().register(watcher);
        try {
            queue.add(10, request("/session", RequestMethod.GET, "x"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
            awaitFinish(5000);
            // Runs anything still queued on the main looper before the calls and the watcher are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[start 10, finish 10]", calls.toString());
            assertEquals(Collections.singletonList("expired"), watcher.messages);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        queue.add(11, request("/slow", RequestMethod.GET, "x"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
        // Waits until the request reaches the handler so that the cancel hits a request in flight.
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        queue.cancelBySign("/slow");
        // Lets the handler answer after the cancel; nothing may reach the callback.
        release.countDown();
        // With nothing expected, this wait runs its full second.
        awaitFinish(1000);
        assertEquals("[]", calls.toString());
    }

    @Test
    public void cookieSetByOneAnswerIsSentWithTheNext() throws Exception {
        queue.add(12, request("/login", RequestMethod.GET, "x"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
        awaitFinish(5000);
        // Cleared so that only the second request's calls are compared.
        calls.clear();
        queue.add(13, request("/me", RequestMethod.GET, "x"), new HttpResponseListener(RuntimeEnvironment.getApplication(), callback));
        awaitFinish(5000);
        // /me sends no data, so data prints as null, and the message is the Cookie header the
        // server received.
        assertEquals("[start 13, success 13 null sid=abc, finish 13]", calls.toString());
    }
}
