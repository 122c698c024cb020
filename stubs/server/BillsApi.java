package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server paths of the Bills area: contracts, bills, short-rent orders, home-service and
 * leisure orders, red beans and messages. The state is kept in data.json's "bills" section, each
 * record under its owner's mobile number ("mobileNo").
 */
class BillsApi {
    static void register(final StubServer server) {
        final JSONObject bills = server.data().getJSONObject("bills");
        redBeans(server, bills);
        homeOrders(server, server.data().getJSONObject("excluservice"));

        // 消息：类型列表，count是该类型未读条数
        server.route("/message/typeList", true, call -> {
            JSONArray types = new JSONArray();
            for (Object o : bills.getJSONArray("messageTypes")) {
                JSONObject type = (JSONObject) ((JSONObject) o).clone();
                int unread = 0;
                JSONObject latest = null;
                for (JSONObject msg : mine(bills.getJSONArray("messages"), call.user)) {
                    if (type.getString("type").equals(msg.getString("type"))) {
                        unread += "0".equals(msg.getString("isRead")) ? 1 : 0;
                        latest = latest == null || msg.getString("pubDate").compareTo(latest.getString("pubDate")) > 0 ? msg : latest;
                    }
                }
                type.put("count", String.valueOf(unread));
                type.put("note", latest == null ? "" : latest.getString("title"));
                type.put("pubDate", latest == null ? "" : latest.getString("pubDate"));
                type.put("coverUrl", server.picture(type.getString("icon")));
                types.add(type);
            }
            return new JSONObject().fluentPut("msgTypeList", types);
        });
        // 消息：某类型的一页，新的在前；读过的一页标为已读
        server.route("/message/list", true, call -> {
            String type = call.param("type");
            JSONArray list = new JSONArray();
            for (JSONObject msg : mine(bills.getJSONArray("messages"), call.user)) {
                if (type.equals(msg.getString("type"))) {
                    list.add(msg);
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("pubDate").compareTo(((JSONObject) a).getString("pubDate")));
            JSONArray page = page(list, call);
            JSONArray answer = new JSONArray();
            for (Object o : page) {
                answer.add(((JSONObject) o).clone());
                ((JSONObject) o).put("isRead", "1");
            }
            int unread = 0;
            for (JSONObject msg : mine(bills.getJSONArray("messages"), call.user)) {
                unread += "0".equals(msg.getString("isRead")) ? 1 : 0;
            }
            call.user.put("messageCount", String.valueOf(unread));
            return new JSONObject().fluentPut("msgList", answer);
        });
    }

    /** 糖豆：交易记录，payType "" 全部，"1" 消费，"0" 充值；新的在前 */
    static void redBeans(final StubServer server, final JSONObject bills) {
        server.route("/account/tdList", true, call -> {
            String payType = call.param("payType", "");
            JSONArray list = new JSONArray();
            for (JSONObject record : mine(bills.getJSONArray("tdRecords"), call.user)) {
                if (payType.isEmpty() || payType.equals(record.getString("payType"))) {
                    list.add(record);
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("payDate").compareTo(((JSONObject) a).getString("payDate")));
            return new JSONObject().fluentPut("waterList", page(list, call));
        });
        // 充值下单：money元，按1元10糖豆记一笔待支付的充值账单（billType 4），返回所选支付方式的下单信息
        server.route("/recharge/tdOrder", true, call -> {
            java.math.BigDecimal money = amount(call.param("money"));
            JSONObject bill = new JSONObject();
            bill.put("billId", "TD" + (bills.getJSONArray("recharges").size() + 1001));
            bill.put("mobileNo", call.user.getString("mobileNo"));
            bill.put("billType", call.param("type"));
            bill.put("itemTypeDesc", "糖豆充值");
            bill.put("tdAmount", money.multiply(java.math.BigDecimal.TEN).intValue() + "");
            bill.put("payAmountYuan", money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            bill.put("payStatus", "0");
            bill.put("payDate", now());
            bills.getJSONArray("recharges").add(bill);
            return payOrder(bill.getString("billId"), call.param("payId"), bill.getString("payAmountYuan"));
        });
        // 充值/代缴记录：billType，billId（有则只取这一笔）
        server.route("/recharge/list", true, call -> {
            String billType = call.param("billType", "");
            String billId = call.param("billId", "");
            JSONArray list = new JSONArray();
            for (JSONObject bill : mine(bills.getJSONArray("recharges"), call.user)) {
                if ((billType.isEmpty() || billType.equals(bill.getString("billType")))
                        && (billId.isEmpty() || billId.equals(bill.getString("billId")))) {
                    list.add(bill);
                }
            }
            return new JSONObject().fluentPut("list", page(list, call));
        });
    }

    /** 到家服务名称（保洁2、维修3、洗衣4） */
    static final String[][] HOME_TYPES = {{"0", "全部服务"}, {"2", "保洁服务"}, {"3", "维修服务"}, {"4", "洗衣服务"}};
    /** 订单列表的状态：10待支付 20待服务 40已完成 50已取消 */
    static final String[][] ORDER_STATES = {{"0", "全部"}, {"10", "待支付"}, {"20", "待服务"}, {"40", "已完成"}, {"50", "已取消"}};

    /**
     * 到家服务订单（保洁、维修、洗衣）：列表、详情、取消、删除、改约。订单是服务区下的单
     * （excluservice.orders，state "0" 未支付，"1" 已支付待服务）；这里记下取消（listState 50）和删除。
     */
    static void homeOrders(final StubServer server, final JSONObject ex) {
        server.route("/home_order/orders", true, call -> {
            String type = call.param("type", "0");
            String state = call.param("state", "0");
            JSONArray list = new JSONArray();
            for (JSONObject order : mine(ex.getJSONArray("orders"), call.user)) {
                JSONObject entity = homeEntity(server, ex, order);
                if (!order.getBooleanValue("deleted") && ("0".equals(type) || type.equals(order.getString("productType")))
                        && ("0".equals(state) || state.equals(entity.getString("state")))) {
                    list.add(entity);
                }
            }
            return new JSONObject().fluentPut("orderList", page(list, call))
                    .fluentPut("serviceList", codes(HOME_TYPES)).fluentPut("stateList", codes(ORDER_STATES));
        });
        server.route("/home_order/order_detail", true, call -> {
            JSONObject order = homeOrder(ex, call);
            JSONObject detail = homeEntity(server, ex, order);
            detail.put("address", order.getString("address"));
            detail.put("contacter", order.getString("contacter"));
            detail.put("mobile", order.getString("mobile"));
            detail.put("itemList", order.getJSONArray("itemList"));
            detail.put("orderDate", order.getString("nowDate"));
            detail.put("disAmount", new java.math.BigDecimal(order.getString("payAmount"))
                    .subtract(new java.math.BigDecimal(order.getString("paidAmount") == null ? order.getString("payAmount") : order.getString("paidAmount"))).toPlainString());
            detail.put("payList", payList(server));
            return detail;
        });
        server.route("/home_order/cancel", true, call -> {
            JSONObject order = homeOrder(ex, call);
            String state = homeState(order);
            if (!"10".equals(state) && !"20".equals(state)) {
                throw new StubServer.Refusal("30101", "该订单不能取消");
            }
            if ("1".equals(order.getString("state")) && order.getString("paidAmount") != null) {
                // 已付的糖豆退回
                call.user.put("tdBalance", new java.math.BigDecimal(call.user.getString("tdBalance"))
                        .add(new java.math.BigDecimal(order.getString("paidAmount"))).toPlainString());
            }
            order.put("listState", "50");
            return null;
        });
        server.route("/home_order/delete", true, call -> {
            JSONObject order = homeOrder(ex, call);
            if (!"40".equals(homeState(order)) && !"50".equals(homeState(order))) {
                throw new StubServer.Refusal("30102", "该订单不能删除");
            }
            order.put("deleted", true);
            return null;
        });
        server.route("/home_order/rain_check", true, call -> {
            JSONObject order = homeOrder(ex, call);
            if (!"20".equals(homeState(order))) {
                throw new StubServer.Refusal("30103", "该订单不能改约");
            }
            order.put("appointDate", call.param("appointDate"));
            order.put("timeSlices", com.alibaba.fastjson.JSON.parseArray(call.param("timeSlices")));
            return null;
        });
    }

    /** The caller's home-service order named by orderId (its orderNo). */
    static JSONObject homeOrder(JSONObject ex, StubServer.Call call) throws StubServer.Refusal {
        String orderId = call.param("orderId");
        for (JSONObject order : mine(ex.getJSONArray("orders"), call.user)) {
            if (orderId.equals(order.getString("orderNo")) && !order.getBooleanValue("deleted")) {
                return order;
            }
        }
        throw new StubServer.Refusal("30100", "订单不存在");
    }

    static String homeState(JSONObject order) {
        if (order.getString("listState") != null) {
            return order.getString("listState");
        }
        return "1".equals(order.getString("state")) ? "20" : "10";
    }

    /** The order as a list row (HomeServiceEntity). */
    static JSONObject homeEntity(StubServer server, JSONObject ex, JSONObject order) {
        String type = order.getString("productType");
        String state = homeState(order);
        JSONObject entity = new JSONObject();
        entity.put("orderId", order.getString("orderNo"));
        entity.put("orderNo", order.getString("orderNo"));
        entity.put("type", type);
        entity.put("orderType", type);
        entity.put("state", state);
        entity.put("stateMsg", name(ORDER_STATES, state));
        entity.put("name", name(HOME_TYPES, type));
        entity.put("coverUrl", server.picture(ex.getJSONObject("services").getJSONObject(type).getString("coverUrl")));
        entity.put("telephone", ex.getJSONObject("homes").getJSONObject(order.getString("mobileNo")).getString("mobile"));
        entity.put("payAmount", order.getString("paidAmount") == null ? order.getString("payAmount") : order.getString("paidAmount"));
        entity.put("duePayAmount", order.getString("payAmount"));
        entity.put("orderAmount", String.valueOf(order.getJSONArray("itemList").size()));
        entity.put("serviceTime", order.getString("appointDate"));
        entity.put("timeSlices", order.get("timeSlices") == null ? null : order.get("timeSlices").toString());
        entity.put("nowDate", now());
        entity.put("homeId", order.getString("homeId"));
        return entity;
    }

    static JSONArray codes(String[][] pairs) {
        JSONArray list = new JSONArray();
        for (String[] pair : pairs) {
            list.add(new JSONObject().fluentPut("code", pair[0]).fluentPut("name", pair[1]));
        }
        return list;
    }

    static String name(String[][] pairs, String code) {
        for (String[] pair : pairs) {
            if (pair[0].equals(code)) {
                return pair[1];
            }
        }
        return "";
    }

    /** The pay types the app offers (the hotel area's list: 1 Alipay, 2 WeChat, 3 LianLian). */
    static JSONArray payList(StubServer server) {
        return server.data().getJSONObject("hotel").getJSONArray("payChannels");
    }

    /** The order the pay SDK of payId is handed: Alipay's order string, WeChat's PayReq fields or LianLian's order JSON. */
    static JSONObject payOrder(String billId, String payId, String amount) throws StubServer.Refusal {
        JSONObject data = new JSONObject().fluentPut("billId", billId);
        if ("1".equals(payId)) {
            data.put("alipay", new JSONObject().fluentPut("orderInfo", "out_trade_no=" + billId + "&total_amount=" + amount));
        } else if ("2".equals(payId)) {
            data.put("wechat", new JSONObject().fluentPut("appid", "wx0000000000000000").fluentPut("partnerid", "1900000109")
                    .fluentPut("prepayid", "wx" + billId).fluentPut("packages", "Sign=WXPay").fluentPut("noncestr", billId)
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "stub"));
        } else if ("3".equals(payId)) {
            data.put("llpay", new JSONObject().fluentPut("orderInfo", new JSONObject().fluentPut("no_order", billId).fluentPut("money_order", amount).toJSONString()));
        } else {
            throw new StubServer.Refusal("30001", "请选择支付方式");
        }
        return data;
    }

    static java.math.BigDecimal amount(String text) throws StubServer.Refusal {
        try {
            java.math.BigDecimal value = new java.math.BigDecimal(text);
            if (value.signum() > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Refusal("30002", "金额不正确");
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The records of the list that belong to the user. */
    static java.util.List<JSONObject> mine(JSONArray list, JSONObject user) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (Object o : list) {
            if (user.getString("mobileNo").equals(((JSONObject) o).getString("mobileNo"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** The page currentPage (from 0) of pageSize rows. */
    static JSONArray page(JSONArray list, StubServer.Call call) {
        int currentPage = Integer.parseInt(call.param("currentPage", "0"));
        int pageSize = Integer.parseInt(call.param("pageSize", "10"));
        JSONArray page = new JSONArray();
        for (int i = currentPage * pageSize; i < list.size() && i < (currentPage + 1) * pageSize; i++) {
            page.add(list.get(i));
        }
        return page;
    }
}
