/*
 * Runs the viewing-appointment screen against the shared test server. A session is stored, the
 * screen opens for one apartment, and the test waits for the server to fill in the apartment and
 * user details. It then confirms the time wheel, taps today's cell in the calendar dialog and
 * submits. Finally it reads the stored appointment back out of the server's data. The steps must
 * run in this order, because each field read after a click is only filled once its popup or dialog
 * is confirmed.
 */
package com.velvetec.main.mvp.home;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HM5: booking a viewing fills in the user, takes both dates and stores the appointment. */
@RunWith(RobolectricTestRunner.class)
public class OrderTableTest extends HomeServerTest {

    @Test
    public void bookingAViewingStoresItOnTheServer() {
        // The session key must be stored before the screen opens, because the screen's requests
        // use it to fetch the user's name and phone.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13800138000"));
        Bundle bundle = new Bundle();
        // The string under this key is the apartment id, and the stored appointment's apartId is
        // later compared with it.
        bundle.putString("extra_bundle_key_str", "A001");
        final OrderTableActivity activity = HomeScreens.open(OrderTableActivity.class, bundle);

        // The apartment and the user's name and phone come from the server.
        final TextView apartName = (TextView) activity.findViewById(R.id.tv_apart_name);
        final EditText name = (EditText) activity.findViewById(R.id.tv_4_item_row_1_right_value);
        // Both values arrive from asynchronous server calls, so reading them without this wait
        // could see empty fields.
        HomeScreens.waitUntil(() -> "静安寓所".equals(apartName.getText().toString()) && name.length() > 0);
        assertEquals("林晓", name.getText().toString());
        assertEquals("13800138000", ((EditText) activity.findViewById(R.id.tv_4_item_row_2_right_value)).getText().toString());

        // The viewing time from the wheel popup, as it opens.
        activity.findViewById(R.id.ll_4_layout_row3).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without turning the wheel keeps whatever time the wheel shows when it opens,
        // so the next line only checks that some text appears.
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.tv_4_item_row_3_right_value)).length() > 0);

        // The move-in day from the calendar dialog: today, the cell without a number.
        activity.findViewById(R.id.ll_row4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view is laid out, pending work is run, and then it is laid out again, so that
        // day cells created while idling are measured before they are searched and clicked.
        HomeScreens.layout(dialog.getWindow().getDecorView());
        HomeScreens.idle();
        HomeScreens.layout(dialog.getWindow().getDecorView());
        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_choose_type_title);
        for (DayView day : HomeScreens.find(dialog.getWindow().getDecorView(), DayView.class)) {
            // Once a click turns the title into a yyyy-MM-dd date, the second condition fails, so
            // no further empty cell is clicked after the first one.
            if (day.getDay().isEmpty() && !title.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}")) {
                day.performClick();
            }
        }
        dialog.findViewById(R.id.tv_dialog_choose_type_confirm).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.tv_4_item_row_4_right_value)).length() > 0);

        activity.findViewById(R.id.btn_submit).performClick();
        // The wait below polls this one array object, so it only ends if the server appends to
        // this array rather than replacing it.
        final JSONArray appointments = server.data().getJSONObject("home").getJSONArray("appointments");
        HomeScreens.waitUntil(() -> appointments.size() == 1);
        JSONObject appointment = appointments.getJSONObject(0);
        assertEquals("A001", appointment.getString("apartId"));
        assertEquals("林晓", appointment.getString("realName"));
        assertEquals("13800138000", appointment.getString("userMobileNo"));
        // The stay date is expected to be today's date, matching the calendar cell tapped above.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), appointment.getString("stayDate"));
        // Only the seconds part is fixed, since the hours and minutes come from the wheel's
        // starting position.
        assertTrue(appointment.getString("appointTime").endsWith(":00"));
    }
}
