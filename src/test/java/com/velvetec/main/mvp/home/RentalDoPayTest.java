/*
 * Signs a long-rent contract on the test server for a fresh session and opens the payment screen
 * for its first bill. It then pays through the third pay channel, whose service is bound inside
 * the test process. Both tests share openPayment and payByLianLian. The first checks the amounts
 * shown and that the bill stays unpaid; the second switches to paying only the earnest before it
 * pays. The result page's intent is taken from the application's started-activity queue rather
 * than by running that page.
 */
package com.velvetec.main.mvp.home;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.pay.PayResultActivity;
import com.yintong.secure.service.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HM11: paying the first bill goes through the LianLian stand-in, which answers unpaid, and shows the result page. */
@RunWith(RobolectricTestRunner.class)
public class RentalDoPayTest extends HomeServerTest {

    /** Signs a 6-month contract of the room and opens its payment as SignInfoUploadFragment does. */
    private static RentalDoPayActivity openPayment(String roomId) throws Exception {
        // The LianLian stand-in's service, bound in the app's process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayService.class), new PayService().onBind(null));
        // Each call opens a new session and stores its key before signing, so the screen's
        // requests run as this user.
        String session = server.openSession("13900139000");
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), session);
        JSONObject track = LongRentServer.todo(server, session, roomId, LongRentServer.day(2), 6, "1").getJSONObject("data");
        // The signing answer is serialized and parsed again into a ContractBean, the type the
        // screen reads from its bundle.
        ContractBean contract = JSON.parseObject(LongRentServer.sign(server, session, track).toJSONString(), ContractBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", contract);
        // The bill id comes from the signed contract, so the screen pays the first bill of this
        // contract.
        bundle.putString("extra_bundle_key_str", contract.getData().getBillId());
        final RentalDoPayActivity activity = HomeScreens.open(RentalDoPayActivity.class, bundle);
        // Callers only get the screen once its pay button is enabled, so they never click it while
        // it is still disabled.
        HomeScreens.waitUntil(() -> activity.findViewById(R.id.btn_pay).isEnabled());
        return activity;
    }

    /** Picks the LianLian channel (the third) and pays; returns the result page's intent. */
    private static Intent payByLianLian(RentalDoPayActivity activity) throws Exception {
        ListView payTypes = (ListView) activity.findViewById(R.id.mlv_pay_type);
        // Laying out first gives the list its child rows; without it, getChildAt(2) would find no
        // row.
        HomeScreens.layout(activity);
        // Position 2 is the third channel in the list, the one whose service was bound in
        // openPayment.
        payTypes.performItemClick(payTypes.getChildAt(2), 2, 2);
        activity.findViewById(R.id.btn_pay).performClick();
        // The payment answer arrives asynchronously, so the test waits for the result page to
        // start before taking it.
        LongRentServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue, so a later peek only sees activities
        // started after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void payingTheBillAnswersUnpaid() throws Exception {
        final RentalDoPayActivity activity = openPayment("R0102");
        // A month's rent 4400, its service fee and deposit; the user's rent coupon comes and takes 50 off.
        LongRentServer.await(() -> ((TextView) activity.findViewById(R.id.tv_4_item_row_3_right_value)).length() > 0);
        // The first row shows the bill total before the coupon is applied.
        assertEquals("¥9,020", ((TextView) activity.findViewById(R.id.tv_4_item_row_1_right_value)).getText().toString());
        assertEquals("房租满500减50", ((TextView) activity.findViewById(R.id.tv_4_item_row_3_right_value)).getText().toString());
        // The 9,020 total less the coupon's 50 gives 8,970.
        assertEquals("¥8,970", ((TextView) activity.findViewById(R.id.tv_4_item_row_4_right_value)).getText().toString());

        Intent result = payByLianLian(activity);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        Bundle args = result.getBundleExtra("extra_bundle_key");
        assertEquals("rent_pay", args.getString("extra_bundle_key_str"));
        // The second string reports a failed payment, matching the unpaid answer expected from the
        // channel.
        assertEquals("pay_failed", args.getString("extra_bundle_key_str_2"));
        JSONObject bill = server.data().getJSONObject("home").getJSONArray("rentBills").getJSONObject(0);
        // The server's first rent bill keeps payStatus "0", so the failed payment did not mark it
        // as paid.
        assertEquals("0", bill.getString("payStatus"));
    }

    @Test
    public void payingOnlyTheEarnestTakesTheEarnestOrder() throws Exception {
        // This test signs a different room from the first test, so each test works on its own
        // contract.
        RentalDoPayActivity activity = openPayment("R0103");
        // This click switches the payment to the earnest only, which the result page's first
        // string reports as rent_earnest_pay rather than rent_pay.
        activity.findViewById(R.id.ll_pre_pay_deposit).performClick();
        Intent result = payByLianLian(activity);
        assertEquals("rent_earnest_pay", result.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
    }
}
