/*
 * Runs the smart washer flow from a QR scan through to payment against the stub server, with
 * native graphics. scanWasher marks the user authenticated, sets the bean balance and gives the
 * first device one all-day slot at 5 per hour. It then scans DEV-8001 and returns the screen the
 * scan opens. Each test starts the device and moves the stored order's start back 90 minutes so
 * that two started hours are billed. It then finishes the order and checks the pay screen's total,
 * coupon, pay button and shortfall view. The second test raises the balance by opening the
 * recharge screen while the pay screen is waiting.
 */
package com.velvetec.main.mvp.excluservice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.zxing.ZxingActivity;
import com.velvetec.main.common.zxing.ZxingTest;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EX10 the smart-device service after a scan: start, time and price, open door, pay, receipt, description. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcluDeviceTest extends ExcluTestBase {

    /**
     * Reads a TextView's text as a String. A view of another type makes the cast throw.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the button with the text on the dialog shown last. */
    private static void tapOnDialog(String button) {
        // Searches the whole view tree of the dialog shown last for the button's text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ZxingTest.withText(dialog.getWindow().getDecorView(), button).performClick();
    }

    /** Signs the user's real name and balance, prices the washer at 5 an hour and scans it: answers the screen it opens. */
    private Activity scanWasher(String beans) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Sets nameAuth to 1 and the tdBalance to the beans string passed in.
        server.user(MOBILE).put("nameAuth", "1");
        server.user(MOBILE).put("tdBalance", beans);
        JSONObject washer = ex().getJSONArray("devices").getJSONObject(0);
        // A single slot covering the whole day, so the info screen shows one price row whatever
        // the clock says.
        washer.put("timeList", new JSONArray().fluentAdd(new JSONObject().fluentPut("time", "00:00-24:00").fluentPut("price", "5")));

        ZxingTest.pointCameraAt("DEV-8001");
        ActivityController<ZxingActivity> scanner = ZxingTest.scan();
        // The scanner finishes once it reads the code. openNext then opens what it started, and
        // stop shuts the scanner down.
        await(scanner.get()::isFinishing);
        Activity info = openNext(scanner.get());
        ZxingTest.stop(scanner);
        return info;
    }

    @Test
    public void scannedWasherRunsTwoUnitsThenPaysWithTheCouponAndShowsTheReceipt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity info = scanWasher("18");
        assertTrue(info instanceof OfflineOrderInfoActivity);
        assertEquals("自助洗衣机", text(info, R.id.service_name));
        LinearLayout prices = info.findViewById(R.id.price);
        assertEquals(1, prices.getChildCount());
        assertEquals("5糖块/小时", ((TextView) prices.getChildAt(0).findViewById(R.id.unit_price_txt)).getText().toString());
        // One tap on add takes the units to 2, as the next assertion checks.
        info.findViewById(R.id.add_btn).performClick();
        assertEquals("2", text(info, R.id.service_nums));

        // The confirm item opens the service description, and the info screen stays open, so start
        // is tapped next on the same screen.
        shadowOf(info).clickMenuItem(R.id.menu_confirm);
        Activity describe = openNext(info);
        assertTrue(describe instanceof ServiceDescribeActivity);
        assertEquals("服务说明", text(describe, R.id.tv_page_title));

        info.findViewById(R.id.start_button).performClick();
        await(info::isFinishing);
        JSONObject order = ex().getJSONArray("deviceOrders").getJSONObject(0);
        assertEquals(2, order.getIntValue("userNum"));
        // An hour and a half in: two started hours for two units
        order.put("startTime", order.getLongValue("startTime") - 90 * 60 * 1000L);
        final Activity countdown = openNext(info);
        assertTrue(countdown instanceof OfflineCountDownActivity);
        await(() -> text(countdown, R.id.current_price).contains("20"));
        assertEquals("当前费用: 20 糖块", text(countdown, R.id.current_price));
        // The next second's tick shows the time the server counted
        await(() -> text(countdown, R.id.time).startsWith("01:3"));
        assertTrue(text(countdown, R.id.time), text(countdown, R.id.time).matches("01:3\\d:\\d\\d"));

        countdown.findViewById(R.id.open_door_btn).performClick();
        await(() -> "门已打开".equals(ShadowToast.getTextOfLatestToast()));

        countdown.findViewById(R.id.finish_btn).performClick();
        // The finish button opens a confirmation dialog whose button text is finish_txt.
        tapOnDialog(app.getString(R.string.finish_txt));
        await(countdown::isFinishing);
        final Activity pay = openNext(countdown);
        assertTrue(pay instanceof OfflinePayActivity);
        assertEquals("20", text(pay, R.id.price));
        // 八折券 brings 20 down to 16, within the 18 beans
        await(() -> text(pay, R.id.offline_coupon_txt).equals("八折券"));
        assertEquals("16", text(pay, R.id.total_price));
        assertTrue(pay.findViewById(R.id.sure_pay_btn).isEnabled());
        assertEquals(View.GONE, pay.findViewById(R.id.no_balance_view).getVisibility());

        // Without the coupon (the row after the coupons) 20 is more than the balance: paying is refused
        pickCoupon(pay, 1);
        assertEquals("20", text(pay, R.id.total_price));
        assertFalse(pay.findViewById(R.id.sure_pay_btn).isEnabled());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.no_balance_view).getVisibility());

        pickCoupon(pay, 0);
        pay.findViewById(R.id.sure_pay_btn).performClick();
        confirmRedBeanPay(pay);
        await(pay::isFinishing);
        Activity receipt = openNext(pay);
        assertTrue(receipt instanceof OfflineFinishActivity);
        // 18 − 16 leaves 2 beans, the order state becomes 2, and the receipt shows 4 saved. The
        // duration is useTime in milliseconds divided by 60000.
        assertEquals("2", balance());
        assertEquals("2", order.getString("orderState"));
        assertEquals("2糖块", text(receipt, R.id.current_bean_nums));
        assertEquals("16糖块", text(receipt, R.id.pay_beannums));
        assertEquals("优惠金额：4糖块", text(receipt, R.id.dispay_txt));
        assertEquals(Long.parseLong(order.getString("useTime")) / 60000 + "分钟", text(receipt, R.id.duration));
    }

    @Test
    public void beansRechargedFromThePayScreenLetTheOrderBePaid() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity info = scanWasher("5");
        // No add tap this time, so one unit runs.
        info.findViewById(R.id.start_button).performClick();
        await(info::isFinishing);
        JSONObject order = ex().getJSONArray("deviceOrders").getJSONObject(0);
        // An hour and a half in: two started hours
        order.put("startTime", order.getLongValue("startTime") - 90 * 60 * 1000L);
        final Activity countdown = openNext(info);
        countdown.findViewById(R.id.finish_btn).performClick();
        tapOnDialog(app.getString(R.string.finish_txt));
        await(countdown::isFinishing);
        final Activity pay = openNext(countdown);
        // 八折券 brings 10 down to 8, still more than the 5 beans
        await(() -> text(pay, R.id.offline_coupon_txt).equals("八折券"));
        assertFalse(pay.findViewById(R.id.sure_pay_btn).isEnabled());

        // After a recharge of 45 beans the app shows the recharge result, which reloads the balance
        server.user(MOBILE).put("tdBalance", "50");
        Bundle recharge = new Bundle();
        recharge.putString("extra_bundle_key_str", "TD1000");
        open(SugarBeanRechargeActivity.class, recharge);
        await(() -> text(pay, R.id.bean_nums).contains("50"));
        assertTrue(pay.findViewById(R.id.sure_pay_btn).isEnabled());
        assertEquals(View.GONE, pay.findViewById(R.id.no_balance_view).getVisibility());
        pay.findViewById(R.id.sure_pay_btn).performClick();
        confirmRedBeanPay(pay);
        // 50 − 8 = 42 once the payment goes through.
        await(() -> "42".equals(balance()));
        assertEquals("42", balance());
    }
}
