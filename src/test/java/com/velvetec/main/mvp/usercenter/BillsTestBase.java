package com.velvetec.main.mvp.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.MultiSelectView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once per class and signs the seeded user in before each test. */
public abstract class BillsTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        // The requesters are process-wide singletons holding the request queue of the app they
        // were first made in; each test has a new app, so they are made again.
        for (String singleton : new String[]{"com.velvetec.main.mvp.usercenter.serviceorder.api.network.ShortOrderRequest",
                "com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest",
                "com.velvetec.main.mvp.usercenter.presenter.InvoiceRequester",
                "com.velvetec.main.mvp.usercenter.callback.CouponModel",
                "com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest",
                "com.velvetec.main.mvp.excluservice.redbean.RepairRequest",
                "com.velvetec.main.mvp.usercenter.presenter.FeedbackRequester",
                "com.velvetec.main.mvp.usercenter.presenter.VersionInfoRequest",
                "com.velvetec.main.mvp.usercenter.presenter.BillsByContractRequest",
                "com.velvetec.main.common.presenter.impl.UserInfoRequester"}) {
            for (java.lang.reflect.Field field : Class.forName(singleton).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(singleton)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Screens other test classes left open stay subscribed to the process-wide event bus; a new process has none.
        java.lang.reflect.Field subscribers = org.simple.eventbus.EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        synchronized (org.simple.eventbus.EventBus.getDefault()) {
            ((java.util.Map<?, ?>) subscribers.get(org.simple.eventbus.EventBus.getDefault())).clear();
        }
        ApiConstants.apiBaseUrl = server.baseUrl();
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13800138000"));
        // The system binds LianLian's pay service for the bank-card payments (its stand-in answers unpaid).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.yintong.secure.service.PayService.class),
                new com.yintong.secure.service.PayService().onBind(null));
    }

    /** Runs the main looper until the condition holds (network answers come on it). */
    protected static void idleUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Destroys the screens the test started, so they leave the event bus. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the way BaseActivity opens it: the extras in a bundle under "extra_bundle_key". */
    protected <T extends Activity> T open(Class<T> clz, Bundle bundle) {
        return start(clz, bundle).get();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> clz, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clz);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        ActivityController<T> controller = Robolectric.buildActivity(clz, intent).setup().visible();
        started.add(controller);
        return controller;
    }

    protected static Bundle bundle(String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return bundle;
    }

    /** The next activity the app started, as an intent. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the day's cell on the calendar's month page (the pages beside the shown month are built too). */
    protected static void tapDay(View calendar, LocalDate day) {
        idleUntil(() -> cell(calendar, day) != null);
        cell(calendar, day).performClick();
    }

    private static DayView cell(View view, LocalDate day) {
        if (view instanceof MultiSelectView) {
            MultiSelectView<?> page = (MultiSelectView<?>) view;
            if (page.year != day.getYear() || page.month != day.getMonthValue() - 1) {
                return null;
            }
        }
        if (view instanceof DayView && view.getVisibility() == View.VISIBLE
                && String.valueOf(day.getDayOfMonth()).equals(((DayView) view).getDay())) {
            return (DayView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DayView found = cell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
