/*
 * Covers setting a gesture password through two routes. The first test starts at
 * GestrueVerfiyActivity: a certificate number that does not match the stub user's cardNo gets a
 * toast and opens nothing, while the matching one finishes the screen and opens
 * CreateGesturePwdActivity. On that screen the test draws patterns with synthetic touches; a
 * mismatched pair stores nothing, and a matching pair saves the SHA-1 of the cell indexes in
 * ACache. The second test goes through CheckLoginPwdActivity, where a wrong login password keeps
 * the gesture flag and the right one clears it. Before each test logIn stores a stub session key,
 * and afterwards releaseRequester drops the context held by UserInfoRequester.
 */
package com.velvetec.main.common.lockpattern;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.widget.CommEditText;
import com.velvetec.main.mvp.usercenter.CheckLoginPwdActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S9: identity check by certificate number, then a gesture drawn twice is stored as its SHA-1. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {
    /**
     * One server shared by both tests; it is started before the first test and stopped after the
     * last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        ApiConstants.apiBaseUrl = server.baseUrl();
        // openSession gives a session key for that phone number; storing it through SpUtils makes
        // the app's requests go out as that user.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13800138000"));
    }

    /** The requester keeps the first context it is given; the next test's app needs its own. */
    @After
    public void releaseRequester() {
        UserInfoRequester.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    /**
     * Calls the condition before each round, then runs the main looper and sleeps 20 ms, for up to
     * 1500 rounds (about 30 seconds). It returns quietly on timeout, so the assertion that follows
     * reports the failure.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Draws through the cells (index = row * 3 + column) of the 3x3 grid. */
    public static void draw(View grid, int... cells) {
        // The cell size comes from the shorter side, and the 3x3 block is centred along the longer
        // side. For a 1080x1500 view this gives cell 360, left 0 and top (1500-1080)/2 = 210.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        float left = (grid.getWidth() - cell * 3) / 2;
        float top = (grid.getHeight() - cell * 3) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Aims at the centre of a cell. For cell 5 the column is 5 % 3 = 2 and the row is 5 /
            // 3 = 1, so with the numbers above x = 360 * 2.5 = 900 and y = 210 + 360 * 1.5 = 750.
            float x = left + cell * (cells[i] % 3 + 0.5f);
            float y = top + cell * (cells[i] / 3 + 0.5f);
            // The first point presses down and the rest are moves; all events share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == cells.length - 1) {
                // The UP event at the last point ends the pattern. A one-cell draw gets both DOWN
                // and UP at that cell.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void identityCheckedThenGestureStoredAsItsHash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", "from_account_info_mgr");
        final GestrueVerfiyActivity verify = Robolectric.buildActivity(GestrueVerfiyActivity.class,
                new Intent(app, GestrueVerfiyActivity.class).putExtra("extra_bundle_key", bundle)).setup().get();
        final TextView certType = verify.findViewById(R.id.cet_auth_type);
        // The certificate type is filled in after the user info arrives from the server, so the
        // test waits until it is non-empty.
        idleUntil(() -> certType.getText().length() > 0);
        assertEquals("身份证", certType.getText().toString());

        CommEditText certNo = verify.findViewById(R.id.cet_auth_no);
        // A well-formed number that differs from the user's must bring the mismatch toast.
        certNo.getEditText().setText("110101199003071234");
        shadowOf(verify).clickMenuItem(R.id.menu_confirm);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("证件号码与实名信息不一致", ShadowToast.getTextOfLatestToast());
        // No next screen may be opened after a mismatch.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The stub user's own cardNo, read from the server's record.
        certNo.getEditText().setText(server.user("13800138000").getString("cardNo"));
        shadowOf(verify).clickMenuItem(R.id.menu_confirm);
        // Success shows up as the verify screen finishing.
        idleUntil(verify::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateGesturePwdActivity.class.getName(), next.getComponent().getClassName());

        CreateGesturePwdActivity create = Robolectric.buildActivity(CreateGesturePwdActivity.class, next).setup().get();
        // Runs any setup still queued on the main looper before the grid is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = create.findViewById(R.id.lock_pattern_view);
        draw(grid, 0, 1, 2, 5);
        // The second draw adds cell 8, so it differs from the first and only the not-same tip
        // appears.
        draw(grid, 0, 1, 2, 5, 8);
        assertEquals(create.getString(R.string.gesture_not_same_tip), ((TextView) create.findViewById(R.id.tv_gesture_tip)).getText().toString());
        assertFalse(SpUtils.hasCreateGesturePassword(app));

        draw(grid, 0, 1, 2, 5);
        // Two equal draws of 0, 1, 2, 5 save the pattern and close the screen.
        draw(grid, 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        assertTrue(SpUtils.hasCreateGesturePassword(app));
        byte[] stored = ACache.getInstance(app).getAsBinary(app.getString(R.string.pre_create_gesture_password_key));
        // The stored value is SHA-1 over the cell indexes used as bytes, here 0, 1, 2 and 5 in
        // drawing order.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(new byte[]{0, 1, 2, 5}), stored);
    }

    @Test
    public void loginPasswordCheckedBeforeAGestureIsSetAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks a gesture as already set so that the test can see the flag cleared later.
        SpUtils.setHasCreateGesturePassword(app, true);
        final CheckLoginPwdActivity check = Robolectric.buildActivity(CheckLoginPwdActivity.class).setup().get();
        TextView password = check.findViewById(R.id.et_input_pwd);
        password.setText("wrong-pwd");
        check.findViewById(R.id.btn_next_step).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录密码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong password must leave the existing flag alone.
        assertTrue(SpUtils.hasCreateGesturePassword(app));

        password.setText(server.user("13800138000").getString("password"));
        check.findViewById(R.id.btn_next_step).performClick();
        idleUntil(check::isFinishing);
        assertEquals(CreateGesturePwdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the right password the flag is cleared, and the creation screen opens to set a new
        // gesture.
        assertFalse(SpUtils.hasCreateGesturePassword(app));
    }
}
