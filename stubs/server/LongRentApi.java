/*
 * Answers the long-rent paths from the JSON held in server.data(), so contracts, bills, drafts and
 * bookings live only in that data, and the pay routes hand back order payloads without marking any
 * bill as paid.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server paths of the Home area's long-rent booking: the reservation info (/room/prepare
 * and /contract/todo with rentType 1, reached through HotelApi's routes of the same paths), the
 * floor plan (/style/all, /apart/floors, /room/select), the pay description (/room/pay/info), the
 * contract (/contract/do with rentType 1, /contract/extend), its first bill (/bill/user/do), the
 * bill's and the earnest's pay orders (/bill/user/pay, /contract/user/earnestPay) and the signed
 * contract (/sign/url). State: home.contracts and home.rentBills (one contract, then its bills, kept
 * with the user's mobile number), home.contractDrafts; a contract also takes its days in
 * home.bookings. The clauses and each contract are small PDF files served under /download/.
 *
 * Amounts: the monthly rent is the room's sell price; a pay type (home.payTypes) pays payMonth
 * months at a time and holds depositMonths months of rent as deposit; the service fee is 5% of the
 * rent each month. The first bill is rent x payMonth + service fee x payMonth + deposit; its
 * earnest (定金) is the deposit, payable alone to hold the room.
 */
class LongRentApi {
    static final BigDecimal SERVICE_RATE = new BigDecimal("0.05");
    /** The lease clauses shown before signing. */
    static final byte[] CLAUSES = pdf(Arrays.asList(
            Arrays.asList("Long-term lease clauses", "1. Rent is paid in advance for each pay period.",
                    "2. The deposit is returned when the lease ends and the room is handed back.",
                    "3. A monthly service fee of 5% of the rent covers cleaning and repairs."),
            Arrays.asList("4. Subletting is not allowed.", "5. Notice of 30 days is due before leaving early.")));

    static void register(final StubServer server) {
        final JSONObject home = server.data().getJSONObject("home");
        server.route("/style/all", false, call -> {
            String apartId = HomeApi.apart(home, call.param("apartId")).getString("apartId");
            JSONArray buildings = new JSONArray();
            for (Object o : home.getJSONArray("buildings")) {
                JSONObject building = (JSONObject) o;
                if (apartId.equals(building.getString("apartId"))) {
                    buildings.add(new JSONObject().fluentPut("code", building.getString("code"))
                            .fluentPut("name", building.getString("name")).fluentPut("month", building.getString("month")));
                }
            }
            JSONArray styles = new JSONArray();
            for (Object o : home.getJSONArray("styles")) {
                if (apartId.equals(((JSONObject) o).getString("apartId"))) {
                    styles.add(HomeApi.styleEntity(server, home, (JSONObject) o));
                }
            }
            return new JSONObject().fluentPut("buildingList", buildings).fluentPut("styleList", styles);
        });
        server.route("/apart/floors", false, call -> {
            String apartId = call.param("apartId");
            String buildId = call.param("buildId");
            java.util.TreeSet<Integer> floors = new java.util.TreeSet<>();
            for (JSONObject room : HomeApi.rooms(home)) {
                if (apartId.equals(room.getString("apartId")) && buildId.equals(room.getString("buildId"))
                        && "1".equals(room.getString("rentType"))) {
                    floors.add(room.getInteger("floorNum"));
                }
            }
            JSONArray list = new JSONArray();
            for (Integer floor : floors) {
                list.add(new JSONObject().fluentPut("code", String.valueOf(floor)).fluentPut("name", floor + "层"));
            }
            return new JSONObject().fluentPut("floors", list);
        });
        server.route("/room/select", false, call -> floorPlan(server, home, call));
        server.route("/room/pay/info", false, call -> payInfo(home, longRentRoom(home, call.param("roomId"))));

        server.route("/contract/extend", true, call -> {
            JSONObject old = own(home.getJSONArray("contracts"), "contractId", call.param("contractId"), call, "合同不存在");
            JSONObject draft = track(server, home, call, longRentRoom(home, old.getString("roomId")),
                    addDays(old.getString("endDate"), 1), call.param("monthCode"), call.param("payType"), old.getString("contractId"));
            return sign(server, home, call, draft);
        });
        server.route("/bill/user/do", true, call -> billEntity(server, home,
                own(home.getJSONArray("rentBills"), "billId", call.param("billId"), call, "账单不存在")));
        server.route("/bill/user/pay", true, call -> {
            JSONObject bill = own(home.getJSONArray("rentBills"), "billId", call.param("billId"), call, "账单不存在");
            if (!"0".equals(bill.getString("payStatus"))) {
                throw new StubServer.Refusal("20002", "该账单无需支付");
            }
            String amount = couponPrice(server, call, bill);
            return payOrder(server, call.param("payId"), bill.getString("billNo"), amount, bill.getString("billId"));
        });
        server.route("/contract/user/earnestPay", true, call -> {
            JSONObject contract = own(home.getJSONArray("contracts"), "contractId", call.param("contractId"), call, "合同不存在");
            JSONObject bill = own(home.getJSONArray("rentBills"), "billId", contract.getString("firstBillId"), call, "账单不存在");
            if (!"0".equals(bill.getString("payStatus")) || "1".equals(bill.getString("nestState"))) {
                throw new StubServer.Refusal("20002", "定金无需支付");
            }
            return payOrder(server, call.param("payId"), "DJ" + bill.getString("billNo"), bill.getString("earnest"), bill.getString("billId"));
        });
        server.route("/sign/url", true, call -> {
            JSONObject contract = own(home.getJSONArray("contracts"), "contractId", call.param("contractId"), call, "合同不存在");
            return new JSONObject().fluentPut("contractId", contract.getString("contractId"))
                    .fluentPut("linkUrl", contract.getString("linkUrl"));
        });
    }

