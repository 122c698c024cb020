package com.velvetec.main.mvp.home;

import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.mvp.home.presenter.impl.HomeRequestManager;
import com.velvetec.main.mvp.home.presenter.impl.RoomSearchRequester;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.velvetec.main.mvp.usercenter.callback.CouponModel;
import com.velvetec.main.mvp.usercenter.presenter.ApartRequester;
import com.velvetec.main.pay.api.PayHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;

import server.StubServer;

/** Starts the stand-in server once for a test class and points the app at it. */
public abstract class HomeServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The requesters the screens share keep the context of their first user; each test starts afresh. */
    private static final Class<?>[] REQUESTERS = {UserInfoRequester.class, ApartRequester.class, HotelRoomApi.class,
            HomeRequestManager.class, RoomSearchRequester.class, CouponModel.class, PayHelper.class};

    @Before
    public void pointAtServer() throws Exception {
        ApiConstants.apiBaseUrl = server.baseUrl();
        forgetRequesters();
        // Screens earlier tests left open stay subscribed to the process-wide bus, and would answer this test's events.
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        synchronized (EventBus.getDefault()) {
            ((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).clear();
        }
    }

    /** Later test classes start afresh too, as a new process would. */
    @After
    public void forgetRequesters() throws Exception {
        for (Class<?> requester : REQUESTERS) {
            Field instance = requester.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // FileProvider keeps the folders of the first app that asked it, in a static map.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }
}
