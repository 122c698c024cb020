/*
 * Registers handlers that answer each path from the in-memory "home" JSON, building replies from
 * cloned or freshly filled JSONObjects so the stored rows keep their own fields, while prices,
 * earliest free days and filter lists are worked out again from the rooms and bookings on each
 * call. Lookups by id throw a Refusal with code 20001 when no row matches. Only /appoint/add is
 * registered with true, and it is the only handler that changes state: it appends an appointment
 * whose id is the list size plus one.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in server paths of the Home area: cities, banners, apartments, room styles, rooms, room
 * search and filters, rent prices and viewing appointments. State is the "home" section of
 * data.json; pictures are names the server turns into its own /pic/ URLs.
 */
class HomeApi {
    /** Days the price calendar covers and the days a booking may start within. */
    static final int CALENDAR_DAYS = 60;
    static final String SIGN_SCOPE = "30";
    /** The hotel's date filter: check-in within these days, check-out up to 30 less these days after it. */
    static final String HOTEL_SIGN_SCOPE = "15";

    static void register(final StubServer server) {
        final JSONObject home = server.data().getJSONObject("home");
        server.route("/index/cityList", false, call -> {
            JSONArray cities = new JSONArray();
            for (Object o : home.getJSONArray("cities")) {
                JSONObject city = (JSONObject) ((JSONObject) o).clone();
                city.put("coverUrl", server.picture(city.getString("coverUrl")));
                cities.add(city);
            }
            return new JSONObject().fluentPut("cityList", cities);
        });
        server.route("/banner/index", false, call -> {
            JSONObject answer = new JSONObject();
            answer.put("topBannerList", banners(server, home, "top"));
            answer.put("hotBannerList", banners(server, home, "hot"));
            return answer;
        });
        server.route("/apart/index", false, call -> {
            JSONArray aparts = new JSONArray();
            for (Object o : home.getJSONArray("aparts")) {
                aparts.add(apartEntity(server, home, (JSONObject) o));
            }
            JSONArray rooms = new JSONArray();
            for (JSONObject room : rooms(home)) {
                if (room.getBooleanValue("recommend")) {
                    rooms.add(roomEntity(server, home, room));
                }
            }
            return new JSONObject().fluentPut("apartList", aparts).fluentPut("roomList", rooms);
        });
        server.route("/apart/list", false, call -> {
            JSONArray all = new JSONArray();
            for (Object o : home.getJSONArray("aparts")) {
                all.add(apartEntity(server, home, (JSONObject) o));
            }
            List<Object> page = page(call, all);
            return new JSONObject().fluentPut("totalCount", all.size()).fluentPut("totalAccount", all.size())
                    .fluentPut("apartList", page);
        });
        server.route("/apart/detail", false, call -> apartDetail(server, home, apart(home, call.param("apartId"))));
        server.route("/style/list", false, call -> {
            String apartId = apart(home, call.param("apartId")).getString("apartId");
            JSONArray styles = new JSONArray();
            for (Object o : home.getJSONArray("styles")) {
                if (apartId.equals(((JSONObject) o).getString("apartId"))) {
                    styles.add(styleEntity(server, home, (JSONObject) o));
                }
            }
            return new JSONObject().fluentPut("totalCount", String.valueOf(styles.size()))
                    .fluentPut("styleList", page(call, styles));
        });
        server.route("/style/detail", false, call -> {
            JSONObject style = style(home, call.param("styleId"));
            JSONObject detail = styleEntity(server, home, style);
            detail.put("mobile", apart(home, style.getString("apartId")).getString("mobile"));
            detail.put("picList", pictures(server, style.getJSONArray("pics")));
            return detail;
        });
        server.route("/room/list", false, call -> {
            String apartId = call.param("apartId", null);
            String styleId = call.param("styleId", null);
            String rentType = call.param("rentType", null);
            JSONArray found = new JSONArray();
            for (JSONObject room : rooms(home)) {
                if ((apartId == null || apartId.equals(room.getString("apartId")))
                        && (styleId == null || styleId.equals(room.getString("styleId")))
                        && (rentType == null || rentType.equals(room.getString("rentType")))) {
                    found.add(roomEntity(server, home, room));
                }
            }
            return new JSONObject().fluentPut("totalCount", found.size()).fluentPut("roomList", page(call, found));
        });
        server.route("/room/detail", false, call -> roomDetail(server, home, room(home, call.param("roomId"))));
        server.route("/room/saleTag", false, call -> {
            String apartId = call.param("apartId", null);
            String rentType = call.param("rentType");
            String tagType = call.param("tagType");
            JSONArray found = new JSONArray();
            for (JSONObject room : rooms(home)) {
                JSONArray tags = room.getJSONArray("saleTags");
                if (rentType.equals(room.getString("rentType")) && tags != null && tags.contains(tagType)
                        && (apartId == null || apartId.equals(room.getString("apartId")))) {
                    found.add(roomEntity(server, home, room));
                }
            }
            return new JSONObject().fluentPut("totalCount", found.size()).fluentPut("roomList", found);
        });
        server.route("/room/filter/init", false, call -> filterInit(home, call.param("rentType")));
        server.route("/room/search", false, call -> search(server, home, call));
        server.route("/room/pay/list", false, call -> rentPrices(home, room(home, call.param("roomId"))));
        server.route("/appoint/add", true, call -> {
            JSONObject apart = apart(home, call.param("apartId"));
            String mobileNo = call.param("mobileNo");
            if (!mobileNo.matches("1\\d{10}")) {
                throw new StubServer.Refusal("10002", "手机号格式不正确");
            }
            JSONObject appoint = new JSONObject();
            appoint.put("appointId", String.valueOf(home.getJSONArray("appointments").size() + 1));
            appoint.put("userMobileNo", call.user.getString("mobileNo"));
            appoint.put("apartId", apart.getString("apartId"));
            appoint.put("appointDate", call.param("appointDate"));
            appoint.put("appointTime", call.param("appointTime"));
            appoint.put("stayDate", call.param("stayDate"));
            appoint.put("realName", call.param("realName"));
            appoint.put("mobileNo", mobileNo);
            appoint.put("note", call.param("note", ""));
            home.getJSONArray("appointments").add(appoint);
            return null;
        });
    }

