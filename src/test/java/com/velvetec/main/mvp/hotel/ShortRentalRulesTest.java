/*
 * Checks DateUtils.daysBetween on dates read by parseDateAnySeparator: with the later date first
 * it gives the night count, and with the order reversed it gives a negative count.
 */
package com.velvetec.main.mvp.hotel;

import com.velvetec.main.common.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The rules the short-rent booking rests on: night count, totals, coupon price. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentalRulesTest {

    @Test
    public void nightsAreCountedAcrossTheNewYear() {
        // 2026-12-30 to 2027-01-02 crosses the year end and makes three nights. 2028 is a leap
        // year, so 2028-01-01 to 2029-01-01 gives 366.
        assertEquals(3, DateUtils.daysBetween(DateUtils.parseDateAnySeparator("2027-01-02"),
                DateUtils.parseDateAnySeparator("2026-12-30")));
        assertEquals(366, DateUtils.daysBetween(DateUtils.parseDateAnySeparator("2029-01-01"),
                DateUtils.parseDateAnySeparator("2028-01-01")));
        assertEquals(-2, DateUtils.daysBetween(DateUtils.parseDateAnySeparator("2026-12-31"),
                DateUtils.parseDateAnySeparator("2027-01-02")));
    }
}
