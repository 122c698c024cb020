// Stand-in for the Baidu search SDK, which Maven Central doesn't serve: the small list of places
// the stand-in's place and route searches answer from (no map service can be reached here).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Places {
    private static final String[][] PLACES = {
            // city, category, name, latitude, longitude
            {"上海", "公交站", "延安中路华山路(公交站)", "31.2241", "121.4493"},
            {"上海", "公交站", "静安寺(地铁站)", "31.2236", "121.4458"},
            {"上海", "公交站", "常德路南京西路(公交站)", "31.2285", "121.4511"},
            {"上海", "购物", "久光百货", "31.2260", "121.4470"},
            {"上海", "购物", "嘉里中心", "31.2250", "121.4540"},
            {"上海", "银行", "工商银行静安支行", "31.2230", "121.4530"},
            {"上海", "医院", "华山医院", "31.2190", "121.4440"},
            {"上海", "医院", "上海市第一人民医院", "31.2500", "121.4870"},
            {"上海", "购物", "南京路步行街", "31.2370", "121.4800"},
            {"杭州", "公交站", "龙翔桥(地铁站)", "30.2590", "120.1650"},
            {"杭州", "公交站", "北山街(公交站)", "30.2600", "120.1470"},
            {"杭州", "购物", "湖滨银泰", "30.2560", "120.1660"},
            {"杭州", "银行", "建设银行西湖支行", "30.2580", "120.1550"},
            {"杭州", "医院", "浙江医院", "30.2650", "120.1350"},
    };

    /** Places whose category is the keyword or whose name holds it, in the city when one is given. */
    public static List<PoiInfo> find(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (String[] place : PLACES) {
            boolean inCity = city == null || city.isEmpty() || place[0].equals(city);
            if (inCity && keyword != null && (place[1].equals(keyword) || place[2].contains(keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = place[2];
                info.location = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                found.add(info);
            }
        }
        return found;
    }

    /** Straight-line distance in metres between two positions (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
