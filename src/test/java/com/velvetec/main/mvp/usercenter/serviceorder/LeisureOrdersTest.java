/*
 * Pays a finished self-service washing session with beans, going from the list to the detail and
 * then through the bean pay dialog. The setup gives the user a balance and adds a device order
 * that started an hour ago and has just ended. The order object is the same instance held in the
 * server array, so the wait reads its state directly. Afterwards the test checks both the new
 * order state and the reduced balance.
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** CB13: a finished washing-machine session is listed unpaid; its detail pays it with sugar beans. */
@RunWith(RobolectricTestRunner.class)
public class LeisureOrdersTest extends BillsTestBase {
    private JSONObject order;

    @Before
    public void useMachine() {
        // A balance of 200 covers the session price of 6, and the test expects 194 after paying.
        server.user("13800138000").put("tdBalance", "200");
        order = JSON.parseObject("{\"mId\":\"D202612160001\",\"type\":\"smart\",\"param\":\"DEV-8001\",\"serviceType\":8,"
                + "\"serviceTypeMsg\":\"自助洗衣机\",\"apartName\":\"静安寓所\",\"userNum\":1,\"useTime\":\"3600000\",\"payAmount\":\"6\","
                + "\"orderState\":\"10\",\"timeList\":[{\"time\":\"00:00-24:00\",\"price\":\"6\"}],\"mobileNo\":\"13800138000\"}");
        // startTime is one hour before endTime, matching a useTime of 3600000 ms, so the session
        // reads as finished.
        order.put("startTime", System.currentTimeMillis() - 3600_000L);
        order.put("endTime", System.currentTimeMillis());
        server.data().getJSONObject("excluservice").getJSONArray("deviceOrders").add(order);
    }

    @Test
    public void unpaidSessionIsPaidWithBeans() {
        LeisureAndRecreationListActivity list = open(LeisureAndRecreationListActivity.class, null);
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() >= 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("待支付", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());

        // A row click starts the detail screen, which is opened by hand from the recorded intent.
        rows.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(LeisureOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        LeisureOrderDetailActivity detail = open(LeisureOrderDetailActivity.class, next.getBundleExtra("extra_bundle_key"));
        final TextView balance = detail.findViewById(R.id.tv_redben_overage);
        // Waiting for 200 in the balance text ensures the user's data has loaded before the pay
        // button is pressed.
        idleUntil(() -> balance.getText().toString().contains("200"));

        detail.findViewById(R.id.tv_btn_right).performClick();
        // Running the queued main-looper work commits the pay dialog fragment. Without it,
        // findFragmentByTag would return null.
        shadowIdle();
        DialogFragment pay = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RedBeansPayDialog");
        pay.getView().findViewById(R.id.btn_pay_confirm).performClick();
        // orderState goes from 10, which the list shows as unpaid, to 2. The balance falls by the
        // price of 6: 200 - 6 = 194.
        idleUntil(() -> "2".equals(order.getString("orderState")));
        assertEquals("194", server.user("13800138000").getString("tdBalance"));
    }

    /**
     * Drains the main looper once, running every task queued there so far.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
