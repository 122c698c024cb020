/*
 * Sends the hotel module's address-book and location requests through the app-wide NoHttp request
 * queue. A lazily created shared instance keeps the first Context it is given and uses it for
 * headers and response listeners. Each public method maps to one path, one request code and one
 * cancel tag, and funnels into a GET or POST helper that attaches the caller's map as parameters.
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

import java.util.Map;

public class AddressApi {

    /**
     * Taken from HTKApplication, as in the other API classes here, so all their requests share one
     * queue.
     */
    private RequestQueue requestQueue;

    private Context context;

    private static AddressApi instance;

    private String listTag = "addressList";
    private String detailTag = "addressDetail";
    private String modifyTag = "addressModify";
    private String addTag = "addressAdd";
    private String deleteTag = "addressDelete";
    private String locationListTag = "locationList";

    private AddressApi(Context mContext) {
        this.context = mContext;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Created on the first call; later calls return the same object and ignore their context
     * argument.
     */
    public static AddressApi getInstance(Context mContext) {
        if (instance == null) {
            instance = new AddressApi(mContext);
        }
        return instance;
    }

    /**
     * 基于GET的网络请求
     * @param callback callback
     * @param what request code
     * @param path 路径部分
     * @param dataMap parameter
     * @param tag 请求tag
     */
    private void sendGetRequest(HttpCallback callback, int what, String path, Map<String, String> dataMap, String tag) {
        // Every request gets the common headers built from the stored context; a null map sends no
        // parameters.
        HttpRequest request = new  HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // The tag lets the queue cancel every pending request that shares it, for example all
        // address list loads at once.
        request.setCancelSign(tag);
        if (null != dataMap) {
            request.addParams(dataMap);
        }
        // The request code travels with the request; the caller's HttpCallback receives it to tell
        // responses apart.
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 基于POST的网络请求
     * @param callback callback
     * @param what request code
     * @param path 路径部分
     * @param dataMap parameter
     * @param tag 请求tag
     */
    private void sendPostRequest(HttpCallback callback, int what, String path, Map<String, String> dataMap, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);
        if (dataMap != null) {
            request.addParams(dataMap);
        }
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 获取地址列表
     * @param callback
     * @param dataMap
     */
    public void loadAddressList(HttpCallback callback, Map<String, String> dataMap) {
        sendGetRequest(callback, 2020, "/address/list", dataMap, listTag);
    }

    /**
     * 更新地址
     * @param callback
     * @param dataMap
     */
    public void updateAddress(HttpCallback callback, Map<String, String> dataMap) {
        // Updates go out as POST with the caller's fields as parameters.
        sendPostRequest(callback, 2022, "/address/update", dataMap, modifyTag);
    }

    /**
     * 添加地址
     * @param callback
     * @param dataMap
     */
    public void addAddress(HttpCallback callback, Map<String, String> dataMap) {
        sendPostRequest(callback, 2023, "/address/add", dataMap, addTag);
    }

    /**
     * 删除地址
     * @param callback
     * @param dataMap
     */
    public void deleteAddress(HttpCallback callback, Map<String, String> dataMap) {
        // Deletion goes out as GET, unlike update and add.
        sendGetRequest(callback, 2024, "/address/delete", dataMap, deleteTag);
    }

    /**
     * 获取地址信息
     * @param callback
     * @param dataMap
     */
    public void loadLocationList(HttpCallback callback, Map<String, String> dataMap) {
        // Uses the /location/list path with code 2025, outside the /address paths of the other
        // calls.
        sendGetRequest(callback, 2025, "/location/list", dataMap, locationListTag);
    }
}
