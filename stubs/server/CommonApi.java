package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/** Stand-in server paths shared by every area: push registration, SMS codes, user info. */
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
    }
}
