/*
 * Covers two bean screens that read from the test server's seed data. The ledger shows every entry
 * until its filter is narrowed to spending, and the recharge result screen shows the balance
 * together with one recharge picked by its bill id.
 */
package com.velvetec.main.mvp.usercenter.sugarbean;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CB14: the red-bean ledger and its filter; the recharge result with balance and the recharge. */
@RunWith(RobolectricTestRunner.class)
public class RedBeansTest extends BillsTestBase {

    @Test
    public void ledgerListsAllThenOnlySpending() {
        RedBeanTradeRecordActivity activity = open(RedBeanTradeRecordActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.frv_message_list);
        // The unfiltered ledger has three entries.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView states = popup.getContentView().findViewById(R.id.apart_list);
        // The second filter entry, spending, leaves two entries, and the first of them spent 40
        // beans.
        states.performItemClick(null, 1, 1);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("-40糖豆", spendOf(list, 0));
    }

    @Test
    public void rechargeResultShowsBalanceAndTheRecharge() {
        // The result screen finds its recharge by the bill id, which is passed as a string extra.
        SugarBeanRechargeActivity activity = open(SugarBeanRechargeActivity.class, bundleStr("TD1000"));
        final TextView total = activity.findViewById(R.id.tv_total_money);
        final TextView item = activity.findViewById(R.id.tv_item_type);
        idleUntil(() -> total.getText().length() > 0 && item.getText().length() > 0);
        // 200 is the account balance. The recharge amount is a separate field, checked below to
        // contain 300.
        assertEquals("200糖豆", total.getText().toString());
        assertEquals("糖豆充值", item.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_item_amount)).getText().toString().contains("300"));
    }

    /**
     * Lays the list out before reading a child, since a RecyclerView that has not been laid out
     * has no children. The position must fall among the rows that fit on screen.
     */
    private static String spendOf(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_spend_money)).getText().toString();
    }

    /**
     * Holds one string extra under the key that the result screen reads the bill id from.
     */
    private static android.os.Bundle bundleStr(String billId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("extra_bundle_key_str", billId);
        return bundle;
    }
}
