/*
 * Seeds the fake server's hotel data with a checked-out order that points to an invoice header and
 * a mail address, and adds both records for the same account. The test then opens the invoice form
 * from that order's row in ShortRentOrderActivity. It posts the header and the address over
 * EventBus on the form's selection tags, then saves and confirms the dialog. After that it expects
 * the success tip, a hidden save button and the full joined address.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;

/**
 * CB9: a checked-out order booked with an invoice header and an address offers 发票 on its row, which opens the form;
 * applying with a header and an address turns it read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends BillsTestBase {

    @Test
    public void applyForAnInvoice() {
        JSONObject hotel = server.data().getJSONObject("hotel");
        // A payStatus of 40 marks the order as checked out, and its invoiceId and addrId match the
        // mId of the records added below.
        JSONObject order = JSON.parseObject("{\"billId\":\"B9201\",\"billNo\":\"DZ2026121600003\",\"billType\":\"1\",\"contractId\":\"K9201\","
                + "\"startDate\":\"2026-12-01\",\"endDate\":\"2026-12-03\",\"rent\":\"400\",\"deposit\":\"200\",\"payAmount\":\"600\",\"payStatus\":\"40\","
                + "\"invoiceId\":\"I9001\",\"addrId\":\"M9001\",\"userMobileNo\":\"13800138000\"}");
        hotel.getJSONArray("orders").add(order);
        JSONObject invoice = JSON.parseObject("{\"mId\":\"I9001\",\"companyName\":\"杭州某某科技有限公司\",\"invoiceNo\":\"91330100\",\"type\":\"1\",\"typeMsg\":\"普通发票\"}");
        JSONObject address = JSON.parseObject("{\"mId\":\"M9001\",\"realName\":\"林晓\",\"mobileNo\":\"13800138000\",\"provinceName\":\"浙江省\","
                + "\"cityName\":\"杭州市\",\"boroughName\":\"西湖区\",\"address\":\"文三路1号\"}");
        // Each record is stored under the ordering account's mobile number as a one-item array.
        hotel.getJSONObject("invoices").put("13800138000", new JSONArray().fluentAdd(invoice));
        hotel.getJSONObject("addresses").put("13800138000", new JSONArray().fluentAdd(address));

        ShortRentOrderActivity orders = open(ShortRentOrderActivity.class, null);
        final RecyclerView rows = orders.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() >= 1);
        // The RecyclerView is measured and laid out by hand to a 1080 by 1920 frame, because
        // without layout it binds no rows and getChildAt(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView invoiceButton = rows.getChildAt(0).findViewById(R.id.tv_btn_left);
        assertEquals("发票", invoiceButton.getText().toString());
        invoiceButton.performClick();
        Intent next = nextStarted();
        assertEquals(InvoiceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The form is opened with the bundle carried by the started intent, which is how the row
        // passes the order.
        InvoiceDetailActivity activity = open(InvoiceDetailActivity.class, next.getBundleExtra("extra_bundle_key"));
        final View save = activity.findViewById(R.id.btn_save);
        idleUntil(() -> save.getVisibility() == View.VISIBLE);

        // Copies of the records are parsed into entity types and posted on the tags the form
        // subscribes to, in the same way a selection would deliver them.
        EventBus.getDefault().post(JSON.parseObject(invoice.toJSONString(), InvoiceEntity.class), "select_invoice");
        EventBus.getDefault().post(JSON.parseObject(address.toJSONString(), MailAddressEntity.class), "select_address");
        // Waiting for the company name ensures both posts have been handled before save is
        // pressed.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_company_name)).getText().length() > 0);
        save.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_common_alert_confirm).performClick();

        final View tip = activity.findViewById(R.id.ll_success_tip_container);
        idleUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, save.getVisibility());
        // The displayed address joins province, city, district and street with no separators.
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) activity.findViewById(R.id.tv_mail_address)).getText().toString());
    }
}
