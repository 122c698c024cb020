/*
 * Robolectric tests of the apartment map screen and its place search. The device position comes
 * from the baidu.location system property, which is set before each test and cleared after so it
 * cannot reach other tests. Its first two fields are the latitude and longitude later seen in the
 * navigation route. openMap builds the map screen from a bundle holding the apartment's name,
 * latitude, longitude and city, then idles the main looper. routeDistance taps the search button
 * and reads the distance label it fills.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.mvp.home.HomeScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HM13: the apartment map, a route from my position, and a start place picked by search. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setLocation() {
        System.setProperty("baidu.location", "31.2300,121.4600,289");
    }

    @After
    public void clearLocation() {
        System.clearProperty("baidu.location");
    }

    /**
     * Advances the main looper's clock by 100 ms five times, 500 ms of simulated time in all,
     * running whatever falls due at each step.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static ActivityController<MapMainActivity> openMap() {
        Bundle bundle = new Bundle();
        // All four extras are strings: the apartment name, latitude, longitude and city. The
        // asserts read them back as the end label, the map centre, the route's end and the search
        // city.
        bundle.putString("extra_serializable_bundle_key_1", "静安寓所");
        bundle.putString("extra_serializable_bundle_key_2", "31.2245");
        bundle.putString("extra_serializable_bundle_key_3", "121.4520");
        bundle.putString("extra_bundle_key_str_3", "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapMainActivity.class).putExtra("extra_bundle_key", bundle);
        // setup() drives the screen through create, start and resume until it is visible. The
        // controller is returned so that leavingTheMapEndsItsWorker can end the lifecycle.
        ActivityController<MapMainActivity> controller = Robolectric.buildActivity(MapMainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String routeDistance(MapMainActivity map) {
        // Each call taps search again and idles, so the label reflects the start point current at
        // that moment.
        map.findViewById(R.id.search_btn).performClick();
        idle();
        return ((TextView) map.findViewById(R.id.distance)).getText().toString();
    }

    @Test
    public void routeFromMyPositionAndStartPickedBySearch() {
        MapMainActivity map = openMap().get();

        // The map centres on the apartment once loaded; the first fix labels the start.
        assertEquals(31.2245, ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus().target.latitude, 1e-9);
        TextView start = (TextView) map.findViewById(R.id.start_place_edit);
        assertEquals("我的位置", start.getText().toString());
        assertEquals("静安寓所", ((TextView) map.findViewById(R.id.end_place_edit)).getText().toString());

        // A transit route: about 1 km in a straight line.
        String distance = routeDistance(map);
        assertEquals(View.VISIBLE, map.findViewById(R.id.address_details).getVisibility());
        assertTrue(distance, distance.startsWith("距离") && distance.contains("公里"));

        // The start field opens the place search of the apartment's city.
        start.performClick();
        // getNextStartedActivity takes the intent the start-field tap queued; it names the
        // suggestion screen and carries the apartment city under extra_bundle_key_str.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapSuggestListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
        // The suggestion screen is built from that same intent, so it searches in the passed city.
        MapSuggestListActivity suggest = Robolectric.buildActivity(MapSuggestListActivity.class, next).setup().get();
        ((EditText) suggest.findViewById(R.id.et_search_key)).setText("医院");
        // Typing the key starts the search, and idling lets its two results load into search_list.
        idle();
        ListView results = (ListView) suggest.findViewById(R.id.search_list);
        assertEquals(2, results.getAdapter().getCount());
        View first = results.getAdapter().getView(0, null, results);
        assertEquals("华山医院", ((TextView) first.findViewById(R.id.address_txt)).getText().toString());
        // Tapping the first result finishes the search screen and hands the place back; it becomes
        // the start label and its key enters the history cache.
        first.performClick();
        idle();

        assertTrue(suggest.isFinishing());
        assertEquals("华山医院", start.getText().toString());
        assertTrue(ACache.getInstance(suggest).getAsString("history_search_key").contains("医院"));

        // The phone moves and its next fix comes, three minutes on: the route still starts at the picked place.
        String fromPicked = routeDistance(map);
        System.setProperty("baidu.location", "31.2600,121.5000,289");
        // idleFor moves three minutes of main-looper time in one go, long enough for a later
        // location update to arrive before the route is asked for again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(fromPicked, routeDistance(map));
        assertEquals("华山医院", start.getText().toString());
    }

    /** In a locale that writes decimals with a comma, the route's distance still shows. */
    @Test
    public void routeDistanceInACommaDecimalLocale() {
        // The default locale is shared across the JVM, so the previous one is saved here and
        // restored in finally even when the assert fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String distance = routeDistance(openMap().get());
            // The German locale writes decimals with a comma, but the pattern requires a dot and
            // exactly one decimal digit, as in 距离1.2公里.
            assertTrue(distance, distance.matches("距离\\d+\\.\\d公里"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** With a map app installed, navigation offers it and starts it from my position to the apartment. */
    @Test
    public void navigationStartsTheInstalledMapApp() {
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // The package is registered before openMap, so the map app already counts as installed
        // when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        MapMainActivity map = openMap().get();
        map.findViewById(R.id.start_button).performClick();
        // The first ListView found under the dialog's decor view lists the navigation apps on
        // offer.
        ListView apps = HomeScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        String route = navigation.getDataString();
        // Both ends appear in the route with trailing zeros dropped. The position 31.2300,121.4600
        // appears as 31.23,121.46, and the apartment 31.2245,121.4520 appears as 31.2245,121.452.
        assertTrue(route, route.contains("latlng:31.23,121.46") && route.contains("latlng:31.2245,121.452"));
    }

    /** Leaving the map ends its worker thread, so the screen isn't kept. */
    @Test
    public void leavingTheMapEndsItsWorker() throws Exception {
        ActivityController<MapMainActivity> controller = openMap();
        // The worker thread is taken from the live screen before its lifecycle is ended.
        Thread worker = controller.get().poiThread;
        controller.pause().stop().destroy();
        // join waits at most five seconds, so a thread that never stops fails the assert instead
        // of hanging the test.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
