package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which can't be had here. It serves the paths the app calls under
 * /app/v1 on 127.0.0.1 and a free port, reads the params (query string and form body) and the
 * sessionKey header, keeps its state in memory, seeded from stubs/server/data.json, and answers in
 * the app's envelope: resultCode "0000" with data, "10003" for a missing or unknown session, or
 * another code with a resultMessage for a refused request. Each area's paths are in its *Api class.
 */
public class StubServer {
    public static final String PREFIX = "/app/v1";

    /** One path's work: returns the answer's data, or throws Refusal. */
    public interface Handler {
        Object handle(Call call) throws Refusal;
    }

    /** A refused request: its resultCode and resultMessage. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as a handler sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new HashMap<>();
        /** The session's user, or null without a valid session. */
        public final JSONObject user;

        Call(String method, String path, Map<String, String> params, JSONObject user) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.user = user;
        }

        public String param(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal("10001", "缺少参数" + name);
            }
            return value;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    private static class Route {
        final boolean needsSession;
        final Handler handler;

        Route(boolean needsSession, Handler handler) {
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server seeded from stubs/server/data.json on 127.0.0.1 and a free port. */
    public static StubServer start() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final StubServer server = new StubServer(http, JSON.parseObject(seed));
        CommonApi.register(server);
        AccountApi.register(server);
        HomeApi.register(server);
        LongRentApi.register(server);
        HotelApi.register(server);
        ExcluServiceApi.register(server);
        UserCenterApi.register(server);
        BillsApi.register(server);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's ApiConstants.apiBaseUrl is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public JSONObject data() {
        return data;
    }

    /** The URL of the placeholder picture this server serves under the name, or "" for none. */
    public String picture(String name) {
        return name == null || name.isEmpty() ? "" : "http://127.0.0.1:" + http.getAddress().getPort() + "/pic/" + name + ".png";
    }

    public void route(String path, boolean needsSession, Handler handler) {
        routes.put(PREFIX + path, new Route(needsSession, handler));
    }

    /** The handler registered for the path, so a later area can answer its own records and pass the rest on. */
    public Handler handler(String path) {
        return routes.get(PREFIX + path).handler;
    }

    /** Serves the bytes as a file under /download/name and returns its URL. */
    public String download(String name, byte[] bytes) {
        downloads.put(name, bytes);
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/download/" + name;
    }

    /** Opens a session for the user with this mobile number and returns its key. */
    public String openSession(String mobileNo) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, mobileNo);
        return key;
    }

    public void closeSession(String key) {
        sessions.remove(key);
    }

    /** The user with this mobile number, or null. */
    public JSONObject user(String mobileNo) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (mobileNo.equals(users.getJSONObject(i).getString("mobileNo"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pic/")) {
            servePicture(exchange, path);
            return;
        }
        byte[] file = downloads.get(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/download/") && file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String sessionKey = exchange.getRequestHeaders().getFirst("sessionKey");
        String mobileNo = sessionKey == null ? null : sessions.get(sessionKey);
        Call call = new Call(exchange.getRequestMethod(), path, params, mobileNo == null ? null : user(mobileNo));
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(header.getKey(), header.getValue().get(0));
        }

        JSONObject answer = new JSONObject();
        Route route = routes.get(path);
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            if (route.needsSession && call.user == null) {
                throw new Refusal("10003", "登录已失效，请重新登录");
            }
            Object result;
            synchronized (data) {
                result = route.handler.handle(call);
            }
            answer.put("resultCode", "0000");
            answer.put("resultMessage", "成功");
            answer.put("data", result);
        } catch (Refusal refusal) {
            answer.put("resultCode", refusal.code);
            answer.put("resultMessage", refusal.getMessage());
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 32x32 PNG of one colour taken from the picture's name, so different names look different. */
    private static void servePicture(HttpExchange exchange, String path) throws IOException {
        int rgb = path.hashCode() & 0xFFFFFF;
        byte[] row = new byte[1 + 32 * 3];
        for (int x = 0; x < 32; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            pixels.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        pngChunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(32).putInt(32).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        int size = deflater.deflate(buffer);
        pngChunk(png, "IDAT", java.util.Arrays.copyOf(buffer, size));
        pngChunk(png, "IEND", new byte[0]);
        byte[] bytes = png.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
