/*
 * Drives RoomReserveActivity under Robolectric against the server inherited from HomeServerTest.
 * The first test starts with no dates picked, sets the period on the wheel, picks a day on the
 * calendar and a pay type, and ends on the payment summary intent. The second opens the screen for
 * a renewal of a contract made through LongRentServer, then follows signing until the new contract
 * and the intent for its first bill's payment appear. Each step waits with HomeScreens.waitUntil
 * or LongRentServer.await for the screen's answers before asserting on views, intents or server
 * data.
 */
package com.velvetec.main.mvp.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HM8: booking a room for 12 months from today reaches the payment summary with the server's fees. */
@RunWith(RobolectricTestRunner.class)
public class RoomReserveTest extends HomeServerTest {

    @Test
    public void reservingARoomForTwelveMonths() {
        // The session is stored before the screen opens, so the screen's requests run as this
        // logged-in user.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13900139000"));
        // RoomInfoDetailActivity's booking entry: the room and the day picked in its calendar (none yet).
        RoomEntity room = new RoomEntity();
        // The title and door number reappear in the room label checked below; the building and
        // floor in that label ("1号楼-2层") come from the server's answer, not from these fields.
        room.setApartId("A001");
        room.setRoomId("R0101");
        room.setStyleId("S001");
        room.setDoorNo("201");
        room.setRentType("1");
        room.setStyleTitle("精致一居");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", room);
        // Empty check-in and check-out strings mean no day has been picked yet, so the stay line
        // is filled only after the calendar step further down.
        bundle.putString("check_in_time", "");
        bundle.putString("check_out_time", "");
        final RoomReserveActivity activity = HomeScreens.open(RoomReserveActivity.class, bundle);
        final TextView roomInfo = (TextView) activity.findViewById(R.id.tv_room_info);
        final TextView period = (TextView) activity.findViewById(R.id.tv_contract_period_longrent);
        // The label and the default period arrive with the screen's first answers, not at
        // creation, so both must be present before anything is asserted.
        HomeScreens.waitUntil(() -> roomInfo.getText().toString().endsWith("201") && period.length() > 0);
        assertEquals("精致一居  1号楼-2层-201", roomInfo.getText().toString());
        // With nothing chosen yet, the period defaults to six months.
        assertEquals("6个月", period.getText().toString());

        // The room row opens the floor plan with the room's building and floor, under the keys it reads.
        activity.findViewById(R.id.ll_room_selected).performClick();
        // getNextStartedActivity removes the intent it returns, so the later pay check sees the
        // summary screen's intent and not this floor-plan one.
        Intent plane = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomPlaneActivity.class.getName(), plane.getComponent().getClassName());
        Bundle planeArgs = plane.getBundleExtra("extra_bundle_key");
        // The building code is the apartment id with a building suffix, and the floor is a bare
        // number; RoomPlaneActivity reads them under the _1 and _2 keys.
        assertEquals("A001-B1", ((CommonTypeEntity) planeArgs.getSerializable("extra_serializable_bundle_key_1")).getCode());
        assertEquals("2", ((CommonTypeEntity) planeArgs.getSerializable("extra_serializable_bundle_key_2")).getCode());

        // The contract period: the wheel's second duration.
        activity.findViewById(R.id.ll_contract_period_longrent).performClick();
        // The wheel is the newest dialog; position 1 is its second entry, which confirms as 12个月.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_view_dialog_choose_type)).setSelection(1);
        wheel.findViewById(R.id.tv_dialog_choose_type_confirm).performClick();
        // The label changes as soon as confirm is tapped, but the pay types for the new period
        // load afterwards, so the next step waits until the pay description shows.
        assertEquals("12个月", period.getText().toString());
        // The room's pay types (and the calendar's days) arrive for the new period.
        HomeScreens.waitUntil(() -> activity.findViewById(R.id.tv_pay_desc).getVisibility() == View.VISIBLE);

