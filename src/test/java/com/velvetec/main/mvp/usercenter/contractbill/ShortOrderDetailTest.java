/*
 * Adds a checked-in short-stay order to the fake server's hotel data before each test, with a stay
 * from yesterday to two days ahead. Each test opens ShortOrderDetailActivity with an entity parsed
 * from that JSON. One test follows the fee detail and then checks out, reading the changes the
 * server writes on the order. The other test makes the order unpaid, adds a coupon for the
 * account, and checks that paying stores the discounted amount.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;
import com.velvetec.main.mvp.usercenter.entity.ShortOrderEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * CB11: a checked-in short stay's detail checks the guest out; CB4: its fee detail charges the nights stayed and
 * refunds the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortOrderDetailTest extends BillsTestBase {
    /**
     * The same object sits in the server's order list, so the tests read the server's updates
     * directly from it.
     */
    private JSONObject order;

    @Before
    public void checkIn() {
        LocalDate today = LocalDate.now();
        order = JSON.parseObject("{\"billId\":\"B9101\",\"billNo\":\"DZ2026121600002\",\"billType\":\"1\",\"billTypeMsg\":\"房费\","
                + "\"contractId\":\"K9101\",\"coverUrl\":\"\",\"apartName\":\"西湖青年公寓\",\"address\":\"杭州市西湖区\",\"styleTitle\":\"商务大床房\","
                + "\"doorNo\":\"502\",\"rent\":\"600\",\"deposit\":\"200\",\"payAmount\":\"800\",\"duePayAmount\":\"800\",\"payStatus\":\"20\","
                + "\"payStatusMsg\":\"已入住\",\"isShowFp\":\"0\",\"rentType\":\"2\",\"userMobileNo\":\"13800138000\"}");
        // The stay runs from yesterday to two days ahead, which is three nights with one already
        // spent.
        order.put("startDate", today.minusDays(1).toString());
        order.put("endDate", today.plusDays(2).toString());
        server.data().getJSONObject("hotel").getJSONArray("orders").add(order);
    }

    @Test
    public void feeDetailThenCheckOut() {
        ShortOrderEntity entity = JSON.parseObject(order.toJSONString(), ShortOrderEntity.class);
        ShortOrderDetailActivity detail = open(ShortOrderDetailActivity.class, bundle("extra_serializable_bundle_key", entity));
        final TextView state = detail.findViewById(R.id.tv_order_state);
        // The state label shows that the detail has loaded from the server.
        idleUntil(() -> "已入住".equals(state.getText().toString()));

        detail.findViewById(R.id.tv_order_detail).performClick();
        Intent feeIntent = nextStarted();
        assertEquals(ChargeDetailActivity.class.getName(), feeIntent.getComponent().getClassName());
        ChargeDetailActivity fee = open(ChargeDetailActivity.class, feeIntent.getBundleExtra("extra_bundle_key"));
        final TextView refund = fee.findViewById(R.id.tv_short_total_amount);
        // The refund text is filled asynchronously, so the test waits for it to be non-empty
        // before checking the amount.
        idleUntil(() -> refund.getText().length() > 0);
        // 3 nights for 600: one night stayed (200) is kept, 400 rent and the 200 deposit come back
        assertTrue(refund.getText().toString(), refund.getText().toString().contains("600"));

        detail.findViewById(R.id.tv_btn_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
        // The server sets payStatus to "40" on checkout and records today as the cancelDate.
        idleUntil(() -> "40".equals(order.getString("payStatus")));
        assertEquals(LocalDate.now().toString(), order.getString("cancelDate"));
        idleUntil(detail::isFinishing);
    }

    @Test
    public void payingAnUnpaidOrderUsesTheCouponShown() {
        // The coupon takes 50 off once 500 is reached, so the 800 order qualifies.
        server.data().getJSONObject("excluservice").getJSONArray("coupons").add(JSON.parseObject("{\"userCouponId\":\"UC9101\","
                + "\"mobileNo\":\"13800138000\",\"couponType\":\"1\",\"rangeType\":\"3\",\"productType\":\"1\",\"couponName\":\"房租减50\","
                + "\"startDate\":\"2026-01-01\",\"endDate\":\"2027-12-31\",\"startAmount\":\"500\",\"disAmount\":\"50\",\"used\":false}"));
        // The order is reused under a new bill id and set to unpaid, so the page offers payment.
        order.put("billId", "B9102");
        order.put("payStatus", "0");
        order.put("payStatusMsg", "待支付");
        ShortOrderEntity entity = JSON.parseObject(order.toJSONString(), ShortOrderEntity.class);
        ShortOrderDetailActivity detail = open(ShortOrderDetailActivity.class, bundle("extra_serializable_bundle_key", entity));
        final TextView coupon = detail.findViewById(R.id.tv_coupon_amount);
        final ListView payments = detail.findViewById(R.id.mlv_third_party_list);
        // The test waits for both the coupon name and the payment methods before reading the
        // total.
        idleUntil(() -> "房租减50".equals(coupon.getText().toString()) && payments.getAdapter().getCount() > 0);
        // The total shown is 800 minus the 50 coupon, which is 750.
        assertTrue(((TextView) detail.findViewById(R.id.tv_total_amount)).getText().toString().contains("750"));

        detail.findViewById(R.id.tv_btn_right).performClick();
        // The server writes userCouponId onto the order when it handles the payment, so that key
        // marks the request as done.
        idleUntil(() -> order.containsKey("userCouponId"));
        // the order is charged what the screen showed: 800 less the 50 coupon
        assertEquals("750", order.getString("duePayAmount"));
    }
}
