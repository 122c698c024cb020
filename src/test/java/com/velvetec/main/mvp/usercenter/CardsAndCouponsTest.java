/*
 * Tests the card holder screen's service-card and coupon tabs and the my-coupons list against the
 * server's seeded data. Each test opens a screen and waits through idleUntil for the server's
 * answers. It then reads the result from the latest showing dialog through shown, from list rows
 * after a manual layout, or from the server's coupon records.
 */
package com.velvetec.main.mvp.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvetec.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** UC4 card holder (service cards with details, coupons with code exchange), UC5 my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CardsAndCouponsTest extends BillsTestBase {

    @Test
    public void serviceCardOpensItsDetails() {
        CardHolderMainActivity activity = Robolectric.buildActivity(CardHolderMainActivity.class).setup().visible().get();
        final RecyclerView cards = activity.findViewById(R.id.card_list);
        idleUntil(() -> cards.getAdapter().getItemCount() == 1);
        // A spec of 0 means UNSPECIFIED with no size, so the list measures freely; the following
        // layout gives it 1080 by 1920, and its rows then become children.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        // The card's details appear in a dialog, not in a new activity, so they are found through
        // shown.
        cards.getChildAt(0).findViewById(R.id.card_layout).performClick();
        idleUntil(() -> shown(R.id.card_no) != null);
        Dialog detail = shown(R.id.card_no);
        assertEquals("SC1001", ((TextView) detail.findViewById(R.id.card_no)).getText().toString());
        assertEquals("游泳月卡", ((TextView) detail.findViewById(R.id.card_name)).getText().toString());
    }

    @Test
    public void openedOnCouponsTheServiceCardTabLeadsBackToTheCards() {
        // Here the extra is a plain int, not a bundle; 1 opens the screen on the coupons tab, as
        // the next assert checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardHolderMainActivity.class).putExtra("extra_bundle_key", 1);
        CardHolderMainActivity activity = Robolectric.buildActivity(CardHolderMainActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aCouponCodeExchangesOnceAndIsRefusedTheSecondTime() {
        CardHolderMainActivity activity = Robolectric.buildActivity(CardHolderMainActivity.class).setup().visible().get();
        EditText code = activity.findViewById(R.id.coupon_no);
        // The code goes in lower case first; the upper-case code below then counts as already
        // used.
        code.setText("welcome50");
        activity.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> shown(R.id.coupon_name) != null);
        assertEquals("新人立减50", ((TextView) shown(R.id.coupon_name).findViewById(R.id.coupon_name)).getText().toString());

        code.setText("WELCOME50");
        activity.findViewById(R.id.search_btn).performClick();
        // String.valueOf turns a missing toast into "null", so equals stays false until the
        // refusal toast appears.
        idleUntil(() -> "兑换码已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Counts the server's coupons that carry the exchanged name; exactly one proves that the
        // second exchange added nothing.
        int mine = 0;
        for (Object coupon : server.data().getJSONObject("excluservice").getJSONArray("coupons")) {
            mine += "新人立减50".equals(((com.alibaba.fastjson.JSONObject) coupon).getString("couponName")) ? 1 : 0;
        }
        assertEquals(1, mine);
    }

    @Test
    public void myCouponsAsksForAPageAndListsTheUsersCoupons() {
        MyCouponsActivity activity = open(MyCouponsActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.frv_coupons_list);
        // At least two rows must arrive before the first row's title is checked.
        idleUntil(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("满100减20", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coupon_title)).getText().toString());
    }

    /** The latest dialog when it is showing and holds the view. */
    static Dialog shown(int viewId) {
        // Returns null unless the latest dialog exists, is showing and contains the view. This
        // lets shown serve as an idleUntil condition and then be called again to fetch the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }
}
