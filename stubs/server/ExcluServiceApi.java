package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server paths of the exclusive services tab: banners by type, home services (access,
 * detail, items, time slices, prepare, pay, repair photos and requests), sport venues and cards,
 * apartments near a position, coupons to pick at checkout and the smart-device orders after a QR
 * scan. State is the "excluservice" section of data.json; payments are in red beans (the user's
 * tdBalance); orders are kept in the section's "orders" list, newest first.
 */
class ExcluServiceApi {
    /** 服务日期可选的天数 */
    static final String SIGN_SCOPE = "7";

    static void register(final StubServer server) {
        final JSONObject ex = server.data().getJSONObject("excluservice");

        server.route("/banner/type", false, call -> {
            String type = call.param("bannerType");
            JSONArray list = new JSONArray();
            for (Object o : ex.getJSONArray("banners")) {
                JSONObject banner = (JSONObject) o;
                if (type.equals(banner.getString("bannerType"))) {
                    JSONObject copy = (JSONObject) banner.clone();
                    copy.put("coverUrl", server.picture(banner.getString("coverUrl")));
                    list.add(copy);
                }
            }
            return new JSONObject().fluentPut("bannerList", list);
        });

        // 居家服务
        server.route("/homeService/checkAccess", true, call -> {
            String type = call.param("type");
            JSONObject home = ex.getJSONObject("homes").getJSONObject(call.user.getString("mobileNo"));
            if (home == null || !home.getJSONArray("types").contains(type)) {
                // The app dials the number in the message
                throw new StubServer.Refusal("20101", home == null
                        ? server.data().getJSONObject("account").getString("serviceMobile") : home.getString("mobile"));
            }
            return new JSONObject().fluentPut("type", type).fluentPut("homeId", home.getString("homeId"));
        });
        server.route("/homeService/detail", false, call -> {
            JSONObject service = service(ex, call.param("type"));
            JSONObject detail = new JSONObject();
            detail.put("note", service.getString("note"));
            detail.put("coverUrl", server.picture(service.getString("coverUrl")));
            detail.put("subTypes", service.getJSONArray("subTypes"));
            return detail;
        });
        server.route("/homeService/items", false, call -> {
            String subType = call.param("subTypeId", null);
            JSONArray items = new JSONArray();
            for (Object o : service(ex, call.param("type")).getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                if (subType == null || "null".equals(subType) || subType.equals(item.getString("subType"))) {
                    items.add(item(server, item));
                }
            }
            return new JSONObject().fluentPut("itemList", items);
        });
        server.route("/homeService/items_nest", false, call ->
                new JSONObject().fluentPut("itemList", nest(server, service(ex, call.param("type")).getJSONArray("items"))));
        server.route("/homeService/compensation_nest", true, call ->
                new JSONObject().fluentPut("itemList", nest(server, service(ex, call.param("type")).getJSONArray("compensations"))));
        server.route("/homeService/time_slices", true, call -> {
            JSONArray slices = service(ex, call.param("type")).getJSONArray("slices");
            return new JSONObject().fluentPut("slices", slices);
        });
        server.route("/home_order/prepare", true, call -> {
            String type = call.param("type");
            JSONObject service = service(ex, type);
            JSONObject home = home(ex, call);
            JSONArray wanted = call.param("itemList", "").isEmpty() ? new JSONArray() : JSON.parseArray(call.param("itemList"));
            JSONArray items = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (Object o : wanted) {
                JSONObject want = (JSONObject) o;
                JSONObject item = find(service.getJSONArray("items"), "itemId", want.getString("itemId"));
                int quantity = Integer.parseInt(want.getString("quantity"));
                if (quantity <= 0) {
                    throw new StubServer.Refusal("20102", "数量不正确");
                }
                JSONObject reserve = new JSONObject();
                reserve.put("itemId", item.getString("itemId"));
                reserve.put("quantity", String.valueOf(quantity));
                reserve.put("name", item.getString("name"));
                reserve.put("type", type);
                reserve.put("price", item.getString("price"));
                reserve.put("coverUrl", server.picture(item.getString("coverUrl")));
                items.add(reserve);
                total = total.add(new BigDecimal(item.getString("price")).multiply(new BigDecimal(quantity)));
            }
            JSONObject order = new JSONObject();
            order.put("orderNo", nextNo(ex, "H"));
            order.put("homeId", home.getString("homeId"));
            order.put("productType", type);
            order.put("payAmount", total.toPlainString());
            order.put("address", home.getString("address"));
            order.put("contacter", call.user.getString("realName"));
            order.put("mobile", call.user.getString("mobileNo"));
            order.put("itemList", items);
            order.put("nowDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            order.put("signScope", SIGN_SCOPE);
            order.put("state", "0");
            order.put("mobileNo", call.user.getString("mobileNo"));
            ex.getJSONArray("orders").add(0, order);
            return order;
        });
        server.route("/home_order/pay", true, call -> {
            JSONObject order = order(ex, call, call.param("orderNo"));
            if (call.param("timeSlices", "[]").equals("[]") || call.param("appointDate", "").isEmpty()) {
                throw new StubServer.Refusal("20103", "请选择服务时间");
            }
            // 时段 state "0" 已约满，约下的时段随即约满
            List<String> ranges = JSON.parseArray(call.param("timeSlices"), String.class);
            JSONArray slices = service(ex, order.getString("productType")).getJSONArray("slices");
            for (Object o : slices) {
                if (ranges.contains(((JSONObject) o).getString("timeRange")) && "0".equals(((JSONObject) o).getString("state"))) {
                    throw new StubServer.Refusal("20114", "该时段已约满");
                }
            }
            String amount = couponPrice(ex, call, order.getString("payAmount"));
            pay(server, call, amount, BillsApi.name(BillsApi.HOME_TYPES, order.getString("productType")) + "消费");
            for (Object o : slices) {
                if (ranges.contains(((JSONObject) o).getString("timeRange"))) {
                    ((JSONObject) o).put("state", "0");
                }
            }
            order.put("appointDate", call.param("appointDate"));
            order.put("timeSlices", JSON.parseArray(call.param("timeSlices")));
            order.put("paidAmount", amount);
            order.put("state", "1");
            return new JSONObject().fluentPut("billId", order.getString("orderNo"));
        });
        server.route("/home_order/upload", true, call -> {
            if (call.param("image").length() < 8) {
                throw new StubServer.Refusal("20104", "图片有误");
            }
            JSONArray pictures = ex.getJSONArray("pictures");
            String name = "repair_" + (pictures.size() + 1);
            pictures.add(new JSONObject().fluentPut("name", name).fluentPut("image", call.param("image")));
            return new JSONObject().fluentPut("picUrl", server.picture(name));
        });
        server.route("/home_order/repair_reserve", true, call -> {
            JSONObject order = order(ex, call, call.param("repairNo"));
            find(service(ex, call.param("type")).getJSONArray("items"), "itemId", call.param("itemId"));
            order.put("itemId", call.param("itemId"));
            order.put("note", call.param("note", ""));
            order.put("picUrls", call.param("picUrls", ""));
            order.put("state", "1");
            return null;
        });

        // 运动健身
        server.route("/sport/detail", false, call -> {
            JSONObject sport = ex.getJSONObject("sport");
            JSONObject apart = apart(server, call.param("apartId", sport.getString("apartId")));
            JSONObject detail = new JSONObject();
            detail.put("note", sport.getString("note"));
            detail.put("coverUrl", server.picture(sport.getString("coverUrl")));
            detail.put("commodityId", sport.getString("commodityId"));
            JSONArray items = new JSONArray();
            for (Object o : sport.getJSONArray("items")) {
                items.add(item(server, (JSONObject) o));
            }
            detail.put("itemList", items);
            detail.put("apart", apartEntity(server, apart, call));
            return detail;
        });
        server.route("/sport/cardList", false, call -> {
            String state = call.param("type", null);
            String apartId = call.param("apartId", null);
            JSONArray cards = new JSONArray();
            for (Object o : ex.getJSONArray("cards")) {
                JSONObject card = (JSONObject) o;
                if ((state == null || state.equals(card.getString("type"))) && (apartId == null || apartId.equals(card.getString("apartId")))) {
                    cards.add(card);
                }
            }
            return new JSONObject().fluentPut("itemList", cards).fluentPut("totalCount", cards.size())
                    .fluentPut("serviceList", ex.getJSONArray("cardTypes"));
        });
        server.route("/sport/cardDetail", false, call -> {
            JSONObject card = find(ex.getJSONArray("cards"), "itemId", call.param("itemId"));
            JSONObject detail = new JSONObject();
            detail.put("commName", card.getString("commName"));
            detail.put("apartName", card.getString("apartName"));
            detail.put("note", card.getString("note"));
            detail.put("typeList", card.getJSONArray("typeList"));
            return detail;
        });
        server.route("/sport/prepare", true, call -> {
            String commodityId = call.param("commodityId");
            String itemId = call.param("itemId");
            JSONObject item = sportItem(ex, commodityId, itemId);
            JSONObject order = new JSONObject();
            order.put("orderNo", nextNo(ex, "S"));
            order.put("productType", "5");
            order.put("chargeType", item.getString("chargeType"));
            order.put("commodityId", commodityId);
            order.put("payAmount", item.getString("price"));
            order.put("apartName", item.getString("apartName"));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            order.put("startDate", day.format(new Date()));
            order.put("endDate", day.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
            JSONObject reserve = new JSONObject();
            reserve.put("itemId", itemId);
            reserve.put("quantity", "1");
            reserve.put("name", item.getString("name"));
            reserve.put("type", "5");
            reserve.put("price", item.getString("price"));
            reserve.put("coverUrl", server.picture(item.getString("coverUrl")));
            order.put("itemList", new JSONArray().fluentAdd(reserve));
            order.put("state", "0");
            order.put("mobileNo", call.user.getString("mobileNo"));
            ex.getJSONArray("orders").add(0, order);
            return order;
        });
        server.route("/sport/pay", true, call -> {
            JSONObject order = order(ex, call, call.param("orderNo"));
            if (!order.getString("commodityId").equals(call.param("commodityId"))
                    || !order.getJSONArray("itemList").getJSONObject(0).getString("itemId").equals(call.param("itemId"))) {
                throw new StubServer.Refusal("20105", "订单与项目不符");
            }
            String amount = couponPrice(ex, call, order.getString("payAmount"));
            pay(server, call, amount, order.getJSONArray("itemList").getJSONObject(0).getString("name") + "消费");
            order.put("paidAmount", amount);
            order.put("state", "1");
            return null;
        });
        server.route("/apart/service/list", false, call -> {
            JSONArray aparts = new JSONArray();
            for (Object o : server.data().getJSONObject("home").getJSONArray("aparts")) {
                aparts.add(apartEntity(server, (JSONObject) o, call));
            }
            return new JSONObject().fluentPut("apartList", aparts);
        });

        // 结算时可用的优惠券：房租（subType 1 长租、2 短租）只用房租券（rangeType 3），其他用糖豆券；
        // 券有 productType 时只用于其中所列的产品（"-" 分隔，同请求的 "0-1"）
        server.route("/coupon/select", true, call -> {
            BigDecimal amount = new BigDecimal(call.param("payAmount"));
            boolean rent = "1".equals(call.param("subType")) || "2".equals(call.param("subType"));
            List<String> types = Arrays.asList(call.param("productType").split("-"));
            JSONArray coupons = new JSONArray();
            for (Object o : ex.getJSONArray("coupons")) {
                JSONObject coupon = (JSONObject) o;
                String forTypes = coupon.getString("productType");
                if (call.user.getString("mobileNo").equals(coupon.getString("mobileNo")) && !coupon.getBooleanValue("used")
                        && amount.compareTo(new BigDecimal(coupon.getString("startAmount"))) >= 0
                        && "3".equals(coupon.getString("rangeType")) == rent
                        && (forTypes == null || !Collections.disjoint(types, Arrays.asList(forTypes.split("-"))))) {
                    coupons.add(coupon);
                }
            }
            return new JSONObject().fluentPut("couponList", coupons);
        });

        // 扫码后的智能设备服务
        server.route("/code/scan", true, call -> {
            JSONObject room = CommonApi.scannedRoom(server, call.param("param"));
            if (room != null) {
                return room;
            }
            JSONObject device = find(ex.getJSONArray("devices"), "param", call.param("param"));
            JSONObject running = running(ex, call, device.getString("param"));
            if (running == null) {
                CommonApi.checkDeviceUser(call.user, device);
            }
            return running != null ? running : deviceEntity(device);
        });
        server.route("/code/charge", true, call -> {
            JSONObject device = find(ex.getJSONArray("devices"), "param", call.param("param"));
            int userNum = Integer.parseInt(call.param("userNum", "1"));
            if (userNum < 1 || userNum > Math.max(1, device.getIntValue("remainNum"))) {
                throw new StubServer.Refusal("20106", "可用数量不足");
            }
            if (running(ex, call, device.getString("param")) != null) {
                throw new StubServer.Refusal("20107", "该设备正在使用中");
            }
            JSONObject order = deviceEntity(device);
            order.put("mId", nextNo(ex, "D"));
            order.put("orderState", "1");
            order.put("userNum", userNum);
            order.put("startTime", System.currentTimeMillis());
            order.put("useTime", "0");
            order.put("payAmount", "0");
            order.put("isShowButton", 1);
            order.put("mobileNo", call.user.getString("mobileNo"));
            ex.getJSONArray("deviceOrders").add(0, order);
            return order;
        });
        server.route("/code/orderInfo", true, call -> refreshDeviceOrder(deviceOrder(ex, call, call.param("mId"))));
        server.route("/code/open", true, call -> {
            JSONObject order = running(ex, call, call.param("param"));
            if (order == null) {
                throw new StubServer.Refusal("20108", "没有使用中的订单");
            }
            return new JSONObject().fluentPut("message", "门已打开");
        });
        server.route("/home_order/liquidate", true, call -> {
            JSONObject order = refreshDeviceOrder(deviceOrder(ex, call, call.param("orderId")));
            if (!"1".equals(order.getString("orderState"))) {
                throw new StubServer.Refusal("20109", "订单已结束");
            }
            order.put("orderState", "10");
            order.put("endTime", System.currentTimeMillis());
            return finishEntity(order, call.user);
        });
        server.route("/home_order/disburse", true, call -> {
            // 到家服务订单（维修）按所选支付方式下单
            JSONObject homeOrder = BillsApi.findBy(ex.getJSONArray("orders"), "orderNo", call.param("orderId"), call.user);
            if (homeOrder != null) {
                if (!"10".equals(BillsApi.homeState(homeOrder))) {
                    throw new StubServer.Refusal("20110", "订单不能支付");
                }
                return BillsApi.payOrder(homeOrder.getString("orderNo"), call.param("paymentId"), homeOrder.getString("payAmount"));
            }
            JSONObject order = deviceOrder(ex, call, call.param("orderId"));
            if (!"10".equals(order.getString("orderState"))) {
                throw new StubServer.Refusal("20110", "订单不能支付");
            }
            String amount = couponPrice(ex, call, order.getString("payAmount"));
            pay(server, call, amount, order.getString("serviceTypeMsg") + "消费");
            order.put("orderState", "2");
            order.put("paidAmount", amount);
            JSONObject finish = finishEntity(order, call.user);
            finish.put("payAmount", amount);
            finish.put("disAmount", new BigDecimal(order.getString("payAmount")).subtract(new BigDecimal(amount)).toPlainString());
            return finish;
        });
    }

    private static JSONObject service(JSONObject ex, String type) throws StubServer.Refusal {
        JSONObject service = ex.getJSONObject("services").getJSONObject(type);
        if (service == null) {
            throw new StubServer.Refusal("20100", "没有该服务");
        }
        return service;
    }

    private static JSONObject home(JSONObject ex, StubServer.Call call) throws StubServer.Refusal {
        JSONObject home = ex.getJSONObject("homes").getJSONObject(call.user.getString("mobileNo"));
        if (home == null || !home.getString("homeId").equals(call.param("homeId"))) {
            throw new StubServer.Refusal("20101", "没有该房屋");
        }
        return home;
    }

    private static JSONObject find(JSONArray list, String key, String value) throws StubServer.Refusal {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Refusal("20100", "没有找到" + value);
    }

    private static JSONObject item(StubServer server, JSONObject item) {
        JSONObject copy = (JSONObject) item.clone();
        copy.put("coverUrl", server.picture(item.getString("coverUrl")));
        return copy;
    }

    /** Items grouped by their subType, in the order the groups first appear. */
    private static JSONArray nest(StubServer server, JSONArray items) {
        JSONArray groups = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject group = null;
            for (Object g : groups) {
                if (item.getString("subType").equals(((JSONObject) g).getString("subType"))) {
                    group = (JSONObject) g;
                }
            }
            if (group == null) {
                group = new JSONObject().fluentPut("subType", item.getString("subType")).fluentPut("itemList", new JSONArray());
                groups.add(group);
            }
            group.getJSONArray("itemList").add(item(server, item));
        }
        return groups;
    }

    private static String nextNo(JSONObject ex, String prefix) {
        int n = ex.getIntValue("sequence") + 1;
        ex.put("sequence", n);
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n);
    }

