/*
 * Places bean recharge orders from the bean account screen and reads them back from the server's
 * recharge array. Each test records the array size first, so the new order is found at that index
 * whatever else is already there. The third pay type is chosen in both tests. The first test
 * checks that the order stays unpaid and the balance is untouched. The second test checks that a
 * very large typed count is converted to money correctly.
 */
package com.velvetec.main.mvp.usercenter.sugarbean;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** CB14: recharging 500 beans by bank card places a 50-yuan recharge order; the card payment answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SugarBeanAccountTest extends BillsTestBase {

    @Test
    public void rechargeOrderIsPlacedAndLeftUnpaid() {
        SugarBeanAccountActivity activity = open(SugarBeanAccountActivity.class, null);
        final RecyclerView payTypes = activity.findViewById(R.id.rv_pay_list);
        // The adapter is set only once the pay types load, so the check for null comes before the
        // count.
        idleUntil(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getItemCount() == 3);
        final TextView balance = activity.findViewById(R.id.tv_total_money);
        idleUntil(() -> "200糖豆".equals(balance.getText().toString()));
        JSONArray recharges = server.data().getJSONObject("bills").getJSONArray("recharges");
        int before = recharges.size();

        GridView amounts = activity.findViewById(R.id.mgv_default_amount);
        // The first default amount is 500 beans. This click passes the adapter's own item view
        // rather than null.
        amounts.performItemClick(amounts.getAdapter().getView(0, null, amounts), 0, 0);
        payTypes.measure(0, 0);
        payTypes.layout(0, 0, 1080, 1920);
        // The third pay type is the one whose payment answers unpaid here.
        payTypes.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_pay).performClick();

        idleUntil(() -> recharges.size() == before + 1);
        JSONObject order = recharges.getJSONObject(before);
        // 500 beans cost 50.00 yuan, at ten beans per yuan. payStatus 0 and the unchanged balance
        // of 200 show that the order was left unpaid.
        assertEquals("50.00", order.getString("payAmountYuan"));
        assertEquals("500", order.getString("tdAmount"));
        assertEquals("0", order.getString("payStatus"));
        assertEquals("200", server.user("13800138000").getString("tdBalance"));
    }

    @Test
    public void aTypedElevenDigitCountIsRechargedAsItsMoney() {
        SugarBeanAccountActivity activity = open(SugarBeanAccountActivity.class, null);
        final RecyclerView payTypes = activity.findViewById(R.id.rv_pay_list);
        idleUntil(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getItemCount() == 3);
        JSONArray recharges = server.data().getJSONObject("bills").getJSONArray("recharges");
        int before = recharges.size();

        ((EditText) activity.findViewById(R.id.cet_input_redbean_num)).setText("12345678900");
        payTypes.measure(0, 0);
        payTypes.layout(0, 0, 1080, 1920);
        payTypes.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_pay).performClick();

        idleUntil(() -> recharges.size() == before + 1);
        assertEquals("1234567890.00", recharges.getJSONObject(before).getString("payAmountYuan"));
    }
}
