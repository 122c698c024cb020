/*
 * Exercises water and electricity recharge: placing an order, the result page, filtering the
 * records, and refusing a zero amount. The orders and balances live in the test server's data, so
 * each test reads them there after acting on a screen. The first test binds PayService so the
 * bank-card payment can run, and then expects an unpaid answer with the balance unchanged. The
 * zero-amount test loops over two inputs and checks that neither one creates a recharge record.
 */
package com.velvetec.main.mvp.usercenter.waterelectric;

import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidCategoryItem;
import com.yintong.secure.service.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UC3: water and electricity recharge, its result page and the recharge records. */
@RunWith(RobolectricTestRunner.class)
public class WaterElectricTest extends BillsTestBase {

    @Test
    public void rechargingFiftyForElectricityAnswersUnpaidAndKeepsTheBalance() {
        // Registers PayService's binder so that a bindService call for that component connects to
        // it under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayService.class), new PayService().onBind(null));
        WaterElectricMainActivity activity = open(WaterElectricMainActivity.class, null);
        final GridView categories = activity.findViewById(R.id.mgv_item);
        final GridView payTypes = activity.findViewById(R.id.mgv_pay_types);
        // Both grids need three entries before the clicks below can pick position 2.
        idleUntil(() -> categories.getAdapter().getCount() == 3 && payTypes.getAdapter().getCount() == 3);

        categories.performItemClick(null, 2, 2);   // 电费（type 5）
        payTypes.performItemClick(null, 2, 2);     // 银行卡（LianLian，stand-in answers unpaid）
        activity.findViewById(R.id.btn_prepaid).performClick();
        // The pay outcome is reported by a toast, so any toast marks the flow as finished.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // No amount is typed, so the 50.00 checked here is the amount the screen already holds.
        JSONObject bill = server.data().getJSONObject("bills").getJSONArray("recharges").getJSONObject(0);
        assertEquals("5", bill.getString("billType"));
        assertEquals("50.00", bill.getString("payAmountYuan"));
        assertEquals("0", bill.getString("payStatus"));
        assertEquals(activity.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        // The electricity balance, keyed by type 5, must stay at 88.00 because nothing was paid.
        assertEquals("88.00", server.data().getJSONObject("usercenter").getJSONObject("balances")
                .getJSONObject("13800138000").getString("5"));
    }

    @Test
    public void resultPageShowsTheTypesBalanceAndTheRecharge() {
        // Gives the result page a hot-water recharge of 30.00 to find under bill id WE9001.
        server.data().getJSONObject("bills").getJSONArray("recharges").add(new JSONObject().fluentPut("billId", "WE9001")
                .fluentPut("mobileNo", "13800138000").fluentPut("billType", "7").fluentPut("itemTypeDesc", "热水充值")
                .fluentPut("payAmountYuan", "30.00").fluentPut("payStatus", "10").fluentPut("payDate", "2026-12-01 10:00:00"));
        PrepaidCategoryItem hotWater = new PrepaidCategoryItem();
        hotWater.setType("7");
        // The category goes in as a serializable extra and the bill id as a string extra. The page
        // uses the category's type, 7, to choose which balance to show.
        android.os.Bundle bundle = bundle("extra_serializable_bundle_key", hotWater);
        bundle.putString("extra_bundle_key_str", "WE9001");
        RechargePayResultActivity activity = open(RechargePayResultActivity.class, bundle);
        final TextView total = activity.findViewById(R.id.tv_total_money);
        final TextView item = activity.findViewById(R.id.tv_item_type);
        idleUntil(() -> total.getText().length() > 0 && item.getText().length() > 0);
        // 35.50 is the hot-water balance the server holds, and the page shows it as the total.
        assertTrue(total.getText().toString().contains("35.50"));
        assertEquals("热水充值", item.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_item_amount)).getText().toString().contains("30.00"));
    }

    @Test
    public void recordsFilterByType() {
        PrepaidRecordActivity activity = Robolectric.buildActivity(PrepaidRecordActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.frv_message_list);
        // Records must be present before filtering, so the later drop to zero comes from the
        // filter.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.apart_list);
        types.performItemClick(null, 2, 2);        // 冷水：没有冷水充值
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aZeroAmountIsRefusedBeforeAnyOrder() {
        WaterElectricMainActivity activity = open(WaterElectricMainActivity.class, null);
        final GridView categories = activity.findViewById(R.id.mgv_item);
        idleUntil(() -> categories.getAdapter().getCount() == 3);
        int recharges = server.data().getJSONObject("bills").getJSONArray("recharges").size();
        for (String zero : new String[]{"0", "."}) {   // "." typed alone becomes "0."
            // The reset stops a toast left over from the previous round from satisfying this
            // round's check.
            ShadowToast.reset();
            ((android.widget.EditText) activity.findViewById(R.id.cet_prepaid_amount)).setText(zero);
            activity.findViewById(R.id.btn_prepaid).performClick();
            assertEquals("请输入大于0的金额数", ShadowToast.getTextOfLatestToast());
            // The record count taken before the loop must not grow, because the refusal happens
            // before any order is placed.
            assertEquals(recharges, server.data().getJSONObject("bills").getJSONArray("recharges").size());
        }
    }
}
