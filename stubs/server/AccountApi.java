package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in server paths of the Account area: sign-in, register, passwords and phone, profile,
 * real-name and occupation certification, education, statement, bank cards and withdrawal. The
 * area's per-user state is kept in data.json's "account" section under the user's mobile number.
 */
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
            JSONObject account = server.data().getJSONObject("account");
            account.put(mobileNo, account.remove(call.user.getString("mobileNo")));
            call.user.put("mobileNo", mobileNo);
            call.user.put("userName", mobileNo);
            return null;
        });
        server.route("/user/logout", true, call -> {
            server.closeSession(call.headers.get("Sessionkey"));
            return null;
        });

        // 资料
        server.route("/user/image", true, call -> {
            call.user.put("picUrl", server.picture("avatar-" + Integer.toHexString(call.param("image").hashCode())));
            JSONObject data = new JSONObject();
            data.put("picUrl", call.user.getString("picUrl"));
            return data;
        });
        server.route("/user/updateMember", true, call -> {
            call.user.put("nickName", call.param("nickName"));
            return null;
        });
        server.route("/user/code", true, call -> {
            JSONObject data = new JSONObject();
            data.put("code", "user:" + call.user.getString("mobileNo"));
            return data;
        });

        // 实名认证
        server.route("/user/industry", false, call -> {
            JSONObject data = new JSONObject();
            data.put("industryList", server.data().getJSONObject("account").getJSONArray("industries"));
            return data;
        });
        server.route("/user/credential", true, call -> {
            JSONObject user = call.user;
            JSONObject data = new JSONObject();
            for (String key : new String[]{"realName", "sex", "cardNo", "cardType", "mobileNo"}) {
                data.put(key, user.getString(key));
            }
            JSONArray pictures = new JSONArray();
            for (Object image : state(server, user).getJSONArray("authImages")) {
                pictures.add(((JSONObject) image).getString("picUrl"));
            }
            data.put("pictureUrl", pictures);
            data.put("info", state(server, user).getJSONObject("info"));
            return data;
        });
        server.route("/user/saveAuthImage", true, call -> {
            JSONArray images = state(server, call.user).getJSONArray("authImages");
            if (images.size() >= 3) {
                throw new StubServer.Refusal("20011", "最多上传3张证件照片");
            }
            JSONObject image = new JSONObject();
            image.put("picId", UUID.randomUUID().toString());
            image.put("picUrl", server.picture("cert-" + Integer.toHexString(call.param("image").hashCode())));
            images.add(image);
            return image;
        });
        server.route("/user/deleteAuthImage", true, call -> {
            String picUrl = call.param("picUrl", null);
            JSONArray images = state(server, call.user).getJSONArray("authImages");
            images.removeIf(image -> picUrl == null || picUrl.equals(((JSONObject) image).getString("picUrl")));
            return null;
        });
        server.route("/user/name/auth", true, call -> {
            String cardType = call.param("cardType");
            String cardNo = call.param("cardNo");
            JSONObject state = state(server, call.user);
            if (!"10".equals(cardType) && state.getJSONArray("authImages").size() < 3) {
                throw new StubServer.Refusal("20012", "请上传3张证件照片");
            }
            call.user.put("realName", call.param("realName"));
            call.user.put("sex", call.param("sex"));
            call.user.put("cardType", cardType);
            call.user.put("cardNo", cardNo);
            // 身份证须经芝麻认证，其他证件待人工审核
            call.user.put("nameAuth", "2");
            JSONObject info = new JSONObject();
            for (String key : new String[]{"userType", "emergName", "emergPhone", "emergRelation", "compAddr",
                    "compName", "industryName", "indusId", "profession", "school", "startYear", "graduYear", "educate"}) {
                info.put(key, call.params.get(key));
            }
            state.put("info", info);
            return null;
        });
        server.route("/user/zmxy/auth", true, call -> {
            JSONObject data = new JSONObject();
            data.put("bizNo", UUID.randomUUID().toString().replace("-", ""));
            data.put("merchantId", "stand-in");
            state(server, call.user).put("bizNo", data.getString("bizNo"));
            return data;
        });
        // 芝麻认证在此无法通过，认证状态不变
        server.route("/user/zmxy/authBack", true, call -> null);

        // 职业信息
        server.route("/user/exInfo", true, call -> state(server, call.user).getJSONObject("cert"));
        server.route("/user/cer/auth", true, call -> {
            JSONObject cert = new JSONObject();
            cert.put("industryId", call.param("industryId"));
            for (Object industry : server.data().getJSONObject("account").getJSONArray("industries")) {
                if (cert.getString("industryId").equals(((JSONObject) industry).getString("mid"))) {
                    cert.put("industryName", ((JSONObject) industry).getString("industryName"));
                }
            }
            cert.put("companyName", call.param("companyName"));
            cert.put("companyAddr", call.param("companyAddress"));
            cert.put("urgentContactName", call.param("linkName"));
            cert.put("urgentContactMobile", call.param("linkMobile"));
            cert.put("urgentContactRelation", call.param("linkRelation"));
            state(server, call.user).put("cert", cert);
            return null;
        });

        // 教育信息
        server.route("/user/eduInfo", true, call -> state(server, call.user).getJSONObject("edu"));
        server.route("/user/eduAndType", true, call -> {
            JSONObject data = new JSONObject();
            data.put("eduList", server.data().getJSONObject("account").getJSONArray("eduList"));
            data.put("endTypeList", server.data().getJSONObject("account").getJSONArray("eduTypes"));
            return data;
        });
        server.route("/user/edu/save", true, call -> {
            JSONObject edu = new JSONObject();
            edu.put("eduType", call.param("eduType"));
            edu.put("educate", call.param("educate"));
            edu.put("school", call.param("school"));
            edu.put("startYear", call.param("startYear"));
            edu.put("graduateYear", call.param("graduYear"));
            if (Integer.parseInt(edu.getString("graduateYear")) < Integer.parseInt(edu.getString("startYear"))) {
                throw new StubServer.Refusal("20021", "毕业年份不能早于入学年份");
            }
            state(server, call.user).put("edu", edu);
            return null;
        });

        // 钱包的余额与客服电话：/bill/total，见 UserCenterApi

        // 账户明细
        server.route("/withdrawal/list", true, call -> {
            JSONArray water = state(server, call.user).getJSONArray("water");
            int page = Integer.parseInt(call.param("currentPage", "0"));
            int size = Integer.parseInt(call.param("pageSize", "10"));
            JSONObject data = new JSONObject();
            data.put("totalCount", String.valueOf(water.size()));
            data.put("waterList", new JSONArray(water.subList(Math.min(page * size, water.size()),
                    Math.min((page + 1) * size, water.size()))));
            return data;
        });

        // 银行卡
        server.route("/index/banks", true, call -> {
            JSONObject data = new JSONObject();
            data.put("banks", server.data().getJSONObject("account").getJSONArray("banks"));
            return data;
        });
        server.route("/bcard/list", true, call -> {
            JSONArray cards = new JSONArray();
            for (Object card : state(server, call.user).getJSONArray("cards")) {
                if ("1".equals(((JSONObject) card).getString("state"))) {
                    cards.add(card);
                }
            }
            JSONObject data = new JSONObject();
            data.put("cardList", cards);
            data.put("mobile", server.data().getJSONObject("account").getString("serviceMobile"));
            return data;
        });
        server.route("/bcard/add", true, call -> {
            String cardNo = call.param("bankAccount").replace(" ", "");
            if (!cardNo.matches("\\d{12,19}")) {
                throw new StubServer.Refusal("20031", "银行卡号不正确");
            }
            JSONObject bank = bankOf(server, cardNo);
            JSONObject card = new JSONObject();
            card.put("cardId", UUID.randomUUID().toString().replace("-", ""));
            card.put("noAgree", "NA" + System.nanoTime());
            card.put("bankName", bank.getString("name"));
            card.put("coverUrl", server.picture("bank-" + bank.getString("code")));
            card.put("cardType", "1");
            card.put("cardTypeMsg", "储蓄卡");
            card.put("cardNo", "**** **** **** " + cardNo.substring(cardNo.length() - 4));
            card.put("bankAccount", call.user.getString("realName"));
            card.put("state", "0");
            state(server, call.user).getJSONArray("cards").add(card);
            JSONObject llpay = new JSONObject();
            llpay.put("no_order", card.getString("cardId"));
            llpay.put("card_no", cardNo);
            llpay.put("acct_name", call.user.getString("realName"));
            JSONObject data = new JSONObject();
            data.put("cardId", card.getString("cardId"));
            data.put("llpay", llpay.toJSONString());
            return data;
        });
        server.route("/bcard/bind", true, call -> {
            JSONObject card = card(server, call.user, "cardId", call.param("cardId"));
            JSONObject result = JSON.parseObject(call.param("json"));
            if (!"0000".equals(result.getString("ret_code"))) {
                throw new StubServer.Refusal("20032", "绑卡未完成");
            }
            card.put("state", "1");
            return null;
        });
        server.route("/bcard/delete", true, call -> {
            card(server, call.user, "noAgree", call.param("noAgree")).put("state", "2");
            return null;
        });

        // 提现
        server.route("/withdrawal/balance", true, call -> {
            JSONObject data = new JSONObject();
            data.put("balance", call.user.getString("useBalance"));
            data.put("tdBalance", call.user.getString("tdBalance"));
            data.put("payList", BillsApi.payList(server));
            return data;
        });
        server.route("/withdrawal/do", true, call -> {
            JSONObject card = card(server, call.user, "noAgree", call.param("noAgree"));
            if (!"1".equals(card.getString("state"))) {
                throw new StubServer.Refusal("20033", "银行卡未绑定");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(call.param("money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Refusal("20034", "提现金额不正确");
            }
            BigDecimal balance = new BigDecimal(call.user.getString("useBalance"));
            if (money.signum() <= 0 || money.compareTo(balance) > 0) {
                throw new StubServer.Refusal("20035", "提现金额超出可提现余额");
            }
            checkCode(server, call.user.getString("mobileNo"), call.param("viferyCode"));
            call.user.put("useBalance", balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
            JSONObject item = new JSONObject();
            item.put("title", "提现至" + card.getString("bankName"));
            item.put("payDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            item.put("money", "-" + money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            state(server, call.user).getJSONArray("water").add(0, item);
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

    /** The user's state in the "account" section, made empty on first use. */
    private static JSONObject state(StubServer server, JSONObject user) {
        JSONObject account = server.data().getJSONObject("account");
        JSONObject state = account.getJSONObject(user.getString("mobileNo"));
        if (state == null) {
            state = new JSONObject();
            account.put(user.getString("mobileNo"), state);
        }
        for (String list : new String[]{"authImages", "water", "cards"}) {
            if (state.getJSONArray(list) == null) {
                state.put(list, new JSONArray());
            }
        }
        for (String object : new String[]{"info", "cert", "edu"}) {
            if (state.getJSONObject(object) == null) {
                state.put(object, new JSONObject());
            }
        }
        return state;
    }

    private static JSONObject card(StubServer server, JSONObject user, String key, String value) throws StubServer.Refusal {
        for (Object card : state(server, user).getJSONArray("cards")) {
            if (value.equals(((JSONObject) card).getString(key)) && !"2".equals(((JSONObject) card).getString("state"))) {
                return (JSONObject) card;
            }
        }
        throw new StubServer.Refusal("20030", "银行卡不存在");
    }

    /** The bank whose card numbers start with one of its bins. */
    private static JSONObject bankOf(StubServer server, String cardNo) throws StubServer.Refusal {
        for (Object bank : server.data().getJSONObject("account").getJSONArray("banks")) {
            for (Object bin : ((JSONObject) bank).getJSONArray("bins")) {
                if (cardNo.startsWith((String) bin)) {
                    return (JSONObject) bank;
                }
            }
        }
        throw new StubServer.Refusal("20036", "暂不支持该银行卡");
    }
}
