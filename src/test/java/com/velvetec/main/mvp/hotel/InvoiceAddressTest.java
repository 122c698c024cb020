/*
 * Robolectric tests for the apartment stay-rule page, the invoice header screens and the mailing
 * address screens, run against the server's JSON data for one mobile number. Before each test,
 * that number's header and address arrays are removed, so stored(...) starts empty and a first
 * save lands at index 0. Each add test saves from the add screen, then opens the list screen and
 * uses row(...) to lay out a row and reach its buttons. It then saves an edit screen opened from
 * that row and waits for the list to redraw. Tapping a row to pick it delivers an entity to the
 * two tagged subscriber methods, which collect it into picked.
 */
package com.velvetec.main.mvp.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HT5 stay rules, HT6 invoice headers, HT7 mailing addresses, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAddressTest extends HotelTestBase {
    /**
     * Returned to the base class through mobileNo(); the same number keys the per-user arrays
     * under hotel/invoices and hotel/addresses.
     */
    private static final String MOBILE = "13800138000";
    /**
     * Entities received by the two subscribers, in arrival order. JUnit makes a new instance for
     * each test method, so every test starts with this list empty and picked.get(0) is that test's
     * first pick.
     */
    private final List<Object> picked = new ArrayList<>();

    @Override
    String mobileNo() {
        return MOBILE;
    }

    @Before
    public void forgetHeadersAndAddresses() {
        // The keys are removed rather than their arrays cleared, which is what lets
        // recipientNameAndPhoneAreChecked assert that no address array exists at all after a
        // refused save.
        server.data().getJSONObject("hotel").getJSONObject("invoices").remove(MOBILE);
        server.data().getJSONObject("hotel").getJSONObject("addresses").remove(MOBILE);
    }

    @Subscriber(tag = "select_invoice")
    private void onInvoicePicked(InvoiceEntity invoice) {
        picked.add(invoice);
    }

    @Subscriber(tag = "select_address")
    private void onAddressPicked(MailAddressEntity address) {
        picked.add(address);
    }

    /**
     * Reads this number's array under hotel/key. An absent key gives a new empty array, so size()
     * and isEmpty() can be called before any save or after the last delete.
     */
    private static JSONArray stored(String key) {
        JSONArray list = server.data().getJSONObject("hotel").getJSONObject(key).getJSONArray(MOBILE);
        return list == null ? new JSONArray() : list;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View row(RecyclerView list, int position) {
        // The RecyclerView binds rows only after measure and layout; before that,
        // findViewHolderForAdapterPosition returns null. The layout is redone on every call so
        // that rows changed by an edit or delete are rebound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void stayRulesOfTheApartmentShow() {
        Bundle extras = new Bundle();
        // The two values match the rent type and apartment id that ShortRentalTest gives its
        // short-rent room.
        extras.putString("extra_bundle_key_str", "2");
        extras.putString("extra_bundle_key_str_1", "A002");
        final Activity rules = open(RoomRuleDescActivity.class, extras);
        final ListView list = (ListView) rules.findViewById(R.id.mlv_rule_list);
        // The rules load asynchronously and are expected to fill two sections. The second one
        // (index 1) is then built straight from the adapter, without layout, so its title can be
        // read and its rule rows counted.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("短租入住及退订规则", ((TextView) rules.findViewById(R.id.tv_page_title)).getText().toString());
        View section = list.getAdapter().getView(1, null, list);
        assertEquals("西湖青年公寓退订规则", ((TextView) section.findViewById(R.id.tv_section)).getText().toString());
        assertEquals(2, ((ViewGroup) section.findViewById(R.id.ll_rules)).getChildCount());
    }

    @Test
    public void invoiceHeaderIsAddedPickedEditedAndDeleted() throws Exception {
        Activity add = open(AddInvoiceLetterHeadActivity.class, null);
        // Only a company name and taxpayer id are given, so the header is saved with the type
        // message the next assert reads.
        type(add, R.id.et_input_company_name, "杭州青柠科技有限公司");
        type(add, R.id.et_input_taxpayer_id_num, "91330106MA2AAAAA1X");
        add.findViewById(R.id.btn_save).performClick();
        await(add::isFinishing);
        // Index 0 is the only header, since the @Before removed this number's array.
        assertEquals("普通发票", stored("invoices").getJSONObject(0).getString("typeMsg"));

        final InvoiceLetterHeadActivity list = open(InvoiceLetterHeadActivity.class, null);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The first row's edit button starts the edit screen, and openNext opens the activity the
        // list started.
        row(rows, 0).findViewById(R.id.fl_edit_invoice).performClick();
        Activity edit = openNext(list);
        assertEquals("杭州青柠科技有限公司", ((EditText) edit.findViewById(R.id.et_input_company_name)).getText().toString());
        // Choosing the exclusive type is why the register address, company phone, bank account and
        // deposit bank are also filled before saving.
        edit.findViewById(R.id.rb_exclusive_invoice).performClick();
        type(edit, R.id.et_input_register_address, "杭州市西湖区文三路1号");
        type(edit, R.id.et_input_company_phone, "057188886666");
        type(edit, R.id.et_input_bank_account, "6222020200001234");
        type(edit, R.id.et_input_deposit_bank, "工商银行文三路支行");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        // A size of one shows that the edit replaced the header instead of adding a second one.
        assertEquals(1, stored("invoices").size());
        assertEquals("专用发票", stored("invoices").getJSONObject(0).getString("typeMsg"));
        // The list redraws asynchronously, so the row's type text is polled, and each poll lays
        // the list out again through row(...).
        await(() -> "专用发票".equals(((TextView) row(rows, 0).findViewById(R.id.tv_invoice_type)).getText().toString()));

        // Tapping the row body picks the header: the list finishes, and onInvoicePicked receives
        // the bank account typed during the edit.
        row(rows, 0).findViewById(R.id.rl_root).performClick();
        assertTrue(list.isFinishing());
        assertEquals("6222020200001234", ((InvoiceEntity) picked.get(0)).getBankAccount());

        // The row view's third child (index 2) holds the right-hand menu, and its first child is
        // the delete action. The delete goes through only after the dialog is confirmed.
        ViewGroup rightMenu = (ViewGroup) ((ViewGroup) row(rows, 0)).getChildAt(2);
        rightMenu.getChildAt(0).performClick();
        confirmDialog();
        // The delete is checked both in the server data and in the adapter, and both must reach
        // zero.
        await(() -> stored("invoices").isEmpty() && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void invoiceHeaderWithoutTaxIdIsRefused() {
        Activity add = open(AddInvoiceLetterHeadActivity.class, null);
        type(add, R.id.et_input_company_name, "杭州青柠科技有限公司");
        add.findViewById(R.id.btn_save).performClick();
        // Idling the main looper runs the posted work, so the refusal toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing() && stored("invoices").isEmpty());
    }

    @Test
    public void mailAddressIsAddedPickedEditedAndDeleted() throws Exception {
        final Activity add = open(AddMailAddressActivity.class, null);
        type(add, R.id.et_recipient, "林晓");
        type(add, R.id.et_phone, "13800138000");
        type(add, R.id.et_detail_address, "文三路1号");
        // The three names are tapped in order in the area dialog, and the form then shows them
        // joined without a separator.
        pickArea(add, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", ((TextView) add.findViewById(R.id.tv_selected_address)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        await(add::isFinishing);
        JSONObject address = stored("addresses").getJSONObject(0);
        assertEquals("330106", address.getString("boroughId"));

        final MailAddressActivity list = open(MailAddressActivity.class, null);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.tv_edit).performClick();
        Activity edit = openNext(list);
        // Only the detail line is retyped, so the area picked earlier must survive the edit, as
        // the boroughName check below expects.
        type(edit, R.id.et_detail_address, "文三路2号");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        assertEquals("文三路2号", stored("addresses").getJSONObject(0).getString("address"));
        assertEquals("西湖区", stored("addresses").getJSONObject(0).getString("boroughName"));

        // The row text ends with the detail line, so endsWith confirms the redraw without spelling
        // out the area prefix.
        await(() -> ((TextView) row(rows, 0).findViewById(R.id.tv_mail_address)).getText().toString().endsWith("文三路2号"));
        // Tapping the whole row picks the address and delivers it to onAddressPicked.
        row(rows, 0).performClick();
        assertEquals("文三路2号", ((MailAddressEntity) picked.get(0)).getAddress());

        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        await(() -> stored("addresses").isEmpty() && rows.getAdapter().getItemCount() == 0);
    }

    /** Opens the area dialog and taps the province, city and district, then confirms. */
    private static void pickArea(Activity add, String... names) {
        add.findViewById(R.id.ll_area_selection).performClick();
        // Idling lets the area dialog show, so that ShadowDialog.getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) dialog.findViewById(R.id.listView);
        for (final String name : names) {
            // The same ListView is refilled with the next level after each tap. The loop therefore
            // waits for the next name to appear before taking its position, and it passes that
            // position as the item id too.
            await(() -> position(list, name) >= 0);
            int position = position(list, name);
            list.performItemClick(null, position, position);
        }
        // After the confirm tap, the looper is idled so the chosen area reaches the form before
        // the caller reads tv_selected_address.
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListView list, String name) {
        // Each row is built from the adapter and its textView compared. The adapter null check
        // sits in the loop condition, so a list not yet filled returns -1 instead of throwing,
        // which keeps the await in pickArea polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView view = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView);
            if (name.equals(view.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void recipientNameAndPhoneAreChecked() {
        Activity add = open(AddMailAddressActivity.class, null);
        EditText name = (EditText) add.findViewById(R.id.et_recipient);
        name.setText("林晓林晓林晓林晓林晓林");
        // Eleven characters come back as the first ten, so the recipient field holds at most ten.
        assertEquals("林晓林晓林晓林晓林晓", name.getText().toString());
        // A ten-digit phone number is refused with the input_phone_number_lawful toast.
        type(add, R.id.et_phone, "1380013800");
        add.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.input_phone_number_lawful), ShadowToast.getTextOfLatestToast());
        // The array is read directly rather than through stored(...), whose empty fallback could
        // not tell a refused save from an empty write.
        assertNull(server.data().getJSONObject("hotel").getJSONObject("addresses").getJSONArray(MOBILE));
    }
}
