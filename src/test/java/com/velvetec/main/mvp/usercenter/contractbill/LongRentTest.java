/*
 * Runs the long-rent contract screens against the fake server. @Before adds an in-force contract
 * and its paid first bill to the home data, and @After removes those same objects. openDetail
 * opens ContractDetailActivity with an entity parsed from the contract JSON and waits for a given
 * state label, so each test starts from a loaded page. The termination test taps days on the popup
 * calendar through tapDay and presses a confirm view that it reads reflectively from a private
 * field. Changes a test submits are checked on the server's own contract object, which the server
 * updates in place.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SegmentTabLayout;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.AllBillActivity;
import com.velvetec.main.mvp.usercenter.BillsTestBase;
import com.velvetec.main.mvp.usercenter.OperateResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CB1: the long-rent hub lists the signed contract's bills and the contract, which offers 退租 while in force; CB2: the
 * contract's detail opens the termination and lists the contract's bills; CB4: its 费用明细 shows the server's figures;
 * CB3: a day tapped on the termination calendar brings the server's refund estimate (a day before today is refused) and
 * the application is sent; an application cancelled before payment can only be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRentTest extends BillsTestBase {
    private JSONObject contract;
    private JSONObject paid;

    @Before
    public void signContract() {
        LocalDate today = LocalDate.now();
        contract = JSON.parseObject("{\"contractId\":\"LC9001\",\"contractNo\":\"HT9001\",\"roomId\":\"R0102\",\"apartId\":\"A001\","
                + "\"apartName\":\"静安寓所\",\"styleTitle\":\"精致一居\",\"doorNo\":\"301\",\"floorNum\":\"3\",\"coverUrl\":\"\","
                + "\"monthCode\":\"12\",\"payTypeMsg\":\"押一付三\",\"rent\":\"3000\",\"deposit\":\"3000\",\"serviceFee\":\"450\","
                + "\"rentType\":\"1\",\"state\":\"20\",\"stateMsg\":\"履约中\",\"userMobileNo\":\"13800138000\",\"realName\":\"林晓\"}");
        // The term covers 365 days including today, and 40 of those days have already passed.
        contract.put("startDate", today.minusDays(40).toString());
        contract.put("endDate", today.plusDays(325).toString());
        JSONObject home = server.data().getJSONObject("home");
        home.getJSONArray("contracts").add(contract);
        // The paid total of 12450 is rent 9000 plus the 450 fee plus the 3000 deposit.
        paid = JSON.parseObject("{\"billId\":\"LB9001\",\"billNo\":\"ZD9001\",\"contractId\":\"LC9001\",\"billNum\":\"1\","
                + "\"billType\":\"1\",\"billTypeMsg\":\"房租\",\"rent\":\"9000\",\"serviceFee\":\"450\",\"deposit\":\"3000\",\"earnest\":\"3000\","
                + "\"duePayAmount\":\"12450\",\"payAmount\":\"12450\",\"totalAmount\":\"12450\",\"payStatus\":\"10\",\"payStatusMsg\":\"已支付\","
                + "\"userMobileNo\":\"13800138000\"}");
        paid.put("startDate", contract.getString("startDate"));
        // The paid bill covers the 40 days already passed and the next 50, which is 90 days from
        // the contract start.
        paid.put("endDate", today.plusDays(50).toString());
        home.getJSONArray("rentBills").add(paid);
    }

    /** The server runs once per class: each test's contract and bill go again. */
    @After
    public void dropContract() {
        // The same objects added in @Before are removed, because the server keeps its data for the
        // whole class.
        server.data().getJSONObject("home").getJSONArray("contracts").remove(contract);
        server.data().getJSONObject("home").getJSONArray("rentBills").remove(paid);
    }

    @Test
    public void hubListsTheContractsBillAndTheContract() {
        LongRentContractActivity hub = open(LongRentContractActivity.class, null);
        final ViewGroup pager = hub.findViewById(R.id.view_pager);
        // Either the bill type or the formatted total shows that the bill page has loaded.
        idleUntil(() -> texts(pager).contains("房租") || texts(pager).toString().contains("12,450"));
        // The collected texts are passed as the failure message so that a miss shows what the
        // pager actually held.
        assertTrue(texts(pager).toString(), texts(pager).toString().contains("静安寓所"));
        // the contract row, in force, offers 退租
        ((SegmentTabLayout) hub.findViewById(R.id.tab_layout)).setCurrentTab(1);
        idleUntil(() -> texts(pager).contains("退租"));
    }

    @Test
    public void allBillsOfTheContractListItsBills() {
        ContractDetailActivity detail = openDetail();

        detail.findViewById(R.id.ll_all_bills).performClick();
        Intent next = nextStarted();
        assertEquals(AllBillActivity.class.getName(), next.getComponent().getClassName());
        Activity bills = open(AllBillActivity.class, next.getBundleExtra("extra_bundle_key"));
        final View list = bills.findViewById(android.R.id.content);
        // The all-bills list must show the paid first bill.
        idleUntil(() -> texts(list).contains("第1期") && texts(list).contains("已支付"));
    }

    @Test
    public void feeDetailShowsTheContractsFigures() {
        ContractDetailActivity detail = openDetail();

        detail.findViewById(R.id.ll_charge_details).performClick();
        Intent next = nextStarted();
        assertEquals(ChargeDetailActivity.class.getName(), next.getComponent().getClassName());
        ChargeDetailActivity fee = open(ChargeDetailActivity.class, next.getBundleExtra("extra_bundle_key"));
        final TextView refund = fee.findViewById(R.id.tv_refundTotal_amount);
        // 已付 12450 里扣下 40 天的房租 4000、服务费 200 和一个月房租的违约金 3000
        idleUntil(() -> "¥5,250".equals(refund.getText().toString()));
        assertEquals("¥9,000", ((TextView) fee.findViewById(R.id.tv_rent_amount)).getText().toString());
        assertEquals("¥4,000", ((TextView) fee.findViewById(R.id.tv_generate_rent_amount)).getText().toString());
        assertEquals("¥3,000", ((TextView) fee.findViewById(R.id.tv_penalty_amount)).getText().toString());
    }

    @Test
    public void terminationShowsTheEstimateAndIsSent() throws Exception {
        ContractDetailActivity detail = openDetail();

        // While the contract is in force, the left button opens termination.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_btn_left).getVisibility());
        detail.findViewById(R.id.tv_btn_left).performClick();
        Intent next = nextStarted();
        assertEquals(TerminateContractOrCheckOutActivity.class.getName(), next.getComponent().getClassName());
        TerminateContractOrCheckOutActivity terminate = open(TerminateContractOrCheckOutActivity.class, next.getBundleExtra("extra_bundle_key"));
        final ViewGroup reasons = terminate.findViewById(R.id.fl_check_out_reason);
        // Five reason chips from the server mean the termination page has loaded.
        idleUntil(() -> reasons.getChildCount() == 5);

        // a day before today is refused, a day within the contract taken on the popup's calendar, then its confirm item
        terminate.findViewById(R.id.ll_check_out_date_container).performClick();
        // The calendar is the content of the latest popup window that the date row opened.
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapDay(calendar, LocalDate.now().minusDays(1));
        assertEquals("请选择有效的解约日期", ShadowToast.getTextOfLatestToast());
        tapDay(calendar, LocalDate.now().plusDays(20));
        ((View) field(terminate, "actionView")).performClick();
        // 12450 minus 6000, 300 and 3000 leaves 3150, and this page shows it with two decimals,
        // unlike the fee page.
        final TextView money = terminate.findViewById(R.id.tv_check_out_money);
        // 60 days of a 3000 rent (6000) and its 5% fee (300) and one month's penalty (3000) kept of 12450 paid
        idleUntil(() -> "3150.00".equals(money.getText().toString()));

        // A reason is chosen first, then the submission is confirmed in the common alert dialog.
        reasons.getChildAt(0).performClick();
        terminate.findViewById(R.id.btn_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
        // The server marks the contract with state "30" and records the tapped day as its
        // cancelDate.
        idleUntil(() -> "30".equals(contract.getString("state")));
        assertEquals(LocalDate.now().plusDays(20).toString(), contract.getString("cancelDate"));
        // Once the submission completes, the page finishes and the next started page is the
        // operation result.
        idleUntil(terminate::isFinishing);
        assertEquals(OperateResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cancelledApplicationOffersOnlyDelete() {
        // A contract with state "0" is an application awaiting payment, so its left button reads
        // as a cancel.
        contract.put("state", "0");
        contract.put("stateMsg", "待支付");
        ContractDetailActivity detail = openDetail("待支付");

        TextView cancel = detail.findViewById(R.id.tv_btn_left);
        assertEquals("取消申请", cancel.getText().toString());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
        // The page finishes after the cancellation, and the contract's state is then read again
        // from the server.
        idleUntil(detail::isFinishing);

        // reopened, the cancelled application offers 删除合同 and no 费用明细
        detail = openDetail("已取消");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_charge_details).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_btn_left).getVisibility());
        assertEquals("删除合同", ((TextView) detail.findViewById(R.id.tv_btn_right)).getText().toString());
    }

    /**
     * By default the detail is expected to load in its in-force state.
     */
    private ContractDetailActivity openDetail() {
        return openDetail("履约中");
    }

    /** The contract's detail, opened as its row in the hub opens it. */
    private ContractDetailActivity openDetail(final String stateName) {
        // The contract JSON is parsed into the entity that a hub row passes, and it is sent as a
        // serializable extra.
        com.velvetec.main.mvp.usercenter.entity.ContractEntity row =
                JSON.parseObject(contract.toJSONString(), com.velvetec.main.mvp.usercenter.entity.ContractEntity.class);
        ContractDetailActivity detail = open(ContractDetailActivity.class, bundle("extra_serializable_bundle_key", row));
        final TextView state = detail.findViewById(R.id.tv_contract_state);
        // The detail has loaded once its state label matches the expected name.
        idleUntil(() -> stateName.equals(state.getText().toString()));
        return detail;
    }

    /**
     * Reads a private field through reflection. getDeclaredField searches only the owner's own
     * class, so the field must be declared on that exact class, and a missing field throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
