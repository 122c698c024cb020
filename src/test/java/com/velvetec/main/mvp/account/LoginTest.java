/*
 * Drives the login, registration and password reset screens through their widgets against the stub
 * server, then checks the stored session, username and token. passwordLogin clears the stored
 * session so that each login starts signed out, then switches to the password tab, fills both
 * fields and taps login. Tests then wait either for the screen to finish or for a toast. The SMS
 * flows get the code the stub issued through codeSentBy, so no test hardcodes a code. One test
 * holds the /user/login answer on a latch so it can cancel a pending password login before
 * switching to SMS login.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.widget.TextView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AC1-AC4: password and SMS login, register, reset a forgotten password. */
public class LoginTest extends AccountTestBase {

    /**
     * Reads the key the app stores after a successful login. The tests treat an empty string as
     * signed out.
     */
    private static String session() {
        return SpUtils.getSessionKey(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly, without simulated key events; text watchers on the field still see
     * the change.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private LoginActivity passwordLogin(String phone, String password) {
        // Emptying the key first means the later non-empty check proves that this login stored a
        // new key.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), "");
        LoginActivity login = open(LoginActivity.class, null);
        // Selects the password form. The SMS tests fill et_msg_code without tapping any tab.
        login.findViewById(R.id.rb_psw_login).performClick();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void passwordLoginStoresSession() {
        LoginActivity login = passwordLogin("13800138000", "abc12345");
        waitUntil(login::isFinishing);
        assertFalse(session().isEmpty());
        assertEquals("13800138000", SpUtils.getUsername(login));
        // After a password login, the account manager's token equals the password typed, abc12345.
        assertEquals("abc12345", AccountManager.getInstance().getToken());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = passwordLogin("13800138000", "wrong999");
        // The toast text comes from the server's error answer. The screen stays open and no
        // session is stored.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertTrue(session().isEmpty());
    }

    @Test
    public void smsLoginWithCountdown() {
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), "");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, "13800138000");
        // codeSentBy runs the tap and returns the code the stub issued for this phone, which is
        // then typed into the form.
        String code = codeSentBy("13800138000", () -> click(login, R.id.btn_get_msg_code));
        TextView getCode = login.findViewById(R.id.btn_get_msg_code);
        // While counting down, the button is disabled and its label shows the seconds remaining.
        waitUntil(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().contains("秒后重新获取"));
        type(login, R.id.et_msg_code, code);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertFalse(session().isEmpty());
        // 倒计时结束后可重新获取
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void smsLoginAfterCancellingPasswordLogin() {
        // The slow latch keeps the held /user/login answer from returning, so the password login
        // is still pending while its progress dialog shows.
        CountDownLatch slow = new CountDownLatch(1);
        StubServer.Handler answer = hold("/user/login", slow, new CountDownLatch(1));
        try {
            LoginActivity login = passwordLogin("13800138000", "wrong999");
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Back is pressed while the request is pending, and the latch is released only
            // afterwards. The late wrong-password answer therefore arrives after the cancel, and
            // the SMS login that follows must still succeed.
            login.onBackPressed();
            slow.countDown();
            login.findViewById(R.id.rb_quickly_login).performClick();
            String code = codeSentBy("13800138000", () -> click(login, R.id.btn_get_msg_code));
            type(login, R.id.et_msg_code, code);
            click(login, R.id.btn_login);
            waitUntil(login::isFinishing);
            assertFalse(session().isEmpty());
        } finally {
            // Counting down a latch already at zero does nothing, so this only matters if the test
            // failed early. Putting back the saved handler keeps later tests off the held route.
            slow.countDown();
            server.route("/user/login", false, answer);
        }
    }

    @Test
    public void smsLoginRefusesWrongCode() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, "13800138000");
        codeSentBy("13800138000", () -> click(login, R.id.btn_get_msg_code));
        // A code that does not match the one issued, so the server refuses it and the screen stays
        // open.
        type(login, R.id.et_msg_code, "000000x");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, "13700137000");
        // The register menu item carries the typed phone over to the register screen, as the next
        // assertion checks.
        shadowOf(login).clickMenuItem(R.id.menu_login_register);
        RegisterActivity register = openNext(RegisterActivity.class);
        assertEquals("13700137000", ((TextView) register.findViewById(R.id.et_phone)).getText().toString());
        String code = codeSentBy("13700137000", () -> click(register, R.id.tv_get_msg_code));
        type(register, R.id.et_msg_code, code);
        type(register, R.id.et_password, "newpass1");
        click(register, R.id.btn_regist);
        waitUntil(register::isFinishing);
        assertFalse(session().isEmpty());
        // Opens the main screen the registration started, which takes that start out of the queue
        // before the second login.
        openNext(MainActivity.class);

        // A password login with the new account shows that the server stored the password at
        // registration.
        LoginActivity again = passwordLogin("13700137000", "newpass1");
        waitUntil(again::isFinishing);
        assertFalse(session().isEmpty());
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.rb_psw_login).performClick();
        type(login, R.id.et_phone, "13900139000");
        click(login, R.id.tv_reset_pwd);
        ResetPasswordActivity reset = openNext(ResetPasswordActivity.class);
        String code = codeSentBy("13900139000", () -> click(reset, R.id.tv_get_msg_code));
        type(reset, R.id.et_msg_code, code);
        type(reset, R.id.et_password, "reset123");
        click(reset, R.id.btn_regist);
        waitUntil(reset::isFinishing);
        openNext(LoginActivity.class);
        // The server's record for the phone holds the new password as typed.
        assertEquals("reset123", server.user("13900139000").getString("password"));
    }

    @Test
    public void registerRefusesInvalidPhone() {
        Bundle bundle = new Bundle();
        // Five digits is not an accepted phone number, so the get-code tap ends in the
        // invalid-number toast.
        bundle.putString("phone", "12345");
        RegisterActivity register = open(RegisterActivity.class, bundle);
        click(register, R.id.tv_get_msg_code);
        assertEquals(register.getString(R.string.input_phone_number_lawful), ShadowToast.getTextOfLatestToast());
    }
}