        // The check-in day from the calendar: today, the cell without a number.
        activity.findViewById(R.id.ll_check_in_time_longrent).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The calendar is laid out, idled so its month pages can fill, and laid out again so the
        // day cells exist before tapDay taps today's cell (offset 0).
        HomeScreens.layout(calendar.getWindow().getDecorView());
        HomeScreens.idle();
        HomeScreens.layout(calendar.getWindow().getDecorView());
        HomeScreens.tapDay(calendar.getWindow().getDecorView(), 0);
        calendar.findViewById(R.id.tv_dialog_choose_type_confirm).performClick();

        // The server's first bill: a month's rent 4300, its 5% service fee and a month's deposit.
        final TextView total = (TextView) activity.findViewById(R.id.tv_room_reserve_total_amount);
        HomeScreens.waitUntil(() -> activity.findViewById(R.id.tv_room_reserve_to_pay).isEnabled());
        // The total is rent 4300 + service fee 215 (5% of 4300) + deposit 4300 = 8815, and the pay
        // type starts as monthly.
        assertEquals("合计金额：¥8,815", total.getText().toString());
        assertEquals("月付", ((TextView) activity.findViewById(R.id.tv_room_pay_type_longrent)).getText().toString());
        String start = LongRentServer.day(0);
        // The expected end date comes from LongRentServer's own rule for a 12-month stay, so the
        // assertion follows the server and does not restate it.
        String end = LongRentServer.end(start, 12);
        // The screen shows the dates with dots, so the dashes of the ISO strings are swapped
        // before filling the room_rent_time_slot format.
        assertEquals(activity.getString(R.string.room_rent_time_slot, start.replace('-', '.'), end.replace('-', '.')),
                ((TextView) activity.findViewById(R.id.tv_check_in_time_longrent)).getText().toString());

        // Quarterly payment: three months' rent and fees and the deposit; the fee detail pops up over the total.
        activity.findViewById(R.id.rl_room_pay_type_longrent).performClick();
        HomeScreens.idle();
        Dialog payTypes = ShadowDialog.getLatestDialog();
        ListView types = (ListView) payTypes.findViewById(R.id.lv_types);
        // List position 1 is the second pay type, which the payment intent later reports as pay
        // type "3".
        types.performItemClick(null, 1, 1);
        payTypes.findViewById(R.id.tv_confirm).performClick();
        // Quarterly is 3 × 4300 = 12900 rent, plus 645 fee (5% of 12900) and the 4300 deposit,
        // which gives 17845. The wait also covers the pay button, because the total can change
        // before the bill request has finished.
        HomeScreens.waitUntil(() -> "合计金额：¥17,845".equals(total.getText().toString())
                && activity.findViewById(R.id.tv_room_reserve_to_pay).isEnabled());
        activity.findViewById(R.id.ll_show_info).performClick();
        PopupWindow fees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup splits the same total and shows the rent part alone, 12900.
        assertEquals("¥17,845", ((TextView) fees.getContentView().findViewById(R.id.tv_total_fee)).getText().toString());
        assertEquals("¥12,900", ((TextView) fees.getContentView().findViewById(R.id.tv_rent_price)).getText().toString());
        fees.dismiss();

        // The pay description lists each duration's first payments.
        activity.findViewById(R.id.tv_pay_desc).performClick();
        HomeScreens.idle();
        final ListView payInfo = (ListView) activity.findViewById(R.id.mlv_pay_type_list);
        // The list fills from a request made after the tap, so the test waits for its two rows and
        // does not count them right away.
        HomeScreens.waitUntil(() -> payInfo.getAdapter().getCount() == 2);
        activity.onBackPressed();
        HomeScreens.idle();

