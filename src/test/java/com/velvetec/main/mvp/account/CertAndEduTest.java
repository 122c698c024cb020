/*
 * Fills in the occupation certification and education screens, then checks what the server stores
 * under the user's account entry. Options come from RealNameTest.pick for the option lists,
 * editRow for fields edited in InputInfoActivity, and pickYear for the year wheels in dialogs.
 * editRow hands the input screen's result back to the certification screen by hand. One test holds
 * the industry-list answer with hold so that the saved certification arrives first. It then
 * releases the answer and checks that the submission still carries the saved industry.
 */
package com.velvetec.main.mvp.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.widget.CommCursorRightEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AC14, AC15: occupation certification with its field editor, education info. */
public class CertAndEduTest extends AccountTestBase {

    /**
     * Searches depth-first and returns the first NumberPicker under the view, or null if there is
     * none.
     */
    private static NumberPicker wheelIn(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheelIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Edits one row in InputInfoActivity, as the row opens it, and hands the result back. */
    private static void editRow(QualityCertActivity screen, int row, String text) {
        click(screen, row);
        // The row starts InputInfoActivity for a result, and the recorded intent is reused to
        // start it as the row would.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        InputInfoActivity input = start(InputInfoActivity.class, opened.intent);
        ((TextView) input.findViewById(R.id.cet_input_item)).setText(text);
        click(input, R.id.btn_save);
        // Save must finish the input screen; otherwise there is no result to hand back.
        assertTrue(input.isFinishing());
        // The result is delivered by hand with the same request intent, so the certification
        // screen's result handling sees the edited text.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void occupationCertification() {
        signIn("13800138000");
        Bundle bundle = new Bundle();
        // The bundle tags the screen as opened from account settings, and the page then shows the
        // certification-info title.
        bundle.putString("extra_bundle_key_str", "from_page_account_mgr_settings");
        QualityCertActivity screen = open(QualityCertActivity.class, bundle);
        assertEquals(screen.getString(R.string.quality_cert_info), ((TextView) screen.findViewById(R.id.tv_page_title)).getText().toString());
        click(screen, R.id.ll_industry_dir);
        RealNameTest.pick(screen, 5);
        // Option 5 relabels the company-name row as a school-name row. Option 1, picked next, is
        // the one stored as industry id 2.
        assertEquals("学校名称", ((TextView) screen.findViewById(R.id.tv_company_name_left)).getText().toString());
        click(screen, R.id.ll_industry_dir);
        RealNameTest.pick(screen, 1);
        editRow(screen, R.id.ll_company_name, "示例银行");
        editRow(screen, R.id.ll_company_addr, "示例大道8号");
        editRow(screen, R.id.ll_emergency_contact_name, "林母");
        editRow(screen, R.id.ll_emergency_contact, "1350000");
        click(screen, R.id.ll_emergency_contact_relation);
        RealNameTest.pick(screen, 0);
        click(screen, R.id.btn_next_step);
        // The seven-digit contact number fails the phone check on the next step, which shows at
        // once as a toast; the eleven-digit number entered next passes.
        assertEquals(screen.getString(R.string.input_phone_number_lawful), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        editRow(screen, R.id.ll_emergency_contact, "13500001111");
        click(screen, R.id.btn_next_step);
        waitUntil(screen::isFinishing);
        // The submitted certification is stored under account.<number>.cert.
        JSONObject cert = server.data().getJSONObject("account").getJSONObject("13800138000").getJSONObject("cert");
        assertEquals("2", cert.getString("industryId"));
        assertEquals("金融", cert.getString("industryName"));
        assertEquals("示例银行", cert.getString("companyName"));
        assertEquals("13500001111", cert.getString("urgentContactMobile"));
    }

    @Test
    public void savedCertSubmitsWhenIndustriesArriveLast() throws InterruptedException {
        signIn("13900139000");
        JSONObject saved = new JSONObject();
        saved.put("industryId", "2");
        saved.put("industryName", "金融");
        saved.put("companyName", "示例银行");
        saved.put("companyAddr", "示例大道8号");
        saved.put("urgentContactName", "周母");
        saved.put("urgentContactMobile", "13500002222");
        saved.put("urgentContactRelation", "父母");
        // A certification is saved beforehand, so the screen fills in from it on opening.
        server.data().getJSONObject("account").getJSONObject("13900139000").put("cert", saved);
        CountDownLatch slow = new CountDownLatch(1);
        CountDownLatch served = new CountDownLatch(1);
        // The industry-list answer is held until slow is counted down, so the saved certification
        // reaches the screen first.
        StubServer.Handler answer = hold("/user/industry", slow, served);
        try {
            QualityCertActivity screen = open(QualityCertActivity.class, null);
            // The saved industry name shows before the industry list arrives.
            waitUntil(() -> "金融".equals(((TextView) screen.findViewById(R.id.tv_industry_direction)).getText().toString()));
            slow.countDown();
            // served confirms that the held answer was sent.
            assertTrue(served.await(5, TimeUnit.SECONDS));
            // There is no condition to wait on, so the looper runs for a fixed 30 rounds of 20 ms
            // idle plus a 10 ms sleep to let the answer be handled.
            for (int i = 0; i < 30; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            // Submitting after the list has arrived must still send the saved industry id and
            // company.
            click(screen, R.id.btn_next_step);
            waitUntil(screen::isFinishing);
            JSONObject cert = server.data().getJSONObject("account").getJSONObject("13900139000").getJSONObject("cert");
            assertEquals("2", cert.getString("industryId"));
            assertEquals("示例银行", cert.getString("companyName"));
        } finally {
            // Counting down again does nothing once the latch is released, and routing the
            // original handler back keeps later tests from being held.
            slow.countDown();
            server.route("/user/industry", false, answer);
        }
    }

    /** Picks the year in the year picker the screen is showing. */
    private static void pickYear(Activity screen, int row, int year) {
        click(screen, row);
        // The year picker is a dialog, so the test waits until one is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = wheelIn(dialog.getWindow().getDecorView());
        // setValue(year - 1970) assumes the wheel counts years from 1970; for example, 2010 sets
        // 40.
        wheel.setValue(year - 1970);
        // Confirms with the dialog's 确定 button, which is found by its text.
        assertTrue(clickText(dialog.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void educationInfo() {
        signIn("13800138000");
        EduInfoActivity screen = open(EduInfoActivity.class, null);
        click(screen, R.id.rl_edu_level);
        // Option 2 shows as 本科 and is stored as educate 2.
        RealNameTest.pick(screen, 2);
        assertEquals("本科", ((TextView) screen.findViewById(R.id.tv_edu_level)).getText().toString());
        pickYear(screen, R.id.rl_select_school_open_time_year, 2010);
        // The chosen year is shown with the 年 suffix (2010 as 2010年) but stored as the bare year.
        assertEquals("2010年", ((TextView) screen.findViewById(R.id.tv_open_time_year)).getText().toString());
        ((CommCursorRightEditText) screen.findViewById(R.id.cet_school_name)).setText("示例大学");
        pickYear(screen, R.id.rl_select_graduation_year, 2014);
        click(screen, R.id.rl_select_edu_type);
        // The education-type option is stored as 1 or 2, and the check below accepts either.
        RealNameTest.pick(screen, 0);
        click(screen, R.id.btn_submit);
        waitUntil(screen::isFinishing);
        JSONObject edu = server.data().getJSONObject("account").getJSONObject("13800138000").getJSONObject("edu");
        assertEquals("2", edu.getString("educate"));
        assertEquals("示例大学", edu.getString("school"));
        assertEquals("2010", edu.getString("startYear"));
        assertEquals("2014", edu.getString("graduateYear"));
        assertTrue(edu.getString("eduType").matches("[12]"));

        // Reopening the screen loads the saved info from the server and fills in the school name.
        EduInfoActivity again = open(EduInfoActivity.class, null);
        waitUntil(() -> "示例大学".equals(((CommCursorRightEditText) again.findViewById(R.id.cet_school_name)).getText()));
    }
}
