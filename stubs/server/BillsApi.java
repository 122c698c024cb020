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
