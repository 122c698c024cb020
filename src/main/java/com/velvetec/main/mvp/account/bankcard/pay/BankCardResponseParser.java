/*
 * Wraps org.json parsing of a payment result string. A parse error is printed as a stack trace and
 * swallowed instead of being thrown.
 */
package com.velvetec.main.mvp.account.bankcard.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付返回结果解析
 */
public class BankCardResponseParser {

    /**
     * 解析结果字符串，无法解析时返回空对象，调用方可直接 optString 取值
     */
    public static JSONObject parse(String content) {
        if (content != null) {
            try {
                return new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
