/*
 * Sends the invoice list, update, add and delete requests through the app-wide request queue. A
 * lazily created shared instance stores the first Context for headers and response listeners. Each
 * public method sends the caller's map through a GET or POST helper with a fixed path, a request
 * code from 2010 to 2014 and a cancel tag. The caller's HttpCallback receives that code.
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

public class InvoiceApi {

    private RequestQueue requestQueue;

    private Context context;

    private static InvoiceApi instance;

    private String listTag = "invoiceList";
    private String detailTag = "invoiceDetail";
    private String modifyTag = "invoiceModify";
    private String addTag = "invoiceAdd";
    private String deleteTag = "invoiceDelete";

    private InvoiceApi(Context mContext) {
        this.context = mContext;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Created on the first call; later calls return the same object and ignore their context
     * argument.
     */
    public static InvoiceApi getInstance(Context mContext) {
        if (instance == null) {
            instance = new InvoiceApi(mContext);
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
        HttpRequest request = new  HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // Requests sharing a tag can be cancelled together through the queue.
        request.setCancelSign(tag);
        if (null != dataMap) {
            request.addParams(dataMap);
        }
        // The request code travels with the request so the callback can tell the invoice calls
        // apart.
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
     * 获取发票列表
     * @param callback Callback
     * @param dataMap Parameter
     */
    public void loadInvoiceList(HttpCallback callback, Map<String, String> dataMap) {
        sendGetRequest(callback, 2010, "/invoice/list", dataMap, listTag);
    }

    /**
     * 更新发票内容
     * @param callback callback
     * @param dataMap 请求内容
     */
    public void updateInvoice(HttpCallback callback, Map<String, String> dataMap) {
        // Updates and additions go out as POST.
        sendPostRequest(callback, 2012, "/invoice/update", dataMap, modifyTag);
    }

    /**
     * 添加发票
     * @param callback callback
     * @param dataMap 请求内容
     */
    public void addInvoice(HttpCallback callback, Map<String, String> dataMap) {
        sendPostRequest(callback, 2013, "/invoice/add", dataMap, addTag);
    }

    /**
     * 删除发票
     * @param callback
     * @param dataMap
     */
    public void deleteInvoice(HttpCallback callback, Map<String, String> dataMap) {
        // Deletion goes out as GET, unlike update and add.
        sendGetRequest(callback, 2014, "/invoice/delete", dataMap, deleteTag);
    }
}
