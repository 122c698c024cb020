package com.velvetec.main.mvp.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.JpushRegistrar;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.relay.RequestProxy;
import com.velvetec.main.mvp.account.identity.AuthRequestManager;
import com.velvetec.main.common.util.SpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Account screens against the stand-in server: opened as their openers open them, answers awaited. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    static StubServer server;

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
        forgetRequesters();
    }

    /**
     * The requesters are singletons that keep the first test application's context and queue;
     * each test (and the test classes after these) starts them afresh.
     */
    @After
    public void forgetRequesters() {
        for (Class<?> requester : new Class<?>[]{UserInfoRequester.class, AuthRequestManager.class,
                JpushRegistrar.class, RequestProxy.class}) {
            try {
                Field instance = requester.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the user in as LoginActivity leaves it: session stored, user cached. */
    static void signIn(String mobileNo) {
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession(mobileNo));
        UserEntity entity = new UserEntity();
        entity.setData(JSON.parseObject(server.user(mobileNo).toJSONString(), UserEntity.DataBean.class));
        AccountManager.getInstance().setUserEntity(entity);
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Destroys the screens the test started, so they leave the event bus as a closed screen does. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // 已经关闭的页面
            }
        }
        STARTED.clear();
    }

    static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        return start(screen, intent);
    }

    /** Opens what the screen asked to start, checking that it is the expected class. */
    static <T extends Activity> T openNext(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /**
     * Makes the server hold each answer on the path until release is counted down (at most 5 s),
     * then count served down. Answers the path's own handler, to be routed back.
     */
    static StubServer.Handler hold(String path, CountDownLatch release, CountDownLatch served) {
        StubServer.Handler answer = server.handler(path);
        server.route(path, false, call -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            served.countDown();
            return answer.handle(call);
        });
        return answer;
    }

    /** Runs the main looper until the condition holds: the server's answers arrive on it. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not clickable", view.isEnabled());
        view.performClick();
    }

    /** Clicks the button of the showing dialog that carries the text. */
    static boolean clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && clickText(dialog.getWindow().getDecorView(), text);
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the request and returns the SMS code the server sent to the number for it. */
    static String codeSentBy(String mobileNo, Runnable request) {
        server.data().getJSONObject("smsCodes").remove(mobileNo);
        request.run();
        waitUntil(() -> server.data().getJSONObject("smsCodes").containsKey(mobileNo));
        return server.data().getJSONObject("smsCodes").getString(mobileNo);
    }
}
