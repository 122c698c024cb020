/*
 * Opens RoomTypeListActivity for style S001 of apartment A001 and checks that the page title is
 * the style's title and that the first page holds ten rooms. It then pulls up the refresh layout
 * and expects the next page to be appended, twelve rooms in all.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** HM3: a room style's detail and its rooms; pulling up appends the next page. */
@RunWith(RobolectricTestRunner.class)
public class RoomTypeListTest extends HomeServerTest {

    @Test
    public void showsTheStyleAndAppendsTheNextPageOfRooms() {
        RoomStyleEntity style = new RoomStyleEntity();
        style.setStyleId("S001");
        style.setApartId("A001");
        style.setTitle("精致一居");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key_1", style);
        RoomTypeListActivity activity = HomeScreens.open(RoomTypeListActivity.class, bundle);

        final RecyclerView rooms = (RecyclerView) activity.findViewById(R.id.rv_room_list);
        // The rooms arrive from the server after opening, so the count is awaited before the title
        // is checked.
        HomeScreens.waitUntil(() -> rooms.getAdapter().getItemCount() == 10);
        assertEquals("精致一居", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());

        // Layout gives the list and refresh layout real sizes, which the pull-up gesture needs in
        // order to act.
        HomeScreens.layout(activity);
        HomeScreens.pullUp((TwinklingRefreshLayout) activity.findViewById(R.id.refresh));
        HomeScreens.waitUntil(() -> rooms.getAdapter().getItemCount() == 12);
    }
}