    // ---------------------------------------------------------------- rentType 1 of HotelApi's paths

    /** /room/prepare for long rent: the room (when given), the rent durations and the dates a contract may start. */
    static JSONObject prepare(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JSONObject home = server.data().getJSONObject("home");
        String roomId = call.param("roomId", null);
        JSONObject answer;
        if (roomId != null) {
            answer = HomeApi.roomEntity(server, home, longRentRoom(home, roomId));
            answer.put("buildingName", building(home, answer.getString("buildId")).getString("name"));
        } else {
            JSONObject apart = HomeApi.apart(home, call.param("apartId"));
            answer = new JSONObject().fluentPut("apartId", apart.getString("apartId"))
                    .fluentPut("apartName", apart.getString("apartName")).fluentPut("rentType", "1");
        }
        answer.put("billId", call.param("billId", ""));
        answer.put("nowDate", HomeApi.today());
        answer.put("signScope", HomeApi.SIGN_SCOPE);
        answer.put("rentDurationList", home.getJSONArray("rentDurations"));
        return answer;
    }

    /** /contract/todo for long rent: the first bill's fee detail of a contract of that room, period and pay type. */
    static JSONObject todo(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JSONObject home = server.data().getJSONObject("home");
        // A renewal names the user's contract it follows; its start may lie past the sign scope.
        String renewed = call.param("contractId", null);
        if (renewed != null && !own(home.getJSONArray("contracts"), "contractId", renewed, call, "合同不存在")
                .getString("roomId").equals(call.param("roomId"))) {
            throw new StubServer.Refusal("10002", "续租房间不正确");
        }
        JSONObject track = track(server, home, call, longRentRoom(home, call.param("roomId")), call.param("startDate"),
                call.param("monthCode"), call.param("payType"), renewed);
        if (!track.getString("endDate").equals(call.param("endDate"))) {
            throw new StubServer.Refusal("10002", "合同结束日期不正确");
        }
        if (!track.getString("roomPayId").equals(call.param("roomPayId"))) {
            throw new StubServer.Refusal("10002", "付款方式不正确");
        }
        JSONObject draft = (JSONObject) track.clone();
        draft.put("userMobileNo", call.user.getString("mobileNo"));
        home.getJSONArray("contractDrafts").add(draft);
        return track;
    }

    /** /contract/do for long rent: signs the drafted contract, which creates the contract and its first bill. */
    static JSONObject contractDo(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JSONObject home = server.data().getJSONObject("home");
        JSONObject draft = own(home.getJSONArray("contractDrafts"), "contractNo", call.param("contractNo"), call, "订单不存在");
        for (String key : Arrays.asList("roomId", "startDate", "endDate", "payType", "monthCode", "roomPayId")) {
            if (!draft.getString(key).equals(call.param(key))) {
                throw new StubServer.Refusal("10002", "订单信息已变更，请重新下单");
            }
        }
        String name = call.param("contenant.realName", null);
        if (name != null) {
            if (!call.param("contenant.mobileNo").matches("1\\d{10}")) {
                throw new StubServer.Refusal("10002", "同住人手机号格式不正确");
            }
            draft.put("contenant", new JSONObject().fluentPut("realName", name)
                    .fluentPut("mobileNo", call.param("contenant.mobileNo"))
                    .fluentPut("cardNo", call.param("contenant.cardNo")).fluentPut("cardType", call.param("contenant.cardType")));
        }
        home.getJSONArray("contractDrafts").remove(draft);
        return sign(server, home, call, draft);
    }

