/*
 * Holds the service base address, the H5 page addresses built from the host, a lookup from numeric
 * ID-document type codes to string resources, and the header maps attached to requests. The page
 * addresses are concatenated from hostUrl once, when the class is initialized, so a later
 * reassignment of hostUrl does not change them. buildHeaders reads device, app and stored session
 * data on every call, while buildBaseHeaders carries only the client type.
 */
package com.velvetec.main.common;

import android.content.Context;
import android.text.TextUtils;

import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类描述的是：常量与配置
 */
public class ApiConstants {

    /**
     * Base address for API requests; it is a mutable static, so any code that reassigns it changes
     * the base for later requests.
     */
    public static String apiBaseUrl = "https://www.service.example/app/v1";


    /**
     * Host for the H5 pages; the page URL fields below copy its value at class load and do not
     * follow later changes.
     */
    public static String hostUrl = "https://m.service.example";



    //拼接URL
    public static String barUrl = hostUrl + "/h5/html/bar.html";//酒吧

    public static String basketballUrl = hostUrl + "/h5/html/basketball.html";//篮球

    public static String billiardsUrl = hostUrl + "/h5/html/billiards.html";//台球

    public static String boxingUrl = hostUrl + "/h5/html/boxing.html";//拳馆

    public static String cafeUrl = hostUrl + "/h5/html/cafe.html";//咖啡店

    public static String cinemaUrl = hostUrl + "/h5/html/cinema.html";//影院

    public static String gameUrl = hostUrl + "/h5/html/game.html";//城市游戏

    public static String gymUrl = hostUrl + "/h5/html/gym.html";//康体

    public static String kitchenUrl = hostUrl + "/h5/html/kitchen.html";//城市新派轻食

    public static String pingpongUrl = hostUrl + "/h5/html/pingpong.html";//乒乓球

    public static String squashUrl = hostUrl + "/h5/html/squash.html";//壁球

    public static String swimmingUrl = hostUrl + "/h5/html/swimming.html";//游泳

    public static String tennisUrl = hostUrl + "/h5/html/tennis.html";//网球

    public static String yogaUrl = hostUrl + "/h5/html/yoga.html";//瑜伽

    /**
     * Maps the codes 10, 20, 30 and 40 to their document-type string resources; any other code
     * returns 0, which is not a valid resource id, so callers must check before resolving it, e.g.
     * 40 gives card_type_mtp and 50 gives 0.
     */
    public static int getCardTypeRes(int cardType) {
        int resStrId = 0;
        switch (cardType) {
            case 10:
                resStrId = R.string.card_type_idcard;//身份证
                break;
            case 20:
                resStrId = R.string.card_type_hongkong_macao_pass;//港澳台通行证
                break;
            case 30:
                resStrId = R.string.card_type_passport;//护照
                break;
            case 40:
                resStrId = R.string.card_type_mtp;//往来通行证
                break;
        }
        return resStrId;
    }

    /**
     * 添加默认请求头参数
     * @param context
     * @return
     */
    public static Map<String, String> buildHeaders(Context context) {
        // A new map is built on each call, so a caller that adds keys does not affect other
        // requests.
        Map<String, String> map = new HashMap<>();
        map.put("clientType", "");
        map.put("osVersion", AppUtil.getAndroidVersion());
        map.put("deviceToken", AppUtil.getDeviceId(context));
        map.put("appVersion", AppUtil.getAppVersionName(context));
        // The stored session key may be empty before login; the debug line after it logs only
        // whether the key is empty, never its value.
        map.put("sessionKey", SpUtils.getSessionKey(context));
        LogUtils.debug("APIConstants sessionKey isEmpty = " + TextUtils.isEmpty(SpUtils.getSessionKey(context)));
        map.put("signKey", "");

        return map;
    }

    /**
     * 添加基本请求头参数
     * @param context
     * @return
     */
    public static Map<String, String> buildBaseHeaders(Context context) {
        // Carries only the client type, with no device, version or session fields, for requests
        // made without the full header set.
        Map<String, String> map = new HashMap<>();
        map.put("clientType", "");

        return map;
    }
}
