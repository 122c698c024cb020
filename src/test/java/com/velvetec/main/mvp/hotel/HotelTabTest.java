/*
 * Tests the hotel tab of MainActivity using HotelTestBase's server, session and screen helpers.
 * openTheHotelTab skips the first-launch guide, opens MainActivity, taps the second bottom-bar
 * button, and keeps the HotelFragment's view in tab, then waits for two rooms and at least one
 * banner page. rooms, banner, text and row all read from that view. The tests drive the banner,
 * booking, filters, calendar and EventBus posts, then check either view texts or the intents
 * MainActivity starts, taken one at a time through next.
 */
package com.velvetec.main.mvp.hotel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;
import com.velvetec.main.mvp.home.HomeScreens;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.entity.FilterEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.MultiSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HT1: the hotel tab of MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HotelTabTest extends HotelTestBase {
    private MainActivity main;
    private View tab;

    @Override
    String mobileNo() {
        // The session user for this class; bookingAsksForLoginThenRealName replaces it with
        // another user partway through.
        return "13900139000";
    }

    /** MainActivity past its first-launch guide, on the hotel tab, with the tab's first answers in. */
    @Before
    public void openTheHotelTab() {
        // Setting the flag to false makes MainActivity open straight to its tabs instead of the
        // first-launch guide.
        SpUtils.putPreference(RuntimeEnvironment.getApplication(), "is_first_enter_app", false);
        main = open(MainActivity.class, (Bundle) null);
        ((RadioGroup) main.findViewById(R.id.rg_bottom_bar)).getChildAt(1).performClick();
        // The loop keeps the view of the last HotelFragment found; if there is none, tab stays
        // null and the wait below fails on it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HotelFragment) {
                tab = fragment.getView();
            }
        }
        await(() -> rooms().getAdapter().getItemCount() == 2 && banner().getAdapter().getCount() > 0);
    }

    private RecyclerView rooms() {
        return (RecyclerView) tab.findViewById(R.id.recycler_view);
    }

    private ViewPager banner() {
        // Returns the first ViewPager inside the banner and fails the test if the banner has none.
        ViewGroup banner = (ViewGroup) tab.findViewById(R.id.banner_top);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        throw new AssertionError("no pages");
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        RecyclerView list = rooms();
        // Measures the list 720 wide and up to 2000 tall, then lays it out so view holders exist;
        // a position not laid out gives no holder, and reading its itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ApartListResponseBean.ApartListBean apart(String id, String name) {
        ApartListResponseBean.ApartListBean apart = new ApartListResponseBean.ApartListBean();
        apart.setApartId(id);
        apart.setApartName(name);
        return apart;
    }

    /** Taps the day (counted from today) on its month's page of the calendar. */
    private static void tapDay(View calendar, int daysFromToday) {
        LocalDate day = LocalDate.now().plusDays(daysFromToday);
        for (MultiSelectView month : HomeScreens.find(calendar, MultiSelectView.class)) {
            for (DayView cell : HomeScreens.find(month, DayView.class)) {
                if (month.year == day.getYear() && month.month == day.getMonthValue() - 1
                        && cell.getVisibility() == View.VISIBLE && String.valueOf(day.getDayOfMonth()).equals(cell.getDay())) {
                    cell.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    private Intent next() {
        // Each call removes and returns the oldest intent the main activity started, so the calls
        // must follow the order of the taps.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabShowsTheApartmentsRoomsAndBooksOne() {
        assertEquals("西湖青年公寓", text(R.id.current_apart_txt));
        banner().getChildAt(0).performClick();
        Bundle link = next().getBundleExtra("extra_bundle_key");
        // The first banner page opens a web page with the banner's title and link.
        assertEquals("短租特惠", link.getString("extra_bundle_key_toolbar_title"));
        assertEquals("https://example.com/hotel/1", link.getString("extra_bundle_key_str"));

        row(0).findViewById(R.id.tv_reserve).performClick();
        // Booking waits for a server answer before it starts a screen, so the intent is peeked for
        // until it exists.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent book = next();
        assertEquals(ShortRentalBookActivity.class.getName(), book.getComponent().getClassName());
        RoomEntity room = (RoomEntity) book.getBundleExtra("extra_bundle_key").getSerializable("extra_serializable_bundle_key");
        assertEquals("R0401", room.getRoomId());

        row(1).performClick();
        Intent detail = next();
        assertEquals(RoomInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R0402", ((RoomEntity) detail.getBundleExtra("extra_bundle_key")
                .getSerializable("extra_serializable_bundle_key")).getRoomId());
    }

    @Test
    public void filtersSearchAndTheRetapRefresh() {
        tab.findViewById(R.id.search_house_view).performClick();
        Bundle picker = next().getBundleExtra("extra_bundle_key");
        // The search picker opens in mode 0; the current-apartment picker later opens in mode 1.
        // Each reply comes back as a post with its own tag, sent here by hand in place of the
        // picker.
        assertEquals("ApartList", picker.getString("extra_serializable_bundle_key_1"));
        assertEquals(0, picker.getInt("extra_serializable_bundle_key_2"));
        EventBus.getDefault().post(apart("A002", "西湖青年公寓"), "update_search_apart");
        assertEquals("西湖青年公寓", text(R.id.search_house_txt));

        tab.findViewById(R.id.search_price_view).performClick();
        // The price dialog is confirmed without any change. The label reads 368–388, while the
        // search further down carries 360 and 390 as its bounds.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_type_confirm).performClick();
        assertEquals("¥368 - ¥388", text(R.id.search_price_txt));

        tab.findViewById(R.id.search_time_view).performClick();
        // Idling lets the calendar dialog build before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The stay picked by tapping its check-in and check-out days on the calendar, then confirmed.
        Dialog dates = ShadowDialog.getLatestDialog();
        tapDay(dates.findViewById(R.id.day_rent_calendar), 1);
        tapDay(dates.findViewById(R.id.day_rent_calendar), 3);
        String start = LocalDate.now().plusDays(1).toString();
        String end = LocalDate.now().plusDays(3).toString();
        dates.findViewById(R.id.tv_confirm).performClick();
        // The label joins the two days with slashes and a dash, while the filter below keeps ISO
        // dates.
        assertEquals(start.replace('-', '/') + "-" + end.replace('-', '/'), text(R.id.search_time_txt));

        tab.findViewById(R.id.start_search_btn).performClick();
        Bundle search = next().getBundleExtra("extra_bundle_key");
        // "2" is the type handed to the search screen, the same value RoomSearchTest's price test
        // passes in.
        assertEquals("2", search.getString("extra_serializable_bundle_key_1"));
        FilterEntity filter = (FilterEntity) search.getSerializable("extra_serializable_bundle_key");
        assertEquals("A002", filter.getApartBean().getApartId());
        assertEquals("360", filter.getMinPrice());
        assertEquals("390", filter.getMaxPrice());
        assertEquals(start + "~" + end, filter.getSelectStartDate() + "~" + filter.getSelectEndDate());

        tab.findViewById(R.id.current_apart_txt).performClick();
        assertEquals(1, next().getBundleExtra("extra_bundle_key").getInt("extra_serializable_bundle_key_2"));
        EventBus.getDefault().post(apart("A001", "静安寓所"), "update_spec_home");
        // Switching the current apartment to A001 reloads the tab, and the room list then hides.
        assertEquals("静安寓所", text(R.id.current_apart_txt));
        await(() -> rooms().getVisibility() != View.VISIBLE);

        ((RadioGroup) main.findViewById(R.id.rg_bottom_bar)).getChildAt(1).performClick();
        await(() -> "西湖青年公寓".equals(text(R.id.current_apart_txt)) && rooms().getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.search_house_txt).isEmpty() && text(R.id.search_price_txt).isEmpty());
    }

    /** Nothing in the app posts the in-use order; the bar shows what a post carries and hides on request. */
    @Test
    public void inUseOrderBarShowsWhatItsPostsCarry() {
        View bar = tab.findViewById(R.id.bar_layout);
        // The bar starts hidden until an order is posted.
        assertEquals(View.GONE, bar.getVisibility());
        ParseQRCodeEntity order = new ParseQRCodeEntity();
        order.setServiceTypeMsg("洗衣机");
        order.setPayAmount("3.50");
        EventBus.getDefault().post(order, "refresh_hotel_orderInfo_1");
        // 2325000 ms is 2325 s, that is 38 × 60 + 45, which the bar shows as 38:45.
        EventBus.getDefault().post(2325000L, "refresh_hotel_orderInfo_time");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("洗衣机使用中", text(R.id.item_name));
        assertEquals("3.50", text(R.id.bean_nums));
        assertEquals("38:45", text(R.id.count_time));
        // Posting the same order with hideBanner set hides the bar again.
        order.setHideBanner(true);
        EventBus.getDefault().post(order, "refresh_hotel_orderInfo_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void bookingAsksForLoginThenRealName() {
        // With an empty session, booking goes straight to login, with no server call to wait for.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), "");
        row(0).findViewById(R.id.tv_reserve).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // With a session for this other user, booking leads to real-name authentication, and only
        // after the server's answer, hence the await.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13800138000"));
        row(0).findViewById(R.id.tv_reserve).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RealNameAuthActivity.class.getName(), next().getComponent().getClassName());
    }
}
