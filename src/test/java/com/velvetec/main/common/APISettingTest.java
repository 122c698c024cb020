/*
 * Checks that APISettingActivity changes the server the app talks to. A preset button's label
 * becomes ApiConstants.apiBaseUrl, the edit button reveals an input field, and OK applies the
 * typed address and then starts LoginActivity.
 */
package com.velvetec.main.common;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvetec.main.R;
import com.velvetec.main.mvp.account.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** S10: a preset or a typed address becomes the server the app talks to, then login opens. */
@RunWith(RobolectricTestRunner.class)
public class APISettingTest {
    /**
     * Read when the test instance is created, before the test changes the static field, so that
     * restore can put it back.
     */
    private final String before = ApiConstants.apiBaseUrl;

    @After
    public void restore() {
        // apiBaseUrl is static, so without this the address typed below would stay in force for
        // later tests in the same run.
        ApiConstants.apiBaseUrl = before;
    }

    @Test
    public void presetOrTypedAddressIsUsed() {
        Application app = RuntimeEnvironment.getApplication();
        APISettingActivity activity = Robolectric.buildActivity(APISettingActivity.class).setup().get();
        Button preset = activity.findViewById(R.id.btn_211);
        preset.performClick();
        // The preset button's visible label is itself the address that gets applied.
        assertEquals(preset.getText().toString(), ApiConstants.apiBaseUrl);

        activity.findViewById(R.id.btn_edit).performClick();
        EditText input = activity.findViewById(R.id.et_input_api);
        // The input field is expected to be visible only after the edit button is pressed.
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("http://127.0.0.1:8080/app/v1");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("http://127.0.0.1:8080/app/v1", ApiConstants.apiBaseUrl);
        // Applying a typed address is expected to start LoginActivity straight away.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
