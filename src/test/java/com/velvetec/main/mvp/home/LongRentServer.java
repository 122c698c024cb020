package com.velvetec.main.mvp.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

/** Calls the stand-in server as the app does, for the steps a test starts after. */
final class LongRentServer {
    private LongRentServer() {
    }

    /** The envelope of one request with the session's key, params sent as a form. */
    static JSONObject call(StubServer server, String session, String method, String path, Map<String, String> params)
            throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean get = "GET".equals(method);
        URL url = new URL(server.baseUrl() + path + (get ? "?" + form : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("sessionKey", session);
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the main looper until the condition holds, in real time too: downloads and the signing
     * steps run on threads of their own, and must be over before the test ends.
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            HomeScreens.idle();
        }
        org.junit.Assert.assertTrue("condition not reached", condition.getAsBoolean());
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Today plus days, yyyy-MM-dd. */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The fee detail (TrackBean's envelope) of a long-rent contract of the room from start, months long, paid by payType. */
    static JSONObject todo(StubServer server, String session, String roomId, String start, int months, String payType)
            throws Exception {
        return call(server, session, "GET", "/contract/todo", params("rentType", "1", "roomId", roomId, "billId", "",
                "contractId", "", "roomPayId", roomId + "-" + payType, "payType", payType, "monthCode", String.valueOf(months),
                "startDate", start, "endDate", end(start, months)));
    }

    /** Signs the drafted contract (ContractBean's envelope). */
    static JSONObject sign(StubServer server, String session, JSONObject track) throws Exception {
        Map<String, String> params = params("addrId", "", "invoiceId", "", "rentType", "1", "billId", "");
        for (String key : new String[]{"contractNo", "payType", "roomId", "roomPayId", "startDate", "endDate", "monthCode"}) {
            params.put(key, track.getString(key));
        }
        return call(server, session, "POST", "/contract/do", params);
    }

    /** The contract period's last day as the app counts it: start plus months, less one day. */
    static String end(String start, int months) {
        return com.velvetec.main.common.util.DateUtils.addMonthsMinusOne(start, String.valueOf(months));
    }
}
