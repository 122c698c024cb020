/*
 * Checks the home-service order flow from list to detail against the test server's order array.
 * Each test first opens the detail through openDetail, which asserts that the first row reads as
 * waiting for service. It then either cancels the order and checks the bean refund, or picks a new
 * day and slot on the time screen and checks both the server order and the refreshed detail text.
 * The setup seeds a user balance, a paid cleaning order and an order of another product type. The
 * @After step empties the array so every test starts from the same orders.
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.excluservice.SelectServiceTimeActivity;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CB12: a paid cleaning order is listed as waiting for service; its detail cancels it and the beans come back, or
 * reschedules it to another day and time slot; a repair order's detail names its item.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceOrdersTest extends BillsTestBase {

    @Before
    public void placeOrder() {
        // The balance of 50 is the base for the refund check: cancelling the paid order of 80 must
        // bring it to 130.
        JSONObject user = server.user("13800138000");
        user.put("tdBalance", "50");
        // The cleaning order has productType 2 and state 1, and the list shows it as waiting for
        // service. It sits at index 0, where the tests read it back.
        server.data().getJSONObject("excluservice").getJSONArray("orders").add(JSON.parseObject(
                "{\"orderNo\":\"H202612160001\",\"homeId\":\"H0101\",\"productType\":\"2\",\"payAmount\":\"80\",\"paidAmount\":\"80\","
                + "\"address\":\"上海市静安区延安中路100号201室\",\"contacter\":\"林晓\",\"mobile\":\"13800138000\",\"nowDate\":\"2026-12-16\","
                + "\"itemList\":[{\"itemId\":\"201\",\"quantity\":\"1\",\"name\":\"日常保洁\",\"type\":\"2\",\"price\":\"80\"}],"
                + "\"appointDate\":\"2026-12-20\",\"timeSlices\":[\"09:00-11:00\"],"
                + "\"state\":\"1\",\"mobileNo\":\"13800138000\"}"));
        // 运动场馆下的单不列在家政服务订单里
        server.data().getJSONObject("excluservice").getJSONArray("orders").add(JSON.parseObject(
                "{\"orderNo\":\"S202612160001\",\"productType\":\"5\",\"payAmount\":\"30\",\"state\":\"0\",\"mobileNo\":\"13800138000\"}"));
    }

    /** The server runs once per class; its seed has no home orders, so each test's go again. */
    @After
    public void dropOrders() {
        server.data().getJSONObject("excluservice").getJSONArray("orders").clear();
    }

    @Test
    public void paidCleaningOrderIsListedAndCancelled() {
        ServiceOrderDetailActivity screen = openDetail();

        // This button opens a common alert dialog, and its confirm button performs the cancel.
        screen.findViewById(R.id.tv_menu_01).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
        final JSONObject order = server.data().getJSONObject("excluservice").getJSONArray("orders").getJSONObject(0);
        // The test expects the server to set listState to 50 once the cancel lands. The balance is
        // then 50 plus the refunded 80, which is 130.
        idleUntil(() -> "50".equals(order.getString("listState")));
        assertEquals("130", server.user("13800138000").getString("tdBalance"));
    }

    @Test
    public void paidCleaningOrderIsRescheduled() {
        ServiceOrderDetailActivity screen = openDetail();

        // 修改预约：时间页上另选一天和一个时段，确认
        screen.findViewById(R.id.tv_menu_02).performClick();
        // Robolectric records the intent without starting the screen, so the time screen is opened
        // by hand with the bundle from that intent.
        Intent next = nextStarted();
        assertEquals(SelectServiceTimeActivity.class.getName(), next.getComponent().getClassName());
        SelectServiceTimeActivity time = open(SelectServiceTimeActivity.class, next.getBundleExtra("extra_bundle_key"));
        final GridView slices = time.findViewById(R.id.mgv_time_period);
        // All three time slices must be loaded before one can be picked.
        idleUntil(() -> slices.getAdapter().getCount() == 3);
        time.findViewById(R.id.ll_select_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The day is taken relative to today, so the picked day lies three days ahead whenever the
        // test runs.
        final LocalDate day = LocalDate.now().plusDays(3);
        tapDay(picker.getWindow().getDecorView(), day);
        picker.findViewById(R.id.tv_dialog_choose_type_confirm).performClick();
        // Position 2 is the third slice, which the assertion below expects to be 16:00-18:00.
        slices.performItemClick(null, 2, 2);
        shadowOf(time).clickMenuItem(R.id.menu_confirm);

        final JSONObject order = server.data().getJSONObject("excluservice").getJSONArray("orders").getJSONObject(0);
        // The server order must carry the new day, and its slice list must hold only the chosen
        // slice.
        idleUntil(() -> day.toString().equals(order.getString("appointDate")));
        assertEquals("[\"16:00-18:00\"]", order.getJSONArray("timeSlices").toJSONString());
        final TextView when = screen.findViewById(R.id.tv_work_time_right_value);
        // The detail screen refreshes after the reschedule. Its time text is the date, then a
        // space, then the slice.
        idleUntil(() -> when.getText().toString().startsWith(day.toString()));
        assertTrue(when.getText().toString(), when.getText().toString().endsWith(" 16:00-18:00"));
    }

    @Test
    public void repairOrderDetailShowsItsItem() {
        // Inserting at index 0 makes the repair order the first row, which is the one openDetail
        // opens. The cleaning order from the setup follows it.
        server.data().getJSONObject("excluservice").getJSONArray("orders").add(0, JSON.parseObject(
                "{\"orderNo\":\"H202612160002\",\"homeId\":\"H0101\",\"productType\":\"3\",\"payAmount\":\"0\","
                + "\"address\":\"上海市静安区延安中路100号201室\",\"contacter\":\"林晓\",\"mobile\":\"13800138000\",\"nowDate\":\"2026-12-16\","
                + "\"itemList\":[{\"itemId\":\"302\",\"quantity\":\"1\",\"name\":\"热水器\",\"type\":\"3\",\"price\":\"0\"}],"
                + "\"appointDate\":\"2026-12-20\",\"timeSlices\":[\"09:00-11:00\"],\"state\":\"1\",\"mobileNo\":\"13800138000\"}"));
        ServiceOrderDetailActivity screen = openDetail();

        final TextView item = screen.findViewById(R.id.tv_4_item_row_4_right_value);
        // The repair order's single item name must show in this field once the detail loads.
        idleUntil(() -> "热水器".equals(item.getText().toString()));
    }

    /** The order's detail, opened from its row in the list (listed as waiting for service). */
    private ServiceOrderDetailActivity openDetail() {
        DomesticServiceListActivity list = open(DomesticServiceListActivity.class, null);
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        // At least one row must appear. The order of the other product type is not listed, so row
        // 0 is the first home-service order.
        idleUntil(() -> rows.getAdapter().getItemCount() >= 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("待服务", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());

        // A row click starts the detail screen, which is opened by hand from the recorded intent.
        rows.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(ServiceOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        ServiceOrderDetailActivity screen = open(ServiceOrderDetailActivity.class, detail.getBundleExtra("extra_bundle_key"));
        final TextView state = screen.findViewById(R.id.tv_order_status);
        // The wait for the status text means callers get a detail screen whose order has already
        // loaded.
        idleUntil(() -> state.getText().length() > 0);
        return screen;
    }
}
