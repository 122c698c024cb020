/*
 * Registers the bills-area routes on the StubServer and answers them from JSON records in the
 * sections that server.data() returns, changing those records in place on cancel, delete,
 * check-out, rescind, recharge and message reads. Most lookups keep only records whose mobile
 * number matches the calling user, and list routes return one page of currentPage (counted from 0)
 * times pageSize rows.
 */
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
        shortOrders(server, server.data().getJSONObject("hotel"), server.data().getJSONObject("home"));
        longRent(server, server.data().getJSONObject("home"));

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
            bill.put("itemType", call.param("type"));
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

    /** 糖豆记一笔：money 带正负号，负的为消费（payType 1），正的（充值、退回）为 payType 0 */
    static void tdRecord(StubServer server, JSONObject user, String title, String money) {
        server.data().getJSONObject("bills").getJSONArray("tdRecords").add(new JSONObject().fluentPut("mobileNo", user.getString("mobileNo"))
                .fluentPut("payType", money.startsWith("-") ? "1" : "0").fluentPut("title", title).fluentPut("payDate", now()).fluentPut("money", money));
    }

    /** 长租租约状态：0待支付 20履约中 30退租中 40已退租 70已取消（支付前取消，App当未签约显示） */
    static final String[][] CONTRACT_STATES = {{"-1", "全部"}, {"0", "待支付"}, {"20", "履约中"}, {"30", "退租中"}, {"40", "已退租"}, {"70", "已取消"}};
    /** 长租账单状态：0待支付 10已支付 30已取消 */
    static final String[][] BILL_STATES = {{"-1", "全部"}, {"0", "待支付"}, {"10", "已支付"}, {"30", "已取消"}};
    static final String[][] RESCIND_REASONS = {{"1", "工作变动"}, {"2", "购置房产"}, {"3", "房屋问题"}, {"4", "服务不满意"}, {"5", "其他原因"}};

    /**
     * 长租租约和账单（首页长租签约所下，home.contracts、home.rentBills）：租约列表与详情、删除、
     * 退租原因、退租费用预估、撤销退租，账单列表（卡券账单billType 30是用户中心的）。
     */
    static void longRent(final StubServer server, final JSONObject home) {
        server.route("/contract/user/list", true, call -> {
            String state = call.param("state", "-1");
            JSONArray list = new JSONArray();
            for (JSONObject contract : contracts(home, call)) {
                if ("-1".equals(state) || state.equals(contract.getString("state"))) {
                    list.add(contractEntity(home, contract));
                }
            }
            return new JSONObject().fluentPut("list", page(list, call)).fluentPut("stateList", codes(CONTRACT_STATES))
                    .fluentPut("totalCount", String.valueOf(list.size()));
        });
        server.route("/contract/user/detail", true, call -> {
            JSONObject contract = contract(home, call);
            JSONObject detail = contractEntity(home, contract);
            detail.put("address", HomeApi.apart(home, contract.getString("apartId")).getString("address"));
            detail.put("rent", contract.getString("rent"));
            detail.put("payType", contract.getString("payTypeMsg"));
            detail.put("deliverSt", "20".equals(contract.getString("state")) ? "已交房" : "未交房");
            detail.put("renterName", contract.getString("realName"));
            detail.put("cancelDate", contract.getString("cancelDate"));
            detail.put("earnest", contract.getString("deposit"));
            return detail;
        });
        server.route("/contract/delete", true, call -> {
            JSONObject contract = contract(home, call);
            if (!"40".equals(contract.getString("state")) && !"70".equals(contract.getString("state"))) {
                throw new StubServer.Refusal("30404", "该租约不能删除");
            }
            contract.put("deleted", true);
            return null;
        });
        server.route("/contract/rescind/cancel", true, call -> {
            JSONObject contract = contract(home, call);
            if (!"30".equals(contract.getString("state"))) {
                throw new StubServer.Refusal("30405", "没有退租申请");
            }
            contract.remove("cancelDate");
            setContractState(contract, "20");
            return null;
        });
        server.route("/contract/rescind/reason", true, call -> new JSONObject().fluentPut("reasons", codes(RESCIND_REASONS)));
        server.route("/contract/rescind/detail", true, call -> {
            JSONObject contract = contract(home, call);
            checkRescindDate(contract, call.param("cancelDate"));
            return rescindEstimate(home, call, contract, call.param("cancelDate"));
        });
        // 账单列表：长租账单（billType 10）在此，卡券和生活账单交给用户中心先注册的处理
        final StubServer.Handler userCenterBills = server.handler("/bill/user/list");
        server.route("/bill/user/list", true, call -> {
            String billType = call.param("billType", "10");
            String state = call.param("state", "-1");
            JSONArray list = new JSONArray();
            if (!"10".equals(billType)) {
                return userCenterBills.handle(call);
            }
            for (JSONObject bill : rentBills(home, call)) {
                if ("-1".equals(state) || state.equals(bill.getString("payStatus"))) {
                    list.add(rentBillEntity(home, bill));
                }
            }
            return new JSONObject().fluentPut("list", page(list, call)).fluentPut("stateList", codes(BILL_STATES))
                    .fluentPut("totalCount", String.valueOf(list.size()));
        });
    }

    static void setContractState(JSONObject contract, String state) {
        contract.put("state", state);
        contract.put("stateMsg", name(CONTRACT_STATES, state));
    }

    /** 退租日期须在租期内、不早于今天 */
    static void checkRescindDate(JSONObject contract, String cancelDate) throws StubServer.Refusal {
        if (!cancelDate.matches("\\d{4}-\\d{2}-\\d{2}") || cancelDate.compareTo(today()) < 0
                || cancelDate.compareTo(contract.getString("endDate")) > 0) {
            throw new StubServer.Refusal("30406", "退租日期不正确");
        }
    }

    /**
     * 退租费用预估：已付房租、押金、服务费（已支付的账单）；已产生房租和服务费按日计到退租日
     * （每月按30天）；提前退租违约金为一个月房租；应退 = 已付 − 已产生 − 违约金。
     */
    static JSONObject rescindEstimate(JSONObject home, StubServer.Call call, JSONObject contract, String cancelDate) {
        java.math.BigDecimal paidRent = java.math.BigDecimal.ZERO;
        java.math.BigDecimal paidDeposit = java.math.BigDecimal.ZERO;
        java.math.BigDecimal paidFee = java.math.BigDecimal.ZERO;
        for (JSONObject bill : rentBills(home, call)) {
            if (contract.getString("contractId").equals(bill.getString("contractId")) && "10".equals(bill.getString("payStatus"))) {
                paidRent = paidRent.add(new java.math.BigDecimal(bill.getString("rent")));
                paidDeposit = paidDeposit.add(new java.math.BigDecimal(bill.getString("deposit") == null ? "0" : bill.getString("deposit")));
                paidFee = paidFee.add(new java.math.BigDecimal(bill.getString("serviceFee")));
            }
        }
        java.math.BigDecimal monthRent = new java.math.BigDecimal(contract.getString("rent"));
        java.math.BigDecimal monthFee = monthRent.multiply(new java.math.BigDecimal("0.05"));
        long days = Math.max(0, nights(contract.getString("startDate"), cancelDate));
        java.math.BigDecimal perDay = java.math.BigDecimal.valueOf(days).divide(java.math.BigDecimal.valueOf(30), 6, java.math.RoundingMode.HALF_UP);
        java.math.BigDecimal genRent = monthRent.multiply(perDay).setScale(2, java.math.RoundingMode.HALF_UP);
        java.math.BigDecimal genFee = monthFee.multiply(perDay).setScale(2, java.math.RoundingMode.HALF_UP);
        java.math.BigDecimal penalty = cancelDate.compareTo(contract.getString("endDate")) < 0 ? monthRent : java.math.BigDecimal.ZERO;
        java.math.BigDecimal refund = paidRent.add(paidDeposit).add(paidFee).subtract(genRent).subtract(genFee).subtract(penalty);
        JSONObject data = new JSONObject();
        data.put("paidRent", paidRent.toPlainString());
        data.put("paidDeposit", paidDeposit.toPlainString());
        data.put("paidServiceFee", paidFee.toPlainString());
        data.put("generateRent", genRent.toPlainString());
        data.put("generateDeposit", "0");
        data.put("generateServiceFee", genFee.toPlainString());
        data.put("defaultFee", penalty.toPlainString());
        data.put("comissionFee", "0");
        data.put("compensation", "0");
        data.put("compensations", new JSONArray());
        data.put("unpaidBillAmount", "0");
        data.put("refundRent", paidRent.subtract(genRent).toPlainString());
        data.put("refundDeposit", paidDeposit.toPlainString());
        data.put("refundServiceFee", paidFee.subtract(genFee).toPlainString());
        data.put("coldWaterFee", "0");
        data.put("hotWaterFee", "0");
        data.put("eleFee", "0");
        data.put("refundTotal", refund.toPlainString());
        return data;
    }

    static java.util.List<JSONObject> contracts(JSONObject home, StubServer.Call call) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (Object o : home.getJSONArray("contracts")) {
            JSONObject contract = (JSONObject) o;
            if (call.user.getString("mobileNo").equals(contract.getString("userMobileNo")) && !contract.getBooleanValue("deleted")) {
                list.add(contract);
            }
        }
        java.util.Collections.reverse(list);
        return list;
    }

    static JSONObject contract(JSONObject home, StubServer.Call call) throws StubServer.Refusal {
        String contractId = call.param("contractId");
        for (JSONObject contract : contracts(home, call)) {
            if (contractId.equals(contract.getString("contractId"))) {
                return contract;
            }
        }
        throw new StubServer.Refusal("30400", "租约不存在");
    }

    static java.util.List<JSONObject> rentBills(JSONObject home, StubServer.Call call) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (Object o : home.getJSONArray("rentBills")) {
            JSONObject bill = (JSONObject) o;
            if (call.user.getString("mobileNo").equals(bill.getString("userMobileNo")) && !bill.getBooleanValue("deleted")) {
                list.add(bill);
            }
        }
        java.util.Collections.reverse(list);
        return list;
    }

    static JSONObject rentBill(JSONObject home, StubServer.Call call, String billId) throws StubServer.Refusal {
        for (JSONObject bill : rentBills(home, call)) {
            if (billId.equals(bill.getString("billId"))) {
                return bill;
            }
        }
        throw new StubServer.Refusal("30400", "账单不存在");
    }

    static JSONObject contractOf(JSONObject home, JSONObject bill) {
        for (Object o : home.getJSONArray("contracts")) {
            if (bill.getString("contractId").equals(((JSONObject) o).getString("contractId"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    /** The contract as a list row (ContractEntity). */
    static JSONObject contractEntity(JSONObject home, JSONObject contract) {
        JSONObject entity = new JSONObject();
        for (String key : new String[]{"contractId", "contractNo", "coverUrl", "doorNo", "startDate", "endDate", "state", "roomId",
                "rentType", "apartName", "styleTitle"}) {
            entity.put(key, contract.getString(key));
        }
        entity.put("stateName", contract.getString("stateMsg"));
        entity.put("styleName", contract.getString("styleTitle"));
        entity.put("payTypeName", contract.getString("payTypeMsg"));
        entity.put("rentYuan", contract.getString("rent"));
        entity.put("nestState", "0");
        entity.put("isShowJy", "20".equals(contract.getString("state")) ? "1" : "0");
        entity.put("isShowXy", "1");
        entity.put("isShowFp", "0");
        entity.put("nowDate", today());
        entity.put("overDate", "0");
        return entity;
    }

    /** The bill as a list row (BillEntity). */
    static JSONObject rentBillEntity(JSONObject home, JSONObject bill) {
        JSONObject entity = new JSONObject();
        for (String key : new String[]{"billId", "billNo", "billNum", "startDate", "endDate", "payStatus", "payStatusMsg", "rent",
                "serviceFee", "deposit", "duePayAmount", "contractId", "billType"}) {
            entity.put(key, bill.getString(key));
        }
        JSONObject contract = contractOf(home, bill);
        entity.put("apartName", contract.getString("apartName"));
        entity.put("doorNo", contract.getString("doorNo"));
        entity.put("rentType", "1");
        entity.put("type", "2".equals(bill.getString("type")) ? "2" : "1");
        entity.put("itemTypeDesc", bill.getString("billTypeMsg"));
        entity.put("billNumName", "第" + bill.getString("billNum") + "期");
        entity.put("dueAmountYuan", bill.getString("duePayAmount"));
        entity.put("payAmountYuan", "10".equals(bill.getString("payStatus")) ? bill.getString("payAmount") : "0");
        entity.put("billDate", bill.getString("startDate"));
        entity.put("payDate", bill.getString("payDate"));
        entity.put("overDate", overDate(bill));
        return entity;
    }

    /** A paid earnest bill (type 2) holds the room until overTime: the ms left, 0 once past; other bills 0. */
    static String overDate(JSONObject bill) {
        return "2".equals(bill.getString("type")) ? String.valueOf(Math.max(bill.getLongValue("overTime") - System.currentTimeMillis(), 0)) : "0";
    }

    /** The bill's detail (BillDetailBean.DataBean). */
    static JSONObject rentBillDetail(StubServer server, JSONObject home, JSONObject bill) {
        JSONObject contract = contractOf(home, bill);
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"billId", "billNo", "billNum", "startDate", "endDate", "payStatus", "payStatusMsg", "rent",
                "serviceFee", "duePayAmount", "payAmount", "totalAmount", "contractId", "billType", "payDate"}) {
            detail.put(key, bill.getString(key));
        }
        // 已付定金：付过定金（nestState 1）才有
        detail.put("earnest", "1".equals(bill.getString("nestState")) ? bill.getString("earnest") : "0");
        for (String key : new String[]{"apartName", "styleTitle", "floorNum", "doorNo", "payType"}) {
            detail.put(key, contract.getString(key));
        }
        detail.put("billName", bill.getString("billTypeMsg"));
        detail.put("billDate", bill.getString("startDate"));
        detail.put("duePayTime", bill.getString("lastPayDate"));
        detail.put("disAmount", "0");
        detail.put("discount", "0");
        detail.put("type", "2".equals(bill.getString("type")) ? "2" : "1");
        detail.put("rentType", "1");
        detail.put("leaseTime", contract.getString("monthCode"));
        detail.put("nowDate", today());
        detail.put("overDate", overDate(bill));
        detail.put("isShowFp", "0");
        return detail;
    }

    /** 短租订单状态：0待支付 15待入住 20已入住 40已退房 50已取消 */
    static final String[][] SHORT_STATES = {{"-1", "全部"}, {"0", "待支付"}, {"15", "待入住"}, {"20", "已入住"}, {"40", "已退房"}, {"50", "已取消"}};
    /** 待支付的短租订单保留30分钟 */
    static final long PAY_WINDOW = 30 * 60 * 1000L;

    /**
     * 短租订单（酒店区下的单，hotel.orders，每单一笔账单）：列表、详情、取消、删除、退房、费用明细、支付方式。
     * 支付下单是酒店区的 /contract/pay。
     */
    static void shortOrders(final StubServer server, final JSONObject hotel, final JSONObject home) {
        final JSONArray applies = server.data().getJSONObject("bills").getJSONArray("invoiceApplies");
        server.route("/bill/user/dayList", true, call -> {
            String state = call.param("state", "-1");
            JSONArray list = new JSONArray();
            for (JSONObject order : shortList(hotel, call)) {
                if ("-1".equals(state) || state.equals(order.getString("payStatus"))) {
                    list.add(shortEntity(order));
                }
            }
            return new JSONObject().fluentPut("list", page(list, call)).fluentPut("stateList", codes(SHORT_STATES));
        });
        server.route("/bill/user/detail", true, call -> {
            String billId = call.param("billId", call.param("pid", ""));
            if (billId.startsWith("LB")) {
                return rentBillDetail(server, home, rentBill(home, call, billId));
            }
            JSONObject detail = shortEntity(shortOrder(hotel, call, "billId", billId));
            JSONObject order = shortOrder(hotel, call, "billId", billId);
            detail.put("apartName", order.getString("apartName"));
            detail.put("address", order.getString("address"));
            detail.put("billDate", order.getString("billDate"));
            detail.put("payDate", order.getString("payDate"));
            detail.put("rent", order.getString("rent"));
            detail.put("payAmount", order.getString("payAmount"));
            detail.put("disAmount", "0");
            detail.put("cancelDate", order.getString("cancelDate"));
            detail.put("mobile", "4008001234");
            detail.put("rentType", "2");
            detail.put("refundTotal", shortFee(order).getString("refundTotal"));
            return detail;
        });
        server.route("/pay/list", true, call -> new JSONObject().fluentPut("payList", payList(server)));
        // 费用明细：短租订单按订单；长租租约按其租约和账单，已产生的费用算到退租日（未退租算到今天）
        server.route("/contract/fee_detail", true, call -> {
            for (JSONObject order : shortList(hotel, call)) {
                if (order.getString("contractId").equals(call.param("contractId"))) {
                    return shortFee(order);
                }
            }
            JSONObject contract = contract(home, call);
            JSONObject fee = rescindEstimate(home, call, contract, contract.getString("cancelDate") == null ? today() : contract.getString("cancelDate"));
            fee.put("couponAmount", "0");
            return fee;
        });
        // 发票：账单已申请的发票（未申请时拒绝，页面显示申请表），按抬头和邮寄地址申请
        server.route("/invoice/applyInfo", true, call -> {
            JSONObject applied = findBy(applies, "billId", call.param("billId"), call.user);
            if (applied == null) {
                throw new StubServer.Refusal("30301", "尚未申请发票");
            }
            return applied;
        });
        server.route("/invoice/apply", true, call -> {
            if (findBy(applies, "billId", call.param("billId"), call.user) != null) {
                throw new StubServer.Refusal("30302", "发票已申请");
            }
            JSONObject invoice = HotelApi.userList(hotel, "invoices", call).stream().map(o -> (JSONObject) o)
                    .filter(o -> call.params.get("invoiceId") != null && call.params.get("invoiceId").equals(o.getString("mId"))).findFirst().orElse(null);
            JSONObject address = HotelApi.userList(hotel, "addresses", call).stream().map(o -> (JSONObject) o)
                    .filter(o -> call.params.get("addrId") != null && call.params.get("addrId").equals(o.getString("mId"))).findFirst().orElse(null);
            if (invoice == null || address == null) {
                throw new StubServer.Refusal("30303", "请选择发票抬头和邮寄地址");
            }
            shortOrder(hotel, call, "billId", call.param("billId"));
            applies.add(new JSONObject().fluentPut("billId", call.param("billId"))
                    .fluentPut("mobileNo", call.user.getString("mobileNo")).fluentPut("companyName", invoice.getString("companyName"))
                    .fluentPut("typeMsg", invoice.getString("typeMsg")).fluentPut("address", address.getString("provinceName")
                            + address.getString("cityName") + address.getString("boroughName") + address.getString("address")));
            return null;
        });
        server.route("/contract/user/cancel", true, call -> {
            if (!cancelShortOrder(hotel, home, call)) {
                JSONObject contract = contract(home, call);
                if (!"0".equals(contract.getString("state")) && !"10".equals(contract.getString("state"))) {
                    throw new StubServer.Refusal("30401", "该租约不能取消");
                }
                setContractState(contract, "70");
                for (JSONObject bill : rentBills(home, call)) {
                    if (contract.getString("contractId").equals(bill.getString("contractId")) && "0".equals(bill.getString("payStatus"))) {
                        bill.put("payStatus", "30");
                        bill.put("payStatusMsg", "已取消");
                    }
                }
                home.getJSONArray("bookings").removeIf(b -> contract.getString("contractId").equals(((JSONObject) b).getString("contractId")));
            }
            return null;
        });
        server.route("/bill/user/delete", true, call -> {
            if (!deleteShortOrder(hotel, call)) {
                JSONObject bill = rentBill(home, call, call.param("billId"));
                if (!"10".equals(bill.getString("payStatus")) && !"30".equals(bill.getString("payStatus"))) {
                    throw new StubServer.Refusal("30402", "该账单不能删除");
                }
                bill.put("deleted", true);
            }
            return null;
        });
        server.route("/contract/rescind", true, call -> {
            call.param("cancelDate");
            if (!checkOutShortOrder(hotel, home, call)) {
                // 长租退租申请：在住的租约转为退租中，记下退租日期和原因
                JSONObject contract = contract(home, call);
                if (!"20".equals(contract.getString("state"))) {
                    throw new StubServer.Refusal("30403", "该租约不能退租");
                }
                checkRescindDate(contract, call.param("cancelDate"));
                contract.put("cancelDate", call.param("cancelDate"));
                contract.put("rescindCodes", call.param("code"));
                setContractState(contract, "30");
            }
            return null;
        });
    }

    /** 取消未支付的短租订单，放出房间；找到返回true */
    static boolean cancelShortOrder(JSONObject hotel, JSONObject home, StubServer.Call call) throws StubServer.Refusal {
        for (JSONObject order : shortList(hotel, call)) {
            if (order.getString("contractId").equals(call.param("contractId"))) {
                if (!"0".equals(order.getString("payStatus"))) {
                    throw new StubServer.Refusal("30201", "该订单不能取消");
                }
                setShortState(order, "50");
                home.getJSONArray("bookings").removeIf(b -> order.getString("contractId").equals(((JSONObject) b).getString("contractId")));
                return true;
            }
        }
        return false;
    }

    /** 删除已取消或已结束的短租订单；找到返回true */
    static boolean deleteShortOrder(JSONObject hotel, StubServer.Call call) throws StubServer.Refusal {
        for (JSONObject order : shortList(hotel, call)) {
            if (order.getString("billId").equals(call.param("billId"))) {
                if (!"40".equals(order.getString("payStatus")) && !"50".equals(order.getString("payStatus"))) {
                    throw new StubServer.Refusal("30202", "该订单不能删除");
                }
                order.put("deleted", true);
                return true;
            }
        }
        return false;
    }

    /** 已付的短租订单退房：按退房日结算；找到返回true */
    static boolean checkOutShortOrder(JSONObject hotel, JSONObject home, StubServer.Call call) throws StubServer.Refusal {
        for (JSONObject order : shortList(hotel, call)) {
            if (order.getString("contractId").equals(call.param("contractId"))) {
                if (!"15".equals(order.getString("payStatus")) && !"20".equals(order.getString("payStatus"))) {
                    throw new StubServer.Refusal("30203", "该订单不能退房");
                }
                order.put("cancelDate", call.param("cancelDate"));
                setShortState(order, "40");
                for (Object o : home.getJSONArray("bookings")) {
                    JSONObject booking = (JSONObject) o;
                    if (order.getString("contractId").equals(booking.getString("contractId"))
                            && booking.getString("endDate").compareTo(call.param("cancelDate")) > 0) {
                        booking.put("endDate", call.param("cancelDate"));
                    }
                }
                return true;
            }
        }
        return false;
    }

    static void setShortState(JSONObject order, String state) {
        order.put("payStatus", state);
        order.put("payStatusMsg", name(SHORT_STATES, state));
    }

    static java.util.List<JSONObject> shortList(JSONObject hotel, StubServer.Call call) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (Object o : hotel.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (call.user.getString("mobileNo").equals(order.getString("userMobileNo")) && !order.getBooleanValue("deleted")) {
                if (order.getString("billDate") == null) {
                    order.put("billDate", now());
                    order.put("overTime", System.currentTimeMillis() + PAY_WINDOW);
                }
                list.add(order);
            }
        }
        java.util.Collections.reverse(list);
        return list;
    }

    static JSONObject shortOrder(JSONObject hotel, StubServer.Call call, String key, String value) throws StubServer.Refusal {
        for (JSONObject order : shortList(hotel, call)) {
            if (value.equals(order.getString(key))) {
                return order;
            }
        }
        throw new StubServer.Refusal("30200", "订单不存在");
    }

    /** The order as a list row (ShortOrderEntity); overDate is the time left to pay, in ms. */
    static JSONObject shortEntity(JSONObject order) {
        JSONObject entity = new JSONObject();
        for (String key : new String[]{"billId", "billNo", "billType", "billTypeMsg", "contractId", "coverUrl", "styleTitle",
                "doorNo", "startDate", "endDate", "duePayAmount", "payStatus", "payStatusMsg"}) {
            entity.put(key, order.getString(key));
        }
        boolean paid = !"0".equals(order.getString("payStatus")) && !"50".equals(order.getString("payStatus"));
        // 下单时选了发票抬头和邮寄地址的订单，已付（待入住、已入住）或已退房后可开发票
        boolean invoiced = order.getString("invoiceId") != null && order.getString("addrId") != null;
        entity.put("isShowFp", invoiced && java.util.Arrays.asList("15", "20", "40").contains(order.getString("payStatus")) ? "1" : "0");
        entity.put("payAmountYuan", paid ? order.getString("payAmount") : "0");
        entity.put("nowDate", today());
        long left = order.getLongValue("overTime") - System.currentTimeMillis();
        entity.put("overDate", "0".equals(order.getString("payStatus")) ? String.valueOf(Math.max(left, 0)) : "0");
        return entity;
    }

    /**
     * 短租费用明细：已付房费和押金；已产生房费=已住晚数×每晚房价（按今天或退房日）；应退=已付−已产生。
     */
    static JSONObject shortFee(JSONObject order) {
        java.math.BigDecimal rent = new java.math.BigDecimal(order.getString("rent"));
        java.math.BigDecimal deposit = new java.math.BigDecimal(order.getString("deposit"));
        String state = order.getString("payStatus");
        boolean paid = !"0".equals(state) && !"50".equals(state);
        long nights = nights(order.getString("startDate"), order.getString("endDate"));
        String until = order.getString("cancelDate") != null ? order.getString("cancelDate") : today();
        long stayed = Math.max(0, Math.min(nights, nights(order.getString("startDate"), until)));
        java.math.BigDecimal generated = nights == 0 ? java.math.BigDecimal.ZERO
                : rent.multiply(java.math.BigDecimal.valueOf(stayed)).divide(java.math.BigDecimal.valueOf(nights), 2, java.math.RoundingMode.HALF_UP);
        java.math.BigDecimal paidRent = paid ? rent : java.math.BigDecimal.ZERO;
        java.math.BigDecimal paidDeposit = paid ? deposit : java.math.BigDecimal.ZERO;
        JSONObject fee = new JSONObject();
        fee.put("paidRent", paidRent.toPlainString());
        fee.put("paidDeposit", paidDeposit.toPlainString());
        fee.put("paidServiceFee", "0");
        fee.put("paidTotal", paidRent.add(paidDeposit).toPlainString());
        fee.put("couponAmount", "0");
        fee.put("generateRent", paid ? generated.toPlainString() : "0");
        fee.put("generateDeposit", "0");
        fee.put("generateServiceFee", "0");
        fee.put("defaultFee", "0");
        fee.put("comissionFee", "0");
        fee.put("discount", "0");
        fee.put("coldWaterFee", "0");
        fee.put("hotWaterFee", "0");
        fee.put("eleFee", "0");
        fee.put("compensations", new JSONArray());
        fee.put("consumptions", new JSONArray());
        // 1：订单费用（未入住），2：退款明细（已入住或已退房）
        fee.put("pageType", "20".equals(state) || "40".equals(state) ? "2" : "1");
        fee.put("refundTotal", paid ? paidRent.add(paidDeposit).subtract(generated).toPlainString() : "0");
        return fee;
    }

    static long nights(String from, String to) {
        return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(from.substring(0, 10)), java.time.LocalDate.parse(to.substring(0, 10)));
    }

    static String today() {
        return java.time.LocalDate.now().toString();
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
            if ("-1".equals(type)) {
                return UserCenterApi.serviceCards(server, call);
            }
            String state = call.param("state", "0");
            JSONArray list = new JSONArray();
            if ("1".equals(type)) {
                // 休闲娱乐：扫码使用的设备订单（服务区的 deviceOrders）
                for (JSONObject order : mine(ex.getJSONArray("deviceOrders"), call.user)) {
                    JSONObject entity = leisureEntity(server, ExcluServiceApi.refreshDeviceOrder(order));
                    if (!order.getBooleanValue("deleted") && ("0".equals(state) || state.equals(entity.getString("state")))) {
                        list.add(entity);
                    }
                }
                return new JSONObject().fluentPut("orderList", page(list, call))
                        .fluentPut("serviceList", codes(LEISURE_TYPES)).fluentPut("stateList", codes(LEISURE_STATES));
            }
            for (JSONObject order : mine(ex.getJSONArray("orders"), call.user)) {
                // 运动场馆和会员卡的订单（productType 5）不在家政服务订单里
                if ("5".equals(order.getString("productType"))) {
                    continue;
                }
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
            JSONObject device = findBy(ex.getJSONArray("deviceOrders"), "mId", call.param("orderId"), call.user);
            if (device != null) {
                return leisureDetail(server, ExcluServiceApi.refreshDeviceOrder(device), call.user);
            }
            JSONObject order = homeOrder(ex, call);
            JSONObject detail = homeEntity(server, ex, order);
            detail.put("address", order.getString("address"));
            detail.put("contacter", order.getString("contacter"));
            detail.put("mobile", order.getString("mobile"));
            detail.put("itemList", order.getJSONArray("itemList"));
            detail.put("orderName", order.getJSONArray("itemList").stream().map(i -> ((JSONObject) i).getString("name"))
                    .collect(java.util.stream.Collectors.joining("、")));
            detail.put("orderDate", order.getString("nowDate"));
            detail.put("disAmount", new java.math.BigDecimal(order.getString("payAmount"))
                    .subtract(new java.math.BigDecimal(order.getString("paidAmount") == null ? order.getString("payAmount") : order.getString("paidAmount"))).toPlainString());
            detail.put("payList", payList(server));
            return detail;
        });
        server.route("/home_order/cancel", true, call -> {
            JSONObject device = findBy(ex.getJSONArray("deviceOrders"), "mId", call.param("orderId"), call.user);
            if (device != null) {
                if (!"10".equals(device.getString("orderState"))) {
                    throw new StubServer.Refusal("30101", "该订单不能取消");
                }
                device.put("orderState", "50");
                return null;
            }
            JSONObject order = homeOrder(ex, call);
            String state = homeState(order);
            if (!"10".equals(state) && !"20".equals(state)) {
                throw new StubServer.Refusal("30101", "该订单不能取消");
            }
            if ("1".equals(order.getString("state")) && order.getString("paidAmount") != null) {
                // 已付的糖豆退回
                call.user.put("tdBalance", new java.math.BigDecimal(call.user.getString("tdBalance"))
                        .add(new java.math.BigDecimal(order.getString("paidAmount"))).toPlainString());
                tdRecord(server, call.user, name(HOME_TYPES, order.getString("productType")) + "退款", "+" + order.getString("paidAmount"));
            }
            order.put("listState", "50");
            return null;
        });
        server.route("/home_order/delete", true, call -> {
            JSONObject device = findBy(ex.getJSONArray("deviceOrders"), "mId", call.param("orderId"), call.user);
            if (device != null) {
                if (!"40".equals(leisureState(device)) && !"50".equals(leisureState(device))) {
                    throw new StubServer.Refusal("30102", "该订单不能删除");
                }
                device.put("deleted", true);
                return null;
            }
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

    static final String[][] LEISURE_TYPES = {{"1", "休闲娱乐"}};
    /** 休闲娱乐订单状态：1使用中 10待支付 40已完成 50已取消 */
    static final String[][] LEISURE_STATES = {{"0", "全部"}, {"1", "使用中"}, {"10", "待支付"}, {"40", "已完成"}, {"50", "已取消"}};

    /** 设备订单 orderState（1使用中、10待支付、2已支付、50已取消）在列表里的状态 */
    static String leisureState(JSONObject order) {
        String state = order.getString("orderState");
        return "2".equals(state) ? "40" : state;
    }

    static JSONObject leisureEntity(StubServer server, JSONObject order) {
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String state = leisureState(order);
        JSONObject entity = new JSONObject();
        entity.put("orderId", order.getString("mId"));
        entity.put("orderNo", order.getString("mId"));
        entity.put("type", "1");
        entity.put("orderType", "1");
        entity.put("state", state);
        entity.put("stateMsg", name(LEISURE_STATES, state));
        entity.put("name", order.getString("serviceTypeMsg"));
        entity.put("apartName", order.getString("apartName"));
        entity.put("coverUrl", server.picture("device_" + order.getString("serviceType")));
        entity.put("startDate", time.format(new java.util.Date(order.getLongValue("startTime"))));
        entity.put("endDate", order.getLongValue("endTime") == 0 ? "" : time.format(new java.util.Date(order.getLongValue("endTime"))));
        entity.put("payAmount", order.getString("paidAmount") == null ? order.getString("payAmount") : order.getString("paidAmount"));
        entity.put("duePayAmount", order.getString("payAmount"));
        entity.put("orderAmount", order.getString("userNum"));
        entity.put("nowDate", now());
        return entity;
    }

    static JSONObject leisureDetail(StubServer server, JSONObject order, JSONObject user) {
        JSONObject detail = leisureEntity(server, order);
        long seconds = Long.parseLong(order.getString("useTime") == null ? "0" : order.getString("useTime")) / 1000;
        detail.put("duration", String.valueOf(seconds / 60));
        detail.put("disAmount", order.getString("paidAmount") == null ? "0" : new java.math.BigDecimal(order.getString("payAmount"))
                .subtract(new java.math.BigDecimal(order.getString("paidAmount"))).toPlainString());
        detail.put("orderName", order.getString("serviceTypeMsg"));
        detail.put("orderDate", detail.getString("startDate"));
        detail.put("tdBalance", user.getString("tdBalance"));
        return detail;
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
        // 约定的时段，如 "16:00-18:00"（下单和改约时 App 以字符串列表发来）
        entity.put("timeSlices", order.get("timeSlices") == null ? null : String.join(" ", order.getJSONArray("timeSlices").toJavaList(String.class)));
        // 改约的日期从今天起，可选天数同下单时
        entity.put("nowDate", today());
        entity.put("signScope", ExcluServiceApi.SIGN_SCOPE);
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
            // The appid and partnerid are fixed values and the sign is the constant text "stub",
            // unlike WeChat Pay, which checks a signature computed over the request's fields, so
            // the WeChat SDK cannot complete a payment from this order.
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

    /** The user's record whose key has the value, or null. */
    static JSONObject findBy(JSONArray list, String key, String value, JSONObject user) {
        for (JSONObject record : mine(list, user)) {
            if (value.equals(record.getString(key))) {
                return record;
            }
        }
        return null;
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
