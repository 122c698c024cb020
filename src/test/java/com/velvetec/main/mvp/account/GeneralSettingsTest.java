/*
 * Runs the general settings screen end to end against the stub server. After signing in, it checks
 * the masked phone and the cache size, and checks that each of three rows starts its own screen.
 * It then clears the cache, which must end in a toast, and logs out. Logging out must finish the
 * screen, start the login screen, empty the stored session key and close the session on the
 * server. The key is read before logout so that the last step can still ask the server about it.
 */
package com.velvetec.main.mvp.account;

import android.content.Intent;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.usercenter.AboutAppActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AC7: general settings: the bound phone, its rows, clear the cache, log out. */
public class GeneralSettingsTest extends AccountTestBase {

    @Test
    public void clearCacheAndLogOut() throws Exception {
        signIn("13800138000");
        // Saved before logout empties the stored key, because the server check at the end needs
        // the old value.
        String session = SpUtils.getSessionKey(RuntimeEnvironment.getApplication());
        GeneralSettingsActivity screen = open(GeneralSettingsActivity.class, null);
        // The masked form keeps the first three and the last four digits, so 13800138000 shows as
        // 138****8000.
        assertEquals("138****8000", ((TextView) screen.findViewById(R.id.tv_current_phone)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_app_cache)).getText().toString().endsWith("B"));

        // 修改绑定手机、修改登录密码、关于
        int[] rows = {R.id.ll_modify_bind_phone, R.id.ll_modify_login_psw, R.id.ll_about_landatix};
        // This array runs parallel to rows: the row at index i must start the screen at index i.
        // Each getNextStartedActivity call takes one started intent, so the next pass of the loop
        // sees only its own row's start.
        Class<?>[] screens = {UpdateBindPhoneActivity.class, UpdateLoginPwdActivity.class, AboutAppActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(screen, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        // Clearing the cache asks for confirmation in a dialog; the toast appears only after its
        // confirm button is tapped.
        click(screen, R.id.ll_clear_cache);
        assertTrue(clickDialogButton(screen.getString(R.string.clean_cache_ok)));
        waitForToast(screen.getString(R.string.clean_data_cache));

        click(screen, R.id.ll_login_out);
        assertTrue(clickDialogButton(screen.getString(R.string.confirm)));
        waitUntil(screen::isFinishing);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told, through the bundle extra, to go on to the main screen.
        assertEquals("to_main", login.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
        assertEquals("", SpUtils.getSessionKey(RuntimeEnvironment.getApplication()));
        // 会话在服务器上已关闭
        Request info = new Request.Builder().url(server.baseUrl() + "/user/info").header("sessionKey", session).build();
        try (Response answer = new OkHttpClient().newCall(info).execute()) {
            assertTrue(answer.body().string().contains("\"10003\""));
        }
    }
}
