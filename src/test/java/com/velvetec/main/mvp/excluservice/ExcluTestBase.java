/*
 * Sets up each test in this package against a local test server, with a seeded user whose session
 * is stored in the app. Before each test it resets the server data, request singletons and event
 * bus that tests change. Screens are built from intents with Robolectric, and every one opened
 * through start is closed after the test. Tests run the main looper with await and tap rows, the
 * pay dialog or the coupon picker through the helpers. ex() and balance() read the server's live
 * data.
 */
package com.velvetec.main.mvp.excluservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.DoorRequester;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.redbean.RepairRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceDetailRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.redbean.SportDetailRequest;
import com.velvetec.main.mvp.excluservice.redbean.TimeSliceRequest;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.velvetec.main.mvp.usercenter.callback.CouponModel;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, the seeded user's session, the screens opened as the app opens them. */
abstract class ExcluTestBase {
    /**
     * The seeded user's mobile number, used both to open the session and to look up that user's
     * record on the server.
     */
    static final String MOBILE = "13800138000";
    /**
     * One server per test class, started before any test and shared by all of them.
     */
    static StubServer server;
    /** The services as seeded: a paid order takes its time slice. */
    private static String seededServices;
    /**
     * Every controller that start built; closeScreens destroys the ones still here, and leave
     * removes the one it closes.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Request singletons keep the context they were first made with; Robolectric keeps static
     * fields from test to test, while a fresh process has none.
     */
    private static final Class<?>[] SINGLETONS = {ServiceListRequest.class, ServiceDetailRequest.class, RepairRequest.class,
            OrderPayRequest.class, TimeSliceRequest.class, SportDetailRequest.class, DoorRequester.class,
            ServiceOrderRequest.class, CouponModel.class, UserInfoRequester.class, HotelRoomApi.class};

    @BeforeClass
    public static void startServer() throws Exception {
        // The server has to run before the snapshot below, which reads its data.
        server = StubServer.start();
        // The services are copied as JSON text before any test runs, so each test can restore them
        // from that text.
        seededServices = ex().getJSONObject("services").toJSONString();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // For each listed class, any static field of the class's own type is set to null, so the
        // next instance is built with this test's application.
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Screens other test classes left open stay subscribed to the process-wide bus.
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        // The default bus's subscriber map is cleared while holding the bus's monitor.
        synchronized (EventBus.getDefault()) {
            ((Map<?, ?>) subscribers.get(EventBus.getDefault())).clear();
        }
        // The base URL is set first, so every request from here on reaches this class's server.
        ApiConstants.apiBaseUrl = server.baseUrl();
        // The session key goes into the app's preferences, where requests pick it up, so screens
        // act as the seeded user.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession(MOBILE));
        // The balance goes back to 200 because pay tests spend it; balance() reads this same
        // field.
        server.user(MOBILE).put("tdBalance", "200");
        server.user(MOBILE).put("nameAuth", "0");
        // Every seeded coupon is marked unused again, so a coupon spent in one test can be picked
        // in the next.
        for (Object coupon : ex().getJSONArray("coupons")) {
            ((JSONObject) coupon).put("used", false);
        }
        // The services are parsed again from the snapshot, so each test gets its own copy with no
        // slices left taken by earlier paid orders.
        ex().put("services", JSONObject.parseObject(seededServices));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Each open screen runs through pause, stop and destroy, so it unsubscribes and
            // finishes its own cleanup.
            controller.pause().stop().destroy();
        }
        // Idling runs whatever the destroyed screens posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            // Screens read their arguments from this bundle key, so null extras mean no bundle at
            // all.
            intent.putExtra("extra_bundle_key", extras);
        }
        return start(intent, type);
    }

    /** Starts the activity the screen opened last, with the intent it was opened with. */
    Activity openNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The next intent is taken off the shadow's queue and its component class is loaded by
        // name, so the screen starts with the exact extras it was given.
        return start(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
    }

    /** Leaves the screen with the back key, through to onDestroy. */
    void leave(Activity screen) {
        // The back key runs first, then the controller drives the lifecycle to destroy. Returning
        // right after the removal ends the loop before it would go on over the changed list.
        screen.onBackPressed();
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
                return;
            }
        }
    }

    private <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup runs create, start, post-create and resume; visible attaches the window so views
        // can be clicked.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        controllers.add(controller);
        return controller.get();
    }

    static void await(BooleanSupplier done) {
        // Up to 3000 rounds of idling with a 10 ms sleep, so at least 30 seconds. It does not fail
        // when the condition never holds, so callers assert afterwards.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // The width is exactly 1080 and the height at most 4000, and the layout uses the measured
        // height. A row that falls beyond that height gets no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the red-bean pay dialog the screen shows. */
    static void confirmRedBeanPay(Activity screen) {
        // Idling first lets the dialog fragment's pending transaction run, so the tag lookup finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pay = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("RedBeansPayDialog");
        pay.getView().findViewById(R.id.btn_pay_confirm).performClick();
    }

    /** Picks the row at the position in the coupon picker the screen's coupon line opens. */
    static void pickCoupon(Activity screen, int position) {
        screen.findViewById(R.id.coupon_view).performClick();
        // The picker opened by the click is a dialog, so the list is searched in the latest dialog
        // and not in the screen.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Measure specs of 0 are unspecified on both axes, and a fixed 1000 by 2000 layout then
        // binds the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_view).performClick();
    }

    static JSONObject ex() {
        // This is the live object held by the server, so edits made through it change what the
        // server answers.
        return server.data().getJSONObject("excluservice");
    }

    static String balance() {
        // The balance is read from the server's user record as a string, as it was stored in
        // logIn.
        return server.user(MOBILE).getString("tdBalance");
    }
}
