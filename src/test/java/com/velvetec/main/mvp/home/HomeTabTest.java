/*
 * Opens the main screen and waits until the home fragment's list has loaded from the server. It
 * checks the order of the fragment's items, then lays the screen out to read the first apartment
 * row. Tapping the home tab again must reload the items, and the search bar must start the room
 * search with "1" under _key_1.
 */
package com.velvetec.main.mvp.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.IndexPageBottomEntity;
import com.velvetec.main.mvp.home.entity.IndexReRoomTopEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.bean.HomeBannerTaskResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.drakeet.multitype.Item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HM1: the home tab lists banners, the seeded apartments and recommended rooms. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeServerTest {

    @Test
    public void homeTabListsApartmentsAndRecommendedRooms() {
        // The main screen opens with no extras, as at app launch.
        MainActivity main = HomeScreens.open(MainActivity.class, null);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The adapter is set and filled only after the server answers, so the test waits for a
        // non-empty count.
        HomeScreens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The home fragment is the first fragment the main screen adds, and its items list is the
        // data the adapter shows.
        final HomeBaseFragment home = (HomeBaseFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<Item> items = home.items;
        // banner, two apartments, the header, four recommended rooms, the footer
        assertEquals(9, items.size());
        assertTrue(items.get(0) instanceof HomeBannerTaskResponse);
        assertEquals("静安寓所", ((ApartEntity) items.get(1)).getApartName());
        assertEquals("西湖青年公寓", ((ApartEntity) items.get(2)).getApartName());
        assertTrue(items.get(3) instanceof IndexReRoomTopEntity);
        assertTrue(items.get(4) instanceof RoomEntity);
        assertTrue(items.get(8) instanceof IndexPageBottomEntity);
        // With no city picked, the selected city ends up as Shanghai, the city of the first seeded
        // apartment.
        assertEquals("上海", CitySelectionManager.getInstance().getSelectedCity().getName());

        // Rows only exist after a layout pass, and child 1 is the first apartment row because
        // child 0 is the banner.
        HomeScreens.layout(main);
        TextView apartName = (TextView) list.getChildAt(1).findViewById(R.id.apart_name);
        assertEquals("静安寓所", apartName.getText().toString());

        // Tapping the home tab again reloads the banners and the lists.
        final Object banners = items.get(0);
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_bottom_bar)).getChildAt(0).performClick();
        // A different banner object at index 0 shows the list was rebuilt from a new answer and
        // not just redrawn.
        HomeScreens.waitUntil(() -> home.items.size() == 9 && home.items.get(0) != banners);

        // The search bar routes to the room search, for long rent.
        main.findViewById(R.id.search_house).performClick();
        // Idling lets the click's work run, so the started intent is queued before it is read.
        HomeScreens.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getBundleExtra("extra_bundle_key").getString("extra_serializable_bundle_key_1"));
    }
}
