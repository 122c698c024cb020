/*
 * Opens the photo browser with two picture groups and a start index counted across all their
 * pictures. It then checks the page counter and which category tab is selected. Choosing the first
 * tab afterwards must move the counter back to that group's first picture and move the selected
 * text color to that tab.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.PicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** HM6: the photo browser opens at the tapped picture, under its category's tab. */
@RunWith(RobolectricTestRunner.class)
public class PicDetailBrowseTest {

    /**
     * Builds one picture group whose message serves as the tab title and whose URLs keep the order
     * given.
     */
    private static PicEntity group(String msg, String... urls) {
        PicEntity entity = new PicEntity();
        entity.setMsg(msg);
        entity.setPicUrls(Arrays.asList(urls));
        return entity;
    }

    @Test
    public void opensAtTheTappedPictureUnderItsTab() {
        ArrayList<PicEntity> pictures = new ArrayList<>(Arrays.asList(
                group("客厅", "http://127.0.0.1/pic/a.png", "http://127.0.0.1/pic/b.png"),
                group("卧室", "http://127.0.0.1/pic/c.png")));
        Bundle bundle = new Bundle();
        // The index runs over all groups' pictures in order, zero based: a is 0, b is 1 and c is
        // 2, so 2 opens the only picture in the second group.
        bundle.putInt("extra_bundle_key_str", 2);
        bundle.putParcelableArrayList("extra_bundle_key_parcelable_arraylist", pictures);

        PicDetailBrowseActivity activity = HomeScreens.open(PicDetailBrowseActivity.class, bundle);

        // The total of 3 is two pictures in the first group plus one in the second, and index 2
        // shows as page 3.
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
        CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("卧室", tabs.a(1).getText().toString());
        // The selected tab's text color is kept so that, after switching, the first tab can be
        // checked to carry the same color.
        int selectedColor = tabs.a(1).getCurrentTextColor();
        assertNotEquals(selectedColor, tabs.a(0).getCurrentTextColor());

        // The first tab goes back to the first picture of its category.
        ((android.view.View) tabs.a(0).getParent().getParent()).performClick();
        // The first group's first picture is index 0 overall, which shows as page 1 of 3.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
        assertEquals(selectedColor, tabs.a(0).getCurrentTextColor());
    }
}