    // ---------------------------------------------------------------- lookups

    static List<JSONObject> rooms(JSONObject home) {
        List<JSONObject> rooms = new ArrayList<>();
        for (Object o : home.getJSONArray("rooms")) {
            rooms.add((JSONObject) o);
        }
        return rooms;
    }

    static JSONObject apart(JSONObject home, String apartId) throws StubServer.Refusal {
        return find(home.getJSONArray("aparts"), "apartId", apartId, "公寓不存在");
    }

    static JSONObject style(JSONObject home, String styleId) throws StubServer.Refusal {
        return find(home.getJSONArray("styles"), "styleId", styleId, "房型不存在");
    }

    static JSONObject room(JSONObject home, String roomId) throws StubServer.Refusal {
        return find(home.getJSONArray("rooms"), "roomId", roomId, "房间不存在");
    }

    static JSONObject find(JSONArray list, String key, String value, String missing) throws StubServer.Refusal {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Refusal("20001", missing);
    }

    /** The page currentPage (from 0) of pageSize rows. */
    static List<Object> page(StubServer.Call call, List<Object> all) {
        int page = Integer.parseInt(call.param("currentPage", "0"));
        int size = Integer.parseInt(call.param("pageSize", "10"));
        int from = Math.min(all.size(), page * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------------------------------------------------------- entities

    private static JSONArray banners(StubServer server, JSONObject home, String type) {
        JSONArray list = new JSONArray();
        for (Object o : home.getJSONArray("banners")) {
            JSONObject banner = (JSONObject) ((JSONObject) o).clone();
            if (type.equals(banner.getString("bannerType"))) {
                banner.put("coverUrl", server.picture(banner.getString("coverUrl")));
                list.add(banner);
            }
        }
        return list;
    }

    /** Lowest and highest sell price of the rooms that match, per rent type: [min, max] or null. */
    private static BigDecimal[] priceRange(JSONObject home, String key, String value, String rentType) {
        BigDecimal[] range = null;
        for (JSONObject room : rooms(home)) {
            if (value.equals(room.getString(key)) && rentType.equals(room.getString("rentType"))) {
                BigDecimal price = room.getBigDecimal("sellPrice");
                if (range == null) {
                    range = new BigDecimal[]{price, price};
                }
                range[0] = range[0].min(price);
                range[1] = range[1].max(price);
            }
        }
        return range;
    }

    private static String plain(BigDecimal[] range, int index) {
        return range == null ? "" : range[index].toPlainString();
    }

    static JSONObject apartEntity(StubServer server, JSONObject home, JSONObject apart) {
        JSONObject entity = new JSONObject();
        for (String key : Arrays.asList("apartId", "apartName", "address", "subTitle", "lat", "lng")) {
            entity.put(key, apart.getString(key));
        }
        entity.put("coverUrl", server.picture(apart.getString("coverUrl")));
        entity.put("minPrice", plain(priceRange(home, "apartId", apart.getString("apartId"), "1"), 0));
        JSONArray styles = new JSONArray();
        for (Object o : home.getJSONArray("styles")) {
            if (apart.getString("apartId").equals(((JSONObject) o).getString("apartId"))) {
                styles.add(styleEntity(server, home, (JSONObject) o));
            }
        }
        entity.put("styleList", styles);
        entity.put("styleNum", String.valueOf(styles.size()));
        return entity;
    }

    static JSONObject apartDetail(StubServer server, JSONObject home, JSONObject apart) {
        JSONObject detail = apartEntity(server, home, apart);
        detail.remove("styleList");
        for (String key : Arrays.asList("mobile", "note", "trafficInfo", "nearInfo", "cityName", "linkUrl")) {
            detail.put(key, apart.getString(key));
        }
        String apartId = apart.getString("apartId");
        detail.put("dayPrice", plain(priceRange(home, "apartId", apartId, "2"), 0));
        detail.put("maxMonthPrice", plain(priceRange(home, "apartId", apartId, "1"), 1));
        detail.put("mapUrl", server.picture(apart.getString("mapUrl")));
        detail.put("picList", pictures(server, apart.getJSONArray("pics")));
        detail.put("factyList", facilities(server, apart.getJSONArray("facilities")));
        return detail;
    }

    static JSONObject styleEntity(StubServer server, JSONObject home, JSONObject style) {
        JSONObject entity = new JSONObject();
        for (String key : Arrays.asList("styleId", "apartId", "title", "note", "feature")) {
            entity.put(key, style.getString(key));
        }
        String styleId = style.getString("styleId");
        entity.put("coverUrl", server.picture(style.getString("coverUrl")));
        entity.put("minPrice", plain(priceRange(home, "styleId", styleId, "1"), 0));
        entity.put("dayPrice", plain(priceRange(home, "styleId", styleId, "2"), 0));
        BigDecimal minArea = null;
        for (JSONObject room : rooms(home)) {
            if (styleId.equals(room.getString("styleId"))) {
                BigDecimal area = room.getBigDecimal("roomArea");
                minArea = minArea == null ? area : minArea.min(area);
            }
        }
        entity.put("minArea", minArea == null ? "" : minArea.toPlainString());
        return entity;
    }

    static JSONObject roomEntity(StubServer server, JSONObject home, JSONObject room) {
        JSONObject entity = (JSONObject) room.clone();
        entity.remove("recommend");
        entity.remove("saleTags");
        entity.remove("facilities");
        entity.remove("rented");
        JSONObject apart = home.getJSONArray("aparts").stream().map(o -> (JSONObject) o)
                .filter(a -> a.getString("apartId").equals(room.getString("apartId"))).findFirst().orElse(null);
        JSONObject style = home.getJSONArray("styles").stream().map(o -> (JSONObject) o)
                .filter(s -> s.getString("styleId").equals(room.getString("styleId"))).findFirst().orElse(null);
        entity.put("apartName", apart.getString("apartName"));
        entity.put("apartUrl", server.picture(apart.getString("coverUrl")));
        entity.put("mobile", apart.getString("mobile"));
        entity.put("styleTitle", style.getString("title"));
        entity.put("coverUrl", server.picture(room.getString("coverUrl")));
        entity.put("rentState", room.getBooleanValue("rented") ? "0" : "1");
        String free = firstFreeDay(home, room);
        entity.put("latestBookDesc", free == null ? "暂无可订日期" : "最早可订：" + free);
        return entity;
    }

    static JSONObject roomDetail(StubServer server, JSONObject home, JSONObject room) throws StubServer.Refusal {
        JSONObject detail = roomEntity(server, home, room);
        JSONObject style = style(home, room.getString("styleId"));
        detail.put("styleSubtitle", style.getString("note"));
        detail.put("styleNote", style.getString("feature"));
        detail.put("title", style.getString("title"));
        JSONArray pics = pictures(server, style.getJSONArray("pics"));
        JSONObject roomPics = new JSONObject();
        roomPics.put("msg", "房间");
        roomPics.put("picUrls", new JSONArray().fluentAdd(detail.getString("coverUrl")));
        roomPics.put("showOrder", 0);
        pics.add(0, roomPics);
        detail.put("picList", pics);
        detail.put("facilityList", facilities(server, room.getJSONArray("facilities")));
        return detail;
    }

    private static JSONArray pictures(StubServer server, JSONArray groups) {
        JSONArray list = new JSONArray();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray urls = new JSONArray();
                for (Object name : group.getJSONArray("picUrls")) {
                    urls.add(server.picture((String) name));
                }
                list.add(new JSONObject().fluentPut("msg", group.getString("msg")).fluentPut("picUrls", urls)
                        .fluentPut("showOrder", i));
            }
        }
        return list;
    }

