/*
 * Covers the account statement, bank-card list, card binding and withdrawal screens, driving them
 * with clicks and touch events and reading each user's data under account.<number> on the server.
 * Lists only get sizes and children after layout measures and lays out the decor view at
 * 1080×1920. So each test lays out again after data arrives or a scroll, before it reads rows or
 * dispatches touches. Gestures are built from MotionEvent sequences with rising event times:
 * pullUp loads the next statement page, and drag swipes a row or scrolls the list. The binding
 * tests connect the payment service in-process, and a system property set by one test is cleared
 * after every test.
 */
package com.velvetec.main.mvp.account;

import android.content.ComponentName;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.account.bankcard.AddBankCardActivity;
import com.velvetec.main.mvp.account.bankcard.AddBankCardResultActivity;
import com.velvetec.main.mvp.account.bankcard.MyBankCardActivity;
import com.velvetec.main.mvp.account.bankcard.WithdrawAccountActivity;
import com.yintong.secure.service.PayService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AC17-AC20: the account statement, my bank cards, adding and binding a card, withdrawing to it. */
public class BankCardTest extends AccountTestBase {

    /**
     * Clears the property that addAndBindCard sets, so a later test such as
     * unpaidBindingAddsNoCard runs without it.
     */
    @After
    public void unpaid() {
        System.clearProperty("yintong.pay.answer");
    }

    /**
     * The tests edit the returned card array in place to set up cards before a screen loads them.
     */
    private static com.alibaba.fastjson.JSONArray cards(String mobileNo) {
        return server.data().getJSONObject("account").getJSONObject(mobileNo).getJSONArray("cards");
    }

    /**
     * Returns the state of the first card whose number ends with the suffix, or null if none does;
     * for example, the suffix 6789 matches a card stored as **** **** **** 6789. In these tests,
     * state 1 follows a successful binding, 0 an unpaid one and 2 an unbinding.
     */
    private static String cardState(String mobileNo, String cardNoEnd) {
        for (Object card : cards(mobileNo)) {
            if (((com.alibaba.fastjson.JSONObject) card).getString("cardNo").endsWith(cardNoEnd)) {
                return ((com.alibaba.fastjson.JSONObject) card).getString("state");
            }
        }
        return null;
    }

