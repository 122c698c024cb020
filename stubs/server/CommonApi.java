package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Stand-in server paths shared by every area: push registration, SMS codes, user info, the app's
 * version and its package, identity and login-password checks before a gesture password is set.
 */
class CommonApi {
    private static final Random RANDOM = new Random();

    static void register(final StubServer server) {
        server.route("/user/register_jpush", true, call -> {
            call.user.put("registerId", call.param("registerId"));
            return null;
        });
        server.route("/sms/send", false, call -> {
            String mobileNo = call.param("mobileNo");
            if (!mobileNo.matches("1\\d{10}")) {
                throw new StubServer.Refusal("10002", "手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            server.data().getJSONObject("smsCodes").put(mobileNo, code);
            return null;
        });
        server.route("/user/info", true, call -> {
            JSONObject info = (JSONObject) call.user.clone();
            info.remove("password");
            info.put("mobile", info.getString("mobileNo"));
            return info;
        });
        server.route("/app/versioninfo", false, call -> {
            JSONObject version = server.data().getJSONObject("common").getJSONObject("version");
            String installed = call.param("appVersion");
            String latest = version.getString("latest");
            String apk = "landatix-" + latest + ".apk";
            JSONObject data = new JSONObject();
            data.put("hasUpdate", compareVersions(installed, latest) < 0 ? "1" : "0");
            data.put("forceUpdate", compareVersions(installed, version.getString("minimum")) < 0 ? "1" : "0");
            data.put("updateInfo", version.getString("updateInfo"));
            data.put("downloadUrl", server.download(apk, apk(apk, version.getIntValue("apkSize"))));
            return data;
        });
        server.route("/user/check-cardNo", true, call -> {
            if (!call.param("cardNo").trim().equalsIgnoreCase(call.user.getString("cardNo"))) {
                throw new StubServer.Refusal("10021", "证件号码与实名信息不一致");
            }
            return null;
        });
        server.route("/smart/password/match", true, call -> {
            if (!call.param("password").equals(call.user.getString("password"))) {
                throw new StubServer.Refusal("10022", "登录密码不正确");
            }
            return new JSONObject().fluentPut("isMatch", true);
        });
    }

    /** A scanned room's code (its roomId) opens the room: type "room" with its id, else null. */
    static JSONObject scannedRoom(StubServer server, String param) {
        for (Object o : server.data().getJSONObject("home").getJSONArray("rooms")) {
            if (param.equals(((JSONObject) o).getString("roomId"))) {
                return new JSONObject().fluentPut("type", "room").fluentPut("mId", param);
            }
        }
        return null;
    }

    /**
     * A smart device serves a user who passed real-name authentication ("1" or "3") and holds red
     * beans for at least its dearest hour.
     */
    static void checkDeviceUser(JSONObject user, JSONObject device) throws StubServer.Refusal {
        if (!"1".equals(user.getString("nameAuth")) && !"3".equals(user.getString("nameAuth"))) {
            throw new StubServer.Refusal("10006", "使用前请先完成实名认证");
        }
        BigDecimal hour = BigDecimal.ZERO;
        for (Object o : device.getJSONArray("timeList")) {
            hour = hour.max(new BigDecimal(((JSONObject) o).getString("price")));
        }
        String beans = user.getString("tdBalance");
        if (new BigDecimal(beans == null ? "0" : beans).compareTo(hour) < 0) {
            throw new StubServer.Refusal("10035", "红豆余额不足，请先充值");
        }
    }

    /** Compares dotted version names part by part: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** The package's bytes: its name repeated to its size. */
    private static byte[] apk(String name, int size) {
        byte[] seed = name.getBytes(StandardCharsets.US_ASCII);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = seed[i % seed.length];
        }
        return bytes;
    }
}
