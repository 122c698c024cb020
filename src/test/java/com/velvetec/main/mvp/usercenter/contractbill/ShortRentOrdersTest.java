/*
 * Drives the short-rent order list against the test server's data: a seeded unpaid stay appears in
 * the list, is cancelled through its confirm dialog, and is then filtered out. The @Before step
 * writes two things into the server data: the order and a room booking that shares its contractId.
 * That lets the test check that cancelling removes the booking as well as changing the order. The
 * order object added to the server array is the same instance this class keeps, so the waits can
 * read its status directly.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CB10: a booked short stay is listed unpaid; cancelling it frees the room and the unpaid filter no longer shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentOrdersTest extends BillsTestBase {
    private JSONObject order;

    @Before
    public void book() {
        // The payable amount 776 is rent 576 plus deposit 200. duePayAmount matches it because
        // nothing has been paid yet.
        order = JSON.parseObject("{\"billId\":\"B9001\",\"billNo\":\"DZ2026121600001\",\"billType\":\"1\",\"billTypeMsg\":\"房费\","
                + "\"contractId\":\"K9001\",\"coverUrl\":\"\",\"apartName\":\"西湖青年公寓\",\"address\":\"杭州市西湖区\",\"styleTitle\":\"商务大床房\","
                + "\"doorNo\":\"501\",\"startDate\":\"2026-12-20\",\"endDate\":\"2026-12-22\",\"rent\":\"576\",\"deposit\":\"200\",\"payAmount\":\"776\","
                + "\"duePayAmount\":\"776\",\"payStatus\":\"0\",\"payStatusMsg\":\"待支付\",\"isShowFp\":\"0\",\"rentType\":\"2\",\"userMobileNo\":\"13800138000\"}");
        server.data().getJSONObject("hotel").getJSONArray("orders").add(order);
        // The booking is tied to the order only by contractId K9001, which is the id the removal
        // check below looks for.
        server.data().getJSONObject("home").getJSONArray("bookings").add(JSON.parseObject(
                "{\"roomId\":\"R0401\",\"startDate\":\"2026-12-20\",\"endDate\":\"2026-12-22\",\"contractId\":\"K9001\"}"));
    }

    @Test
    public void unpaidOrderIsCancelledAndLeavesTheUnpaidFilter() {
        ShortRentOrderActivity activity = open(ShortRentOrderActivity.class, null);
        final RecyclerView rows = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() >= 1);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("待支付", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tv_btn_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
        // Cancelling completes asynchronously, so this waits for the server-side status 50 that
        // the cancelled order is expected to reach before the bookings are checked.
        idleUntil(() -> "50".equals(order.getString("payStatus")));
        assertTrue(server.data().getJSONObject("home").getJSONArray("bookings").stream()
                .noneMatch(b -> "K9001".equals(((JSONObject) b).getString("contractId"))));

        shadowOf(activity).clickMenuItem(R.id.menu_long_rent_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView states = popup.getContentView().findViewById(R.id.apart_list);
        // Picks the second filter entry, the unpaid state. With the only unpaid order cancelled,
        // the empty-state layout must show its no-orders text.
        states.performItemClick(null, 1, 1);
        idleUntil(() -> texts(activity.findViewById(R.id.statelayout)).contains("暂无订单"));
    }
}