    /**
     * Exact measure specs give the window a fixed 1080×1920 size, so the list creates its children
     * and touch coordinates land on real rows.
     */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Drags the list's refresh layout up past its bottom view, as a finger does to load more. */
    private static void pullUp(View refresh) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 1500 and moves through 1400 and 1000 to 700, 800 px in all,
        // which is enough to drag past the bottom view; x stays at 500.
        float[] ys = {1500, 1400, 1000, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share the down time now and come 20 ms apart, so the refresh layout reads
            // them as one continuous gesture.
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], 500, ys[i], 0));
        }
    }

    @Test
    public void statementPagesOnLoadMore() {
        signIn("13800138000");
        AccountParticularsActivity screen = open(AccountParticularsActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.frv_message_list);
        // The first statement page holds 10 rows. The pull must wait for it, or it would meet an
        // empty list.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(screen.getWindow().getDecorView());
        pullUp(screen.findViewById(R.id.refresh));
        // The next page adds 2 rows, making 12.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        layout(screen.getWindow().getDecorView());
        // The first row still shows the first record after the relayout, so the load-more appended
        // rows rather than replacing the list.
        TextView title = list.getChildAt(0).findViewById(R.id.tv_type);
        assertEquals("房租退款", title.getText().toString());
    }

    @Test
    public void statementPageThatFailedLoadsOnTheNextPull() {
        signIn("13800138000");
        // Keeps the normal handler so that the one-off failure below can put it back.
        final StubServer.Handler water = server.handler("/withdrawal/list");
        AccountParticularsActivity screen = open(AccountParticularsActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.frv_message_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // The failing route restores the normal handler before refusing, so exactly one load-more
        // fails and the next pull reaches the real data.
        server.route("/withdrawal/list", true, call -> {
            server.route("/withdrawal/list", true, water);
            throw new StubServer.Refusal("9999", "系统繁忙");
        });
        layout(screen.getWindow().getDecorView());
        pullUp(screen.findViewById(R.id.refresh));
        waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The second pull must request the same page again; if the failed page had counted as
        // loaded, the list would never reach 12.
        pullUp(screen.findViewById(R.id.refresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void myCardsListAndUnbind() {
        signIn("13900139000");
        // The first card is set to state 1, the state a successful binding leaves, before the
        // screen loads.
        cards("13900139000").getJSONObject(0).put("state", "1");
        MyBankCardActivity screen = open(MyBankCardActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.smrv_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The count is taken before unbinding, so the last wait checks that exactly one row was
        // removed.
        int count = list.getAdapter().getItemCount();
        layout(screen.getWindow().getDecorView());
        assertEquals("**** **** **** 6789", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_no)).getText().toString());
        // 左滑菜单：删除
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(2)).getChildAt(0).performClick();
        // The delete button of the swipe menu (the first child of the row's third child) opens a
        // confirm dialog. After confirming, the server marks the card state 2 and the list drops
        // its row.
        assertTrue(clickDialogButton(screen.getString(R.string.confirm)));
        waitUntil(() -> "2".equals(cardState("13900139000", "6789")));
        waitUntil(() -> list.getAdapter().getItemCount() == count - 1);
    }

    /** Drags from (x0, y0) to (x1, y1) on a view, as a finger does. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 16 ms apart go in a straight line from start to end; for example, x going from
        // 900 to 100 puts the fifth move at 500.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The up event comes at 200 ms, after the last move at 160 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A card scrolled into view does not show the menu another card was swiped open to. */
    @Test
    public void cardScrolledIntoViewShowsNoOpenMenu() {
        signIn("13900139000");
        com.alibaba.fastjson.JSONArray cards = cards("13900139000");
        cards.getJSONObject(0).put("state", "1");
        // Twenty-nine copies of the first card, with new ids and numbers ending 1001 to 1029, make
        // 30 rows. That is more than one screen holds, so scrolling recycles row views.
        for (int i = 1; i < 30; i++) {
            com.alibaba.fastjson.JSONObject card = (com.alibaba.fastjson.JSONObject) cards.getJSONObject(0).clone();
            card.put("cardId", "c1" + i);
            card.put("cardNo", "**** **** **** " + (1000 + i));
            cards.add(card);
        }
        MyBankCardActivity screen = open(MyBankCardActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.smrv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        layout(screen.getWindow().getDecorView());
        // 左滑第一张卡, 露出删除菜单
        View first = list.getChildAt(0);
        // A leftward drag from x 900 to 100 through the middle of the first row scrolls the row
        // open to show its menu, which the scrollX check confirms.
        drag(list, 900, first.getTop() + first.getHeight() / 2f, 100, first.getTop() + first.getHeight() / 2f);
        assertTrue(first.getScrollX() > 0);
        // 列表上滑到底再下滑一屏: 第一张卡的视图被回收, 换给另一张卡
        for (int i = 0; i < 5; i++) {
            // Five upward drags of 1200 px each, with a layout after each so new rows bind, move
            // the swiped row off screen and hand its view to other cards.
            drag(list, 500, 1500, 500, 300);
            layout(screen.getWindow().getDecorView());
        }
        // One drag back down brings rows into view again, and every attached row must be closed,
        // with scrollX 0.
        drag(list, 500, 300, 500, 1500);
        layout(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(0, list.getChildAt(i).getScrollX());
        }
    }

    @Test
    public void addAndBindCard() {
        // The property is set before the screen opens, and the @After method clears it once the
        // test ends.
        System.setProperty("yintong.pay.answer", "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\"}");
        // Robolectric hands this binder to any bindService call for the PayService component, so
        // the screen's binding connects in-process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayService.class), new PayService().onBind(null));
        signIn("13800138000");
        AddBankCardActivity screen = open(AddBankCardActivity.class, null);
        // The real-name field is filled from the signed-in user's cached data.
        assertEquals("林晓", ((TextView) screen.findViewById(R.id.et_realname)).getText().toString());
        ((TextView) screen.findViewById(R.id.bce_bankcard_no)).setText("6217001234567890123");
        click(screen, R.id.btn_add);
        // Binding finishes the add screen and starts the result screen, which shows the success
        // text.
        waitUntil(screen::isFinishing);
        AddBankCardResultActivity result = openNext(AddBankCardResultActivity.class);
        assertEquals(result.getString(R.string.add_bank_card_success), ((TextView) result.findViewById(R.id.tv_info)).getText().toString());
        // The server keeps the new card in state 1 and records the bank name it matched from the
        // number.
        assertEquals("1", cardState("13800138000", "0123"));
        // 621700… is a 中国建设银行 number.
        assertEquals("中国建设银行", cards("13800138000").stream().map(card -> (com.alibaba.fastjson.JSONObject) card)
                .filter(card -> card.getString("cardNo").endsWith("0123")).findFirst().get().getString("bankName"));
    }

    @Test
    public void cardOfAnUnknownBankIsRefused() {
        signIn("13800138000");
        AddBankCardActivity screen = open(AddBankCardActivity.class, null);
        ((TextView) screen.findViewById(R.id.bce_bankcard_no)).setText("9999001234567890123");
        click(screen, R.id.btn_add);
        // A number from a bank that is not supported is refused with a toast, and the screen stays
        // open for another try.
        waitForToast("暂不支持该银行卡");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unpaidBindingAddsNoCard() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayService.class), new PayService().onBind(null));
        signIn("13800138000");
        AddBankCardActivity screen = open(AddBankCardActivity.class, null);
        ((TextView) screen.findViewById(R.id.bce_bankcard_no)).setText("6217009999888877776");
        click(screen, R.id.btn_add);
        // Without the property, the binding fails: the failure toast shows, the screen stays open
        // and the card stays in state 0.
        waitForToast(screen.getString(R.string.bind_bankcard_failed));
        assertFalse(screen.isFinishing());
        assertEquals("0", cardState("13800138000", "7776"));
    }

    @Test
    public void withdrawToCard() {
        signIn("13900139000");
        // The balance and the bound card are set up before the screen loads them both.
        server.user("13900139000").put("useBalance", "500.00");
        cards("13900139000").getJSONObject(0).put("state", "1");
        WithdrawAccountActivity screen = open(WithdrawAccountActivity.class, null);
        TextView balance = screen.findViewById(R.id.tv_balance);
        waitUntil(() -> balance.getText().toString().contains("500.00"));
        // Waiting for the bank name ensures the bound card has loaded before the withdrawal is
        // attempted.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_bank_type_name)).length() > 0);
        String code = codeSentBy("13900139000", () -> click(screen, R.id.tv_send_msg_code));
        ((TextView) screen.findViewById(R.id.cet_msg_code)).setText(code);
        ((TextView) screen.findViewById(R.id.cet_amount)).setText("0");
        click(screen, R.id.btn_withdraw_deposit);
        // An amount of 0 is rejected during the click itself, since the toast is read without
        // waiting on the looper.
        assertEquals(screen.getString(R.string.input_withdraw_deposit_amount_not_be_0),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.cet_amount)).setText("600");
        click(screen, R.id.btn_withdraw_deposit);
        // 600 is more than the 500.00 balance, so it is refused with this toast.
        waitForToast("提现金额超出可提现余额");
        ((TextView) screen.findViewById(R.id.cet_amount)).setText("120.5");
        click(screen, R.id.btn_withdraw_deposit);
        // 120.5 is accepted. The server deducts it (500.00 - 120.5 = 379.50), and the result
        // screen starts only after that answer arrives.
        AddBankCardResultActivity result = openNextWhenStarted(AddBankCardResultActivity.class);
        assertEquals(result.getString(R.string.submit_withdraw_apply), ((TextView) result.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("379.50", server.user("13900139000").getString("useBalance"));
    }

    private static <T extends android.app.Activity> T openNextWhenStarted(Class<T> expected) {
        // Peeks at the next started intent instead of taking it while waiting, so that openNext
        // can still take it and check it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return openNext(expected);
    }
}