    private static JSONObject order(JSONObject ex, StubServer.Call call, String orderNo) throws StubServer.Refusal {
        JSONObject order = find(ex.getJSONArray("orders"), "orderNo", orderNo);
        if (!call.user.getString("mobileNo").equals(order.getString("mobileNo"))) {
            throw new StubServer.Refusal("20100", "没有找到" + orderNo);
        }
        if (!"0".equals(order.getString("state"))) {
            throw new StubServer.Refusal("20111", "订单已提交");
        }
        return order;
    }

    /** The amount after the user's coupon named by userCouponId (none: the amount itself); pay uses the coupon up. */
    private static String couponPrice(JSONObject ex, StubServer.Call call, String amount) throws StubServer.Refusal {
        String couponId = call.param("userCouponId", null);
        if (couponId == null) {
            return amount;
        }
        JSONObject coupon = find(ex.getJSONArray("coupons"), "userCouponId", couponId);
        BigDecimal origin = new BigDecimal(amount);
        if (!call.user.getString("mobileNo").equals(coupon.getString("mobileNo")) || coupon.getBooleanValue("used")
                || origin.compareTo(new BigDecimal(coupon.getString("startAmount"))) < 0) {
            throw new StubServer.Refusal("20112", "优惠券不可用");
        }
        BigDecimal dis = new BigDecimal(coupon.getString("disAmount"));
        BigDecimal price = "2".equals(coupon.getString("couponType")) ? origin.multiply(dis) : origin.subtract(dis).max(BigDecimal.ZERO);
        return price.setScale(0, RoundingMode.CEILING).toPlainString();
    }

