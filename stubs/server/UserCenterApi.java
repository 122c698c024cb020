/*
 * Registers the user-centre paths on the server. Each handler reads and changes the shared seeded
 * JSON in memory, mainly the "usercenter", "excluservice", "bills" and "home" sections, and keeps
 * only the caller's records through BillsApi.mine. A refused request throws Refusal with a 400xx
 * code and a message, and a record that is not found gives 40004. register must run after
 * whichever area routes /bill/user/do and /bill/user/pay, because it takes those handlers and
 * wraps them. Bills that are not the caller's card or living bills go on to the earlier handler. A
 * recharge order only adds a bill marked unpaid and leaves the balances as they are.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server paths of the UserCenter area: the Me tab's totals, the contract check before the
 * smart lock and broadband, water/electricity recharge, service cards and coupons, bills of a
 * contract, unpaid card bills, feedback and complaints, broadband, the smart lock and the
 * cleaning and moving orders. State is the "usercenter" section of data.json, per user where the
 * user's mobile number keys it.
 */
class UserCenterApi {
    /** 水电充值类型：7 热水，6 冷水，5 电费 */
    static final String[][] PREPAID_TYPES = {{"7", "热水"}, {"6", "冷水"}, {"5", "电费"}};

    static void register(final StubServer server) {
        final JSONObject uc = server.data().getJSONObject("usercenter");
        final JSONObject ex = server.data().getJSONObject("excluservice");
        final JSONObject bills = server.data().getJSONObject("bills");
        final JSONObject home = server.data().getJSONObject("home");

        // 我的：账户、红豆、卡券及各类订单的数量
        server.route("/bill/total", true, call -> {
            JSONObject user = call.user;
            JSONObject data = new JSONObject();
            data.put("mobile", server.data().getJSONObject("account").getString("serviceMobile"));
            data.put("useBalance", user.getString("useBalance"));
            data.put("tdBalance", user.getString("tdBalance"));
            int cards = 0;
            for (JSONObject coupon : BillsApi.mine(ex.getJSONArray("coupons"), user)) {
                cards += "0".equals(couponState(coupon)) ? 1 : 0;
            }
            data.put("cardNum", String.valueOf(cards + cards(server, user).size()));
            int unread = 0;
            for (JSONObject message : BillsApi.mine(bills.getJSONArray("messages"), user)) {
                unread += "0".equals(message.getString("isRead")) ? 1 : 0;
            }
            data.put("messageCount", String.valueOf(unread));
            int homeUnpaid = 0;
            int sportUnpaid = 0;
            for (JSONObject order : BillsApi.mine(ex.getJSONArray("orders"), user)) {
                if ("0".equals(order.getString("state")) && !"50".equals(order.getString("listState"))) {
                    if ("5".equals(order.getString("productType"))) {
                        sportUnpaid++;
                    } else {
                        homeUnpaid++;
                    }
                }
            }
            data.put("unpaidHomeServiceCount", String.valueOf(homeUnpaid));
            data.put("unpaidSportServiceCount", String.valueOf(sportUnpaid));
            // 待支付的长租租约、短租订单（unpaidBillCount，我的页的短租订单）和长租账单
            data.put("unpaidContractCount", String.valueOf(BillsApi.contracts(home, call).stream()
                    .filter(c -> "0".equals(c.getString("state"))).count()));
            data.put("unpaidBillCount", String.valueOf(BillsApi.shortList(server.data().getJSONObject("hotel"), call).stream()
                    .filter(o -> "0".equals(o.getString("payStatus"))).count()));
            data.put("noPayBillCount", String.valueOf(BillsApi.rentBills(home, call).stream()
                    .filter(b -> "0".equals(b.getString("payStatus"))).count()));
            return data;
        });

        // 智能门锁、宽带入口前的签约校验：有在住的合同（门锁或宽带）方可进入
        server.route("/contract/check", true, call -> {
            String mobileNo = call.user.getString("mobileNo");
            if (uc.getJSONObject("locks").get(mobileNo) == null && uc.getJSONObject("broadband").get(mobileNo) == null) {
                throw new StubServer.Refusal("40001", "您还没有在住的合同");
            }
            return null;
        });

        // 水电充值：各类余额与支付方式
        server.route("/recharge/balance", true, call -> {
            JSONObject balances = balances(uc, call.user);
            JSONArray list = new JSONArray();
            for (String[] type : PREPAID_TYPES) {
                list.add(new JSONObject().fluentPut("type", type[0]).fluentPut("typeMsg", type[1])
                        .fluentPut("balance", balances.getString(type[0])));
            }
            return new JSONObject().fluentPut("balanceList", list).fluentPut("payList", BillsApi.payList(server));
        });
        // 水电充值下单：记一笔待支付的充值账单，支付成功前余额不变
        server.route("/recharge/pay", true, call -> {
            String type = call.param("type");
            if (!balances(uc, call.user).containsKey(type)) {
                throw new StubServer.Refusal("40002", "请选择充值类型");
            }
            BigDecimal money = BillsApi.amount(call.param("money"));
            JSONObject bill = new JSONObject();
            bill.put("billId", "WE" + (bills.getJSONArray("recharges").size() + 1001));
            bill.put("mobileNo", call.user.getString("mobileNo"));
            bill.put("billType", type);
            bill.put("itemType", type);
            bill.put("itemTypeDesc", name(type) + "充值");
            bill.put("payAmountYuan", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            bill.put("payStatus", "0");
            bill.put("payStatusMsg", "待支付");
            bill.put("payDate", BillsApi.now());
            bills.getJSONArray("recharges").add(0, bill);
            return BillsApi.payOrder(bill.getString("billId"), call.param("payId"), bill.getString("payAmountYuan"));
        });

        // 卡券：我的优惠券（分页）、兑换码兑换、全部优惠券
        server.route("/coupon/user", true, call -> {
            JSONArray list = new JSONArray();
            for (JSONObject coupon : BillsApi.mine(ex.getJSONArray("coupons"), call.user)) {
                JSONObject item = (JSONObject) coupon.clone();
                item.put("state", couponState(coupon));
                list.add(item);
            }
            return new JSONObject().fluentPut("couponList", BillsApi.page(list, call));
        });
        server.route("/coupon/exchange", true, call -> {
            String code = call.param("couponCode").trim().toUpperCase();
            JSONObject template = uc.getJSONObject("couponCodes").getJSONObject(code);
            if (template == null) {
                throw new StubServer.Refusal("40011", "兑换码不存在");
            }
            if (template.getString("usedBy") != null) {
                throw new StubServer.Refusal("40012", "兑换码已被使用");
            }
            template.put("usedBy", call.user.getString("mobileNo"));
            JSONObject coupon = new JSONObject();
            for (String key : new String[]{"couponType", "rangeType", "productType", "couponName", "ruleMsg", "startAmount", "disAmount"}) {
                coupon.put(key, template.getString(key));
            }
            coupon.put("userCouponId", "UC" + (ex.getJSONArray("coupons").size() + 100));
            coupon.put("mobileNo", call.user.getString("mobileNo"));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            coupon.put("startDate", day.format(new Date()));
            coupon.put("endDate", day.format(new Date(System.currentTimeMillis() + template.getLongValue("days") * 24 * 3600 * 1000)));
            coupon.put("used", false);
            ex.getJSONArray("coupons").add(coupon);
            JSONObject shown = (JSONObject) coupon.clone();
            shown.put("state", "0");
            return new JSONObject().fluentPut("bagName", template.getString("couponName")).fluentPut("bagType", "2")
                    .fluentPut("couponList", new JSONArray().fluentAdd(shown));
        });
        server.route("/coupon/query", true, call -> {
            call.param("currentPage");
            call.param("pageSize");
            JSONArray list = new JSONArray();
            for (JSONObject coupon : BillsApi.mine(ex.getJSONArray("coupons"), call.user)) {
                list.add(new JSONObject().fluentPut("id", coupon.getString("userCouponId"))
                        .fluentPut("couponName", coupon.getString("couponName")).fluentPut("couponType", coupon.getString("couponType"))
                        .fluentPut("disAmount", coupon.getString("disAmount")).fluentPut("minAmount", coupon.getString("startAmount"))
                        .fluentPut("getDate", coupon.getString("startDate")).fluentPut("loseDate", coupon.getString("endDate"))
                        .fluentPut("note", coupon.getString("ruleMsg")).fluentPut("state", couponState(coupon)));
            }
            return new JSONObject().fluentPut("couponList", BillsApi.page(list, call));
        });

        // 服务卡详情
        server.route("/sport/myCardDetail", true, call -> find(cards(server, call.user), "orderId", call.param("itemId")));

        // 证件类型
        server.route("/user/cardList", false, call -> new JSONObject().fluentPut("cardList", server.data().getJSONObject("account").getJSONArray("certTypes")));

        // 合同的合租人
        server.route("/contenant/detail", true, call -> {
            JSONObject cotenant = uc.getJSONObject("cotenants").getJSONObject(call.param("contractId"));
            if (cotenant == null || !call.user.getString("mobileNo").equals(cotenant.getString("owner"))) {
                throw new StubServer.Refusal("40005", "该合同没有合租人");
            }
            JSONObject data = (JSONObject) cotenant.clone();
            data.remove("owner");
            return data;
        });

        // 合同的全部账单：种下的账单和长租签约所下的账单（home.rentBills）
        server.route("/bill/user/contract", true, call -> {
            String contractId = call.param("contractId");
            JSONArray list = new JSONArray();
            for (JSONObject bill : BillsApi.mine(uc.getJSONArray("contractBills"), call.user)) {
                if (contractId.equals(bill.getString("contractId"))) {
                    list.add(bill);
                }
            }
            for (JSONObject bill : BillsApi.rentBills(home, call)) {
                if (contractId.equals(bill.getString("contractId"))) {
                    list.add(BillsApi.rentBillEntity(home, bill));
                }
            }
            return new JSONObject().fluentPut("list", BillsApi.page(list, call));
        });
        // 待支付的卡券账单（billType 30）、生活账单（billType 20），state 00；取消
        server.route("/bill/user/list", true, call -> {
            JSONArray list = new JSONArray();
            for (JSONObject bill : BillsApi.mine(uc.getJSONArray("bills"), call.user)) {
                if (bill.getString("billType").equals(call.param("billType", bill.getString("billType")))
                        && bill.getString("state").equals(call.param("state", bill.getString("state")))) {
                    list.add(bill);
                }
            }
            return new JSONObject().fluentPut("list", BillsApi.page(list, call));
        });
        server.route("/usercard/cancel", true, call -> {
            JSONObject bill = unpaidCardBill(uc, call);
            bill.put("state", "20");
            return null;
        });
        // 账单支付信息与下单：卡券、生活账单在此，其他账单（房租）交给先注册的处理
        final StubServer.Handler rentBillInfo = server.handler("/bill/user/do");
        server.route("/bill/user/do", true, call -> {
            if (mine(uc, call) == null) {
                return rentBillInfo.handle(call);
            }
            JSONObject bill = unpaidCardBill(uc, call);
            JSONObject data = (JSONObject) bill.clone();
            data.put("payAmount", bill.getString("payAmountYuan"));
            data.put("duePayAmount", bill.getString("dueAmountYuan"));
            data.put("payList", BillsApi.payList(server));
            return data;
        });
        final StubServer.Handler rentBillPay = server.handler("/bill/user/pay");
        server.route("/bill/user/pay", true, call -> {
            if (mine(uc, call) == null) {
                return rentBillPay.handle(call);
            }
            JSONObject bill = unpaidCardBill(uc, call);
            return BillsApi.payOrder(bill.getString("billId"), call.param("payId"), bill.getString("payAmountYuan"));
        });
        server.route("/usercard/pay", true, call -> {
            JSONObject bill = unpaidCardBill(uc, call);
            return BillsApi.payOrder(bill.getString("billId"), call.param("payId"), bill.getString("payAmountYuan"));
        });

        // 帮助反馈：type 1..6，message，mobileNo，picUrl1..n（上传得到的图片地址）
        server.route("/message/doFeedback", true, call -> {
            String type = call.param("type");
            if (!type.matches("[1-6]")) {
                throw new StubServer.Refusal("40021", "请选择反馈类型");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("mobileNo", call.user.getString("mobileNo"));
            feedback.put("type", type);
            feedback.put("message", call.param("message"));
            feedback.put("contactMobile", call.param("mobileNo"));
            JSONArray pictures = new JSONArray();
            for (int i = 1; call.params.containsKey("picUrl" + i); i++) {
                pictures.add(call.param("picUrl" + i));
            }
            feedback.put("pictures", pictures);
            uc.getJSONArray("feedbacks").add(feedback);
            return null;
        });
        // 投诉建议：列表（新的在前）与提交
        server.route("/user/complain/list", true, call -> {
            JSONArray list = new JSONArray();
            list.addAll(BillsApi.mine(uc.getJSONArray("complaints"), call.user));
            java.util.Collections.reverse(list);
            return new JSONObject().fluentPut("complainList", BillsApi.page(list, call));
        });
        server.route("/user/complain", true, call -> {
            if (!call.user.getString("userName").equals(call.param("userName"))) {
                throw new StubServer.Refusal("40022", "用户名不符");
            }
            JSONObject complaint = new JSONObject();
            complaint.put("mobileNo", call.user.getString("mobileNo"));
            complaint.put("realName", call.user.getString("realName"));
            complaint.put("imageUrl", call.user.getString("picUrl"));
            complaint.put("content", call.param("content"));
            complaint.put("reply", "");
            uc.getJSONArray("complaints").add(complaint);
            return null;
        });

        // 我的宽带
        server.route("/user/broadband", true, call -> mine(uc.getJSONObject("broadband"), call, "您还没有开通宽带"));

        // 智能门锁：状态、设置6位开门密码（门锁在线时）、临时密码（门锁离线时）
        server.route("/smart/lock/info", true, call -> {
            JSONObject lock = (JSONObject) mine(uc.getJSONObject("locks"), call, "您还没有智能门锁").clone();
            lock.remove("password");
            lock.put("mobile", server.data().getJSONObject("account").getString("serviceMobile"));
            return lock;
        });
        server.route("/smart/lock/reset", true, call -> {
            JSONObject lock = mine(uc.getJSONObject("locks"), call, "您还没有智能门锁");
            String password = call.param("newPassword");
            if (!"1".equals(lock.getString("onOffLine"))) {
                throw new StubServer.Refusal("40031", "门锁离线，无法设置密码");
            }
            if (!password.matches("\\d{6}")) {
                throw new StubServer.Refusal("40032", "请输入6位数字密码");
            }
            lock.put("password", password);
            return new JSONObject().fluentPut("setSuccess", "1").fluentPut("resetMsg", "密码设置成功");
        });
        server.route("/smart/lock/getDynamicPassword", true, call -> {
            JSONObject lock = mine(uc.getJSONObject("locks"), call, "您还没有智能门锁");
            if (!"2".equals(lock.getString("onOffLine"))) {
                throw new StubServer.Refusal("40033", "门锁在线，请直接设置开门密码");
            }
            int seed = (lock.getIntValue("temps") + 1) * 7919 + call.user.getString("mobileNo").hashCode();
            lock.put("temps", lock.getIntValue("temps") + 1);
            return new JSONObject().fluentPut("password", String.format("%06d", Math.abs(seed) % 1000000))
                    .fluentPut("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600 * 1000)));
        });

        // 保洁订单：列表、改约；搬家订单：列表、取消
        server.route("/vip/clean/orderlist", true, call -> listOf(uc.getJSONArray("cleanOrders"), call));
        server.route("/vip/cleanorder/modify", true, call -> {
            JSONObject order = find(BillsApi.mine(uc.getJSONArray("cleanOrders"), call.user), "cleanAppointOrderId", call.param("cleanAppointOrderId"));
            if (!"1".equals(order.getString("isShowModify"))) {
                throw new StubServer.Refusal("40041", "该订单不能改约");
            }
            order.put("appointDoorTime", call.param("appointDoorTime"));
            return null;
        });
        server.route("/vip/moving/orderlist", true, call -> listOf(uc.getJSONArray("movingOrders"), call));
        server.route("/vip/movingorder/cancel", true, call -> {
            JSONObject order = find(BillsApi.mine(uc.getJSONArray("movingOrders"), call.user), "movingAppointOrderId", call.param("movingAppointOrderId"));
            if ("已取消".equals(order.getString("processName"))) {
                throw new StubServer.Refusal("40042", "该订单已取消");
            }
            order.put("processName", "已取消");
            order.put("isShowCancel", "0");
            return null;
        });
    }

    /** 服务卡列表（/home_order/orders，type -1）：用户买下的卡 */
    static Object serviceCards(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JSONArray list = new JSONArray();
        list.addAll(cards(server, call.user));
        return new JSONObject().fluentPut("orderList", BillsApi.page(list, call));
    }

    /** 用户的服务卡：usercenter.cards 里的，和服务区买下并已支付的卡（/sport/pay 的卡订单，chargeType 2） */
    static java.util.List<JSONObject> cards(StubServer server, JSONObject user) throws StubServer.Refusal {
        JSONObject ex = server.data().getJSONObject("excluservice");
        java.util.List<JSONObject> cards = BillsApi.mine(server.data().getJSONObject("usercenter").getJSONArray("cards"), user);
        for (JSONObject order : BillsApi.mine(ex.getJSONArray("orders"), user)) {
            if ("2".equals(order.getString("chargeType")) && "1".equals(order.getString("state"))) {
                JSONObject card = find(ex.getJSONArray("cards").toJavaList(JSONObject.class), "itemId",
                        order.getJSONArray("itemList").getJSONObject(0).getString("itemId"));
                JSONObject entity = new JSONObject();
                for (String key : new String[]{"orderNo", "startDate", "endDate"}) {
                    entity.put(key, order.get(key));
                }
                for (String key : new String[]{"commName", "apartName", "note", "typeList"}) {
                    entity.put(key, card.get(key));
                }
                entity.put("orderId", order.getString("orderNo"));
                entity.put("name", card.getString("commName"));
                entity.put("type", card.getString("cardType"));
                entity.put("state", "1");
                cards.add(entity);
            }
        }
        return cards;
    }

    /** "0" 可用，"1" 已使用，"2" 已过期 */
    static String couponState(JSONObject coupon) {
        if (coupon.getBooleanValue("used")) {
            return "1";
        }
        return coupon.getString("endDate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? "2" : "0";
    }

    private static String name(String type) {
        for (String[] t : PREPAID_TYPES) {
            if (t[0].equals(type)) {
                return t[1];
            }
        }
        return "";
    }

    private static JSONObject balances(JSONObject uc, JSONObject user) {
        JSONObject all = uc.getJSONObject("balances");
        if (all.getJSONObject(user.getString("mobileNo")) == null) {
            all.put(user.getString("mobileNo"), new JSONObject().fluentPut("7", "0.00").fluentPut("6", "0.00").fluentPut("5", "0.00"));
        }
        return all.getJSONObject(user.getString("mobileNo"));
    }

    /** The user's card or living bill named by billId, or null. */
    private static JSONObject mine(JSONObject uc, StubServer.Call call) throws StubServer.Refusal {
        String billId = call.param("billId");
        for (JSONObject bill : BillsApi.mine(uc.getJSONArray("bills"), call.user)) {
            if (billId.equals(bill.getString("billId"))) {
                return bill;
            }
        }
        return null;
    }

    private static JSONObject unpaidCardBill(JSONObject uc, StubServer.Call call) throws StubServer.Refusal {
        JSONObject bill = find(BillsApi.mine(uc.getJSONArray("bills"), call.user), "billId", call.param("billId"));
        if (!"00".equals(bill.getString("state"))) {
            throw new StubServer.Refusal("40013", "该账单不是待支付状态");
        }
        return bill;
    }

    private static JSONObject mine(JSONObject byMobile, StubServer.Call call, String missing) throws StubServer.Refusal {
        JSONObject mine = byMobile.getJSONObject(call.user.getString("mobileNo"));
        if (mine == null) {
            throw new StubServer.Refusal("40003", missing);
        }
        return mine;
    }

    private static JSONObject listOf(JSONArray orders, StubServer.Call call) {
        JSONArray list = new JSONArray();
        list.addAll(BillsApi.mine(orders, call.user));
        return new JSONObject().fluentPut("list", BillsApi.page(list, call));
    }

    private static JSONObject find(java.util.List<JSONObject> list, String key, String value) throws StubServer.Refusal {
        for (JSONObject item : list) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        throw new StubServer.Refusal("40004", "记录不存在");
    }
}
