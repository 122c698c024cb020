/*
 * Covers booking cleaning and laundry services and the checkout with its time picker, against
 * order data in the stub server. cleaningWith opens the cleaning screen for home H0101, waits for
 * at least three items and taps the given rows. checkout taps reserve, opens the started checkout
 * and waits until the bean balance shows. pickTime picks the third of three slices on the time
 * screen. Tests check totals, stored orders, coupons, the balance check before payment and the
 * server's own refusal. Two tests change the default locale or the banner route and restore it in
 * finally. The class registers itself on EventBus to receive the chosen time.
 */
package com.velvetec.main.mvp.excluservice;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.clean.CleanServeActivity;
import com.velvetec.main.mvp.excluservice.entity.HasSelectedTimeEntity;
import com.velvetec.main.mvp.excluservice.orders.PlaceServiceOrderActivity;
import com.velvetec.main.mvp.excluservice.washclothes.WashClothingServeActivity;
import com.velvetec.main.mvp.usercenter.sugarbean.RedBeanTradeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EX2 cleaning, EX4 laundry, EX5 checkout, EX6 service time. */
@RunWith(RobolectricTestRunner.class)
public class ExcluOrdersTest extends ExcluTestBase {

    /**
     * Extras for a service screen: the service type code, and the home id H0101 that the
     * checkout's order later carries.
     */
    private static Bundle service(String type) {
        Bundle extras = new Bundle();
        extras.putString("extra_bundle_key_str", type);
        extras.putString("extra_bundle_key_str_1", "H0101");
        return extras;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * An overload for popup and list rows, which are views rather than activities.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The cleaning screen with the items at the positions picked. */
    private CleanServeActivity cleaningWith(int... positions) {
        final CleanServeActivity clean = open(CleanServeActivity.class, service("2"));
        final RecyclerView items = clean.findViewById(R.id.rv_list);
        // At least three items, because tests tap positions up to 2.
        await(() -> items.getAdapter().getItemCount() >= 3);
        for (int position : positions) {
            row(items, position).performClick();
        }
        return clean;
    }

    /** Reserves on the cleaning screen and opens the checkout it leads to. */
    private PlaceServiceOrderActivity checkout(CleanServeActivity clean) throws Exception {
        clean.findViewById(R.id.tv_room_reserve_to_pay).performClick();
        // The checkout starts only after the tap returns, so the test waits for its intent before
        // opening it.
        await(() -> shadowOf(clean).peekNextStartedActivity() != null);
        final PlaceServiceOrderActivity checkout = (PlaceServiceOrderActivity) openNext(clean);
        // Waits until the balance text is filled in; the pay button checks that follow depend on
        // the loaded balance.
        await(() -> text(checkout, R.id.tv_redben_overage).length() > 0);
        return checkout;
    }

    /** Picks the first free slice on the time screen the checkout opens. */
    private void pickTime(PlaceServiceOrderActivity checkout) throws Exception {
        checkout.findViewById(R.id.ll_service_time).performClick();
        final Activity time = openNext(checkout);
        final GridView slices = time.findViewById(R.id.mgv_time_period);
        await(() -> slices.getAdapter().getCount() == 3);
        // Position 2 is the slice the tests pick; it shows on the checkout as 16:00-18:00.
        slices.performItemClick(null, 2, 2);
        shadowOf(time).clickMenuItem(R.id.menu_confirm);
        // With a slice picked, confirm finishes the time screen at once.
        assertTrue(time.isFinishing());
    }

    @Test
    public void twoCleaningItemsAddUpAndReserveAnOrder() throws Exception {
        CleanServeActivity clean = cleaningWith(0, 1);
        // Rows 0 and 1 total 230. Row 1 shows 150 in the popup, so row 0 is 80.
        assertEquals("合计金额：230糖豆", text(clean, R.id.tv_room_reserve_total_amount));
        // The total bar opens the picked items' popup.
        clean.findViewById(R.id.ll_show_info).performClick();
        PopupWindow picked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picked.isShowing());
        RecyclerView pickedList = picked.getContentView().findViewById(R.id.rv_info_list);
        assertEquals("150", ((TextView) row(pickedList, 1).findViewById(R.id.tv_total_amount)).getText().toString());

        PlaceServiceOrderActivity checkout = checkout(clean);
        PrepareOrderBean.DataBean order = (PrepareOrderBean.DataBean) checkout.getIntent()
                .getBundleExtra("extra_bundle_key").getSerializable("extra_serializable_bundle_key");
        assertEquals("230", order.getPayAmount());
        assertEquals("H0101", order.getHomeId());
        // Reserving stores the order on the server before the checkout opens, with both picked
        // items in it.
        JSONObject stored = ex().getJSONArray("orders").getJSONObject(0);
        assertEquals(order.getOrderNo(), stored.getString("orderNo"));
        assertEquals(2, stored.getJSONArray("itemList").size());
        assertEquals("上海市静安区延安中路100号201室", text(checkout, R.id.tv_apartment_addr));
    }