    /**
     * Takes the amount from the user's red beans, or refuses when they don't cover it; once taken, the
     * coupon named by userCouponId is used up and the spend is in the ledger under the title.
     */
    private static void pay(StubServer server, StubServer.Call call, String amount, String title) throws StubServer.Refusal {
        BigDecimal balance = new BigDecimal(call.user.getString("tdBalance"));
        BigDecimal price = new BigDecimal(amount);
        if (balance.compareTo(price) < 0) {
            throw new StubServer.Refusal("20113", "糖豆余额不足");
        }
        call.user.put("tdBalance", balance.subtract(price).toPlainString());
        String couponId = call.param("userCouponId", null);
        if (couponId != null) {
            find(server.data().getJSONObject("excluservice").getJSONArray("coupons"), "userCouponId", couponId).put("used", true);
        }
        BillsApi.tdRecord(server, call.user, title, "-" + amount);
    }

    private static JSONObject sportItem(JSONObject ex, String commodityId, String itemId) throws StubServer.Refusal {
        JSONObject sport = ex.getJSONObject("sport");
        if (commodityId.equals(sport.getString("commodityId"))) {
            JSONObject item = (JSONObject) find(sport.getJSONArray("items"), "itemId", itemId).clone();
            item.put("chargeType", "1");
            item.put("apartName", sport.getString("apartName"));
            return item;
        }
        JSONObject card = find(ex.getJSONArray("cards"), "itemId", itemId);
        if (!commodityId.equals(card.getString("commodityId"))) {
            throw new StubServer.Refusal("20100", "没有找到" + commodityId);
        }
        JSONObject item = new JSONObject();
        item.put("name", card.getString("commName"));
        item.put("price", card.getString("price"));
        item.put("coverUrl", "card_" + itemId);
        item.put("chargeType", "2");
        item.put("apartName", card.getString("apartName"));
        return item;
    }

