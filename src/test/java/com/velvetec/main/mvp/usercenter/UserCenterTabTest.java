/*
 * Drives the main activity under Robolectric to check the Me tab against data served by the fake
 * server from BillsTestBase. Each test reaches the tab through meTab, then uses idleUntil to wait
 * for the asynchronous loads before it asserts on views or on the next started intent. Tests that
 * edit the server's JSON data in place put the original back at the end, because that data is
 * shared beyond one test. Login state is set through SpUtils, either by clearing the session key
 * or by opening a session for another account.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.lockpattern.GestrueVerfiyActivity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.usercenter.waterelectric.WaterElectricMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * UC1 the Me tab (totals, badges, entries, login when logged out, its header zooming on a pull), UC2 the contract check
 * before the smart lock.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTabTest extends BillsTestBase {

    /** Starts the main page and taps the Me tab. */
    static MainActivity meTab() {
        // This is set before the activity is built, so its setup already sees the app as entered
        // before.
        SpUtils.putPreference(RuntimeEnvironment.getApplication(), "is_first_enter_app", false);
        // setup() runs the create, start and resume steps, and visible() attaches the window so
        // that later clicks and lookups reach real views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((ViewGroup) main.findViewById(R.id.rg_bottom_bar)).getChildAt(3).performClick();
        return main;
    }

    @Test
    public void meTabShowsTheUserTheTotalsAndTheUnreadBadge() {
        MainActivity main = meTab();
        final TextView name = main.findViewById(R.id.tv_username);
        final TextView money = main.findViewById(R.id.tv_account_money);
        // The name and the totals arrive from separate requests, so the test waits for both before
        // it checks any formatted amount.
        idleUntil(() -> "小林".equals(name.getText().toString()) && money.getText().length() > 0);
        assertEquals("¥1,280", money.getText().toString());
        assertEquals("200 颗", ((TextView) main.findViewById(R.id.tv_red_bean_num)).getText().toString());
        // Only the first two characters are compared, so any text that follows the coupon count is
        // ignored.
        assertEquals("3张", ((TextView) main.findViewById(R.id.tv_card_coupons_num)).getText().toString().substring(0, 2));
        TextView badge = main.findViewById(R.id.tv_message_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the count of unread messages in the server's bills data, which is 2 by
        // default.
        assertEquals("2", badge.getText().toString());

        main.findViewById(R.id.tv_water_electric_recharge).performClick();
        // Starting the recharge page can follow an asynchronous step, so the test polls the
        // started intents instead of reading the next one once.
        idleUntil(() -> WaterElectricMainActivity.class.getName().equals(className(nextStarted())));
    }

    @Test
    public void theBadgeHidesWhenEveryMessageIsRead() {
        // The messages array is edited in place on the server, and its JSON text is kept first so
        // that it can be restored afterwards.
        com.alibaba.fastjson.JSONArray messages = server.data().getJSONObject("bills").getJSONArray("messages");
        String kept = messages.toJSONString();
        for (Object message : messages) {
            ((JSONObject) message).put("isRead", "1");
        }
        MainActivity main = meTab();
        final TextView badge = main.findViewById(R.id.tv_message_badge);
        final TextView name = main.findViewById(R.id.tv_username);
        // The test waits for the name as well as the "0" badge text, so the visibility check runs
        // only after the tab has finished loading.
        idleUntil(() -> "小林".equals(name.getText().toString()) && "0".equals(badge.getText().toString()));
        assertEquals(View.GONE, badge.getVisibility());
        // The saved copy replaces the edited array, so later tests see unread messages again.
        server.data().getJSONObject("bills").put("messages", com.alibaba.fastjson.JSON.parseArray(kept));
    }

    @Test
    public void entriesAskForLoginWhenLoggedOut() {
        // An empty session key counts as logged out, so each guarded entry starts LoginActivity
        // instead of its own page.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), "");
        MainActivity main = meTab();
        main.findViewById(R.id.tv_life_service).performClick();
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        main.findViewById(R.id.ll_card_coupons_info).performClick();
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void smartLockEntryOpensAfterTheContractCheckAndIsRefusedWithoutAContract() {
        MainActivity main = meTab();
        main.findViewById(R.id.tv_smart_door_lock).performClick();
        // With the default account's lock record in place, the contract check passes and the
        // gesture verification page opens.
        idleUntil(() -> GestrueVerfiyActivity.class.getName().equals(className(nextStarted())));

        JSONObject locks = server.data().getJSONObject("usercenter").getJSONObject("locks");
        // The lock record of the second account is removed and a session is opened for that
        // account, so the next contract check finds no contract and shows a toast.
        Object lock = locks.remove("13900139000");
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13900139000"));
        main.findViewById(R.id.tv_smart_door_lock).performClick();
        idleUntil(() -> "您还没有在住的合同".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The removed record is put back under the same key, leaving the server's lock data as it
        // was.
        locks.put("13900139000", lock);
    }

    @Test
    public void pullingTheHeaderDownZoomsItsPicture() {
        MainActivity main = meTab();
        // Pending main-looper work is run so that the layout and the bar's behaviour exist before
        // the scroll is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.design.widget.AppBarLayout bar = main.findViewById(R.id.appbar_layout);
        android.support.design.widget.CoordinatorLayout page = (android.support.design.widget.CoordinatorLayout) bar.getParent();
        // The AppBarLayout's behaviour is read from its CoordinatorLayout params, and feeding it a
        // nested pre-scroll acts like a finger pulling the header.
        android.support.design.widget.AppBarLayout.Behavior behavior = (android.support.design.widget.AppBarLayout.Behavior)
                ((android.support.design.widget.CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        // A negative dy of 250 means a downward pull of 250 pixels, sent from the middle layout as
        // the scrolling child.
        behavior.onNestedPreScroll(page, bar, main.findViewById(R.id.middle_layout), 0, -250, new int[2]);
        // a pull of 250 of the 500 the zoom allows
        assertEquals(1.5f, main.findViewById(R.id.iv_zoom_bg_icon).getScaleX(), 0.001f);
        // This ends the nested scroll started above.
        behavior.onStopNestedScroll(page, bar, main.findViewById(R.id.middle_layout));
    }

    /**
     * Returns the class name of the started activity, or null when no intent was started, so an
     * idleUntil condition can compare it with equals while nothing has started yet.
     */
    private static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
