/*
 * Adds a long-rent contract and rent bills to the fake server's home data before each test, with
 * dates taken from today so the contract is in force. The bill helper builds rows for that
 * contract with fixed amounts and a billing period that starts today. The tests check the hub's
 * filters, an unpaid bill's detail and payment by bank card, and an earnest bill's countdown.
 * Popups and toasts are reached through Robolectric shadows, and the countdown is driven by
 * advancing the main looper's clock.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SegmentTabLayout;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CB1: the hub's filters (bill_filter, contract_filter); CB5: an unpaid bill's detail with its paid earnest pays by
 * bank card and stays unpaid; CB6: a paid earnest's countdown ends and the page turns to cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRentBillsTest extends BillsTestBase {
    /**
     * The home section is kept so the bills can be read back from the server after a payment
     * attempt.
     */
    private JSONObject home;

    @Before
    public void signContract() {
        LocalDate today = LocalDate.now();
        home = server.data().getJSONObject("home");
        JSONObject contract = JSON.parseObject("{\"contractId\":\"LC9101\",\"contractNo\":\"HT9101\",\"roomId\":\"R0102\",\"apartId\":\"A001\","
                + "\"apartName\":\"静安寓所\",\"styleTitle\":\"精致一居\",\"doorNo\":\"301\",\"floorNum\":\"3\",\"coverUrl\":\"\","
                + "\"monthCode\":\"12\",\"payType\":\"3\",\"payTypeMsg\":\"押一付三\",\"rent\":\"3000\",\"deposit\":\"3000\",\"serviceFee\":\"450\","
                + "\"rentType\":\"1\",\"state\":\"20\",\"stateMsg\":\"履约中\",\"userMobileNo\":\"13800138000\"}");
        // A start 40 days ago and an end 325 days ahead give a 365-day term that contains today.
        contract.put("startDate", today.minusDays(40).toString());
        contract.put("endDate", today.plusDays(325).toString());
        home.getJSONArray("contracts").add(contract);
        // Bill 1 is paid (payStatus 10) and bill 2 is unpaid (payStatus 0), which lets a filter
        // tell them apart.
        home.getJSONArray("rentBills").add(bill("LB9101", "1", "10", "已支付"));
        JSONObject unpaid = bill("LB9102", "2", "0", "待支付");
        unpaid.put("nestState", "1");    // its earnest paid
        home.getJSONArray("rentBills").add(unpaid);
    }

    /**
     * Builds a rent bill for contract LC9101 with rent 9000, a 450 fee and a 9450 total, and its
     * earnest is written as the decimal "3000.00". The bill runs 90 days from today, because today
     * plus 89 is counted inclusively, and it is due today.
     */
    private static JSONObject bill(String billId, String billNum, String payStatus, String payStatusMsg) {
        JSONObject bill = JSON.parseObject("{\"billNo\":\"ZD" + billId + "\",\"contractId\":\"LC9101\",\"billType\":\"1\",\"billTypeMsg\":\"房租\","
                + "\"rent\":\"9000\",\"serviceFee\":\"450\",\"deposit\":\"3000\",\"earnest\":\"3000.00\",\"duePayAmount\":\"9450.00\","
                + "\"payAmount\":\"9450.00\",\"totalAmount\":\"9450.00\",\"userMobileNo\":\"13800138000\"}");
        bill.put("billId", billId);
        bill.put("billNum", billNum);
        bill.put("payStatus", payStatus);
        bill.put("payStatusMsg", payStatusMsg);
        bill.put("startDate", LocalDate.now().toString());
        bill.put("endDate", LocalDate.now().plusDays(89).toString());
        bill.put("lastPayDate", LocalDate.now().toString());
        return bill;
    }

    @Test
    public void billAndContractFiltersShowOnlyTheChosenState() {
        LongRentContractActivity hub = open(LongRentContractActivity.class, null);
        final ViewGroup pager = hub.findViewById(R.id.view_pager);
        // The test waits until both bill rows and the contract's pay-type text are shown on the
        // pager's pages.
        idleUntil(() -> texts(pager).contains("第1期") && texts(pager).contains("第2期") && texts(pager).contains("押一付三"));

        // Position 1 of the bill filter keeps only unpaid bills, so bill 1 disappears while bill 2
        // stays.
        pickFilter(hub, 1);    // 待支付
        idleUntil(() -> !texts(pager).contains("第1期"));
        assertTrue(texts(pager).contains("第2期"));

        ((SegmentTabLayout) hub.findViewById(R.id.tab_layout)).setCurrentTab(1);
        // On the contract tab, position 5 hides the in-force contract, while bill 2 stays on the
        // bill page under its own filter.
        pickFilter(hub, 5);    // 已取消
        idleUntil(() -> !texts(pager).contains("押一付三"));
        assertTrue(texts(pager).contains("第2期"));
    }

    /**
     * The filter popup is opened through the options menu item, and the list in the latest popup
     * is clicked at the given position. The same menu item serves both tabs, so the current tab
     * decides which filter applies.
     */
    private static void pickFilter(LongRentContractActivity hub, int position) {
        shadowOf(hub).clickMenuItem(R.id.menu_long_rent_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.apart_list)).performItemClick(null, position, position);
    }

    @Test
    public void unpaidBillShowsItsEarnestAndIsLeftUnpaidByTheBankCard() {
        // The detail page is given only the bill id and a type, and type "1" sends it to the
        // ordinary bill detail.
        BillEntity row = new BillEntity();
        row.setBillId("LB9102");
        row.setType("1");
        BillDetailActivity detail = open(BillDetailActivity.class, bundle("extra_serializable_bundle_key", row));
        final ListView payTypes = detail.findViewById(R.id.mlv_pay_type);
        // The page is loaded once three payment types are listed, and position 2 is the bank card.
        idleUntil(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getCount() == 3);
        // "3000.00" paid as earnest is shown (a decimal amount, read as a number)
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_has_paid_earnest).getVisibility());
        // The decimal earnest "3000.00" is shown rounded with a thousands separator.
        assertEquals("¥3,000", ((TextView) detail.findViewById(R.id.tv_has_paid_earnest)).getText().toString());

        payTypes.performItemClick(null, 2, 2);    // 银行卡支付
        detail.findViewById(R.id.tv_btn_right).performClick();
        // The pay_failed toast shows that the bank-card attempt failed.
        idleUntil(() -> detail.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The last rentBills entry is the unpaid bill added in @Before, so its payStatus must
        // still be "0" after the attempt.
        assertEquals("0", home.getJSONArray("rentBills").getJSONObject(home.getJSONArray("rentBills").size() - 1).getString("payStatus"));
    }

    @Test
    public void earnestCountdownEndsAndThePageOffersCancelling() {
        // The bill helper is reused, type "2" makes this an earnest bill, and overTime is set to
        // one minute from now in milliseconds so the countdown starts running.
        JSONObject earnest = bill("LB9103", "1", "10", "已支付");
        earnest.put("type", "2");
        earnest.put("overTime", System.currentTimeMillis() + 60000);
        home.getJSONArray("rentBills").add(earnest);
        BillEntity row = new BillEntity();
        row.setBillId("LB9103");
        row.setType("2");
        EarnestBillDetailActivity detail = open(EarnestBillDetailActivity.class, bundle("extra_serializable_bundle_key", row));
        final View pay = detail.findViewById(R.id.ll_btn_right_container);
        final View cancel = detail.findViewById(R.id.tv_btn_left);
        // While the hold lasts, the pay container and the countdown are shown and cancelling is
        // hidden.
        idleUntil(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cdv_countdown).getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());

        // the hold runs out on the server and the page's countdown reaches its end, which reloads the bill
        earnest.put("overTime", System.currentTimeMillis() - 1000);
        // Advancing the main looper two minutes takes the countdown past its one-minute overTime
        // and makes it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // onEnd shows cancelling at once; the countdown hides when the reloaded bill comes
        final View countdown = detail.findViewById(R.id.cdv_countdown);
        idleUntil(() -> cancel.getVisibility() == View.VISIBLE && pay.getVisibility() == View.GONE
                && countdown.getVisibility() != View.VISIBLE);
        // The same view is checked again after the wait, so the test confirms the reloaded bill
        // left the countdown hidden.
        assertFalse(detail.findViewById(R.id.cdv_countdown).getVisibility() == View.VISIBLE);
    }
}
