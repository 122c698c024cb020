/*
 * Loads the user profile, room sale tags, filter options and apartment lists for hotel booking
 * screens. A lazily created shared instance holds the first Context and the app request queue. The
 * public methods either build their own parameter map or take the caller's. All of them go through
 * one GET helper, which adds headers, a cancel tag and a request code from 999 to 1002 for the
 * callback.
 */
package com.velvetec.main.mvp.hotel.api;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.HashMap;
import java.util.Map;

public class HotelRoomApi {

    private RequestQueue requestQueue;

    private Context context;

    private static HotelRoomApi instance;

    private String userInfoTag = "toReserveRoomPage";
    private String saleTagTag = "getSaleRoomList";
    private String filterInitTag = "getFliterList";
    private String apartListTag = "getApartList";

    /**
     * The constructor is public, so instances can also be built outside getInstance; each one
     * still uses the app-wide queue.
     */
    public HotelRoomApi(Context mContext) {
        this.context = mContext;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * The first call creates the shared instance; later calls return it unchanged.
     */
    public static HotelRoomApi getInstance(Context mContext) {
        if (instance == null) {
            instance = new HotelRoomApi(mContext);
        }
        return instance;
    }

    /**
     * Every call here is a GET; a null map sends no parameters.
     */
    private void sendGetRequest(HttpCallback callback, int what, String path,
                                    Map<String, String> dataMap, String tag) {
        HttpRequest request = new  HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);
        if (null != dataMap) {
            request.addParams(dataMap);
        }
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 查询用户个人资料
     * @param callback
     * @param toReserveRoomParams
     */
    public void loadUserInfo(HttpCallback callback, Map<String, String> toReserveRoomParams) {
        // The caller's map is sent unchanged, under request code 999.
        sendGetRequest(callback, 999, "/user/info",
                toReserveRoomParams, userInfoTag);
    }

    /**
     * 房间接口条件
     * @param callback
     */
    public void loadSaleRoomList(HttpCallback callback, String apartId, String rentType, String tagType) {
        // Builds its parameter map from the three arguments, unlike loadUserInfo, which takes a
        // ready map.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("apartId", apartId);
        dataMap.put("rentType", rentType);
        dataMap.put("tagType", tagType);
        sendGetRequest(callback, 1000, "/room/saleTag", dataMap, saleTagTag);
    }

    /**
     * 房源过滤条件
     * @param callback
     */
    public void loadFilterList(HttpCallback callback, String rentType) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("rentType", rentType);
        // The filter options depend only on the rent type.
        sendGetRequest(callback, 1001, "/room/filter/init", dataMap, filterInitTag);
    }

    /**
     * 公寓查询
     * @param callback
     */
    public void loadApartList(HttpCallback callback, String latString, String lngString) {
        Map<String, String> dataMap = new HashMap<>();
        // Always requests page "0" with ten apartments, plus the lat and lng strings exactly as
        // given.
        dataMap.put("currentPage", "0");
        dataMap.put("pageSize", "10");
        dataMap.put("lat", latString);
        dataMap.put("lng", lngString);
        sendGetRequest(callback, 1002, "/apart/list", dataMap, apartListTag);
    }
}
