package com.velvetec.main.mvp.usercenter;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** UC12: the smart lock's state, a new 6-digit password when online, a temporary password when offline. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockTest extends BillsTestBase {

    @Test
    public void onlineLockTakesASixDigitPasswordAndRefusesAShortOne() {
        SmartLockActivity activity = open(SmartLockActivity.class, null);
        final TextView status = activity.findViewById(R.id.tv_smart_lock_status);
        idleUntil(() -> "已关门".equals(status.getText().toString()));
        activity.findViewById(R.id.tv_custom_smartlock_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.gpv_door_pwd)).getChildAt(1);

        input.setText("24681");
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals("锁密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertNull(lock("13800138000").getString("password"));

        input.setText("246810");
        dialog.findViewById(R.id.tv_positive).performClick();
        idleUntil(() -> "246810".equals(lock("13800138000").getString("password")) && !dialog.isShowing());
        assertTrue(texts(activity.findViewById(R.id.statelayout)).contains(activity.getString(R.string.update_smartlock_sucess_txt)));
    }

    @Test
    public void offlineLockGivesATemporaryPassword() {
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13900139000"));
        SmartLockActivity activity = open(SmartLockActivity.class, null);
        final TextView status = activity.findViewById(R.id.tv_smart_lock_status);
        idleUntil(() -> "离线".equals(status.getText().toString()));
        activity.findViewById(R.id.tv_custom_smartlock_pwd).performClick();
        idleUntil(() -> CardsAndCouponsTest.shown(R.id.tv_temp_password) != null);
        TextView password = CardsAndCouponsTest.shown(R.id.tv_temp_password).findViewById(R.id.tv_temp_password);
        assertTrue(password.getText().toString().matches("\\d{6}"));
        assertEquals(1, lock("13900139000").getIntValue("temps"));
    }

    private static com.alibaba.fastjson.JSONObject lock(String mobileNo) {
        return server.data().getJSONObject("usercenter").getJSONObject("locks").getJSONObject(mobileNo);
    }
}
