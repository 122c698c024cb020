/*
 * Drives three account-settings screens against the local test server through the helpers of
 * AccountTestBase. Each test signs a user in, opens a screen, fills its fields and clicks. It then
 * waits on the main looper for the server's answer and checks the server's stored data and the
 * next screen started. SMS codes are read from the server's record through codeSentBy, so the
 * steps must run in order: click to request a code, type it, then confirm.
 */
package com.velvetec.main.mvp.account;

import android.content.Intent;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.lockpattern.CheckGesturePwdActivity;
import com.velvetec.main.common.lockpattern.CreateGesturePwdActivity;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AC5, AC6, AC8: change the login password, change the bound phone, the gesture password entry. */
public class AccountSettingsTest extends AccountTestBase {

    @Test
    public void changeLoginPassword() {
        signIn("13800138000");
        UpdateLoginPwdActivity screen = open(UpdateLoginPwdActivity.class, null);
        // The number shown keeps its first three and last four digits and stars the middle four.
        assertEquals("当前手机号：138****8000", ((TextView) screen.findViewById(R.id.tv_current_phone_num)).getText().toString());
        // codeSentBy clears any earlier code for the number before clicking, so the code it
        // returns is the one this click requested.
        String code = codeSentBy("13800138000", () -> click(screen, R.id.tv_get_msg_code));
        ((TextView) screen.findViewById(R.id.et_msg_code)).setText(code);
        ((TextView) screen.findViewById(R.id.et_new_psw)).setText("changed88");
        click(screen, R.id.btn_confirm);
        // Confirming finishes the screen and starts the login screen; openNext fails if a
        // different screen, or none, was started.
        waitUntil(screen::isFinishing);
        openNext(LoginActivity.class);
        assertEquals("changed88", server.user("13800138000").getString("password"));
        // A changed password also signs the user out, so no user stays cached.
        assertNull(AccountManager.getInstance().getUserEntity());
    }

    @Test
    public void changeBoundPhone() {
        signIn("13900139000");
        UpdateBindPhoneActivity screen = open(UpdateBindPhoneActivity.class, null);
        ((TextView) screen.findViewById(R.id.et_new_phone)).setText("13600136000");
        // The code goes to the new number, not the bound one, so the new number is the key that
        // codeSentBy watches.
        String code = codeSentBy("13600136000", () -> click(screen, R.id.tv_get_msg_code));
        ((TextView) screen.findViewById(R.id.et_msg_code)).setText(code);
        click(screen, R.id.btn_confirm);
        waitUntil(screen::isFinishing);
        openNext(LoginActivity.class);
        // The server re-keys the user: the record is found under the new number, and the old key
        // returns null.
        assertEquals("13600136000", server.user("13600136000").getString("userName"));
        assertNull(server.user("13900139000"));
    }

    @Test
    public void gesturePasswordEntryOpensTheNamedScreen() {
        signIn("13800138000");
        AccountInfoMgrActivity screen = open(AccountInfoMgrActivity.class, null);
        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.tv_phone_num)).getText().toString());
        // No gesture password has been created yet, so the row opens the create screen and tags
        // the bundle with the screen it came from.
        click(screen, R.id.rl_smartlock_gesture_pwd);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateGesturePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("from_account_info_mgr", next.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));

        // 已创建手势密码时进入校验页面
        SpUtils.setHasCreateGesturePassword(screen, true);
        // Both the flag and a cached entry under the screen's key are set before the second click;
        // with them, the row opens the check screen instead.
        ACache.getInstance(screen).put(screen.getString(R.string.pre_create_gesture_password_key), new byte[]{1, 2});
        click(screen, R.id.rl_smartlock_gesture_pwd);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckGesturePwdActivity.class.getName(), next.getComponent().getClassName());
    }
}
