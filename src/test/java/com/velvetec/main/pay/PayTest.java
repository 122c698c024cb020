/*
 * Tests the pay result page and three payment channels, each of which must answer that nothing was
 * paid. The page cases build the activity from an intent whose optional bundle sets the entry
 * point and the status, and then read the title, description and button texts. The channel test
 * runs three payments in turn: the PayHelper query, Alipay's PayTask on a worker thread, and a
 * WeChat response sent through WXPayEntryActivity to an EventBus subscriber. The first two waits
 * drain the main looper in short sleeps so that callbacks posted there can run.
 */
package com.velvetec.main.pay;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvetec.main.R;
import com.velvetec.main.common.Singletons;
import com.velvetec.main.mvp.usercenter.contractbill.LongRentContractActivity;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.wxapi.WXPayEntryActivity;
import com.yintong.secure.service.PayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S7: the pay result page and the three pay channels, which answer unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Runs both before and after each test, so PayHelper's singleton starts fresh every time and
     * does not keep state from an earlier test's activity.
     */
    @Before
    @After
    public void forgetSingletons() {
        Singletons.forget(PayHelper.class);
    }


    /**
     * A null bundle leaves the intent without extras, and the page treats that as a paid result.
     */
    private static PayResultActivity open(Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paidFirstRentLeadsToTheContracts() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", "pay_first_bill_num");
        bundle.putString("extra_bundle_key_str_1", "1");
        bundle.putString("extra_bundle_key_str_2", "pay_success");
        PayResultActivity page = open(bundle);
        assertEquals(page.getString(R.string.sign_contract_success), text(page, R.id.tv_state_result_title));
        assertEquals(page.getString(R.string.pay_result_ok), text(page, R.id.tv_state_result_desc));

        // The confirm button leads to the contracts list and finishes the result page.
        page.findViewById(R.id.tv_state_result_sure).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LongRentContractActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageFollowsTheStatusAndAMissingOneMeansPaid() {
        Bundle failed = new Bundle();
        // Only the status key is set, and a failed status gives a re-pay button.
        failed.putString("extra_bundle_key_str_2", "pay_failed");
        PayResultActivity page = open(failed);
        assertEquals(page.getString(R.string.pay_failed), text(page, R.id.tv_state_result_title));
        assertEquals(page.getString(R.string.re_pay_text), text(page, R.id.tv_state_result_sure));

        Bundle rent = new Bundle();
        // With no status key, the rent_pay entry still shows the paid description.
        rent.putString("extra_bundle_key_str", "rent_pay");
        page = open(rent);
        assertEquals(page.getString(R.string.pay_result_ok), text(page, R.id.tv_state_result_desc));

        page = open(null);
        assertEquals(page.getString(R.string.sign_contract_success), text(page, R.id.tv_state_result_title));
        assertEquals(page.getString(R.string.pay_success), text(page, R.id.tv_state_result_desc));
    }

    /**
     * Collects the tagged WeChat pay event. code stays null until an event arrives, so an event
     * that is never posted fails the assertion.
     */
    public static class WeChatResult {
        Integer code;

        @Subscriber(tag = "pay_from_online_by_wx")
        public void onResult(int code) {
            this.code = code;
        }
    }

    @Test
    public void payChannelsAnswerUnpaid() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // LianLian through PayHelper: its pay service answers unpaid.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), new PayService().onBind(null));
        final String[] lianlian = new String[1];
        // The order JSON holds an order number and an amount. Each callback records which branch
        // ran, and the failure branch records the code it received.
        PayHelper.getInstance().queryPayStatus("{\"no_order\":\"R1001\",\"money_order\":\"4300.00\"}", activity, new PayCallback() {
            @Override
            public void onPaySuccess(String code, String msg) {
                lianlian[0] = "paid";
            }

            @Override
            public void onPaySyncing(String code, String msg) {
                lianlian[0] = "syncing";
            }

            @Override
            public void onPayFailed(String code, String msg) {
                lianlian[0] = code;
            }
        });
        // Polls up to 200 times with 20 ms sleeps, about four seconds in all, draining the main
        // looper each time so the callback can run.
        for (int i = 0; i < 200 && lianlian[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 9999 is the failure code that the bound PayService answers with.
        assertEquals("9999", lianlian[0]);

        // Alipay's served SDK, off the main thread as the pay screens call it.
        final PayResult[] alipay = new PayResult[1];
        // payV2 blocks until it has an answer, so it runs on its own thread while this thread
        // keeps draining the main looper.
        Thread pay = new Thread(() -> alipay[0] = new PayResult(new PayTask(activity).payV2("app_id=1&method=alipay.trade.app.pay", true)));
        pay.start();
        // Polls up to 250 rounds of 20 ms, about five seconds, while the pay thread is still
        // running.
        for (int i = 0; i < 250 && pay.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 9000 is the SDK's success status, so any other value means the order was not paid.
        assertNotEquals("9000", alipay[0].getResultStatus());

        // WeChat's answer (the user left the payment) reaches the app through WXPayEntryActivity.
        PayResp resp = new PayResp();
        // A user-cancel code is the answer WeChat sends when the user leaves the payment.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // send starts the target activity. Under Robolectric the start is only recorded, so the
        // intent is read back as the next started activity.
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The token extra is added before the entry activity is built from this intent.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WeChatResult result = new WeChatResult();
        // The subscriber is registered before the entry activity is built, because the event is
        // posted while that activity handles the intent during setup.
        EventBus.getDefault().register(result);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        EventBus.getDefault().unregister(result);
        assertEquals(Integer.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL), result.code);
        // The entry activity finishes itself after passing the result on.
        assertTrue(entry.isFinishing());
    }
}