    @Test
    public void checkoutPaysWithBeansAfterCouponAndTime() throws Exception {
        server.user(MOBILE).put("tdBalance", "500");
        PlaceServiceOrderActivity checkout = checkout(cleaningWith(0, 1));
        // 满100减20 is picked first: 230 - 20
        await(() -> text(checkout, R.id.coupon_txt).equals("满100减20"));
        assertEquals("合计：210糖豆", text(checkout, R.id.tv_total_amount));
        View pay = checkout.findViewById(R.id.ll_btn_right_container);
        assertFalse(pay.isEnabled());

        pickTime(checkout);
        assertTrue(text(checkout, R.id.tv_select_time).endsWith(" 16:00-18:00"));
        assertTrue(pay.isEnabled());
        pay.performClick();
        confirmRedBeanPay(checkout);
        JSONObject order = ex().getJSONArray("orders").getJSONObject(0);
        await(() -> "1".equals(order.getString("state")));
        // 500 − 210 leaves 290, and the order state becomes 1.
        assertEquals("290", balance());
        assertEquals("210", order.getString("paidAmount"));
        await(() -> text(checkout, R.id.tv_page_title).equals("购买结果"));

        // The spend is the newest row of the red-bean trade records
        RedBeanTradeRecordActivity records = open(RedBeanTradeRecordActivity.class, null);
        final RecyclerView list = records.findViewById(R.id.frv_message_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Position 0 is the newest record, which shows this spend of 210.
        assertEquals("保洁服务消费", text(row(list, 0), R.id.tv_type_name));
        assertEquals("-210糖豆", text(row(list, 0), R.id.tv_spend_money));
    }

    @Test
    public void payingMoreThanTheBalanceIsRefusedAndKeepsTheCoupon() throws Exception {
        // Rows 1 and 2 total 210 against the user's starting balance.
        PlaceServiceOrderActivity checkout = checkout(cleaningWith(1, 2));
        pickTime(checkout);
        // 210 beans, 190 after 满100减20: within the 200 beans
        await(() -> text(checkout, R.id.coupon_txt).equals("满100减20"));
        assertEquals(View.GONE, checkout.findViewById(R.id.tv_overage_not_enough).getVisibility());
        assertTrue(checkout.findViewById(R.id.ll_btn_right_container).isEnabled());
        // Without a coupon (the row after the two coupons) 210 is more than the balance
        pickCoupon(checkout, 2);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.tv_overage_not_enough).getVisibility());
        assertFalse(checkout.findViewById(R.id.ll_btn_right_container).isEnabled());

        // With the coupon again, enough when the screen asked, spent before paying: the server refuses
        pickCoupon(checkout, 0);
        assertTrue(checkout.findViewById(R.id.ll_btn_right_container).isEnabled());
        // The balance is lowered to 100 after the screen's own check passed, so only the server
        // can refuse. The balance and the order state must stay as they were.
        server.user(MOBILE).put("tdBalance", "100");
        checkout.findViewById(R.id.ll_btn_right_container).performClick();
        confirmRedBeanPay(checkout);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("糖豆余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("100", balance());
        JSONObject order = ex().getJSONArray("orders").getJSONObject(0);
        assertEquals("0", order.getString("state"));

        // Topped up, the same coupon still pays
        server.user(MOBILE).put("tdBalance", "200");
        checkout.findViewById(R.id.ll_btn_right_container).performClick();
        confirmRedBeanPay(checkout);
        await(() -> "1".equals(order.getString("state")));
        assertEquals("190", order.getString("paidAmount"));
        assertEquals("10", balance());
    }

    @Test
    public void laundryCountsPiecesAcrossTypesAndReserves() throws Exception {
        final WashClothingServeActivity wash = open(WashClothingServeActivity.class, service("4"));
        final TabLayout types = wash.findViewById(R.id.tl_tags);
        final RecyclerView items = wash.findViewById(R.id.rv_list);
        await(() -> types.getTabCount() == 2 && items.getAdapter().getItemCount() == 2);
        // Row 0 twice at 15 each plus row 1 at 30 makes 60 on the first tab.
        row(items, 0).performClick();
        row(items, 0).performClick();
        row(items, 1).performClick();
        assertEquals("合计金额：60糖豆", text(wash, R.id.tv_room_reserve_total_amount));

        // Picks are kept across tabs: the second tab's item adds 20, making 80, and the order
        // keeps 3 lines with a quantity of 2 on the first.
        types.getTabAt(1).select();
        await(() -> items.getAdapter().getItemCount() == 1);
        row(items, 0).performClick();
        assertEquals("合计金额：80糖豆", text(wash, R.id.tv_room_reserve_total_amount));

        wash.findViewById(R.id.tv_room_reserve_to_pay).performClick();
        await(() -> shadowOf(wash).peekNextStartedActivity() != null);
        final PlaceServiceOrderActivity checkout = (PlaceServiceOrderActivity) openNext(wash);
        assertEquals("洗衣预订", text(checkout, R.id.tv_page_title));
        JSONObject order = ex().getJSONArray("orders").getJSONObject(0);
        assertEquals("80", order.getString("payAmount"));
        assertEquals("4", order.getString("productType"));
        assertEquals("2", order.getJSONArray("itemList").getJSONObject(0).getString("quantity"));
        assertEquals(3, order.getJSONArray("itemList").size());
    }

