// Stand-in for the LianLian secure pay SDK (com.yintong.secure.service), a vendor jar that Maven
// Central doesn't serve: the bound service that takes the order and answers with the result JSON
// ("ret_code", "ret_msg"). No payment can be made here, so it answers unpaid, unless the system
// property "yintong.pay.answer" holds the answer to give.
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;

public class PayService extends Service {
    private static final String UNPAID = "{\"ret_code\":\"9999\",\"ret_msg\":\"未支付\"}";

    private final IPayService.Stub binder = new IPayService.Stub() {
        @Override
        public String pay(String payInfo) {
            return System.getProperty("yintong.pay.answer", UNPAID);
        }

        // The stand-in opens no screen of its own, so it never needs the app's callback.
        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
