/*
 * Drives a first start of MainActivity through its guide pages and checks that the guide covers
 * the activity until its start button is tapped. The test waits for the first page's picture, then
 * turns to page 3, where the button appears, and taps it. It then checks that the guide hides and
 * the stored first-enter flag turns false. A second MainActivity built afterwards has no start
 * button at all.
 */
package com.velvetec.main.mvp.start;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** S11: the first start covers MainActivity with the guide, its pictures showing; its start button ends it for good. */
@RunWith(RobolectricTestRunner.class)
public class AppGuideTest {

    @Test
    public void guideCoversFirstStartAndStartButtonEndsIt() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager sits two levels inside the guide container, so its grandparent is the view
        // whose visibility shows whether the guide covers the activity.
        View container = (View) pager.getParent().getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The first page's picture, which Glide loads from its resource id.
        ImageView picture = pager.getChildAt(0).findViewById(R.id.iv_guide_item_img);
        // Polls at most 1500 times with a 20 ms sleep, about 30 seconds, and idles the main looper
        // each round so the image load's posted results can run.
        for (int i = 0; i < 1500 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        View startButton = main.findViewById(R.id.btn_start);
        assertEquals(View.GONE, startButton.getVisibility());

        // Idling after the page change lets the pager's callbacks show the button before the
        // check.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        assertEquals(View.GONE, container.getVisibility());
        // The read falls back to true when nothing is stored, so false proves the click saved the
        // flag.
        assertFalse((Boolean) SpUtils.getPreference(main, "is_first_enter_app", true));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.findViewById(R.id.btn_start));
    }
}
