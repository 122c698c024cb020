/*
 * Checks under Robolectric how far the appointment date popup reaches. The test builds the popup
 * in a bare activity and captures the year and month that its confirm listener receives. It then
 * pushes the year and month wheels past their ends and presses confirm. Finally it compares the
 * captured values with a Calendar moved six months ahead.
 */
package com.landatix.lib.appointpopuwindow;

import android.app.Activity;
import android.app.Application;

import com.landatix.lib.R;
import com.landatix.lib.appointpopuwindow.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectAppointDatePopuWindowTest {

    /** The last year offered lists its months up to the month six months from now. */
    @Test
    public void lastYearRunsToTheMonthSixMonthsAhead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAppointDatePopuWindow popup = new SelectAppointDatePopuWindow(activity, true);
        // A two-slot array lets the anonymous listener hand its values back, since a local that
        // the listener assigns to would have to be final.
        final String[] picked = new String[2];
        popup.setDateClickListener(new SelectAppointDatePopuWindow.OnDateClickListener() {
            @Override
            public void onClick(String year, String month, String day, String hour) {
                picked[0] = year;
                picked[1] = month;
            }
        });
        // Out-of-range indexes land on the last year and its last month.
        ((WheelView) popup.getContentView().findViewById(R.id.wv_date_year)).setCurrentItem(9);
        ((WheelView) popup.getContentView().findViewById(R.id.wv_date_month)).setCurrentItem(99);
        // Pressing confirm is what calls the listener, so picked stays empty until this line.
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();

        Calendar now = Calendar.getInstance();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, 6);
        boolean sameYear = limit.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        assertEquals(String.valueOf(limit.get(Calendar.YEAR)), picked[0]);
        // Calendar.MONTH counts from zero, hence the +1. If the limit falls in the next year, as
        // it does from October (limit April, MONTH 3), the expected month is "4". If it stays in
        // this year, as it does from March, the expected month is "12".
        assertEquals(sameYear ? "12" : String.valueOf(limit.get(Calendar.MONTH) + 1), picked[1]);
    }
}
