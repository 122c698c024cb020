/*
 * Sends JPush broadcasts through the application so that the receiver declared for them handles
 * them, with a StubServer acting as the backend. A registration-ID broadcast must reach the server
 * for the logged-in user and set has_send_registerId. A 1001 message opens OfflineFinishActivity
 * with the parsed order in a new task. A 1002 message shows a coupon dialog whose confirm button
 * sends a signed-out user to LoginActivity. The JpushRegistrar singleton is forgotten around each
 * test, and pointAtServer aims ApiConstants at the stub before each one.
 */
package com.velvetec.main.common.receiver;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.Singletons;
import com.velvetec.main.common.presenter.impl.JpushRegistrar;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.excluservice.OfflineFinishActivity;
import com.velvetec.main.mvp.excluservice.bean.FinishServiceResponse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S8: the push broadcasts reach LandaTixReceiver through the manifest and do what they carry. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    @After
    public void forgetSingletons() {
        // Runs both before and after each test, so a registrar left by any earlier test is gone at
        // the start and none is left behind.
        Singletons.forget(JpushRegistrar.class);
    }

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        ApiConstants.apiBaseUrl = server.baseUrl();
    }

    private static void push(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Android delivers a broadcast only to filters that list every category it carries, so the
        // category is the app's package name. The single idle lets the receiver's main-thread work
        // finish before push returns.
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent message(String type, Object data) {
        JSONObject extras = new JSONObject();
        extras.put("push_type", type);
        // data is serialized to a JSON string and stored inside the outer JSON, so the payload is
        // nested as text; push_type selects what the receiver does.
        extras.put("data", JSONObject.toJSONString(data));
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extras.toJSONString());
    }

    @Test
    public void pushesOpenWhatTheyCarry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in first so that the registration ID is uploaded for this user.
        SpUtils.setSessionKey(app, server.openSession("13800138000"));
        push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "rid-0042"));
        // Polls the preference flag for up to 200 rounds, about 4 seconds or more.
        for (int i = 0; i < 200 && !(Boolean) SpUtils.getPreference(app, "has_send_registerId", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The ID must have been stored on the server side as well.
        assertEquals("rid-0042", server.user("13800138000").getString("registerId"));

        // 1001: a smart-device service has ended; its bill opens.
        JSONObject finish = new JSONObject();
        finish.put("orderId", "D0001");
        finish.put("payAmount", "12.00");
        push(message("1001", finish));
        // getNextStartedActivity pops the intent, so each check sees only what its own push
        // started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineFinishActivity.class.getName(), next.getComponent().getClassName());
        // The activity is started from a broadcast receiver, not an activity, which on Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        FinishServiceResponse response = (FinishServiceResponse) next.getBundleExtra("extra_bundle_key").getSerializable("extra_bundle_key_str");
        assertEquals("D0001", response.getOrderId());

        // 1002: coupons were handed out; their dialog asks a signed-out user to log in.
        SpUtils.setSessionKey(app, "");
        JSONObject coupon = new JSONObject();
        coupon.put("couponName", "保洁券");
        coupon.put("couponType", "1");
        coupon.put("rangeType", "3");
        coupon.put("startAmount", "100");
        coupon.put("disAmount", "20");
        coupon.put("startDate", "2024-01-01");
        coupon.put("endDate", "2024-12-31");
        JSONObject bag = new JSONObject();
        bag.put("bagType", "2");
        bag.put("bagName", "新人礼包");
        bag.put("couponList", java.util.Collections.singletonList(coupon));
        push(message("1002", bag));
        // The dialog is already showing, because push idled the main looper once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
