package server;

import com.alibaba.fastjson.JSONObject;

/** Stand-in server paths of the Account area. */
class AccountApi {
    static void register(final StubServer server) {
        server.route("/user/login", false, call -> {
            JSONObject user = server.user(call.param("userName"));
            if (user == null || !call.param("password").equals(user.getString("password"))) {
                throw new StubServer.Refusal("20001", "用户名或密码错误");
            }
            return session(server, user);
        });
        server.route("/user/loginWithCode", false, call -> {
            String mobileNo = call.param("mobileNo");
            checkCode(server, mobileNo, call.param("verifyCode"));
            JSONObject user = server.user(mobileNo);
            if (user == null) {
                throw new StubServer.Refusal("20002", "该手机号尚未注册");
            }
            return session(server, user);
        });
        server.route("/user/register", false, call -> {
            String mobileNo = call.param("mobileNo");
            String password = call.param("password");
            checkCode(server, mobileNo, call.param("verifyCode"));
            if (server.user(mobileNo) != null) {
                throw new StubServer.Refusal("20003", "该手机号已注册");
            }
            JSONObject user = new JSONObject();
            user.put("mobileNo", mobileNo);
            user.put("userName", mobileNo);
            user.put("password", password);
            user.put("nickName", mobileNo);
            user.put("nameAuth", "0");
            user.put("picUrl", "");
            user.put("useBalance", "0.00");
            server.data().getJSONArray("users").add(user);
            return session(server, user);
        });
        server.route("/user/retrieve/passward", false, call -> {
            String mobileNo = call.param("mobileNo");
            String newPwd = call.param("newPwd");
            checkCode(server, mobileNo, call.param("verifyCode"));
            JSONObject user = server.user(mobileNo);
            if (user == null) {
                throw new StubServer.Refusal("20002", "该手机号尚未注册");
            }
            user.put("password", newPwd);
            return null;
        });
        server.route("/user/updatePassword", true, call -> {
            String newPassword = call.param("newPassword");
            checkCode(server, call.user.getString("mobileNo"), call.param("verifyCode"));
            call.user.put("password", newPassword);
            return null;
        });
        server.route("/user/updateUsername", true, call -> {
            String mobileNo = call.param("mobileNo");
            checkCode(server, mobileNo, call.param("verifyCode"));
            if (server.user(mobileNo) != null) {
                throw new StubServer.Refusal("20003", "该手机号已注册");
            }
            call.user.put("mobileNo", mobileNo);
            call.user.put("userName", mobileNo);
            return null;
        });
        server.route("/user/logout", true, call -> {
            server.closeSession(call.headers.get("Sessionkey"));
            return null;
        });
    }

    /** A code is good once: the last one /sms/send sent to this number. */
    private static void checkCode(StubServer server, String mobileNo, String code) throws StubServer.Refusal {
        JSONObject codes = server.data().getJSONObject("smsCodes");
        if (!code.equals(codes.getString(mobileNo))) {
            throw new StubServer.Refusal("20004", "验证码错误");
        }
        codes.remove(mobileNo);
    }

    private static JSONObject session(StubServer server, JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("sessionKey", server.openSession(user.getString("mobileNo")));
        return data;
    }
}