    // ---------------------------------------------------------------- contracts and bills

    /**
     * The fee detail (TrackBean) of a contract of the room starting on start for the duration
     * monthCode, paid by payType. The room must be free from start to the end of the contract.
     */
    private static JSONObject track(StubServer server, JSONObject home, StubServer.Call call, JSONObject room, String start,
                                    String monthCode, String payType, String renewedContractId) throws StubServer.Refusal {
        JSONObject duration = HomeApi.find(home.getJSONArray("rentDurations"), "code", monthCode, "合同租期不正确");
        JSONObject type = HomeApi.find(home.getJSONArray("payTypes"), "payType", payType, "付款方式不正确");
        String today = HomeApi.today();
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || start.compareTo(today) < 0) {
            throw new StubServer.Refusal("10002", "入住日期不正确");
        }
        if (renewedContractId == null
                && start.compareTo(HomeApi.addDays(today, Integer.parseInt(HomeApi.SIGN_SCOPE))) > 0) {
            throw new StubServer.Refusal("10002", "只能预订" + HomeApi.SIGN_SCOPE + "天内入住");
        }
        String end = endDate(start, duration.getIntValue("month"));
        if (room.getBooleanValue("rented") && renewedContractId == null) {
            throw new StubServer.Refusal("20002", "该房间已出租");
        }
        for (String day = start; day.compareTo(end) <= 0; day = HomeApi.addDays(day, 1)) {
            if (HomeApi.booked(home, room.getString("roomId"), day)) {
                throw new StubServer.Refusal("20002", day + "已被预订");
            }
        }
        BigDecimal rent = room.getBigDecimal("sellPrice");
        BigDecimal months = BigDecimal.valueOf(type.getIntValue("payMonth"));
        BigDecimal deposit = rent.multiply(type.getBigDecimal("depositMonths"));
        BigDecimal serviceFee = rent.multiply(SERVICE_RATE).setScale(2, RoundingMode.HALF_UP).multiply(months);
        BigDecimal due = rent.multiply(months).add(serviceFee).add(deposit);
        JSONObject track = HomeApi.roomEntity(server, home, room);
        track.put("buildingName", building(home, room.getString("buildId")).getString("name"));
        track.put("rentType", "1");
        track.put("startDate", start);
        track.put("endDate", end);
        track.put("monthCode", monthCode);
        track.put("monthNum", duration.getString("name"));
        track.put("payType", payType);
        track.put("payTypeMsg", type.getString("payTypeName"));
        track.put("payMonth", months.toPlainString());
        track.put("roomPayId", room.getString("roomId") + "-" + payType);
        track.put("rent", plain(rent));
        track.put("deposit", plain(deposit));
        track.put("serviceFee", plain(serviceFee));
        track.put("earnest", plain(deposit));
        track.put("duePayAmount", plain(due));
        track.put("payAmount", plain(due));
        track.put("realName", call.user.getString("realName"));
        track.put("userName", call.user.getString("userName"));
        track.put("mobileNo", call.user.getString("mobileNo"));
        track.put("contractNo", "HT" + nextId(home));
        track.put("linkUrl", server.download("clauses.pdf", CLAUSES));
        if (renewedContractId != null) {
            track.put("renewedContractId", renewedContractId);
        }
        return track;
    }

    /** Makes the contract of the draft and its first (unpaid) bill; answers the contract as ContractBean.DataBean. */
    private static JSONObject sign(StubServer server, JSONObject home, StubServer.Call call, JSONObject draft) {
        String contractId = "LC" + nextId(home);
        String billId = "LB" + nextId(home);
        JSONObject contract = new JSONObject();
        for (String key : Arrays.asList("contractNo", "roomId", "apartId", "apartName", "styleTitle", "buildingName", "doorNo",
                "floorNum", "toward", "roomArea", "coverUrl", "startDate", "endDate", "monthCode", "monthNum", "payType",
                "payTypeMsg", "payMonth", "roomPayId", "rent", "deposit", "serviceFee", "rentType", "renewedContractId")) {
            contract.put(key, draft.getString(key));
        }
        contract.put("contenant", draft.getJSONObject("contenant"));
        contract.put("contractId", contractId);
        contract.put("firstBillId", billId);
        contract.put("userMobileNo", call.user.getString("mobileNo"));
        contract.put("realName", call.user.getString("realName"));
        contract.put("state", "0");
        contract.put("stateMsg", "待支付");
        contract.put("linkUrl", server.download("contract-" + contractId + ".pdf", contractPdf(contract)));
        home.getJSONArray("contracts").add(contract);
        home.getJSONArray("bookings").add(new JSONObject().fluentPut("roomId", contract.getString("roomId"))
                .fluentPut("startDate", contract.getString("startDate"))
                .fluentPut("endDate", HomeApi.addDays(contract.getString("endDate"), 1)).fluentPut("contractId", contractId));

        JSONObject bill = new JSONObject();
        for (String key : Arrays.asList("contractId", "contractNo", "roomId", "rent", "serviceFee", "payType", "userMobileNo")) {
            bill.put(key, contract.getString(key));
        }
        BigDecimal months = new BigDecimal(draft.getString("payMonth"));
        bill.put("billId", billId);
        bill.put("billNo", "ZD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + billId);
        bill.put("billNum", "1");
        bill.put("billType", "1");
        bill.put("billTypeMsg", "房租");
        bill.put("nestState", "0");
        bill.put("startDate", contract.getString("startDate"));
        bill.put("endDate", minEnd(endDate(contract.getString("startDate"), months.intValue()), contract.getString("endDate")));
        bill.put("monthNum", months.toPlainString() + "个月");
        bill.put("rent", plain(new BigDecimal(draft.getString("rent")).multiply(months)));
        bill.put("deposit", draft.getString("deposit"));
        bill.put("earnest", draft.getString("earnest"));
        bill.put("totalAmount", draft.getString("duePayAmount"));
        bill.put("duePayAmount", draft.getString("duePayAmount"));
        bill.put("payAmount", draft.getString("duePayAmount"));
        bill.put("payStatus", "0");
        bill.put("payStatusMsg", "待支付");
        bill.put("lastPayDate", contract.getString("startDate"));
        home.getJSONArray("rentBills").add(bill);

        JSONObject answer = billEntity(server, home, bill);
        answer.put("contractNo", contract.getString("contractNo"));
        return answer;
    }

    /** The bill as the pay screen reads it (RentBillPayEntity.DataBean), with the room and the pay channels. */
    private static JSONObject billEntity(StubServer server, JSONObject home, JSONObject bill) throws RuntimeException {
        JSONObject contract = null;
        for (Object o : home.getJSONArray("contracts")) {
            if (bill.getString("contractId").equals(((JSONObject) o).getString("contractId"))) {
                contract = (JSONObject) o;
            }
        }
        JSONObject answer = (JSONObject) bill.clone();
        answer.remove("userMobileNo");
        for (String key : Arrays.asList("apartName", "styleTitle", "buildingName", "doorNo", "floorNum", "toward", "roomArea",
                "coverUrl", "rentType")) {
            answer.put(key, contract.getString(key));
        }
        answer.put("address", HomeApi.apartEntity(server, home, apartOf(home, contract)).getString("address"));
        answer.put("linkUrl", server.download("clauses.pdf", CLAUSES));
        answer.put("payList", server.data().getJSONObject("hotel").getJSONArray("payChannels"));
        return answer;
    }

    /**
     * The amount due on the bill after the user's rent coupon named by userCouponId, or the whole
     * amount without one. A coupon of productType 0 is taken off the service fee, any other off the
     * rent: an amount coupon its amount (at most the rent or fee), a discount coupon its share.
     */
    private static String couponPrice(StubServer server, StubServer.Call call, JSONObject bill) throws StubServer.Refusal {
        BigDecimal due = bill.getBigDecimal("payAmount");
        String couponId = call.param("userCouponId", null);
        if (couponId == null) {
            return plain(due);
        }
        JSONObject coupon = HomeApi.find(server.data().getJSONObject("excluservice").getJSONArray("coupons"),
                "userCouponId", couponId, "优惠券不存在");
        if (!call.user.getString("mobileNo").equals(coupon.getString("mobileNo")) || coupon.getBooleanValue("used")
                || !"3".equals(coupon.getString("rangeType")) || due.compareTo(coupon.getBigDecimal("startAmount")) < 0) {
            throw new StubServer.Refusal("20112", "优惠券不可用");
        }
        BigDecimal base = "0".equals(coupon.getString("productType")) ? bill.getBigDecimal("serviceFee") : bill.getBigDecimal("rent");
        BigDecimal dis = coupon.getBigDecimal("disAmount");
        BigDecimal off = "2".equals(coupon.getString("couponType")) ? base.subtract(base.multiply(dis)) : dis.min(base);
        return plain(due.subtract(off).max(BigDecimal.ZERO));
    }

    /** The pay order of the channel payId for the amount. */
    static JSONObject payOrder(StubServer server, String payId, String orderNo, String amount, String billId)
            throws StubServer.Refusal {
        JSONObject channel = HomeApi.find(server.data().getJSONObject("hotel").getJSONArray("payChannels"), "payId", payId,
                "不支持的支付方式");
        // Alipay's app SDK takes a signed order string carrying fields such as app_id, method and
        // biz_content plus a sign field, whereas this one holds only the order number, amount and
        // bill id with no signature.
        String orderInfo = "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + billId;
        JSONObject answer = new JSONObject().fluentPut("billId", billId);
        switch (channel.getString("channelCode")) {
            case "alipay":
                answer.put("alipay", new JSONObject().fluentPut("orderInfo", orderInfo));
                break;
            case "wechat":
                // WeChat Pay's app payment expects sign to be a signature over the request fields
                // made with the merchant key (MD5 or HMAC-SHA256), and a real appid and partnerid.
                // This stub sends the hex of the order string's Java hashCode and fixed ids
                // instead, so the result is not a valid WeChat signature.
                answer.put("wechat", new JSONObject().fluentPut("appid", "wx-stand-in").fluentPut("partnerid", "stand-in")
                        .fluentPut("prepayid", orderNo).fluentPut("packages", "Sign=WXPay").fluentPut("noncestr", billId)
                        .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("sign", Integer.toHexString(orderInfo.hashCode())));
                break;
            default:
                // LianLian's SDK takes its order as JSON.
                answer.put("llpay", new JSONObject().fluentPut("orderInfo", new JSONObject().fluentPut("no_order", orderNo)
                        .fluentPut("money_order", amount).fluentPut("name_goods", billId).toJSONString()));
                break;
        }
        return answer;
    }

    // ---------------------------------------------------------------- floor plan and pay description

    /** The rooms of a floor, celNum to a row, then the lift and the stairs; rooms of other styles can't be picked. */
    private static JSONObject floorPlan(StubServer server, JSONObject home, StubServer.Call call) throws StubServer.Refusal {
        String buildId = call.param("buildId");
        String floorNum = call.param("floorNum");
        String styleId = call.param("styleId", null);
        String rentType = call.param("rentType");
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : HomeApi.rooms(home)) {
            if (buildId.equals(room.getString("buildId")) && floorNum.equals(room.getString("floorNum"))
                    && rentType.equals(room.getString("rentType"))) {
                rooms.add(room);
            }
        }
        rooms.sort((a, b) -> a.getString("doorNo").compareTo(b.getString("doorNo")));
        JSONArray cells = new JSONArray();
        for (JSONObject room : rooms) {
            JSONObject cell = HomeApi.roomEntity(server, home, room);
            cell.put("factyType", "1");
            cell.put("state", taken(home, room) ? "0" : styleId == null || styleId.equals(room.getString("styleId")) ? "1" : "2");
            cells.add(cell);
        }
        cells.add(new JSONObject().fluentPut("factyType", "2").fluentPut("state", "0").fluentPut("doorNo", ""));
        cells.add(new JSONObject().fluentPut("factyType", "3").fluentPut("state", "0").fluentPut("doorNo", ""));
        int celNum = 4;
        while (cells.size() % celNum != 0) {
            cells.add(new JSONObject().fluentPut("factyType", "4").fluentPut("state", "0").fluentPut("doorNo", ""));
        }
        return new JSONObject().fluentPut("celNum", String.valueOf(celNum)).fluentPut("roomList", cells);
    }

    /** The first bill of each pay type, for each rent duration. */
    private static JSONObject payInfo(JSONObject home, JSONObject room) {
        BigDecimal rent = room.getBigDecimal("sellPrice");
        BigDecimal fee = rent.multiply(SERVICE_RATE).setScale(2, RoundingMode.HALF_UP);
        JSONArray infoList = new JSONArray();
        for (Object d : home.getJSONArray("rentDurations")) {
            JSONArray payList = new JSONArray();
            for (Object t : home.getJSONArray("payTypes")) {
                JSONObject type = (JSONObject) t;
                BigDecimal months = BigDecimal.valueOf(type.getIntValue("payMonth"));
                BigDecimal deposit = rent.multiply(type.getBigDecimal("depositMonths"));
                payList.add(new JSONObject().fluentPut("payType", type.getString("payType"))
                        .fluentPut("payTypeName", type.getString("payTypeName")).fluentPut("payRent", plain(rent))
                        .fluentPut("payDeposit", plain(deposit)).fluentPut("serviceFee", plain(fee))
                        .fluentPut("totalAmount", plain(rent.add(fee).multiply(months).add(deposit))));
            }
            infoList.add(new JSONObject().fluentPut("monthName", ((JSONObject) d).getString("name"))
                    .fluentPut("selected", infoList.isEmpty()).fluentPut("roomPayList", payList));
        }
        return new JSONObject().fluentPut("infoList", infoList);
    }

    // ---------------------------------------------------------------- lookups and dates

    private static JSONObject longRentRoom(JSONObject home, String roomId) throws StubServer.Refusal {
        JSONObject room = HomeApi.room(home, roomId);
        if (!"1".equals(room.getString("rentType"))) {
            throw new StubServer.Refusal("10002", "该房间不支持长租");
        }
        return room;
    }

    private static JSONObject building(JSONObject home, String buildId) throws StubServer.Refusal {
        return HomeApi.find(home.getJSONArray("buildings"), "code", buildId, "楼栋不存在");
    }

    private static JSONObject apartOf(JSONObject home, JSONObject contract) {
        try {
            return HomeApi.apart(home, contract.getString("apartId"));
        } catch (StubServer.Refusal e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the room is rented or booked on a day from today on. */
    private static boolean taken(JSONObject home, JSONObject room) {
        if (room.getBooleanValue("rented")) {
            return true;
        }
        for (Object o : home.getJSONArray("bookings")) {
            JSONObject booking = (JSONObject) o;
            if (room.getString("roomId").equals(booking.getString("roomId"))
                    && booking.getString("endDate").compareTo(HomeApi.today()) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The entry of the list whose key is value and which belongs to the caller. */
    private static JSONObject own(JSONArray list, String key, String value, StubServer.Call call, String missing)
            throws StubServer.Refusal {
        for (Object o : list) {
            JSONObject entry = (JSONObject) o;
            if (value.equals(entry.getString(key)) && call.user.getString("mobileNo").equals(entry.getString("userMobileNo"))) {
                return entry;
            }
        }
        throw new StubServer.Refusal("20001", missing);
    }

    /** The last day of a period of the months from start, counted as the app counts it (start + months - 1 day). */
    static String endDate(String start, int months) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(start));
            calendar.add(Calendar.MONTH, months);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(start);
        }
    }

    private static String addDays(String day, int days) {
        return HomeApi.addDays(day, days);
    }

    private static String minEnd(String a, String b) {
        return a.compareTo(b) < 0 ? a : b;
    }

    private static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    private static String nextId(JSONObject home) {
        int next = home.getIntValue("longRentSeq") + 1;
        home.put("longRentSeq", next);
        return String.format("%04d", next);
    }

    // ---------------------------------------------------------------- PDF files

    private static byte[] contractPdf(JSONObject contract) {
        return pdf(Arrays.asList(
                Arrays.asList("Lease contract " + contract.getString("contractNo"),
                        "Room " + contract.getString("apartId") + " " + contract.getString("doorNo"),
                        "From " + contract.getString("startDate") + " to " + contract.getString("endDate"),
                        "Monthly rent " + contract.getString("rent") + ", deposit " + contract.getString("deposit")),
                Arrays.asList("Signed by the tenant " + contract.getString("userMobileNo"))));
    }

    /** A PDF of one page for each list of text lines, in Helvetica. */
    static byte[] pdf(List<List<String>> pages) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        int font = 3 + pages.size() * 2;
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + i * 2).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 770 Td");
            for (String line : pages.get(i)) {
                text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj 0 -22 Td");
            }
            text.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (4 + i * 2)
                    + " 0 R /Resources << /Font << /F1 " + font + " 0 R >> >> >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
