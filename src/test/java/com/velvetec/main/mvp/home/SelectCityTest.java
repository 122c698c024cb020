/*
 * Opens SelectCityActivity, waits for the city list from the server, and checks the first city's
 * name. It then registers CityListener on the default EventBus, taps the second row, and checks
 * that the picked city's id was posted and that the screen is finishing.
 */
package com.velvetec.main.mvp.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.bean.SelectCityEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HM14: the city list comes from the server; picking a city posts it and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest extends HomeServerTest {

    /**
     * Receives posts tagged city_selected; selected keeps the last city delivered, and stays null
     * if nothing was posted.
     */
    public static class CityListener {
        SelectCityEntity.DataBean.CityListBean selected;

        @Subscriber(tag = "city_selected")
        public void onCitySelected(SelectCityEntity.DataBean.CityListBean city) {
            selected = city;
        }
    }

    @Test
    public void listsTheServersCitiesAndPostsThePickedOne() {
        final SelectCityActivity activity = HomeScreens.open(SelectCityActivity.class, null);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        HomeScreens.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Three cities and the "more cities" tile.
        assertEquals(4, list.getAdapter().getItemCount());

        HomeScreens.layout(activity);
        TextView firstName = (TextView) list.getChildAt(0).findViewById(R.id.tv_city_name);
        assertEquals("上海", firstName.getText().toString());

        CityListener listener = new CityListener();
        EventBus.getDefault().register(listener);
        try {
            // The assertions read the listener right after the click, so the test relies on the
            // post being delivered during performClick on the same thread.
            list.getChildAt(1).performClick();
            assertEquals("330100", listener.selected.getCid());
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }
}
