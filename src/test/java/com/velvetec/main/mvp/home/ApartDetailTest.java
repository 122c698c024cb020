/*
 * Opens the apartment detail for a seeded apartment and waits until the server's address and two
 * styles are shown. It then checks the map tap, which reads the next started intent and its bundle
 * values. Last it checks the booking tap, which starts the room reservation only after the user
 * info request answers.
 */
package com.velvetec.main.mvp.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.hotel.MapMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HM2: the apartment detail shows the server's apartment and its styles, and leads to the map and booking. */
@RunWith(RobolectricTestRunner.class)
public class ApartDetailTest extends HomeServerTest {

    @Test
    public void showsTheApartmentAndLeadsToMapAndBooking() {
        // The session of this user is stored before the screen opens, so the user info check made
        // before booking runs as this user.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13900139000"));
        ApartEntity apart = new ApartEntity();
        apart.setApartId("A001");
        apart.setApartName("静安寓所");
        Bundle bundle = new Bundle();
        // The screen reads the apartment from this key. Only the id and name are set here, and the
        // address comes from the server.
        bundle.putSerializable("extra_serializable_bundle_key", apart);
        final ApartDetailActivity activity = HomeScreens.open(ApartDetailActivity.class, bundle);

        final ListView styles = (ListView) activity.findViewById(R.id.mlv_style_list);
        // Both the style list and the address fill in from network answers, so the test waits
        // until the two styles and a non-empty address are there.
        HomeScreens.waitUntil(() -> styles.getAdapter().getCount() == 2
                && ((TextView) activity.findViewById(R.id.tv_apart_address)).length() > 0);
        assertEquals("上海市静安区延安中路100号", ((TextView) activity.findViewById(R.id.tv_apart_address)).getText().toString());
        assertEquals("静安寓所", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());

        activity.findViewById(R.id.iv_apart_map).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapMainActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries a value from the server's apartment under _key_2 of its bundle.
        assertEquals("31.2245", map.getBundleExtra("extra_bundle_key").getString("extra_serializable_bundle_key_2"));

        // A name-authenticated user goes on to booking after the user info is checked.
        activity.findViewById(R.id.tv_room_reservation).performClick();
        // peek leaves the intent queued, so the get below still returns it once it has arrived.
        HomeScreens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(RoomReserveActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
