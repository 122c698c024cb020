/*
 * Robolectric tests of the short-stay flow across the booking, confirmation, pay and order-list
 * screens, run for a name-authenticated mobile number. Each test starts with no bookings or
 * orders, one invoice header I9001, one address M9001, and every coupon unused. bookTwoNights
 * books from tomorrow to two days later, turns on the invoice switch, feeds a header and an
 * address through pick, and taps book. confirm then ticks agreement and taps pay. The amounts
 * checked are two nights of rent plus a deposit, 776 + 200 = 976, and a 50 coupon brings that to
 * 926.
 */
package com.velvetec.main.mvp.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;
import com.velvetec.main.mvp.usercenter.contractbill.ShortRentOrderActivity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.yintong.secure.service.PayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HT2 book a short stay, HT3 confirm the order, HT4 pay it, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentalTest extends HotelTestBase {
    /** A name-authenticated user. */
    private static final String MOBILE = "13900139000";

    @Override
    String mobileNo() {
        return MOBILE;
    }

    @Before
    public void freeTheRooms() {
        // Clearing bookings and orders means each test's order sits at index 0 and no night is
        // left taken by an earlier test.
        server.data().getJSONObject("home").getJSONArray("bookings").clear();
        server.data().getJSONObject("hotel").getJSONArray("orders").clear();
        JSONObject invoices = server.data().getJSONObject("hotel").getJSONObject("invoices");
        // The seeded ids match the entities that bookTwoNights posts, and the order later records
        // invoiceId I9001.
        invoices.put(MOBILE, new JSONArray().fluentAdd(new JSONObject().fluentPut("mId", "I9001")
                .fluentPut("companyName", "杭州青柠科技有限公司").fluentPut("type", "1").fluentPut("typeMsg", "普通发票")));
        JSONObject addresses = server.data().getJSONObject("hotel").getJSONObject("addresses");
        addresses.put(MOBILE, new JSONArray().fluentAdd(new JSONObject().fluentPut("mId", "M9001")));
        // Every coupon is reset to unused, so the pay test finds its coupon available whatever ran
        // before it.
        for (Object coupon : server.data().getJSONObject("excluservice").getJSONArray("coupons")) {
            ((JSONObject) coupon).put("used", false);
        }
    }

    private static String day(int fromToday) {
        // LocalDate.toString gives ISO yyyy-MM-dd, the form in which the extras and the server's
        // booking dates are compared.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** The booking screen as the room detail opens it: the short-rent room and the dates picked there. */
    private ShortRentalBookActivity openBooking(int from, int to) {
        RoomEntity room = new RoomEntity();
        room.setRoomId("R0401");
        room.setApartId("A002");
        room.setRentType("2");
        Bundle extras = new Bundle();
        extras.putSerializable("extra_serializable_bundle_key", room);
        // Dates count in days from today, so openBooking(1, 3) asks for two nights, and
        // openBooking(1, 2) for one.
        extras.putString("check_in_time", day(from));
        extras.putString("check_out_time", day(to));
        return open(ShortRentalBookActivity.class, extras);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row that opens the picker, then answers as the picker does when an item is tapped. */
    private static void pick(Activity book, int row, Class<?> picker, Object picked, String tag) {
        book.findViewById(row).performClick();
        // getNextStartedActivity removes the picker's intent from the queue, so after both picks
        // the only started activity left is the one the book button opens.
        assertEquals(picker.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        // The picker activity is never created; the booking screen gets the entity only through
        // this tagged post.
        EventBus.getDefault().post(picked, tag);
    }

    /** Books two nights from tomorrow with an invoice header and a mailing address picked. */
    private Activity bookTwoNights() throws Exception {
        final ShortRentalBookActivity book = openBooking(1, 3);
        // The total shows once pricing has loaded: 976 is two nights of rent plus the deposit.
        await(() -> text(book, R.id.tv_book_total_amount).contains("976"));
        ((Switch) book.findViewById(R.id.switch_view)).setChecked(true);
        InvoiceEntity invoice = new InvoiceEntity();
        invoice.setMId("I9001");
        invoice.setCompanyName("杭州青柠科技有限公司");
        invoice.setTypeMsg("普通发票");
        pick(book, R.id.ll_invoice_title, InvoiceLetterHeadActivity.class, invoice, "select_invoice");
        MailAddressEntity address = new MailAddressEntity();
        address.setmId("M9001");
        address.setProvinceName("浙江省");
        address.setCityName("杭州市");
        address.setBoroughName("西湖区");
        address.setAddress("文三路1号");
        // These parts join into the mail-address label that bookingTwoNightsOpensTheConfirmation
        // checks.
        pick(book, R.id.ll_mail_address, MailAddressActivity.class, address, "select_address");
        book.findViewById(R.id.tv_book_imm).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity or openNext.
        await(() -> shadowOf(book).peekNextStartedActivity() != null);
        return book;
    }

    /** Confirms the booked order and returns the pay screen's intent. */
    private Intent confirm(Activity prepare) {
        ((CheckBox) prepare.findViewById(R.id.cb_agree)).setChecked(true);
        // Without the agreement box ticked, the pay tap only shows a toast, as the confirmation
        // test shows.
        prepare.findViewById(R.id.tv_pay_imm).performClick();
        await(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        return shadowOf(prepare).getNextStartedActivity();
    }

    @Test
    public void bookingTwoNightsOpensTheConfirmation() throws Exception {
        Activity book = bookTwoNights();
        assertEquals("西湖青年公寓", text(book, R.id.tv_apart_name));
        assertEquals("商务大床房  501", text(book, R.id.tv_book_room_name));
        assertTrue(text(book, R.id.tv_book_time).endsWith("共2晚"));
        assertEquals("浙江省杭州市西湖区文三路1号", text(book, R.id.tv_mail_address));
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(ShortRentalPrepareDetailActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getBundleExtra("extra_bundle_key");
        // The pay amount 976 and one day-rent entry per night travel in the bundle, with the
        // picked header under the _1 key.
        TrackBean.DataBean track = (TrackBean.DataBean) extras.getSerializable("extra_serializable_bundle_key");
        assertEquals("976", track.getPayAmount());
        assertEquals(2, track.getDayRents().size());
        assertEquals("I9001", ((InvoiceEntity) extras.getSerializable("extra_serializable_bundle_key_1")).getMId());
    }

    @Test
    public void confirmingMakesAnUnpaidShortRentOrder() throws Exception {
        Activity prepare = openNext(bookTwoNights());
        assertTrue(text(prepare, R.id.tv_book_time).endsWith("共2晚"));
        // Rent 776 plus deposit 200 gives the 976 order total.
        assertEquals("¥776", text(prepare, R.id.tv_rent));
        assertEquals("¥200", text(prepare, R.id.tv_deposit));
        assertEquals("订单总金额¥976", text(prepare, R.id.tv_book_total_amount));
        // This tap comes before agreeing, so it stays on the page and shows the toast;
        // confirm(...) ticks the box afterwards.
        prepare.findViewById(R.id.tv_pay_imm).performClick();
        assertEquals("请同意入住规则和退订规则", ShadowToast.getTextOfLatestToast());

        Intent pay = confirm(prepare);
        assertEquals(ShortRentalDoPayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = server.data().getJSONObject("hotel").getJSONArray("orders").getJSONObject(0);
        assertEquals(MOBILE, order.getString("userMobileNo"));
        // A payStatus of "0" is what the order list later shows as 待支付.
        assertEquals("0", order.getString("payStatus"));
        assertEquals("976", order.getString("duePayAmount"));
        assertEquals("I9001", order.getString("invoiceId"));
        JSONObject booking = server.data().getJSONObject("home").getJSONArray("bookings").getJSONObject(0);
        // The server's booking holds exactly the requested range, tomorrow to the day after next.
        assertEquals(day(1) + "~" + day(3), booking.getString("startDate") + "~" + booking.getString("endDate"));

        // The cast picks the Bundle overload of open.
        final Activity orders = open(ShortRentOrderActivity.class, (Bundle) null);
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit 1080 by 1920 layout then
        // creates the children that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("待支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());
    }

    @Test
    public void payingWithTheRentCouponByBankCardLeavesTheOrderUnpaid() throws Exception {
        Activity prepare = openNext(bookTwoNights());
        // The pay screen opens from the confirmation's own intent, so its bundle holds the
        // contract made for this order.
        final Activity pay = openWith(ShortRentalDoPayActivity.class, confirm(prepare));
        ContractBean.DataBean contract = (ContractBean.DataBean) pay.getIntent().getBundleExtra("extra_bundle_key")
                .getSerializable("extra_serializable_bundle_key");
        // The rent coupon takes 50 off once rent reaches 500; the 776 rent qualifies, so 976
        // becomes 926.
        await(() -> "房租满500减50".equals(text(pay, R.id.tv_use_discount)));
        assertEquals("￥926", text(pay, R.id.tv_due_pay_amount));
        ListView channels = (ListView) pay.findViewById(R.id.mlv_pay_list);
        assertEquals(3, channels.getAdapter().getCount());
        // Three channels are listed, and the third (index 2) is the bank-card channel this test
        // pays with.
        channels.performItemClick(null, 2, 2);
        // The LianLian stand-in's service, as the manifest declares it; Robolectric binds only what it is given.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayService.class), new PayService().onBind(null));
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay tap goes through the bound service and ends on the result page, whose title is
        // awaited.
        await(() -> "支付结果".equals(text(pay, R.id.tv_page_title)));
        JSONObject order = server.data().getJSONObject("hotel").getJSONArray("orders").getJSONObject(0);
        // The order records the contract's bill, the discounted 926 and the coupon UC9, while
        // payStatus stays "0".
        assertEquals(contract.getBillId(), order.getString("billId"));
        assertEquals("926", order.getString("duePayAmount"));
        assertEquals("UC9", order.getString("userCouponId"));
        assertEquals("0", order.getString("payStatus"));
    }

    @Test
    public void aTakenNightIsRefusedAndBookingStaysOff() {
        // The existing booking on the same room covers day(2) to day(3), inside the requested
        // day(1) to day(3).
        server.data().getJSONObject("home").getJSONArray("bookings").add(new JSONObject()
                .fluentPut("roomId", "R0401").fluentPut("startDate", day(2)).fluentPut("endDate", day(3)));
        final Activity book = openBooking(1, 3);
        // The toast names the taken date, and the book button stays disabled.
        await(() -> (day(2) + "已被预订").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(book.findViewById(R.id.tv_book_imm).isEnabled());
    }

    @Test
    public void withoutRealNameTheBookingAsksForIt() {
        // The session switches to a number that the dialog below shows has no real-name
        // authentication.
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), server.openSession("13800138000"));
        final Activity book = openBooking(1, 2);
        // One night at 776 / 2 = 388 rent plus the 200 deposit makes 588.
        await(() -> text(book, R.id.tv_book_total_amount).contains("588"));
        book.findViewById(R.id.tv_book_imm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("为了给您提供更优质的服务，购买服务需要进行实名认证",
                ((TextView) dialog.findViewById(R.id.tv_dialog_common_alert_content)).getText().toString());
        // Confirming the dialog starts the real-name authentication screen.
        confirmDialog();
        assertEquals(RealNameAuthActivity.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }
}
