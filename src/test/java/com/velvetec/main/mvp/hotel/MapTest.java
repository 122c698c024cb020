package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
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

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void routeFromMyPositionAndStartPickedBySearch() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_serializable_bundle_key_1", "静安寓所");
        bundle.putString("extra_serializable_bundle_key_2", "31.2245");
        bundle.putString("extra_serializable_bundle_key_3", "121.4520");
        bundle.putString("extra_bundle_key_str_3", "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapMainActivity.class).putExtra("extra_bundle_key", bundle);
        MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class, intent).setup().get();
        idle();

        // The map centres on the apartment once loaded; the first fix labels the start.
        assertEquals(31.2245, ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus().target.latitude, 1e-9);
        TextView start = (TextView) map.findViewById(R.id.start_place_edit);
        assertEquals("我的位置", start.getText().toString());
        assertEquals("静安寓所", ((TextView) map.findViewById(R.id.end_place_edit)).getText().toString());

        // A transit route: about 1 km in a straight line.
        map.findViewById(R.id.search_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.address_details).getVisibility());
        String distance = ((TextView) map.findViewById(R.id.distance)).getText().toString();
        assertTrue(distance, distance.startsWith("距离") && distance.contains("公里"));

        // The start field opens the place search of the apartment's city.
        start.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapSuggestListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
        MapSuggestListActivity suggest = Robolectric.buildActivity(MapSuggestListActivity.class, next).setup().get();
        ((EditText) suggest.findViewById(R.id.et_search_key)).setText("医院");
        idle();
        ListView results = (ListView) suggest.findViewById(R.id.search_list);
        assertEquals(2, results.getAdapter().getCount());
        View first = results.getAdapter().getView(0, null, results);
        assertEquals("华山医院", ((TextView) first.findViewById(R.id.address_txt)).getText().toString());
        first.performClick();
        idle();

        assertTrue(suggest.isFinishing());
        assertEquals("华山医院", start.getText().toString());
        assertTrue(ACache.getInstance(suggest).getAsString("history_search_key").contains("医院"));
    }
}