        activity.findViewById(R.id.tv_room_reserve_to_pay).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RentalPayDetailActivity.class.getName(), next.getComponent().getClassName());
        // The summary screen gets everything it needs in one TrackBean: a month code of 12, the
        // stay dates, the due amount as a plain number without separators, pay type 3, and a link
        // to the clauses PDF.
        TrackBean.DataBean track = ((TrackBean) next.getBundleExtra("extra_bundle_key")
                .getSerializable("extra_serializable_bundle_key")).getData();
        assertEquals("12", track.getMonthCode());
        assertEquals(start, track.getStartDate());
        assertEquals(end, track.getEndDate());
        assertEquals("17845", track.getDuePayAmount());
        assertEquals("3", track.getPayType());
        assertTrue(track.getLinkUrl().endsWith("/download/clauses.pdf"));
    }

    /** A renewal, as the contract's detail opens it, starts the day after the contract ends and signs a contract that follows it. */
    @Test
    public void renewingAContractStartsTheDayAfterItEnds() throws Exception {
        String session = server.openSession("13900139000");
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), session);
        JSONObject track = LongRentServer.todo(server, session, "R0102", LongRentServer.day(1), 6, "1").getJSONObject("data");
        String contractId = LongRentServer.sign(server, session, track).getJSONObject("data").getString("contractId");
        // ContractDetailActivity hands the contract's id, room, rent type and end date.
        ContractEntity contract = new ContractEntity();
        contract.setContractId(contractId);
        contract.setRoomId("R0102");
        contract.setRentType("1");
        // The contract's end date is the only date handed in, and the renewal's stay is computed
        // from it.
        contract.setEndDate(track.getString("endDate"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key_1", contract);
        final RoomReserveActivity activity = HomeScreens.open(RoomReserveActivity.class, bundle);
        HomeScreens.waitUntil(() -> activity.findViewById(R.id.tv_room_reserve_to_pay).isEnabled());
        // The renewal must start the day after the first contract's end date.
        String start = java.time.LocalDate.parse(track.getString("endDate")).plusDays(1).toString();
        String end = LongRentServer.end(start, 6);
        assertEquals(activity.getString(R.string.room_rent_time_slot, start.replace('-', '.'), end.replace('-', '.')),
                ((TextView) activity.findViewById(R.id.tv_check_in_time_longrent)).getText().toString());

        // Signing the renewal, past the clauses, makes the following contract and opens its first bill's payment.
        activity.findViewById(R.id.tv_room_reserve_to_pay).performClick();
        // openNext builds the activity from the intent the pay button just started, so the summary
        // runs as a real screen instead of only being inspected as an intent.
        final RentalPayDetailActivity summary = (RentalPayDetailActivity) HomeScreens.openNext(RentalPayDetailActivity.class);
        summary.findViewById(R.id.btn_next_step).performClick();
        HomeScreens.idle();
        // The clauses are shown in a PDF view; its DefaultScrollHandle appears only once the
        // document has loaded, so the agree box and buttons are used only after that.
        LongRentServer.await(() -> !HomeScreens.find(summary.getWindow().getDecorView(), DefaultScrollHandle.class).isEmpty());
        ((CheckBox) summary.findViewById(R.id.cb_agree)).setChecked(true);
        List<Button> buttons = HomeScreens.find(summary.getWindow().getDecorView(), Button.class);
        // The last Button under the window is the one that accepts the clauses; the agree box has
        // to be checked first.
        buttons.get(buttons.size() - 1).performClick();
        HomeScreens.idle();
        // The signing step is a DialogFragment found by its tag, and its own next-step button
        // sends the signature.
        DialogFragment sign = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("SignInfoUploadFragment");
        sign.getDialog().findViewById(R.id.btn_next_step).performClick();
        final JSONArray contracts = server.data().getJSONObject("home").getJSONArray("contracts");
        // The renewal is done once the server holds two contracts: the original and the new one at
        // index 1.
        HomeScreens.waitUntil(() -> contracts.size() == 2);
        // The new contract points back to the one it renews and carries the same start and end
        // dates the screen showed.
        assertEquals(contractId, contracts.getJSONObject(1).getString("renewedContractId"));
        assertEquals(start, contracts.getJSONObject(1).getString("startDate"));
        assertEquals(end, contracts.getJSONObject(1).getString("endDate"));
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still returns it.
        LongRentServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RentalDoPayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the new contract's first bill id as a plain string extra.
        assertEquals(contracts.getJSONObject(1).getString("firstBillId"), pay.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
    }
}
