/*
 * Opens a short-rent room's detail screen for a chosen user and picks stays on its price calendar
 * by tapping days counted from today. Each test checks the nights and total shown, or where the
 * booking button leads: to short-rent booking, to real-name authentication, or nowhere with a
 * toast. Two tests change the shared server for their run, one by wrapping the price route and one
 * by adding a booked night. Both restore it in a finally block so later tests see the usual data.
 */
package com.velvetec.main.mvp.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.hotel.ShortRentalBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** HM4: a short-rent room's detail, a stay picked on its price calendar, and the booking entry. */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoDetailTest extends HomeServerTest {

    /**
     * The room entity carries only the id and rent type, and the screen loads the rest from the
     * server. The wait is on the title row the server fills, and idling and layout then give the
     * calendar measured cells to tap.
     */
    private static RoomInfoDetailActivity openShortRentRoom(String mobileNo) {
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession(mobileNo));
        RoomEntity room = new RoomEntity();
        room.setRoomId("R0401");
        room.setRentType("2");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", room);
        final RoomInfoDetailActivity activity = HomeScreens.open(RoomInfoDetailActivity.class, bundle);
        HomeScreens.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_room_style_and_door_num)).length() > 0);
        HomeScreens.idle();
        HomeScreens.layout(activity);
        return activity;
    }

    /**
     * Formats the date this many days from today as yyyy-MM-dd, the form the booking intent
     * carries; for example, 1 gives tomorrow's date.
     */
    private static String day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void aStayOnThePriceCalendarGoesToShortRentBooking() {
        RoomInfoDetailActivity activity = openShortRentRoom("13900139000");
        assertEquals("商务大床房-501", ((TextView) activity.findViewById(R.id.tv_room_style_and_door_num)).getText().toString());

        // Tapping day 1 then day 3 picks check-in tomorrow and check-out two days later, which is
        // two nights.
        HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 1);
        HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 3);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_total_night)).getText().toString());
        // Two nights at 388 each make 776, the same nightly price the booked-night test shows for
        // one night.
        assertEquals("总价：¥776", ((TextView) activity.findViewById(R.id.tv_room_pay_amount)).getText().toString());

        activity.findViewById(R.id.tv_appoint_room_at_once).performClick();
        // The click's result follows asynchronous work, so the test waits for the next activity
        // before taking it.
        HomeScreens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortRentalBookActivity.class.getName(), booking.getComponent().getClassName());
        Bundle args = booking.getBundleExtra("extra_bundle_key");
        assertEquals(day(1), args.getString("check_in_time"));
        assertEquals(day(3), args.getString("check_out_time"));
        assertEquals("R0401", ((RoomEntity) args.getSerializable("extra_serializable_bundle_key")).getRoomId());
    }

    /** A price answer without a sign scope still lets the user pick a stay. */
    @Test
    public void aStayIsPickedWhenTheAnswerHasNoSignScope() {
        // The original handler is kept so the wrapper can reuse its answer and the finally block
        // can restore it.
        final StubServer.Handler prices = server.handler("/room/pay/list");
        server.route("/room/pay/list", false, call -> {
            // The normal answer is built first and only its signScope field is removed, so all the
            // other price data stays as usual.
            JSONObject answer = (JSONObject) prices.handle(call);
            answer.remove("signScope");
            return answer;
        });
        try {
            RoomInfoDetailActivity activity = openShortRentRoom("13900139000");
            HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 1);
            HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 3);
            // Two nights still show, so the calendar still works when the field is absent.
            assertEquals("2", ((TextView) activity.findViewById(R.id.tv_total_night)).getText().toString());
        } finally {
            // Restoring the route in finally keeps the change from reaching other tests even when
            // an assertion fails.
            server.route("/room/pay/list", false, prices);
        }
    }

    @Test
    public void aUserWithoutRealNameGoesToAuthenticationFirst() {
        // This user lacks real-name authentication, unlike the user in the other tests, so booking
        // goes to authentication first.
        RoomInfoDetailActivity activity = openShortRentRoom("13800138000");
        HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 1);
        HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 2);
        activity.findViewById(R.id.tv_appoint_room_at_once).performClick();
        HomeScreens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(RealNameAuthActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stay with only its first day picked asks for the last day instead of booking. */
    @Test
    public void aStayWithoutItsLastDayIsNotBooked() {
        RoomInfoDetailActivity activity = openShortRentRoom("13900139000");
        HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 1);
        activity.findViewById(R.id.tv_appoint_room_at_once).performClick();
        // Waiting for either the toast or a started activity ensures the null check below does not
        // pass merely because the click's work had not run yet.
        HomeScreens.waitUntil(() -> "请选择入住和退房日期".equals(ShadowToast.getTextOfLatestToast())
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("请选择入住和退房日期", ShadowToast.getTextOfLatestToast());
    }

    /** A stay may end on the morning of a booked night but not run through it. */
    @Test
    public void aStayEndsBeforeABookedNight() {
        // The booked stay runs from two days ahead to three days ahead, which is the night of day
        // 2.
        JSONObject booking = new JSONObject();
        booking.put("roomId", "R0401");
        booking.put("startDate", day(2));
        booking.put("endDate", day(3));
        server.data().getJSONObject("home").getJSONArray("bookings").add(booking);
        try {
            RoomInfoDetailActivity activity = openShortRentRoom("13900139000");
            TextView amount = (TextView) activity.findViewById(R.id.tv_room_pay_amount);
            HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 1);
            // A stay from day 1 to day 4 would cover the booked night of day 2, so it is refused:
            // the total stays 0 and no check-out date is set.
            HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 4);
            assertEquals("总价：¥0", amount.getText().toString());
            assertEquals("", ((TextView) activity.findViewById(R.id.tv_check_out_time_selected)).getText().toString());

            // With check-in still on day 1, ending on day 2 stops on the booked night's morning
            // and is accepted as one night at 388.
            HomeScreens.tapDay(activity.findViewById(R.id.day_rent_calendar), 2);
            assertEquals("1", ((TextView) activity.findViewById(R.id.tv_total_night)).getText().toString());
            assertEquals("总价：¥388", amount.getText().toString());
        } finally {
            // Calling clear() empties the whole bookings list, not only the booking added above.
            server.data().getJSONObject("home").getJSONArray("bookings").clear();
        }
    }
}
