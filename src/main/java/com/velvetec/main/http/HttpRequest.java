/*
 * Extends the library's string request with bulk helpers. They copy each entry of a header map or
 * a parameter map onto the request, one library call per entry.
 */
package com.velvetec.main.http;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.StringRequest;

import java.util.Map;

/**
 * 接口请求：返回值按字符串读取，请求头、参数以 Map 成批加入
 */
public class HttpRequest extends StringRequest {

    public HttpRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /**
     * 加入请求头
     */
    public void addHeaders(Map<String, String> headers) {
        // A null map is skipped, so callers can pass an absent header set without checking; an
        // empty map adds nothing.
        if (headers == null) return;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 加入请求参数
     */
    public void addParams(Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }
}
