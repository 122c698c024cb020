/*
 * Tests ARouterSchemeFilterActivity, the entry point for outside links. Each test opens a link,
 * lets queued work run, and then inspects the next started activity, the latest dialog or the
 * latest toast. The homeservice route opens MainActivity on page 2, hotel opens RoomSearchActivity
 * with a bundle value, and qrscan without a session asks for a login. A link whose host does not
 * match gets a toast, and the filter finishes without starting anything. One test calls
 * AppUtil.requestCameraAndScan directly to check that the scan route passes through the login
 * check.
 */
package com.velvetec.main.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.zxing.ZxingActivity;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.home.RoomSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4: an outside link opens the screen its route names, asking for a login where one is needed. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity filter = Robolectric.buildActivity(ARouterSchemeFilterActivity.class, intent).setup().get();
        // Idling lets routing that was posted during setup run before the test looks at its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        // The filter is returned so tests can check that it finishes itself.
        return filter;
    }

    /**
     * Package-visible so WebViewTest can reuse it. It does a depth-first search, compares the full
     * text with equals and returns the first match, or null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeServiceLinkOpensTheServicesTab() {
        Application app = RuntimeEnvironment.getApplication();
        open("appscheme://www.company.example/landatix/homeservice");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The intent's extras are expected to put MainActivity on page 2 without a tap.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void hotelLinkOpensTheRoomSearchOfShortStays() {
        Activity filter = open("appscheme://www.company.example/landatix/hotel");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomSearchActivity.class.getName(), next.getComponent().getClassName());
        // The route puts the string "2" in the bundle under extra_serializable_bundle_key_1.
        assertEquals("2", next.getBundleExtra("extra_bundle_key").getString("extra_serializable_bundle_key_1"));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void scanLinkWithoutSessionAsksForLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Activity filter = open("appscheme://www.company.example/landatix/qrscan");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // With no session stored, the filter shows the no_login dialog instead of opening the
        // scanner.
        assertTrue(withText(root, app.getString(R.string.no_login)) != null);
        withText(root, app.getString(R.string.btn_login)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // One virtual second lets the filter's delayed finish run after login has been started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void scanRouteAsksTheLoginInterceptorFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the camera permission up front makes the request go straight to the route, so
        // only the login check decides where it lands.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.requestCameraAndScan(from);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The same request from the same activity now has a session key and is expected to reach
        // the scanner.
        SpUtils.setSessionKey(app, "a-session");
        AppUtil.requestCameraAndScan(from);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZxingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkOfAnotherHostIsLeftToTheBrowser() {
        Activity filter = open("appscheme://www.other.example/landatix/homeservice");
        // The host differs from the expected one, so the app only shows a toast and opens nothing.
        assertEquals("请用浏览器打开", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
