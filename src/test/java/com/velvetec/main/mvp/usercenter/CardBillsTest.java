/*
 * Tests the unpaid card-bill list, the card-bill pay page and the living-bill pay page against the
 * server's data, which cardBill reads and edits as the first entry of its usercenter bills. Each
 * test first prepares the bill and opens a screen, then waits with idleUntil for the server's
 * answer before it taps and checks both the screen and the server record. layout gives a
 * RecyclerView a fixed size so that its rows exist as children, and clickText taps a dialog's
 * button by its shown text.
 */
package com.velvetec.main.mvp.usercenter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.bean.CouponsBillEntity;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** UC8: the unpaid card bills tab (pay opens the pay page, cancel takes the bill off) and paying a card bill; UC9 paying a living bill. */
@RunWith(RobolectricTestRunner.class)
public class CardBillsTest extends BillsTestBase {

    @Test
    public void unpaidCardBillPaysOnItsPageAndCancels() {
        // The bill is set to "00" before the screen opens, so the list request made during setup
        // already returns it as unpaid.
        cardBill().put("state", "00");
        PrePayOrderActivity activity = Robolectric.buildActivity(PrePayOrderActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.lv_bill_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Without a layout pass the RecyclerView has no child rows and getChildAt(0) would return
        // null.
        layout(list);
        list.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        // Pay only starts the pay page, which the shadow records as the next started activity;
        // nothing is paid here.
        assertEquals(CouponBillPayActivity.class.getName(), nextStarted().getComponent().getClassName());

        list.getChildAt(0).findViewById(R.id.btn_cancel_bill).performClick();
        // Cancelling first asks for confirmation, so the dialog's button showing the confirm
        // string is tapped.
        clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.confirm));
        // Done only when the server has moved the bill to "20" and the now empty list shows its
        // empty-state text.
        idleUntil(() -> "20".equals(cardBill().getString("state"))
                && texts(activity.findViewById(R.id.statelayout)).contains(activity.getString(R.string.empty_pre_pay_coupons_bill)));
    }

    @Test
    public void payingACardBillByWeChatSaysWeChatIsMissingAndLeavesTheBillUnpaid() {
        cardBill().put("state", "00");
        // Copies the server's bill through JSON into the bean that the pay page takes as its
        // serializable extra, so the page and the server see the same fields.
        CouponsBillEntity.DataBean.ListBean bill = JSON.parseObject(cardBill().toJSONString(), CouponsBillEntity.DataBean.ListBean.class);
        CouponBillPayActivity activity = open(CouponBillPayActivity.class, bundle("extra_serializable_bundle_key", bill));
        final android.widget.ListView payTypes = activity.findViewById(R.id.mlv_pay_type);
        // All three pay types must be loaded before position 1 can be picked.
        idleUntil(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getCount() == 3);
        assertEquals("480.00", ((TextView) activity.findViewById(R.id.tv_coupons_bill_pay_amount)).getText().toString());
        payTypes.performItemClick(null, 1, 1);    // 微信支付
        activity.findViewById(R.id.btn_pay).performClick();
        // With no WeChat app present, the pay attempt ends in a dialog carrying the
        // uninstall_wechat message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.uninstall_wechat)));
        // The refused payment leaves the server's bill at "00".
        assertEquals("00", cardBill().getString("state"));
    }

    @Test
    public void livingBillShowsItsAmountAndOrdersPayment() {
        // Only the id is set; the total of 88.50 comes from the server's answer for LB4001.
        BillEntity bill = new BillEntity();
        bill.setBillId("LB4001");
        LivingBillPayActivity activity = open(LivingBillPayActivity.class, bundle("extra_serializable_bundle_key", bill));
        final TextView total = activity.findViewById(R.id.tv_total_money);
        // An empty total means the answer has not arrived yet.
        idleUntil(() -> total.getText().length() > 0);
        assertEquals("88.50", total.getText().toString());
        assertEquals("LB4001", ((TextView) activity.findViewById(R.id.tv_bill_no)).getText().toString());
        ((android.widget.ListView) activity.findViewById(R.id.mlv_pay_type)).performItemClick(null, 1, 1);   // 微信支付
        activity.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.uninstall_wechat)));
    }

    private static JSONObject cardBill() {
        // Read fresh on each call, so state changes made by the server show up in later checks.
        return server.data().getJSONObject("usercenter").getJSONArray("bills").getJSONObject(0);
    }

    /**
     * Exact specs make the view measure at 1080 by 1920 and then lay out at that same size, which
     * gives a list room to create the rows the tests tap.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void clickText(Dialog dialog, String text) {
        // Fails the test when no view under the dialog's window shows the text.
        assertTrue(click(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Searches depth first, parent before children; the first TextView whose text matches exactly
     * is clicked, and a false click result lets the search go on to later siblings.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
