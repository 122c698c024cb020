/*
 * Opens the floor-plan screen with a building and floor given by code, waits for the server's
 * floors and rooms, and checks what is shown and what can be selected. The first test listens on
 * the event bus through onRoomPicked, switches floor, picks a room and confirms. It expects the
 * room to be posted and the screen to close. The second test sets the apartment through
 * CitySelectionManager instead of handing in a room, and checks that a room already let cannot be
 * confirmed.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** HM9: the floor plan opens at the building and floor the booking hands it, and posts the room picked. */
@RunWith(RobolectricTestRunner.class)
public class RoomPlaneTest extends HomeServerTest {
    /**
     * Holds the last room posted with the select_room_entity tag, and stays null until
     * onRoomPicked runs.
     */
    private RoomEntity picked;

    /**
     * The tag must match the one the screen posts with, or this method never receives the room.
     */
    @Subscriber(tag = "select_room_entity")
    public void onRoomPicked(RoomEntity room) {
        picked = room;
    }

    @Test
    public void pickingARoomOnAnotherFloorPostsIt() {
        RoomEntity room = new RoomEntity();
        room.setApartId("A001");
        room.setRoomId("R0101");
        room.setStyleId("S001");
        room.setDoorNo("201");
        room.setStyleTitle("精致一居");
        room.setSellPrice("4300");
        room.setRentType("1");
        // ReserveRoomFragment hands the room's building and floor with only their codes set.
        CommonTypeEntity building = new CommonTypeEntity();
        building.setCode("A001-B1");
        CommonTypeEntity floor = new CommonTypeEntity();
        floor.setCode("3");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", room);
        bundle.putSerializable("extra_serializable_bundle_key_1", building);
        bundle.putSerializable("extra_serializable_bundle_key_2", floor);
        // Registering before the screen opens ensures the post on confirm is received, and the
        // finally block unregisters so this instance stops listening after the test.
        EventBus.getDefault().register(this);
        try {
            final RoomPlaneActivity activity = HomeScreens.open(RoomPlaneActivity.class, bundle);
            final RadioGroup floors = (RadioGroup) activity.findViewById(R.id.rg_floors);
            final RecyclerView rooms = (RecyclerView) activity.findViewById(R.id.mgv_room);
            // Both the floor buttons and the room list come from the server, so neither can be
            // read until both are filled.
            HomeScreens.waitUntil(() -> floors.getChildCount() > 0 && rooms.getAdapter().getItemCount() > 0);
            // The floor handed in is the one checked, and its rooms are shown.
            RadioButton checked = (RadioButton) floors.findViewById(floors.getCheckedRadioButtonId());
            assertEquals("3层", checked.getText().toString());
            assertEquals("1号楼", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());

            // Floor 2 holds room 201, the only room of the style there.
            floors.getChildAt(0).performClick();
            HomeScreens.waitUntil(() -> {
                // Layout runs inside the wait so the list's child rows exist each time it is
                // checked.
                HomeScreens.layout(activity);
                TextView roomNo = rooms.getChildCount() == 0 ? null
                        : (TextView) rooms.getChildAt(0).findViewById(R.id.tv_frame_1_room_no);
                return roomNo != null && "201".equals(roomNo.getText().toString());
            });
            // Selecting the room enables the confirm button, whose click should post the room and
            // finish the screen.
            rooms.getChildAt(0).performClick();
            assertTrue(activity.findViewById(R.id.tv_room_reserve_to_pay).isEnabled());
            activity.findViewById(R.id.tv_room_reserve_to_pay).performClick();

            // The posted room is the one from the picked row, carrying its id and door number.
            assertEquals("R0101", picked.getRoomId());
            assertEquals("201", picked.getDoorNo());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aRentedRoomCannotBePicked() {
        CommonTypeEntity building = new CommonTypeEntity();
        building.setCode("A001-B1");
        CommonTypeEntity floor = new CommonTypeEntity();
        floor.setCode("13");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key_1", building);
        bundle.putSerializable("extra_serializable_bundle_key_2", floor);
        // No room is handed in here, so the apartment is set on the shared selection instead, and
        // it is reset to null at the end.
        CitySelectionManager.getInstance().setApart(apart());
        final RoomPlaneActivity activity = HomeScreens.open(RoomPlaneActivity.class, bundle);
        final RecyclerView rooms = (RecyclerView) activity.findViewById(R.id.mgv_room);
        HomeScreens.waitUntil(() -> rooms.getAdapter().getItemCount() > 0);
        // Layout gives the list child rows to read and click.
        HomeScreens.layout(activity);
        // Room 1301 is let: it shows as rented and a tap leaves nothing to confirm.
        TextView status = (TextView) rooms.getChildAt(0).findViewById(R.id.tv_rent_status);
        assertEquals("已出租", status.getText().toString());
        rooms.getChildAt(0).performClick();
        // Tapping a room that is already let leaves the confirm button disabled.
        assertFalse(activity.findViewById(R.id.tv_room_reserve_to_pay).isEnabled());
        CitySelectionManager.getInstance().setApart(null);
    }

    /**
     * Builds an apartment with only its id set, the same id the first test's room carries.
     */
    private static com.velvetec.main.mvp.home.entity.ApartEntity apart() {
        com.velvetec.main.mvp.home.entity.ApartEntity apart = new com.velvetec.main.mvp.home.entity.ApartEntity();
        apart.setApartId("A001");
        return apart;
    }
}
