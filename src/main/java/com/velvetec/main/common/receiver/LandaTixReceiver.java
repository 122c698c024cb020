/*
 * Handles JPush broadcasts. A registration-ID broadcast adds the ID to the base request headers
 * and sends it through JpushRegistrar, with this receiver as the HTTP callback; a success with
 * request code 233 then sets the "has_send_registerId" preference. A custom-message broadcast has
 * its extras JSON parsed into a PushReceiverEntity, whose push type selects between opening
 * OfflineFinishActivity and showing an ExchangeCouponDialog. The context from the latest onReceive
 * is kept in a field so the later HTTP callback and the dialog click can use it.
 * Notification-received, notification-opened and all other actions fall into empty branches.
 */
package com.velvetec.main.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.ExchangeCouponResponse;
import com.velvetec.main.bean.PushReceiverEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.JpushRegistrar;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.ExchangeCouponDialog;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.excluservice.OfflineFinishActivity;
import com.velvetec.main.mvp.excluservice.bean.FinishServiceResponse;
import com.velvetec.main.mvp.usercenter.CardHolderMainActivity;

import java.util.Map;

public class LandaTixReceiver extends BroadcastReceiver implements HttpCallback {

    /**
     * Overwritten on every onReceive; onSuccess and the dialog creation read this field, so they
     * see the context of the most recent broadcast.
     */
    private Context context;
    private Intent currentIntent;
    /**
     * Created lazily on the first "1002" message and reused for later ones handled by the same
     * receiver instance.
     */
    private ExchangeCouponDialog couponDialog;

    @Override public void onReceive(Context context,Intent intent) {
        // Stored before dispatch because the registration callback arrives later through
        // onSuccess, which has no context parameter.
        this.context = context;
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if(JPushInterface.ACTION_REGISTRATION_ID.equals(action)){
            String registerId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Map<String,String> headers = ApiConstants.buildBaseHeaders(context);
            headers.put("registerId",registerId);
            // The request result comes back through the HttpCallback methods below with this
            // receiver as the listener.
            JpushRegistrar.getInstance(context).registerJPush(this,headers);
        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)){
            handlePushMessage(context, bundle);
        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)){

        }else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)){

        }else{

        }
    }

    @Override public void onSuccess(int what,Object data,String msg) {

        // Only request code 233 has an effect; every other code is ignored.
        switch (what){
            case 233:
                // Records that the registration ID was delivered, so the flag is set only after a
                // successful request.
                SpUtils.putPreference(context,"has_send_registerId",true);
                break;
            default:
                break;
        }
    }

    @Override public void onStart(int what) {

    }

    @Override public void onFailure(int what,String code,String msg) {

    }

    @Override public void onFinish(int what) {

    }

    private void handlePushMessage(Context context,Bundle bundle){
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The JPush extras string is the JSON payload; when parsing yields null, nothing is
        // launched or logged.
        PushReceiverEntity entity = JSON.parseObject(extras,PushReceiverEntity.class);
        if(entity != null){
            // The two push-type checks are independent ifs, not else-if; an entity matches at most
            // one of them because the type is compared to two different literals.
            if(entity.getPush_type().equals("1001")){
                FinishServiceResponse response = JSON.parseObject(entity.getData(),FinishServiceResponse.class);
                currentIntent = new Intent(context,OfflineFinishActivity.class);
                Bundle _bundle = new Bundle();
                _bundle.putSerializable("extra_bundle_key_str",response);
                // The response is nested in an inner Bundle under "extra_bundle_key_str", which is
                // stored under "extra_bundle_key", so OfflineFinishActivity must unpack it in two
                // steps.
                currentIntent.putExtra("extra_bundle_key",_bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // Activity, and starting an activity from it without the flag fails.
                currentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(currentIntent);
            }

            if(entity.getPush_type().equals("1002")){
                ExchangeCouponResponse exchangeCouponResponse = JSON.parseObject(entity.getData(),ExchangeCouponResponse.class);
                // A null coupon payload returns early, which also skips the log lines at the end.
                if(exchangeCouponResponse == null) return;
                if(couponDialog == null){
                    couponDialog = new ExchangeCouponDialog(this.context);
                }
                couponDialog.show(exchangeCouponResponse,new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The click routes to login when no token is stored; otherwise it routes
                        // to CardHolderMainActivity.
                        if(!AppUtil.hasStoredToken(context)){
                            currentIntent = new Intent(context,LoginActivity.class);
                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(currentIntent);
                        }else {
                            currentIntent = new Intent(context, CardHolderMainActivity.class);
                            // Here the same key "extra_bundle_key" carries the int 1, not a Bundle
                            // as it does for OfflineFinishActivity.
                            currentIntent.putExtra("extra_bundle_key",1);
                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(currentIntent);
                        }
                    }
                });
            }

            LogUtils.error("message>>>" + message);
            LogUtils.error("extras>>>" + extras);
        }
    }
}
