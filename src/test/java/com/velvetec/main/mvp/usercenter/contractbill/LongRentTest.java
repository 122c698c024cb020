package com.velvetec.main.mvp.usercenter.contractbill;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;
import com.velvetec.main.mvp.usercenter.OperateResultActivity;
import com.velvetec.main.mvp.usercenter.widget.CheckoutTimePopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * CB1: the long-rent hub lists the signed contract's bills and the contract; CB2: the contract's detail opens
 * the termination; CB3: a termination date brings the server's refund estimate and the application is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRentTest extends BillsTestBase {
    private JSONObject contract;

    @Before
    public void signContract() {
        LocalDate today = LocalDate.now();
        contract = JSON.parseObject("{\"contractId\":\"LC9001\",\"contractNo\":\"HT9001\",\"roomId\":\"R0102\",\"apartId\":\"A001\","
                + "\"apartName\":\"静安寓所\",\"styleTitle\":\"精致一居\",\"doorNo\":\"301\",\"floorNum\":\"3\",\"coverUrl\":\"\","
                + "\"monthCode\":\"12\",\"payTypeMsg\":\"押一付三\",\"rent\":\"3000\",\"deposit\":\"3000\",\"serviceFee\":\"450\","
                + "\"rentType\":\"1\",\"state\":\"20\",\"stateMsg\":\"履约中\",\"userMobileNo\":\"13800138000\",\"realName\":\"林晓\"}");
        contract.put("startDate", today.minusDays(40).toString());
        contract.put("endDate", today.plusDays(325).toString());
        JSONObject home = server.data().getJSONObject("home");
        home.getJSONArray("contracts").add(contract);
        JSONObject paid = JSON.parseObject("{\"billId\":\"LB9001\",\"billNo\":\"ZD9001\",\"contractId\":\"LC9001\",\"billNum\":\"1\","
                + "\"billType\":\"1\",\"billTypeMsg\":\"房租\",\"rent\":\"9000\",\"serviceFee\":\"450\",\"deposit\":\"3000\",\"earnest\":\"3000\","
                + "\"duePayAmount\":\"12450\",\"payAmount\":\"12450\",\"totalAmount\":\"12450\",\"payStatus\":\"10\",\"payStatusMsg\":\"已支付\","
                + "\"userMobileNo\":\"13800138000\"}");
        paid.put("startDate", contract.getString("startDate"));
        paid.put("endDate", today.plusDays(50).toString());
        home.getJSONArray("rentBills").add(paid);
    }

    @Test
    public void hubListsTheContractsBillAndTheContract() {
        LongRentContractActivity hub = open(LongRentContractActivity.class, null);
        final ViewGroup pager = hub.findViewById(R.id.view_pager);
        idleUntil(() -> texts(pager).contains("房租") || texts(pager).toString().contains("12,450"));
        assertTrue(texts(pager).toString(), texts(pager).toString().contains("静安寓所"));
    }

    @Test
    public void terminationShowsTheEstimateAndIsSent() throws Exception {
        com.velvetec.main.mvp.usercenter.entity.ContractEntity row =
                JSON.parseObject(contract.toJSONString(), com.velvetec.main.mvp.usercenter.entity.ContractEntity.class);
        ContractDetailActivity detail = open(ContractDetailActivity.class, bundle("extra_serializable_bundle_key", row));
        final TextView state = detail.findViewById(R.id.tv_contract_state);
        idleUntil(() -> "履约中".equals(state.getText().toString()));

        detail.findViewById(R.id.tv_btn_left).performClick();
        Intent next = nextStarted();
        assertEquals(TerminateContractOrCheckOutActivity.class.getName(), next.getComponent().getClassName());
        TerminateContractOrCheckOutActivity terminate = open(TerminateContractOrCheckOutActivity.class, next.getBundleExtra("extra_bundle_key"));
        final ViewGroup reasons = terminate.findViewById(R.id.fl_check_out_reason);
        idleUntil(() -> reasons.getChildCount() == 5);

        // the date picked on the popup's calendar, then its confirm item
        terminate.findViewById(R.id.ll_check_out_date_container).performClick();
        CheckoutTimePopup popup = (CheckoutTimePopup) field(terminate, "timeDialog");
        Date date = Date.from(LocalDate.now().plusDays(20).atStartOfDay(ZoneId.systemDefault()).toInstant());
        ((CheckoutTimePopup.CheckoutTimeSelectListener) field(popup, "listener")).onDateSelected(date);
        ((android.view.View) field(terminate, "actionView")).performClick();
        final TextView money = terminate.findViewById(R.id.tv_check_out_money);
        // 60 days of a 3000 rent (6000) and its 5% fee (300) and one month's penalty (3000) kept of 12450 paid
        idleUntil(() -> "3150.00".equals(money.getText().toString()));

        reasons.getChildAt(0).performClick();
        terminate.findViewById(R.id.btn_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();
        idleUntil(() -> "30".equals(contract.getString("state")));
        assertEquals(LocalDate.now().plusDays(20).toString(), contract.getString("cancelDate"));
        idleUntil(terminate::isFinishing);
        assertEquals(OperateResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
