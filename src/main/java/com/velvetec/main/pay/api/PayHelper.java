/*
 * Hands a code to SecurePayer.payUnsigned along with a shared Handler, then reports the reply
 * through a PayCallback. handleMessage acts only on message 1, whose obj it casts to a String. It
 * parses that String and maps ret_code to success, in-progress or failure.
 */
package com.velvetec.main.pay.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velvetec.main.mvp.account.bankcard.pay.BankCardResponseParser;
import com.velvetec.main.mvp.account.bankcard.pay.SecurePayer;

import org.json.JSONObject;

public class PayHelper {

    private static PayHelper instance;
    private PayHelper() {}
    /**
     * Created on the first call. Its Handler is built at the same time, so handleMessage runs on
     * the Looper of the thread that first calls getInstance.
     */
    public static PayHelper getInstance(){
        if(instance == null){
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * Only the callback from the latest queryPayStatus call is kept, so overlapping queries all
     * report to the last one.
     */
    private PayCallback callback;
    private PayHandler handler = new PayHandler();
    private class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1:{
                    // optString reads missing keys as an empty string, so a reply without ret_code
                    // falls through to onPayFailed.
                    JSONObject obj = BankCardResponseParser.parse(strRet);
                    String ret_code = obj.optString("ret_code");
                    String ret_msg = obj.optString("ret_msg");
                    if ("0000".equals(ret_code)){
                        callback.onPaySuccess(ret_code, ret_msg);
                    }else if ("2008".equals(ret_code)){
                        // 支付处理中
                        String payStatus = obj.optString("result_pay");
                        // For code 2008 a callback fires only when result_pay is PROCESSING, in
                        // any letter case; any other value produces no callback.
                        if ("PROCESSING".equalsIgnoreCase(payStatus)){
                            callback.onPaySyncing(ret_code, ret_msg);
                        }
                    }else{
                        callback.onPayFailed(ret_code, ret_msg);
                    }
                }
                break;
            }
        }
    }

    public void queryPayStatus(String ret_code, Activity activity, PayCallback callback){
        this.callback = callback;
        SecurePayer securePayer = new SecurePayer();
        securePayer.payUnsigned(ret_code, handler, 1, activity, false);
    }
}
