/*
 * Tests the smart lock screen for an online lock and an offline lock, and the Me tab's
 * gesture-guarded way into that screen. The lock tests read the server's lock record for each
 * mobile number through lock. The online test checks the 6-digit rule and the stored password, and
 * the offline test checks the temporary password and its server count. The gesture test verifies
 * the card number, sets a pattern and then checks it; openWhenStarted picks each screen the app
 * starts and opens it with the bundle it was given. laidOut waits for the pattern grid to have a
 * size before any drawing.
 */
package com.velvetec.main.mvp.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.lockpattern.CheckGesturePwdActivity;
import com.velvetec.main.common.lockpattern.CreateGesturePwdActivity;
import com.velvetec.main.common.lockpattern.GestrueVerfiyActivity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.widget.CommEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velvetec.main.common.lockpattern.GesturePasswordTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UC2, S9, UC12: the Me tab's entry through the gesture screens; the smart lock's state, a new 6-digit password when online, a temporary password when offline. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockTest extends BillsTestBase {

    @Test
    public void onlineLockTakesASixDigitPasswordAndRefusesAShortOne() {
        SmartLockActivity activity = open(SmartLockActivity.class, null);
        final TextView status = activity.findViewById(R.id.tv_smart_lock_status);
        // The status text stays empty until the lock answer arrives, so waiting for it also waits
        // for the screen to load.
        idleUntil(() -> "已关门".equals(status.getText().toString()));
        activity.findViewById(R.id.tv_custom_smartlock_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password view's second child is its input field.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.gpv_door_pwd)).getChildAt(1);

        // Five digits are refused on the screen with a toast, and nothing reaches the server.
        input.setText("24681");
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals("锁密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertNull(lock("13800138000").getString("password"));

        input.setText("246810");
        dialog.findViewById(R.id.tv_positive).performClick();
        // Six digits pass; the wait ends when the server stores them and the dialog has closed.
        idleUntil(() -> "246810".equals(lock("13800138000").getString("password")) && !dialog.isShowing());
        assertTrue(texts(activity.findViewById(R.id.statelayout)).contains(activity.getString(R.string.update_smartlock_sucess_txt)));
    }

    @Test
    public void offlineLockGivesATemporaryPassword() {
        // Replaces the base class session with the second seeded user, whose lock reports offline.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13900139000"));
        SmartLockActivity activity = open(SmartLockActivity.class, null);
        final TextView status = activity.findViewById(R.id.tv_smart_lock_status);
        idleUntil(() -> "离线".equals(status.getText().toString()));
        activity.findViewById(R.id.tv_custom_smartlock_pwd).performClick();
        // For an offline lock, the same tap shows a temporary password dialog instead of the
        // input.
        idleUntil(() -> CardsAndCouponsTest.shown(R.id.tv_temp_password) != null);
        TextView password = CardsAndCouponsTest.shown(R.id.tv_temp_password).findViewById(R.id.tv_temp_password);
        assertTrue(password.getText().toString().matches("\\d{6}"));
        // The server counts each temporary password it issues, so one request gives 1.
        assertEquals(1, lock("13900139000").getIntValue("temps"));
    }

    @Test
    public void meTabOpensTheLockOnceTheSavedGestureIsDrawn() {
        MainActivity main = UserCenterTabTest.meTab();
        main.findViewById(R.id.tv_smart_door_lock).performClick();
        // With no gesture saved yet, the entry first asks for the card number that the server
        // holds for the user.
        GestrueVerfiyActivity verify = openWhenStarted(GestrueVerfiyActivity.class);
        ((CommEditText) verify.findViewById(R.id.cet_auth_no)).getEditText().setText(server.user("13800138000").getString("cardNo"));
        shadowOf(verify).clickMenuItem(R.id.menu_confirm);
        CreateGesturePwdActivity create = openWhenStarted(CreateGesturePwdActivity.class);
        View grid = laidOut(create.findViewById(R.id.lock_pattern_view));
        // Drawing the same pattern twice, cells 0, 1, 2 and 5, saves it and finishes the creating
        // screen.
        draw(grid, 0, 1, 2, 5);
        draw(grid, 0, 1, 2, 5);
        assertTrue(create.isFinishing());

        // Now that a gesture is saved, the same entry opens the check screen instead.
        main.findViewById(R.id.tv_smart_door_lock).performClick();
        CheckGesturePwdActivity check = openWhenStarted(CheckGesturePwdActivity.class);
        grid = laidOut(check.findViewById(R.id.lock_pattern_view));
        // A pattern that differs only in its last cell shows the wrong-gesture tip, keeps the
        // screen open and starts nothing.
        draw(grid, 0, 1, 2, 4);
        assertEquals(check.getString(R.string.gesture_wrong_tip), ((TextView) check.findViewById(R.id.tv_gesture_tip)).getText().toString());
        assertFalse(check.isFinishing());
        assertNull(nextStarted());

        // The saved pattern finishes the check and starts the lock screen.
        draw(grid, 0, 1, 2, 5);
        assertTrue(check.isFinishing());
        SmartLockActivity activity = openWhenStarted(SmartLockActivity.class);
        final TextView status = activity.findViewById(R.id.tv_smart_lock_status);
        idleUntil(() -> "已关门".equals(status.getText().toString()));
    }

    /** Waits for the app to start the screen, then opens it with the extras it was given. */
    private <T extends Activity> T openWhenStarted(Class<T> screen) {
        // nextStarted removes each intent it returns, so the one that matched is kept in this
        // array slot; intents for other screens that come first are dropped.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null && screen.getName().equals(next[0].getComponent().getClassName()));
        // Robolectric only records the start, so the screen is opened here with the bundle the app
        // put under extra_bundle_key.
        return open(screen, next[0].getBundleExtra("extra_bundle_key"));
    }

    private static View laidOut(View view) {
        // Drawn points map onto cells only after the grid has a width.
        idleUntil(() -> view.getWidth() > 0);
        return view;
    }

    private static com.alibaba.fastjson.JSONObject lock(String mobileNo) {
        // Lock records are keyed by mobile number, so each user's lock is read separately.
        return server.data().getJSONObject("usercenter").getJSONObject("locks").getJSONObject(mobileNo);
    }
}
