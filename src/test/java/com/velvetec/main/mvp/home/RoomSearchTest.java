/*
 * Tests RoomSearchActivity against the server inherited from HomeServerTest: search by door
 * number, apartment and orientation filters together, paging with pull-up and pull-down, and a
 * price range handed in and then confirmed unchanged. Before each test, openSearch opens the
 * screen with no extras and waits for three hot rooms. The helpers search, resultCount and
 * showsText then act on the shared activity and results fields. The asserted counts (1, 10, 5, 16)
 * are what the server's data returns for each query.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.FilterEntity;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HM7: room search by number and by filters, over the hot rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomSearchTest extends HomeServerTest {
    private RoomSearchActivity activity;
    private RecyclerView results;

    @Before
    public void openSearch() {
        // A null bundle opens the search with no preset filter.
        activity = HomeScreens.open(RoomSearchActivity.class, null);
        final RecyclerView hot = (RecyclerView) activity.findViewById(R.id.recycler_view_hot_list);
        // The first answer can come before the pager has made the hot list's page; a pull-down
        // asks again, as a user would.
        HomeScreens.idle();
        ((TwinklingRefreshLayout) hot.getParent()).startRefresh();
        HomeScreens.waitUntil(() -> hot.getAdapter().getItemCount() == 3);
        results = (RecyclerView) activity.findViewById(R.id.recycler_view_result_list);
    }

    private void search(String doorNo) {
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(doorNo);
        activity.findViewById(R.id.tv_search_submit).performClick();
    }

    private int resultCount() {
        return results.getAdapter().getItemCount();
    }

    private boolean showsText(String text) {
        // Checks every TextView under the window and counts only those on screen, so hidden text
        // such as an unused empty-state message never matches.
        for (TextView view : HomeScreens.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Picks the first apartment in the apartment filter. */
    private void filterFirstApartment() {
        activity.findViewById(R.id.ib_select_apart).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView aparts = (ListView) popup.getContentView().findViewById(R.id.apart_list);
        // The click passes the adapter's view for row 0, the first apartment listed.
        aparts.performItemClick(aparts.getAdapter().getView(0, null, aparts), 0, 0);
    }

    @Test
    public void searchByRoomNumberFindsTheRoomOrShowsNone() {
        search("1502");
        // After the result count is right, the list is laid out before getChildAt, because a
        // RecyclerView has no child views until layout.
        HomeScreens.waitUntil(() -> resultCount() == 1);
        HomeScreens.layout(activity);
        assertEquals("1502", ((TextView) results.getChildAt(0).findViewById(R.id.tv_room_num)).getText().toString());

        search("9999");
        // A door number with no match shows the empty-state text instead of a list.
        HomeScreens.waitUntil(() -> showsText("没有找到符合条件的房间"));
    }

    @Test
    public void apartmentAndTowardFiltersCombine() {
        filterFirstApartment();
        // The first apartment on its own fills one page of ten.
        HomeScreens.waitUntil(() -> resultCount() == 10);

        activity.findViewById(R.id.ib_select_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FlowTagLayout towards = (FlowTagLayout) popup.getContentView().findViewById(R.id.fl_room_toward);
        HomeScreens.layout(popup.getContentView());
        // The first orientation tag is the one the rows then show as " 南 " in their description.
        towards.getChildAt(0).performClick();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();

        // With both filters the result drops to five rooms, and every row is checked for the
        // apartment name and the orientation.
        HomeScreens.waitUntil(() -> resultCount() == 5);
        HomeScreens.layout(activity);
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            assertEquals("静安寓所", ((TextView) row.findViewById(R.id.apart_name)).getText().toString());
            String desc = ((TextView) row.findViewById(R.id.tv_room_describe_info)).getText().toString();
            assertTrue(desc, desc.contains(" 南 "));
        }
    }

    @Test
    public void pullingUpAppendsAndPullingDownStartsAgainFromTheFirstPage() {
        // Sixteen long-rent rooms have a 0 in their number: a page of ten, then six.
        search("0");
        HomeScreens.waitUntil(() -> resultCount() == 10);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) results.getParent();

        HomeScreens.layout(activity);
        // Layout is needed first so the pull-up gesture acts on a measured list; the second page
        // adds six rows, 16 in all.
        HomeScreens.pullUp(refresh);
        HomeScreens.waitUntil(() -> resultCount() == 16);

        refresh.startRefresh();
        // A pull-down drops the appended rows and reloads only the first page of ten.
        HomeScreens.waitUntil(() -> resultCount() == 10);

        HomeScreens.layout(activity);
        HomeScreens.pullUp(refresh);
        // Reaching 16 again shows the pull-down restarted paging from the first page rather than
        // continuing after the last one.
        HomeScreens.waitUntil(() -> resultCount() == 16);
    }

    /** A price range handed in from the hotel tab stays as it is when its popup is confirmed unchanged. */
    @Test
    public void confirmingTheShownPriceRangeKeepsIt() {
        FilterEntity filter = new FilterEntity();
        filter.setMinPrice("380");
        filter.setMaxPrice("388");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", filter);
        bundle.putString("extra_serializable_bundle_key_1", "2");
        // The new screen replaces the activity field; the one opened in openSearch stays open
        // behind it.
        activity = HomeScreens.open(RoomSearchActivity.class, bundle);

        // The price button does nothing until the filter data has come; a user taps again.
        HomeScreens.waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || popup.getContentView().findViewById(R.id.sure_button) == null) {
                // Each pass that finds no popup with a sure button taps price again and returns
                // false, so waitUntil keeps idling until the filter data has come and the popup
                // opens.
                activity.findViewById(R.id.ib_select_price).performClick();
                return false;
            }
            return true;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sure_button).performClick();

        HomeScreens.layout(activity);
        // The label still shows the 380–388 range that was handed in.
        assertTrue(showsText("¥380 - ¥388"));
    }
}