    private static JSONObject apart(StubServer server, String apartId) throws StubServer.Refusal {
        return find(server.data().getJSONObject("home").getJSONArray("aparts"), "apartId", apartId);
    }

    /** An apartment with its distance in km from the lat/lng of the request (none: no distance). */
    private static JSONObject apartEntity(StubServer server, JSONObject apart, StubServer.Call call) {
        JSONObject entity = new JSONObject();
        entity.put("apartId", apart.getString("apartId"));
        entity.put("apartName", apart.getString("apartName"));
        entity.put("address", apart.getString("address"));
        entity.put("mobile", apart.getString("mobile"));
        entity.put("coverUrl", server.picture(apart.getString("coverUrl")));
        String lat = call.param("lat", null);
        String lng = call.param("lng", null);
        if (lat != null && lng != null && !"null".equals(lat)) {
            double dLat = Math.toRadians(apart.getDoubleValue("lat") - Double.parseDouble(lat));
            double dLng = Math.toRadians(apart.getDoubleValue("lng") - Double.parseDouble(lng));
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(Double.parseDouble(lat)))
                    * Math.cos(Math.toRadians(apart.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            entity.put("distance", new BigDecimal(km).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km");
        }
        return entity;
    }

    private static JSONObject deviceEntity(JSONObject device) {
        JSONObject entity = new JSONObject();
        entity.put("type", "smart");
        entity.put("param", device.getString("param"));
        entity.put("serviceType", device.getIntValue("serviceType"));
        entity.put("serviceTypeMsg", device.getString("serviceTypeMsg"));
        entity.put("apartName", device.getString("apartName"));
        entity.put("remainNum", device.getIntValue("remainNum"));
        entity.put("timeList", device.getJSONArray("timeList"));
        entity.put("orderState", "");
        return entity;
    }

    private static JSONObject running(JSONObject ex, StubServer.Call call, String param) {
        for (Object o : ex.getJSONArray("deviceOrders")) {
            JSONObject order = (JSONObject) o;
            if (param.equals(order.getString("param")) && call.user.getString("mobileNo").equals(order.getString("mobileNo"))
                    && "1".equals(order.getString("orderState"))) {
                return refreshDeviceOrder(order);
            }
        }
        return null;
    }

    private static JSONObject deviceOrder(JSONObject ex, StubServer.Call call, String mId) throws StubServer.Refusal {
        JSONObject order = find(ex.getJSONArray("deviceOrders"), "mId", mId);
        if (!call.user.getString("mobileNo").equals(order.getString("mobileNo"))) {
            throw new StubServer.Refusal("20100", "没有找到" + mId);
        }
        return order;
    }

    /**
     * A running order's time so far (useTime, in milliseconds as the app counts it) and price: each
     * started hour costs the price of the timeList row for the hour of day it falls in, times the
     * number of units in use.
     */
    static JSONObject refreshDeviceOrder(JSONObject order) {
        if ("1".equals(order.getString("orderState"))) {
            long millis = System.currentTimeMillis() - order.getLongValue("startTime");
            order.put("useTime", String.valueOf(millis));
            order.put("payAmount", devicePrice(order, millis / 1000).toPlainString());
        }
        return order;
    }

    static BigDecimal devicePrice(JSONObject order, long seconds) {
        long hours = Math.max(1, (seconds + 3599) / 3600);
        BigDecimal total = BigDecimal.ZERO;
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(order.getLongValue("startTime"));
        for (long h = 0; h < hours; h++) {
            int hour = at.get(java.util.Calendar.HOUR_OF_DAY);
            for (Object o : order.getJSONArray("timeList")) {
                JSONObject row = (JSONObject) o;
                String[] range = row.getString("time").split("-");
                int from = Integer.parseInt(range[0].split(":")[0]);
                int to = Integer.parseInt(range[1].split(":")[0]);
                if (hour >= from && hour < to) {
                    total = total.add(new BigDecimal(row.getString("price")));
                    break;
                }
            }
            at.add(java.util.Calendar.HOUR_OF_DAY, 1);
        }
        return total.multiply(new BigDecimal(order.getIntValue("userNum")));
    }

    private static JSONObject finishEntity(JSONObject order, JSONObject user) {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        long seconds = Long.parseLong(order.getString("useTime")) / 1000;
        JSONObject finish = new JSONObject();
        finish.put("orderId", order.getString("mId"));
        finish.put("apartName", order.getString("apartName"));
        finish.put("itemName", order.getString("serviceTypeMsg"));
        finish.put("duration", (seconds / 60) + "分钟");
        finish.put("timeRange", time.format(new Date(order.getLongValue("startTime"))) + "-"
                + time.format(new Date(order.getLongValue("endTime"))));
        finish.put("payAmount", order.getString("payAmount"));
        finish.put("duePayAmount", order.getString("payAmount"));
        finish.put("balance", user.getString("tdBalance"));
        return finish;
    }
}