    @Test
    public void laundryWithAFractionalTotalShowsTheDetailArrow() {
        // Sets the first laundry item's price to 15.5 before the screen loads it.
        ex().getJSONObject("services").getJSONObject("4").getJSONArray("items").getJSONObject(0).put("price", "15.5");
        final WashClothingServeActivity wash = open(WashClothingServeActivity.class, service("4"));
        final RecyclerView items = wash.findViewById(R.id.rv_list);
        await(() -> items.getAdapter().getItemCount() == 2);
        row(items, 0).performClick();
        assertEquals("合计金额：15.5糖豆", text(wash, R.id.tv_room_reserve_total_amount));
        // A fractional total still shows the arrow that opens the order detail.
        assertEquals(View.VISIBLE, wash.findViewById(R.id.ic_arrow_show_order_detail).getVisibility());
    }

    /** In a locale that writes decimals with a comma, the cleaning cover is still sized to its picture. */
    @Test
    public void cleaningCoverIsSizedInACommaDecimalLocale() {
        Locale before = Locale.getDefault();
        // GERMANY writes 1.5 as 1,5. The finally block restores the previous default so that other
        // tests run in it.
        Locale.setDefault(Locale.GERMANY);
        try {
            final CleanServeActivity clean = open(CleanServeActivity.class, service("2"));
            final ImageView cover = clean.findViewById(R.id.iv_01);
            await(() -> cover.getDrawable() != null);
            // A positive height shows that the cover was sized once its picture loaded.
            assertTrue(cover.getLayoutParams().height > 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A banner answer without data leaves the laundry screen to work on. */
    @Test
    public void laundryOpensWhenItsBannerAnswerHasNoData() {
        // The saved handler is put back in finally; the replacement handler answers null.
        final StubServer.Handler banners = server.handler("/banner/type");
        server.route("/banner/type", false, call -> null);
        try {
            final WashClothingServeActivity wash = open(WashClothingServeActivity.class, service("4"));
            final RecyclerView items = wash.findViewById(R.id.rv_list);
            await(() -> items.getAdapter().getItemCount() == 2);
            row(items, 0).performClick();
            assertEquals("合计金额：15糖豆", text(wash, R.id.tv_room_reserve_total_amount));
        } finally {
            server.route("/banner/type", false, banners);
        }
    }

    /**
     * Filled by onTime while this test object is registered on EventBus.
     */
    private final List<HasSelectedTimeEntity> times = new ArrayList<>();

    @Subscriber(tag = "selected_time_entity")
    private void onTime(HasSelectedTimeEntity time) {
        times.add(time);
    }

    @Test
    public void serviceTimeNeedsASliceAndPostsDateAndRange() throws Exception {
        PlaceServiceOrderActivity checkout = checkout(cleaningWith(0));
        EventBus.getDefault().register(this);
        checkout.findViewById(R.id.ll_service_time).performClick();
        final Activity time = openNext(checkout);
        final GridView slices = time.findViewById(R.id.mgv_time_period);
        await(() -> slices.getAdapter().getCount() == 3);
        shadowOf(time).clickMenuItem(R.id.menu_confirm);
        // Confirming with no slice picked shows this toast and keeps the screen open.
        assertEquals("请选择时段", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());

        // After two taps on slice 2 and one on slice 1, only slice 1, 14:00-16:00, ends up in the
        // posted range.
        slices.performItemClick(null, 2, 2);
        slices.performItemClick(null, 2, 2);
        slices.performItemClick(null, 1, 1);
        shadowOf(time).clickMenuItem(R.id.menu_confirm);
        // Unregistered before the checks, after the one confirm that posted exactly one event.
        EventBus.getDefault().unregister(this);
        assertEquals(1, times.size());
        assertEquals(text(time, R.id.tv_select_date), times.get(0).getSelectedDate());
        assertEquals("[14:00-16:00]", times.get(0).getTimeRangeList().toString());
    }
}
