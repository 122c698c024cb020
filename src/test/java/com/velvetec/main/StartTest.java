/*
 * Robolectric tests of the app's start against StubServer. They cover the splash handing over to
 * MainActivity, the push registration id being uploaded only when there is a session, tab changes
 * by tap, by event bus tag and by intent extra, a refresh event on re-tap, and an expired session
 * leading to login. A single server serves the whole class. Before each test the API base URL is
 * pointed at it, the user's stored registerId is cleared, and the push id property is set. Each
 * activity started through start is torn down after its test.
 */
package com.velvetec.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.start.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1, S2: the start through SplashActivity to MainActivity, the push id upload, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Static so that the one server started in startServer serves every test in the class.
     */
    private static StubServer server;
    /**
     * JUnit makes a new instance for each test, so this list holds only the controllers that the
     * current test started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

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
        // Each test starts with no uploaded id on the server; the no-session test depends on that
        // to assert null.
        server.user("13800138000").remove("registerId");
        // The id that the upload test expects to find on the server afterwards.
        System.setProperty("jpush.registration.id", "rid-0001");
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            // Takes started activities through their remaining lifecycle so they do not linger
            // into the next test.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private Activity launch() {
        Activity splash = start(SplashActivity.class, null);
        // Polls at most 100 times. Each pass advances the main looper 50 ms of virtual time and
        // waits 20 ms of real time for background work, so the splash gets up to 5 virtual
        // seconds. The splash is returned even if it has not finished, and callers assert on it.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        return splash;
    }

    private static void sleep() {
        try {
            // A real pause, needed because network calls to the stub server complete on other
            // threads that idling the looper does not advance.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the helper can be used without a throws clause.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void startReachesMainActivityWithFourTabs() {
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        // The splash's hand-off is read from the application's record of started activities, then
        // replayed with the same intent at 411.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.rg_bottom_bar)).getChildCount());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void registrationIdReachesServerOnceWithSession() {
        // Stores a real session that the server opened for the user, so the app has a login to
        // attach the id to.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13800138000"));
        launch();
        // Waits up to 1500 × 20 ms, about 30 real seconds, for the app to record that the id was
        // sent.
        for (int i = 0; i < 1500 && !(Boolean) SpUtils.getPreference(RuntimeEnvironment.getApplication(), "has_send_registerId", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals("rid-0001", server.user("13800138000").getString("registerId"));
        assertTrue((Boolean) SpUtils.getPreference(RuntimeEnvironment.getApplication(), "has_send_registerId", false));
    }

    @Test
    public void registrationIdNotSentWithoutSession() {
        // Without a session key the upload is skipped: the server keeps no id and the flag stays
        // false.
        launch();
        assertNull(server.user("13800138000").getString("registerId"));
        assertFalse((Boolean) SpUtils.getPreference(RuntimeEnvironment.getApplication(), "has_send_registerId", false));
    }

    /**
     * Records the tag of each refresh event it receives and ignores the integer payload. This lets
     * the tab test see which refresh a re-tap posts.
     */
    public static class RefreshWatcher {
        final List<String> tags = new ArrayList<>();

        @Subscriber(tag = "refresh_or_loadmore")
        public void onHomeRefresh(Integer flag) {
            tags.add("refresh_or_loadmore");
        }

        @Subscriber(tag = "refresh_pager")
        public void onPagerRefresh(Integer flag) {
            tags.add("refresh_pager");
        }
    }

    @Test
    public void tabsSwitchOnTapOnTagAndOnExtraAndReTapRefreshes() {
        Bundle bundle = new Bundle();
        // The tab_position extra inside the bundle picks the starting page, here page 2.
        bundle.putInt("tab_position", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_bundle_key", bundle);
        MainActivity main = start(MainActivity.class, intent);
        ViewPager pager = main.findViewById(R.id.vp_main);
        RadioGroup bar = main.findViewById(R.id.rg_bottom_bar);
        assertEquals(2, pager.getCurrentItem());

        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Posting a position under tag_bottombar_click moves the pager just as a tap does.
        EventBus.getDefault().post(3, "tag_bottombar_click");
        assertEquals(3, pager.getCurrentItem());

        RefreshWatcher watcher = new RefreshWatcher();
        // Registered only after the earlier switches, so only the two taps below are counted.
        EventBus.getDefault().register(watcher);
        // The first tap switches from page 3 to page 0 and posts nothing. The second tap, on the
        // tab already selected, posts refresh_or_loadmore once and never refresh_pager.
        bar.getChildAt(0).performClick();
        assertTrue(watcher.tags.isEmpty());
        bar.getChildAt(0).performClick();
        EventBus.getDefault().unregister(watcher);
        assertEquals("[refresh_or_loadmore]", watcher.tags.toString());
    }

    @Test
    public void sessionRefusedByServerShowsExpiryDialogThenLogin() {
        // A session key that the stub server does not know, so the first request made with it is
        // refused.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), "expired-session");
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.rg_bottom_bar)).getChildAt(3).performClick();
        // Waits up to 200 × 20 ms for the expiry dialog to be shown.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findByText(dialog.getWindow().getDecorView(), "确定").performClick();
        // One virtual second lets the delayed work after the dialog's button run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After the expiry, the pager is expected on page 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /**
     * Depth-first search that returns the first view in child order whose text matches.
     * contentEquals compares characters, so styled text matches too. Returns null when nothing
     * matches.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
