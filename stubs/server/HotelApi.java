package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server paths of the Hotel area (short rental): invoice headers and mailing addresses kept
 * per user, the province/city/district list, stay rules, the room to book, the short-rent order draft
 * (/contract/todo), the order itself (/contract/do) and its pay order (/contract/pay). State is the
 * "hotel" section of data.json; a booked stay also goes into home.bookings, so the room's calendar
 * and search see the nights taken. Orders are kept in hotel.orders, one per bill.
 */
class HotelApi {
    static void register(final StubServer server) {
        final JSONObject hotel = server.data().getJSONObject("hotel");
        final JSONObject home = server.data().getJSONObject("home");

        server.route("/invoice/list", true, call -> new JSONObject()
                .fluentPut("invoiceList", HomeApi.page(call, userList(hotel, "invoices", call))));
        server.route("/invoice/add", true, call -> {
            JSONObject invoice = invoice(call, new JSONObject());
            invoice.put("mId", nextId(hotel, "I"));
            userList(hotel, "invoices", call).add(invoice);
            return null;
        });
        server.route("/invoice/update", true, call -> {
            invoice(call, own(hotel, "invoices", call, "发票抬头不存在"));
            return null;
        });
        server.route("/invoice/delete", true, call -> {
            userList(hotel, "invoices", call).remove(own(hotel, "invoices", call, "发票抬头不存在"));
            return null;
        });

        server.route("/address/list", true, call -> new JSONObject()
                .fluentPut("addressList", HomeApi.page(call, userList(hotel, "addresses", call))));
        server.route("/address/add", true, call -> {
            JSONObject address = address(hotel, call, new JSONObject());
            address.put("mId", nextId(hotel, "M"));
            userList(hotel, "addresses", call).add(address);
            return null;
        });
        server.route("/address/update", true, call -> {
            address(hotel, call, own(hotel, "addresses", call, "邮寄地址不存在"));
            return null;
        });
        server.route("/address/delete", true, call -> {
            userList(hotel, "addresses", call).remove(own(hotel, "addresses", call, "邮寄地址不存在"));
            return null;
        });
        server.route("/location/list", false, call -> {
            JSONArray level = hotel.getJSONArray("locations");
            String provinceId = call.param("provinceId", null);
            if (provinceId != null) {
                level = area(level, provinceId).getJSONArray("cities");
                String cityId = call.param("cityId", null);
                if (cityId != null) {
                    level = area(level, cityId).getJSONArray("districts");
                }
            }
            JSONArray list = new JSONArray();
            for (Object o : level) {
                list.add(new JSONObject().fluentPut("code", ((JSONObject) o).getString("code"))
                        .fluentPut("name", ((JSONObject) o).getString("name")));
            }
            return new JSONObject().fluentPut("list", list);
        });

        server.route("/text/room_rule", false, call -> {
            JSONObject apart = HomeApi.apart(home, call.param("apartId"));
            JSONArray sections = hotel.getJSONObject("rules").getJSONArray(call.param("rentType"));
            if (sections == null) {
                throw new StubServer.Refusal("10002", "租住类型不正确");
            }
            JSONArray answer = new JSONArray();
            for (Object o : sections) {
                JSONObject section = (JSONObject) ((JSONObject) o).clone();
                section.put("section", apart.getString("apartName") + section.getString("section"));
                answer.add(section);
            }
            return new JSONObject().fluentPut("sections", answer);
        });

        server.route("/room/prepare", false, call -> {
            if ("1".equals(call.param("rentType", null))) {
                return LongRentApi.prepare(server, call);
            }
            JSONObject room = HomeApi.roomEntity(server, home, HomeApi.room(home, call.param("roomId")));
            room.put("nowDate", HomeApi.today());
            room.put("signScope", HomeApi.SIGN_SCOPE);
            return room;
        });
        server.route("/contract/todo", true, call -> {
            if ("1".equals(call.param("rentType", null))) {
                return LongRentApi.todo(server, call);
            }
            JSONObject room = HomeApi.room(home, call.param("roomId"));
            if (!call.param("rentType").equals(room.getString("rentType"))) {
                throw new StubServer.Refusal("10002", "该房间不支持此租住类型");
            }
            String start = call.param("startDate");
            String end = call.param("endDate");
            checkStay(home, room, start, end);
            JSONObject track = HomeApi.roomEntity(server, home, room);
            JSONArray dayRents = new JSONArray();
            BigDecimal rent = BigDecimal.ZERO;
            for (String day = start; day.compareTo(end) < 0; day = HomeApi.addDays(day, 1)) {
                dayRents.add(new JSONObject().fluentPut("date", day).fluentPut("price", room.getString("sellPrice")));
                rent = rent.add(room.getBigDecimal("sellPrice"));
            }
            BigDecimal deposit = hotel.getBigDecimal("shortRentDeposit");
            track.put("dayRents", dayRents);
            track.put("startDate", start);
            track.put("endDate", end);
            track.put("rent", rent.toPlainString());
            track.put("deposit", deposit.toPlainString());
            track.put("payAmount", rent.add(deposit).toPlainString());
            track.put("duePayAmount", rent.add(deposit).toPlainString());
            track.put("realName", call.user.getString("realName"));
            track.put("mobileNo", call.user.getString("mobileNo"));
            track.put("contractNo", nextId(hotel, "C"));
            JSONObject draft = (JSONObject) track.clone();
            draft.put("userMobileNo", call.user.getString("mobileNo"));
            hotel.getJSONArray("drafts").add(draft);
            return track;
        });
        server.route("/contract/do", true, call -> {
            if ("1".equals(call.param("rentType", null))) {
                return LongRentApi.contractDo(server, call);
            }
            JSONObject draft = users(hotel.getJSONArray("drafts"), "contractNo", call, "订单不存在");
            for (String key : Arrays.asList("roomId", "startDate", "endDate", "rentType")) {
                if (!draft.getString(key).equals(call.param(key))) {
                    throw new StubServer.Refusal("10002", "订单信息已变更，请重新下单");
                }
            }
            JSONObject room = HomeApi.room(home, draft.getString("roomId"));
            checkStay(home, room, draft.getString("startDate"), draft.getString("endDate"));
            String invoiceId = call.param("invoiceId", null);
            String addrId = call.param("addrId", null);
            if (invoiceId != null) {
                find(userList(hotel, "invoices", call), invoiceId, "发票抬头不存在");
            }
            if (addrId != null) {
                find(userList(hotel, "addresses", call), addrId, "邮寄地址不存在");
            }
            hotel.getJSONArray("drafts").remove(draft);
            String contractId = nextId(hotel, "K");
            home.getJSONArray("bookings").add(new JSONObject().fluentPut("roomId", draft.getString("roomId"))
                    .fluentPut("startDate", draft.getString("startDate")).fluentPut("endDate", draft.getString("endDate"))
                    .fluentPut("contractId", contractId));
            int nights = draft.getJSONArray("dayRents").size();
            JSONObject order = new JSONObject();
            for (String key : Arrays.asList("roomId", "apartId", "apartName", "styleTitle", "doorNo", "floorNum",
                    "toward", "roomArea", "coverUrl", "startDate", "endDate", "rent", "deposit", "payAmount",
                    "rentType", "contractNo", "userMobileNo")) {
                order.put(key, draft.getString(key));
            }
            order.put("contractId", contractId);
            order.put("billId", nextId(hotel, "B"));
            order.put("billNo", "DZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.getString("billId"));
            order.put("billType", "1");
            order.put("billTypeMsg", "房费");
            order.put("duePayAmount", draft.getString("payAmount"));
            order.put("payStatus", "0");
            order.put("payStatusMsg", "待支付");
            order.put("invoiceId", invoiceId);
            order.put("addrId", addrId);
            order.put("monthNum", nights + "晚房费及押金");
            order.put("address", HomeApi.apart(home, draft.getString("apartId")).getString("address"));
            hotel.getJSONArray("orders").add(order);
            JSONObject answer = (JSONObject) order.clone();
            answer.remove("userMobileNo");
            answer.put("payList", hotel.getJSONArray("payChannels"));
            return answer;
        });
        server.route("/contract/pay", true, call -> {
            JSONObject order = users(hotel.getJSONArray("orders"), "billId", call, "账单不存在");
            if (!"0".equals(order.getString("payStatus"))) {
                throw new StubServer.Refusal("20002", "该账单无需支付");
            }
            HomeApi.find(hotel.getJSONArray("payChannels"), "payId", call.param("payId"), "不支持的支付方式");
            order.put("userCouponId", call.param("userCouponId", null));
            order.put("duePayAmount", couponPrice(server, call, order));
            return LongRentApi.payOrder(server, call.param("payId"), order.getString("billNo"),
                    order.getString("duePayAmount"), order.getString("billId"));
        });
    }

    /**
     * The amount due after the user's rent coupon (rangeType 3) named by userCouponId, or the whole
     * amount without one: a discount coupon takes its share off the rent, an amount coupon takes its
     * amount, at most the rent, off the total.
     */
    private static String couponPrice(StubServer server, StubServer.Call call, JSONObject order) throws StubServer.Refusal {
        BigDecimal total = order.getBigDecimal("payAmount");
        String couponId = call.param("userCouponId", null);
        if (couponId == null) {
            return total.toPlainString();
        }
        JSONObject coupon = HomeApi.find(server.data().getJSONObject("excluservice").getJSONArray("coupons"),
                "userCouponId", couponId, "优惠券不存在");
        if (!call.user.getString("mobileNo").equals(coupon.getString("mobileNo")) || coupon.getBooleanValue("used")
                || !"3".equals(coupon.getString("rangeType"))
                || total.compareTo(coupon.getBigDecimal("startAmount")) < 0) {
            throw new StubServer.Refusal("20112", "优惠券不可用");
        }
        BigDecimal rent = order.getBigDecimal("rent");
        BigDecimal dis = coupon.getBigDecimal("disAmount");
        BigDecimal off = "2".equals(coupon.getString("couponType")) ? rent.subtract(rent.multiply(dis)) : dis.min(rent);
        return total.subtract(off).max(BigDecimal.ZERO).stripTrailingZeros().toPlainString();
    }

    /** The list under section[key][the caller's mobile number], made empty on first use. */
    static JSONArray userList(JSONObject hotel, String key, StubServer.Call call) {
        JSONObject byUser = hotel.getJSONObject(key);
        String mobileNo = call.user.getString("mobileNo");
        if (byUser.getJSONArray(mobileNo) == null) {
            byUser.put(mobileNo, new JSONArray());
        }
        return byUser.getJSONArray(mobileNo);
    }

    private static JSONObject own(JSONObject hotel, String key, StubServer.Call call, String missing)
            throws StubServer.Refusal {
        return find(userList(hotel, key, call), call.param("mId"), missing);
    }

    private static JSONObject find(JSONArray list, String mId, String missing) throws StubServer.Refusal {
        return HomeApi.find(list, "mId", mId, missing);
    }

    /** The caller's entry of the list whose key is the request's param of that name. */
    private static JSONObject users(JSONArray list, String key, StubServer.Call call, String missing)
            throws StubServer.Refusal {
        for (Object o : list) {
            JSONObject entry = (JSONObject) o;
            if (entry.getString(key).equals(call.param(key))
                    && entry.getString("userMobileNo").equals(call.user.getString("mobileNo"))) {
                return entry;
            }
        }
        throw new StubServer.Refusal("20001", missing);
    }

    private static String nextId(JSONObject hotel, String prefix) {
        int next = hotel.getIntValue("nextId") + 1;
        hotel.put("nextId", next);
        return prefix + String.format("%04d", next);
    }

    /** Fills the invoice header from the request: company and tax id for type 1, bank details too for type 2. */
    private static JSONObject invoice(StubServer.Call call, JSONObject invoice) throws StubServer.Refusal {
        String type = call.param("type");
        List<String> required = new ArrayList<>(Arrays.asList("companyName", "invoiceNo"));
        if ("2".equals(type)) {
            required.addAll(Arrays.asList("address", "mobile", "bankAccount", "bankName"));
        } else if (!"1".equals(type)) {
            throw new StubServer.Refusal("10002", "发票类型不正确");
        }
        for (String key : required) {
            call.param(key);
        }
        for (String key : Arrays.asList("companyName", "invoiceNo", "address", "mobile", "bankAccount", "bankName")) {
            invoice.put(key, required.contains(key) ? call.param(key) : null);
        }
        invoice.put("type", type);
        invoice.put("typeMsg", "2".equals(type) ? "专用发票" : "普通发票");
        return invoice;
    }

    /** Fills the address from the request; the district must lie in the city and the city in the province. */
    private static JSONObject address(JSONObject hotel, StubServer.Call call, JSONObject address) throws StubServer.Refusal {
        String mobileNo = call.param("mobileNo");
        if (!mobileNo.matches("1\\d{10}")) {
            throw new StubServer.Refusal("10002", "手机号格式不正确");
        }
        String detail = call.param("address");
        if (detail.length() > 50) {
            throw new StubServer.Refusal("10002", "详细地址最多为50个字符");
        }
        JSONObject province = area(hotel.getJSONArray("locations"), call.param("provinceId"));
        JSONObject city = area(province.getJSONArray("cities"), call.param("cityId"));
        JSONObject borough = area(city.getJSONArray("districts"), call.param("boroughId"));
        address.put("realName", call.param("realName"));
        address.put("mobileNo", mobileNo);
        address.put("provinceId", province.getString("code"));
        address.put("provinceName", province.getString("name"));
        address.put("cityId", city.getString("code"));
        address.put("cityName", city.getString("name"));
        address.put("boroughId", borough.getString("code"));
        address.put("boroughName", borough.getString("name"));
        address.put("address", detail);
        return address;
    }

    private static JSONObject area(JSONArray level, String code) throws StubServer.Refusal {
        return HomeApi.find(level, "code", code, "所在区域不存在");
    }

    /** A stay [start, end) starts today or later within the sign scope, lasts a night or more and finds every night free. */
    private static void checkStay(JSONObject home, JSONObject room, String start, String end) throws StubServer.Refusal {
        String today = HomeApi.today();
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")
                || start.compareTo(today) < 0 || end.compareTo(start) <= 0) {
            throw new StubServer.Refusal("10002", "入住日期不正确");
        }
        if (start.compareTo(HomeApi.addDays(today, Integer.parseInt(HomeApi.SIGN_SCOPE))) > 0) {
            throw new StubServer.Refusal("10002", "只能预订" + HomeApi.SIGN_SCOPE + "天内入住");
        }
        if (room.getBooleanValue("rented")) {
            throw new StubServer.Refusal("20002", "该房间已出租");
        }
        for (String day = start; day.compareTo(end) < 0; day = HomeApi.addDays(day, 1)) {
            if (HomeApi.booked(home, room.getString("roomId"), day)) {
                throw new StubServer.Refusal("20002", day + "已被预订");
            }
        }
    }
}
