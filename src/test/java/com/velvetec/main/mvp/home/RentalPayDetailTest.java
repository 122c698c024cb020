/*
 * Walks the long-rent payment summary screen against the test server. A session and a reservation
 * track are created, the screen opens with no bill and no contract, and a co-tenant is entered
 * through its form. The first test continues through the clauses PDF, the agree box and the
 * signing dialog. It then checks the stored contract and bill, and opens the payment screen from
 * the intent that signing started. The second test gives an ID number the form refuses and checks
 * that no co-tenant is recorded and no screen starts.
 */
package com.velvetec.main.mvp.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.velvetec.main.R;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.widget.CommCursorRightEditText;
import com.velvetec.main.mvp.home.bean.TrackBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HM10: the payment summary takes a co-tenant, shows the clauses PDF behind the agree box and signs
 * the contract, which opens the payment of its first bill.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalPayDetailTest extends HomeServerTest {

    /**
     * The session key is stored before the track is created and the screen opened, so both the
     * track and the screen's requests belong to the same user.
     */
    private static RentalPayDetailActivity openSummary(String session, String roomId) throws Exception {
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), session);
        JSONObject track = LongRentServer.todo(server, session, roomId, LongRentServer.day(1), 12, "3");
        // ReserveRoomFragment's "去签约": no bill yet, the fee detail, no contract.
        Bundle bundle = new Bundle();
        // An empty bill id here and a null contract below open the screen as for a reservation
        // that has not been signed yet.
        bundle.putString("extra_bundle_key_str_3", "");
        // The track JSON is parsed into a TrackBean, the type the screen reads from this key.
        bundle.putSerializable("extra_serializable_bundle_key", JSON.parseObject(track.toJSONString(), TrackBean.class));
        bundle.putSerializable("extra_serializable_bundle_key_1", null);
        RentalPayDetailActivity activity = HomeScreens.open(RentalPayDetailActivity.class, bundle);
        // Running pending work lets the screen's first requests and view updates finish before
        // callers read its fields.
        HomeScreens.idle();
        return activity;
    }

    /**
     * Opens the co-tenant form and fills in the name and phone. It accepts the default ID type
     * from the choice dialog, fills in the ID number and submits. Callers then read the result
     * from the summary row or from the form.
     */
    private static void fillCotenant(RentalPayDetailActivity activity, String name, String phone, String certNo) {
        activity.findViewById(R.id.ll_row4).performClick();
        // The form's fields can only be looked up once this click's work has run, so the method
        // idles first.
        HomeScreens.idle();
        ((CommCursorRightEditText) activity.findViewById(R.id.cet_sharer_user_name)).setText(name);
        ((CommCursorRightEditText) activity.findViewById(R.id.cet_sharer_phone)).setText(phone);
        activity.findViewById(R.id.ll_cert_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // Confirming without changing the choice keeps the type the dialog opens on.
        types.findViewById(R.id.tv_dialog_choose_type_confirm).performClick();
        ((CommCursorRightEditText) activity.findViewById(R.id.cet_input_sharer_cert_no)).setText(certNo);
        activity.findViewById(R.id.btn_submit).performClick();
        // Idling lets the submit's validation and any toast finish before the caller asserts.
        HomeScreens.idle();
    }

    @Test
    public void agreeingToTheClausesSignsTheContract() throws Exception {
        final String session = server.openSession("13900139000");
        final RentalPayDetailActivity activity = openSummary(session, "R0201");
        // A quarter's rent of 6800 a month, its service fee and a month's deposit.
        assertEquals("¥28,220", ((TextView) activity.findViewById(R.id.tv_5_item_row_5_right_value)).getText().toString());
        // This row shows the payment cycle chosen when the track was created.
        assertEquals("季付", ((TextView) activity.findViewById(R.id.tv_6_item_row_1_right_value)).getText().toString());

        fillCotenant(activity, "王芳", "13700137000", "11010519491231002X");
        // An accepted co-tenant's name appears in this summary row.
        assertEquals("王芳", ((TextView) activity.findViewById(R.id.tv_4_item_row_4_right_value)).getText().toString());

        // The clauses PDF is downloaded and shown; signing waits for the agree box.
        activity.findViewById(R.id.btn_next_step).performClick();
        HomeScreens.idle();
        // The handle's text turns to "1 / 2" once the downloaded PDF is rendered, showing page 1
        // of its 2 pages, so this wait ends only after the download has finished.
        LongRentServer.await(() -> {
            List<DefaultScrollHandle> handles = HomeScreens.find(activity.getWindow().getDecorView(), DefaultScrollHandle.class);
            return !handles.isEmpty() && "1 / 2".equals(handles.get(0).getText().toString());
        });
        CheckBox agree = (CheckBox) activity.findViewById(R.id.cb_agree);
        agree.setChecked(true);
        List<android.widget.Button> nextButtons = HomeScreens.find(activity.getWindow().getDecorView(), android.widget.Button.class);
        // The last button found in the view tree is taken as the clauses view's next button, which
        // relies on the order HomeScreens.find returns them in.
        android.widget.Button clauseNext = nextButtons.get(nextButtons.size() - 1);
        // Checking the agree box must enable this button, because signing cannot proceed while it
        // stays disabled.
        assertTrue(clauseNext.isEnabled());
        clauseNext.performClick();
        HomeScreens.idle();

        // The signing dialog is found by its fragment tag, and its own next button sends the
        // signing request.
        DialogFragment sign = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SignInfoUploadFragment");
        sign.getDialog().findViewById(R.id.btn_next_step).performClick();
        final JSONObject home = server.data().getJSONObject("home");
        // The stored contract is awaited first; the payment screen only starts once the step
        // animation noted below has run.
        HomeScreens.waitUntil(() -> !home.getJSONArray("contracts").isEmpty());
        // The four steps tick over 3.2 s before the payment opens.
        LongRentServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue, and it is then used to build the payment
        // screen.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RentalDoPayActivity.class.getName(), pay.getComponent().getClassName());
        Bundle args = pay.getBundleExtra("extra_bundle_key");
        ContractBean contract = (ContractBean) args.getSerializable("extra_serializable_bundle_key");
        JSONObject stored = home.getJSONArray("contracts").getJSONObject(0);
        assertEquals(stored.getString("contractId"), contract.getData().getContractId());
        // The payment screen is handed the contract's first bill id, the same id the server
        // stored.
        assertEquals(stored.getString("firstBillId"), args.getString("extra_bundle_key_str"));
        assertEquals("王芳", stored.getJSONObject("contenant").getString("realName"));
        assertEquals("11010519491231002X", stored.getJSONObject("contenant").getString("cardNo"));
        // The bill's due amount of 28220 is the same sum the summary showed as ¥28,220.
        assertEquals("28220", home.getJSONArray("rentBills").getJSONObject(0).getString("duePayAmount"));

        // The pay screen loads the bill it is handed; handed no pay flag, leaving it asks to give up.
        final RentalDoPayActivity payment = Robolectric.buildActivity(RentalDoPayActivity.class, pay).setup().get();
        LongRentServer.await(() -> ((TextView) payment.findViewById(R.id.tv_4_item_row_3_right_value)).length() > 0);
        assertEquals("¥28,220", ((TextView) payment.findViewById(R.id.tv_4_item_row_1_right_value)).getText().toString());
        // With no pay flag in the bundle, going back shows a confirm dialog and leaves the screen
        // open.
        payment.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aCotenantWithABadIdNumberIsRefused() throws Exception {
        RentalPayDetailActivity activity = openSummary(server.openSession("13900139000"), "R0202");
        // This ID number differs from the accepted one only in its final character, and the form
        // refuses it.
        fillCotenant(activity, "王芳", "13700137000", "110105194912310021");
        // After the refusal, the summary's co-tenant row stays empty and the form stays on screen.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_4_item_row_4_right_value)).getText().toString());
        assertTrue(activity.findViewById(R.id.cet_input_sharer_cert_no).isShown());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // No activity was started, so the refusal happened before any signing or payment.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