    private static JSONArray facilities(StubServer server, JSONArray names) {
        JSONArray list = new JSONArray();
        if (names != null) {
            for (Object name : names) {
                list.add(new JSONObject().fluentPut("fctyName", name)
                        .fluentPut("fctyIcon", server.picture("facility_" + (list.size() % 6))));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- dates and bookings

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String addDays(String date, int days) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(date);
        }
    }

    /** Whether the night of day (yyyy-MM-dd) is taken by a booking of the room ([startDate, endDate)). */
    static boolean booked(JSONObject home, String roomId, String day) {
        for (Object o : home.getJSONArray("bookings")) {
            JSONObject booking = (JSONObject) o;
            if (roomId.equals(booking.getString("roomId")) && day.compareTo(booking.getString("startDate")) >= 0
                    && day.compareTo(booking.getString("endDate")) < 0) {
                return true;
            }
        }
        return false;
    }

    private static String firstFreeDay(JSONObject home, JSONObject room) {
        if (room.getBooleanValue("rented")) {
            return null;
        }
        String day = today();
        for (int i = 0; i < CALENDAR_DAYS; i++, day = addDays(day, 1)) {
            if (!booked(home, room.getString("roomId"), day)) {
                return day;
            }
        }
        return null;
    }

    /** Day prices for the calendar and, for long rent, the pay types of the room. */
    static JSONObject rentPrices(JSONObject home, JSONObject room) {
        JSONObject answer = new JSONObject();
        String roomId = room.getString("roomId");
        boolean longRent = "1".equals(room.getString("rentType"));
        String now = today();
        answer.put("nowDate", now);
        answer.put("signScope", SIGN_SCOPE);
        answer.put("sellPrice", room.getString("sellPrice"));
        JSONArray rentList = new JSONArray();
        String day = now;
        for (int i = 0; i < CALENDAR_DAYS; i++, day = addDays(day, 1)) {
            boolean taken = room.getBooleanValue("rented") || booked(home, roomId, day);
            rentList.add(new JSONObject().fluentPut("date", day).fluentPut("state", taken ? "2" : "1")
                    .fluentPut("price", longRent ? "" : room.getString("sellPrice")));
        }
        answer.put("rentList", rentList);
        JSONArray payList = new JSONArray();
        if (longRent) {
            BigDecimal rent = room.getBigDecimal("sellPrice");
            for (Object o : home.getJSONArray("payTypes")) {
                JSONObject type = (JSONObject) o;
                int months = type.getIntValue("payMonth");
                JSONObject pay = new JSONObject();
                pay.put("roomPayId", roomId + "-" + type.getString("payType"));
                pay.put("roomId", roomId);
                pay.put("payType", type.getString("payType"));
                pay.put("payTypeName", type.getString("payTypeName"));
                pay.put("payMonth", String.valueOf(months));
                pay.put("payRent", rent.toPlainString());
                pay.put("payDeposit", rent.multiply(type.getBigDecimal("depositMonths")).toPlainString());
                pay.put("serviceFee", rent.multiply(new BigDecimal("0.05")).setScale(2, java.math.RoundingMode.HALF_UP)
                        .toPlainString());
                payList.add(pay);
            }
        }
        answer.put("roomPayList", payList);
        return answer;
    }

    // ---------------------------------------------------------------- search and filters

    static JSONObject filterInit(JSONObject home, String rentType) {
        JSONObject answer = new JSONObject();
        JSONArray aparts = new JSONArray();
        JSONArray styles = new JSONArray();
        TreeMap<String, String> towards = new TreeMap<>();
        TreeMap<Integer, String> floors = new TreeMap<>();
        BigDecimal min = null;
        BigDecimal max = null;
        for (JSONObject room : rooms(home)) {
            if (!rentType.equals(room.getString("rentType"))) {
                continue;
            }
            BigDecimal price = room.getBigDecimal("sellPrice");
            min = min == null ? price : min.min(price);
            max = max == null ? price : max.max(price);
            floors.put(room.getInteger("floorNum"), room.getString("floorNum") + "层");
            towards.put(towardCode(home, room.getString("toward")), room.getString("toward"));
        }
        for (Object o : home.getJSONArray("aparts")) {
            JSONObject apart = (JSONObject) o;
            if (priceRange(home, "apartId", apart.getString("apartId"), rentType) != null) {
                aparts.add(new JSONObject().fluentPut("apartId", apart.getString("apartId"))
                        .fluentPut("apartName", apart.getString("apartName")));
            }
        }
        for (Object o : home.getJSONArray("styles")) {
            JSONObject style = (JSONObject) o;
            if (priceRange(home, "styleId", style.getString("styleId"), rentType) != null) {
                styles.add(new JSONObject().fluentPut("styleId", style.getString("styleId"))
                        .fluentPut("title", style.getString("title")));
            }
        }
        JSONArray towardList = new JSONArray();
        towards.forEach((code, name) -> towardList.add(new JSONObject().fluentPut("code", code).fluentPut("name", name)));
        JSONArray floorList = new JSONArray();
        floors.forEach((code, name) -> floorList.add(new JSONObject().fluentPut("code", String.valueOf(code))
                .fluentPut("name", name)));
        answer.put("apartList", aparts);
        answer.put("priceDto", new JSONObject()
                .fluentPut("minRentPrice", min == null ? "0" : min.setScale(0, java.math.RoundingMode.FLOOR).toPlainString())
                .fluentPut("maxRentPrice", max == null ? "0" : max.setScale(0, java.math.RoundingMode.CEILING).toPlainString()));
        answer.put("styleList", styles);
        answer.put("towardList", towardList);
        answer.put("floorList", floorList);
        answer.put("nowDate", today());
        answer.put("signScope", "2".equals(rentType) ? HOTEL_SIGN_SCOPE : SIGN_SCOPE);
        return answer;
    }

    private static String towardCode(JSONObject home, String name) {
        for (Object o : home.getJSONArray("towards")) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return ((JSONObject) o).getString("code");
            }
        }
        return name;
    }

    private static List<String> list(StubServer.Call call, String name) {
        String value = call.param(name, null);
        return value == null ? null : Arrays.asList(value.split(","));
    }

    /** Rooms by door number, or by apartment, price, dates, styles, towards and floors together. */
    static JSONObject search(StubServer server, JSONObject home, StubServer.Call call) {
        String rentType = call.param("rentType", null);
        String doorNo = call.param("doorNo", null);
        String apartId = call.param("apartId", null);
        String minPrice = call.param("minPrice", null);
        String maxPrice = call.param("maxPrice", null);
        String start = call.param("startTime", null);
        String end = call.param("endTime", start == null ? null : addDays(start, 1));
        List<String> styleIds = list(call, "styleIds");
        List<String> towards = list(call, "toward");
        List<String> floors = list(call, "floorNums");
        List<Object> found = new ArrayList<>();
        for (JSONObject room : rooms(home)) {
            BigDecimal price = room.getBigDecimal("sellPrice");
            boolean match = (rentType == null || rentType.equals(room.getString("rentType")))
                    && (doorNo == null || room.getString("doorNo").contains(doorNo))
                    && (apartId == null || apartId.equals(room.getString("apartId")))
                    && (minPrice == null || price.compareTo(new BigDecimal(minPrice)) >= 0)
                    && (maxPrice == null || price.compareTo(new BigDecimal(maxPrice)) <= 0)
                    && (styleIds == null || styleIds.contains(room.getString("styleId")))
                    && (towards == null || towards.contains(towardCode(home, room.getString("toward"))))
                    && (floors == null || floors.contains(room.getString("floorNum")));
            if (match && start != null) {
                match = !room.getBooleanValue("rented");
                for (String day = start; match && day.compareTo(end) < 0; day = addDays(day, 1)) {
                    match = !booked(home, room.getString("roomId"), day);
                }
            }
            if (match) {
                found.add(roomEntity(server, home, room));
            }
        }
        found.sort(Comparator.comparing(o -> ((JSONObject) o).getString("roomId")));
        return new JSONObject().fluentPut("totalCount", String.valueOf(found.size()))
                .fluentPut("roomList", page(call, found));
    }
}
