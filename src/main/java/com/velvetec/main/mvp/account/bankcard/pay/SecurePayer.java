/*
 * Runs a payment through a bound remote IPayService without blocking the caller. pay turns away a
 * second call while one is running, adds mode flags and pay_product to the order JSON, and binds
 * PayService if it holds no binder yet. A worker thread then waits on lock until
 * onServiceConnected stores the binder and notifies. The thread registers the remote callback,
 * makes the blocking pay call, unregisters, unbinds and sends the result string to the caller's
 * Handler under the caller's what code. While a payment runs, the service can ask, through the
 * callback, for an activity to be started from the stored Activity.
 */
package com.velvetec.main.mvp.account.bankcard.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.velvetec.main.common.util.LogUtils;
import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付服务并在后台线程中发起支付
 *
 */
public class SecurePayer {
    /**
     * Monitor shared by onServiceConnected and the worker thread for handing over payService.
     */
    Integer lock = 0;
    IPayService payService = null;
    /**
     * Set at the start of pay and cleared by the worker thread on success or on an exception, so
     * payments never overlap.
     */
    boolean paying = false;
    /**
     * Stored by pay; the remote callback starts activities from it, and the worker unbinds through
     * its application context.
     */
    Activity activity = null;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder localBinder) {
            try {
                synchronized (lock) {
                    payService = IPayService.Stub.asInterface(localBinder);
                    // Wakes the worker thread blocked in lock.wait() now that the binder is set.
                    lock.notifyAll();
                }
            } catch (Exception e) {
                Log.d("MobileSecurePayer", e.getLocalizedMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Cleared so that the next pay binds the service again.
            payService = null;
        }
    };
    private IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {

        @Override
        public void startActivity(String packageName, String className,
                                  int iCallingPid, Bundle bundle) throws RemoteException {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            if (null == bundle)
                bundle = new Bundle();

            try {
                // Adds the service's calling pid to the extras before the intent is aimed at the
                // package and class the service named.
                bundle.putInt("CallingPid", iCallingPid);
                intent.putExtras(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setClassName(packageName, className);
            activity.startActivity(intent);
        }

        @Override
        public boolean isHideLoadingScreen() throws RemoteException {
            return false;
        }

        @Override
        public void payEnd(boolean arg0, String arg1) throws RemoteException {

        }

    };

    /**
     *
     * @param strOrderInfo
     *            订单信息
     * @param callbackHandler
     *            handle通知
     * @param callbackMsg
     *            message通知
     * @param activity
     *            activity环境
     * @param signType
     *            支付产品(pay_product)
     * @param isSign
     *            是否签名模式
     * @param isMock
     *            是否测试模式
     * @return 是否发起了支付
     */
    public boolean pay(String strOrderInfo, final Handler callbackHandler, final int callbackMsg, Activity activity,
                       String signType, boolean isSign, boolean isMock) {

        // A second call while a payment runs returns false and starts nothing.
        if (paying) {
            return false;
        }
        paying = true;

        JSONObject json;
        try {

            // Each step parses the string written by the one before it, so the flags build up:
            // with isMock and isSign both true the order gets test_mode "1", sign_mode "1" and
            // pay_product. If a parse fails, the order string keeps its state from the last step
            // that succeeded.
            if (isMock) // 添加测试模式
            {
                json = new JSONObject(strOrderInfo);
                json.put("test_mode", "1");
                strOrderInfo = json.toString();
            }

            if (isSign) {
                json = new JSONObject(strOrderInfo);
                json.put("sign_mode", "1");
                strOrderInfo = json.toString();
            }

            json = new JSONObject(strOrderInfo);
            json.put("pay_product", signType);
            strOrderInfo = json.toString();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        this.activity = activity;
        // Final copy of the finished order string, for the worker thread to read.
        final String payInfo = strOrderInfo;
        if (payService == null) {
            Context appCtx = this.activity.getApplicationContext();
            // Binds through the application context, and the worker unbinds through that same
            // context, as Android requires for unbindService.
            appCtx.bindService(new Intent(activity, PayService.class), connection, Context.BIND_AUTO_CREATE);
        }
        Thread payThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        // When the binder is already held the worker skips the wait and goes
                        // straight to the call.
                        if (payService == null)
                            lock.wait();
                    }
                    payService.registerCallback(callback);
                    // Blocking remote call, made on this worker thread rather than on the caller's
                    // thread.
                    String strRet = payService.pay(payInfo);
                    LogUtils.debug("MobileSecurePayer", "" + strRet);
                    paying = false;

                    payService.unregisterCallback(callback);
                    Context appCtx = SecurePayer.this.activity.getApplicationContext();
                    appCtx.unbindService(connection);
                    // Cleared after unbinding so the next pay binds afresh.
                    payService = null;

                    Message msg = new Message();
                    msg.what = callbackMsg;
                    msg.obj = strRet;
                    // The result reaches the caller on the Handler's thread, with the service's
                    // return string as msg.obj.
                    callbackHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    paying = false;
                    Message msg = new Message();
                    msg.what = callbackMsg;
                    // Failures use the same what code, with the exception text as msg.obj in place
                    // of a service result.
                    msg.obj = e.toString();
                    callbackHandler.sendMessage(msg);
                }

            }
        });
        payThread.start();

        return true;
    }

    public boolean paySigned(String strOrderInfo, final Handler callbackHandler, final int callbackMsg, Activity activity,
                             boolean isMock) {
        // Signed mode, with an empty signType passed through as pay_product.
        return pay(strOrderInfo, callbackHandler, callbackMsg, activity, "", true, isMock);
    }

    public boolean payUnsigned(String strOrderInfo, final Handler callbackHandler, final int callbackMsg,Activity activity,
                               boolean isMock) {
        // Same as paySigned, but with sign_mode left out of the order.
        return pay(strOrderInfo, callbackHandler, callbackMsg, activity, "", false, isMock);
    }
}
