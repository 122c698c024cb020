/*
 * Shared setup for hotel-tab tests. One StubServer runs per test class. Before each test the
 * request singletons are cleared, the API base URL points at the server, a session is opened for
 * mobileNo, a pay service binder is registered and the test joins EventBus. Screens opened through
 * open, openWith or openNext are recorded, so closeScreens can pause, stop and destroy them after
 * the test. await polls the main looper until a condition holds or about a minute has passed.
 */
package com.velvetec.main.mvp.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.hotel.api.AddressApi;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.velvetec.main.mvp.hotel.api.InvoiceApi;
import com.velvetec.main.mvp.hotel.api.RentalApi;
import com.velvetec.main.mvp.hotel.api.RentalRulesApi;
import com.velvetec.main.mvp.usercenter.callback.CouponModel;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ShortOrderRequest;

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
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, a session, the screens opened as the app opens them, and waiting for answers. */
abstract class HotelTestBase {
    /**
     * Static, so every test in a class shares the one server started in startServer.
     */
    static StubServer server;
    /**
     * Holds each test's opened screens in opening order, so all of them are torn down after the
     * test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user whose session the test runs in. */
    abstract String mobileNo();

    /**
     * Request singletons of the hotel screens: each keeps the context it was first made with, so a
     * fresh process has none. Robolectric keeps the app's static fields from test to test.
     */
    private static final Class<?>[] SINGLETONS = {RentalApi.class, HotelRoomApi.class, InvoiceApi.class, AddressApi.class,
            RentalRulesApi.class, UserInfoRequester.class, CouponModel.class, ServiceListRequest.class, ShortOrderRequest.class};

    @Before
    public void logIn() throws IllegalAccessException {
        // Clearing first ensures no singleton made in an earlier test, with an earlier context, is
        // still held when the base URL and session are set.
        forgetSingletons();
        ApiConstants.apiBaseUrl = server.baseUrl();
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession(mobileNo()));
        // The system binds LianLian's pay service for the bank-card payments (its stand-in answers unpaid).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.yintong.secure.service.PayService.class),
                new com.yintong.secure.service.PayService().onBind(null));
        // Registers the test itself, and closeScreens unregisters it before anything else.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() throws IllegalAccessException {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Cleared again after the screens are destroyed, so no singleton made during this test
        // carries over to the next one.
        forgetSingletons();
    }

    private static void forgetSingletons() throws IllegalAccessException {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields whose declared type is the class itself are set to null, so
                // other static state in those classes is left alone.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            // Screens read their arguments from the extra_bundle_key bundle; with null extras the
            // intent carries none.
            intent.putExtra("extra_bundle_key", extras);
        }
        return openWith(type, intent);
    }

    <T extends Activity> T openWith(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and its
        // first requests have been sent when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The activity the screen just started, built from its intent. */
    Activity openNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, so the screen is built as the exact
        // activity that was started.
        return openWith(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static void await(BooleanSupplier done) {
        // Up to 6000 passes of about 10 ms, roughly 60 s in all. Each pass runs posted main-thread
        // work, so answers from background requests get delivered to their callbacks.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle before the final check, which fails with "timed out" if the condition still
        // does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the newest dialog through the common alert layout's confirm button, so it works
        // only on dialogs built from that layout.
        dialog.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
    }
}
