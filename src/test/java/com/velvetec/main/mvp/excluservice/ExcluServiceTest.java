/*
 * Robolectric tests that drive the exclusive-service screens against the stub server: a repair
 * request with a picked item and an uploaded photo, the payment description screen and an answer
 * that arrives too late, the coupon picker presenter, the exchange coupon dialog, the share dialog
 * and the apartment picker. Each test opens an activity through the base-class helpers and uses
 * await to poll until an asynchronous answer has reached the views. It then checks the views or
 * the server data read through ex(). The one test that reroutes a server path puts the real
 * handler back in a finally block.
 */
package com.velvetec.main.mvp.excluservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.photo.lib.model.TImage;
import com.photo.lib.model.TResult;
import com.velvetec.main.R;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.ExchangeCouponResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.ExchangeCouponDialog;
import com.velvetec.main.mvp.ShareDialog;
import com.velvetec.main.mvp.excluservice.repair.PaymentDescActivity;
import com.velvetec.main.mvp.excluservice.repair.RepairServeActivity;
import com.velvetec.main.mvp.excluservice.repair.ReportRepairItemActivity;
import com.velvetec.main.mvp.home.entity.BannerListBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EX3 repair request, EX11 coupon picker, EX12 exchange dialog, EX13 share. */
@RunWith(RobolectricTestRunner.class)
public class ExcluServiceTest extends ExcluTestBase {
    /**
     * Reads the element at index 0 of the "orders" array in ex(). The tests treat it as the order
     * the screen under test has just created or changed.
     */
    private static JSONObject lastOrder() {
        return ex().getJSONArray("orders").getJSONObject(0);
    }

    @Test
    public void repairRequestWithPickedItemAndPhotoReachesServer() throws Exception {
        // The same two extras are passed by openPaymentDescription, so both tests start from the
        // same repair screen.
        Bundle extras = new Bundle();
        extras.putString("extra_bundle_key_str", "3");
        extras.putString("extra_bundle_key_str_1", "H0101");
        final RepairServeActivity repair = open(RepairServeActivity.class, extras);
        final TextView address = repair.findViewById(R.id.tv_apart_address);
        // The address arrives with an asynchronous answer, so the test polls until the view has
        // text before comparing it.
        await(() -> address.getText().length() > 0);
        assertEquals("上海市静安区延安中路100号201室", address.getText().toString());
        // The order number is taken before any user action and compared after submitting, so the
        // test fails if the submit leaves a different order at the head of the list.
        String orderNo = lastOrder().getString("orderNo");

        // 选择报修项目
        repair.findViewById(R.id.ll_repair_items).performClick();
        // The click on the repair-items row starts another activity, and openNext hands back that
        // started activity.
        final Activity picker = openNext(repair);
        assertTrue(picker instanceof ReportRepairItemActivity);
        final GridView furniture = picker.findViewById(R.id.furniture_grid_view);
        // The grid fills only after its data loads, so clicking child 0 before this wait would
        // find no child.
        await(() -> furniture.getChildCount() > 0);
        assertEquals("家具", ((TextView) picker.findViewById(R.id.item_view2_txt)).getText().toString());
        ((RadioButton) furniture.getChildAt(0).findViewById(R.id.radio_btn)).performClick();
        // Confirming must finish the picker and copy the chosen item's name, 床, back onto the
        // repair screen.
        shadowOf(picker).clickMenuItem(R.id.menu_confirm);
        assertTrue(picker.isFinishing());
        assertEquals("床", ((TextView) repair.findViewById(R.id.tv_report_repair_txt)).getText().toString());

        // 第一格放一张照片：上传后格子里是服务器给的地址
        final RecyclerView pics = repair.findViewById(R.id.rv_pics);
        // Records the view type of the empty first slot so that the wait below can tell when the
        // slot turns into a filled photo.
        final int emptySlot = pics.getAdapter().getItemViewType(0);
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_parent).performClick();
        // Writes a few bytes to a cache file so that the TResult handed to takeSuccess names a
        // file that exists.
        File photo = new File(repair.getCacheDir(), "repair.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5, 6, 7, 8});
        }
        // Calls the photo callback directly with the result a photo picker would return, instead
        // of running a real picker.
        repair.takeSuccess(new TResult(new TImage(photo.getAbsolutePath())));
        await(() -> pics.getAdapter().getItemViewType(0) != emptySlot);
        // Exactly one picture must be recorded on the server side after the upload.
        assertEquals(1, ex().getJSONArray("pictures").size());

        ((TextView) repair.findViewById(R.id.et_repair_desc_content)).setText("床板断了");
        repair.findViewById(R.id.btn_repair).performClick();
        // Polls until the order's state becomes "1" after the submit click.
        await(() -> "1".equals(lastOrder().getString("state")));
        JSONObject order = lastOrder();
        assertEquals(orderNo, order.getString("orderNo"));
        // 311 is the item id expected for the first furniture radio picked above, and the note is
        // the text typed into the description field.
        assertEquals("311", order.getString("itemId"));
        assertEquals("床板断了", order.getString("note"));
        // The stored picture URLs must include the address the server gave for the upload, not the
        // local file path.
        assertTrue(order.getString("picUrls").contains(server.picture("repair_1")));
    }

    /**
     * Opens the repair screen and taps its confirm menu item, which starts the payment description
     * screen; returns that started activity.
     */
    private Activity openPaymentDescription() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("extra_bundle_key_str", "3");
        extras.putString("extra_bundle_key_str_1", "H0101");
        RepairServeActivity repair = open(RepairServeActivity.class, extras);
        shadowOf(repair).clickMenuItem(R.id.menu_confirm);
        return openNext(repair);
    }

    @Test
    public void paymentDescriptionShowsTheTwoPriceGroups() throws Exception {
        Activity desc = openPaymentDescription();
        assertTrue(desc instanceof PaymentDescActivity);
        final TextView second = desc.findViewById(R.id.item_view2_txt);
        // The second group title appears only once the price groups arrive, so the check waits for
        // it before reading both titles.
        await(() -> second.length() > 0);
        assertEquals("家电", ((TextView) desc.findViewById(R.id.item_view1_txt)).getText().toString());
        assertEquals("家具", second.getText().toString());
        // The furniture group is expected to hold exactly one price row.
        assertEquals(1, ((ListView) desc.findViewById(R.id.furniture_list_view)).getAdapter().getCount());
    }

    /** An answer that comes after the user has left the payment description reaches nothing. */
    @Test
    public void paymentDescriptionLeftBeforeItsAnswerShowsNothing() throws Exception {
        // The request path whose handler is swapped out for this test only.
        final String path = "/homeService/compensation_nest";
        // Keeps the real handler so that the finally block can restore it for later tests.
        final StubServer.Handler real = server.handler(path);
        final CountDownLatch left = new CountDownLatch(1);
        // The substitute handler blocks for up to 5 seconds until the test has left the screen,
        // then fails with an error code. A screen that was still listening would turn that error
        // into a toast.
        server.route(path, true, call -> {
            try {
                left.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            throw new StubServer.Refusal("9999", "系统繁忙");
        });
        try {
            // The screen is left before the latch opens, so the refusal always comes after the
            // activity is gone.
            leave(openPaymentDescription());
            left.countDown();
            // Runs the main looper for up to 100 rounds of 10 ms, about one second in total, and
            // stops early if any toast appears.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // No toast may appear, because the error came after the screen had been left.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the real route even when an assertion above fails.
            server.route(path, true, real);
        }
    }

    @Test
    public void couponPickerReportsDefaultThenThePick() {
        final List<CouponResponse> picks = new ArrayList<>();
        final List<Integer> counts = new ArrayList<>();
        Activity host = open(ServiceDescribeActivity.class, null);
        Map<String, String> params = new HashMap<>();
        // A pay amount of 150 sets up the discount check at the end of the test, where the picked
        // 八折券 (20% off) brings it to 120.
        params.put("payAmount", "150");
        params.put("productType", "2");
        params.put("subType", "0");
        // The callback receives a count and a coupon, and both are recorded in order so that the
        // first report and the later pick can be told apart.
        CouponSelectPresenter presenter = new CouponSelectPresenter(host, params, (count, coupon) -> {
            counts.add(count);
            picks.add(coupon);
        });
        // The presenter reports once without any user action, with count 2 and coupon UC1.
        await(() -> !picks.isEmpty());
        assertEquals(Integer.valueOf(2), counts.get(0));
        assertEquals("UC1", picks.get(0).getUserCouponId());

        presenter.toggleDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.list_view);
        // Measuring and laying out the list makes the RecyclerView create its view holders;
        // without this, findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping the row at position 1 must report count 1 and coupon UC2 through the same
        // callback.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_view).performClick();
        assertEquals(Integer.valueOf(1), counts.get(1));
        assertEquals("UC2", picks.get(1).getUserCouponId());
        // 八折券把 150 变成 120
        assertEquals("120", com.velvetec.main.common.util.AppUtil.calcCouponPrice(picks.get(1), "150"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangeDialogShowsTwoCouponsOrTheTreasure() {
        Activity host = open(ServiceDescribeActivity.class, null);
        final List<View> confirmed = new ArrayList<>();
        ExchangeCouponResponse response = new ExchangeCouponResponse();
        response.setBagType("2");
        List<CouponResponse> coupons = new ArrayList<>();
        // Builds three coupons: the one at index 1 has type "2" with a 0.8 discount, and the
        // others have type "1" with an amount of 20. All three require a minimum of 100.
        for (int i = 0; i < 3; i++) {
            CouponResponse coupon = new CouponResponse();
            coupon.setCouponName("券" + i);
            coupon.setCouponType(i == 1 ? "2" : "1");
            coupon.setRangeType("1");
            coupon.setStartAmount("100");
            coupon.setDisAmount(i == 1 ? "0.8" : "20");
            coupons.add(coupon);
        }
        response.setCouponList(coupons);
        // A bag type of "2" makes the dialog list coupons, and confirmed collects one view per
        // confirm.
        new ExchangeCouponDialog(host).show(response, confirmed::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout list = dialog.findViewById(R.id.coupon_list);
        // The dialog shows two coupon rows although three coupons were passed in.
        assertEquals(2, list.getChildCount());
        // The limit text is built from startAmount: 100 becomes 满100糖块可用 ("usable from 100 sugar
        // blocks").
        assertEquals("满100糖块可用", ((TextView) list.getChildAt(0).findViewById(R.id.limt_des)).getText().toString());
        // The type "2" coupon with 0.8 is shown as 8折 (a 20% discount) rather than as an amount.
        assertEquals("8折", ((TextView) list.getChildAt(1).findViewById(R.id.price)).getText().toString());
        // Pressing confirm must call the callback once and close the dialog.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());

        // A bag type of "1" switches the dialog to its treasure form, which shows the bag name
        // instead of a coupon list.
        ExchangeCouponResponse box = new ExchangeCouponResponse();
        box.setBagType("1");
        box.setBagName("新春宝箱");
        new ExchangeCouponDialog(host).show(box, confirmed::add);
        Dialog treasure = ShadowDialog.getLatestDialog();
        assertEquals("新春宝箱", ((TextView) treasure.findViewById(R.id.treasure_name)).getText().toString());
    }

    @Test
    public void shareWithoutTheClientTellsItIsNotInstalled() {
        Activity host = open(ServiceDescribeActivity.class, null);
        BannerListBean banner = new BannerListBean();
        banner.setLinkUrl("https://example.com/service/1");
        banner.setShareTitle("专属服务");
        ShareDialog share = new ShareDialog(host);
        // The banner supplies the link and title that the dialog is asked to share.
        share.show(banner);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Under Robolectric no QQ client is present, so choosing QQ must show the 未安装此客户端 ("client
        // not installed") toast and close the dialog.
        dialog.findViewById(R.id.share_qq).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未安装此客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void apartmentPickSurvivesARebind() {
        // Fixes the location through a system property; with it, the first row's distance reads
        // 0.0km.
        System.setProperty("baidu.location", "31.2245,121.4520");
        final List<Object> posted = new ArrayList<>();
        // An anonymous subscriber on the "update_apart_details" tag collects every apartment the
        // picker posts.
        Object subscriber = new Object() {
            @org.simple.eventbus.Subscriber(tag = "update_apart_details")
            private void onApart(com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean.ApartListBean apart) {
                posted.add(apart);
            }
        };
        org.simple.eventbus.EventBus.getDefault().register(subscriber);
        Bundle extras = new Bundle();
        extras.putString("extra_bundle_key_str", "310100");
        // A001 is passed as the current apartment, so the first row starts checked.
        extras.putString("extra_serializable_bundle_key_3", "A001");
        Activity picker = open(com.velvetec.main.mvp.excluservice.sportsfit.SelectApartListActivity.class, extras);
        final RecyclerView list = picker.findViewById(R.id.card_list);
        // Waits both for the two adapter items and for two laid-out child views, because the
        // checks below read the children directly.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.check_btn)).isChecked());
        assertEquals("0.0km", ((TextView) list.getChildAt(0).findViewById(R.id.distance)).getText().toString());
        // Tapping the second row and then forcing a full rebind checks that the checked state
        // follows the pick rather than the recycled view.
        list.getChildAt(1).performClick();
        list.getAdapter().notifyDataSetChanged();
        await(() -> !list.isLayoutRequested());
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.check_btn)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.check_btn)).isChecked());
        shadowOf(picker).clickMenuItem(R.id.menu_confirm);
        // Unregistering happens before the assertion, so a failed check does not leave the
        // subscriber attached for later tests.
        org.simple.eventbus.EventBus.getDefault().unregister(subscriber);
        // Confirming must post the second apartment, A002.
        assertEquals("A002", ((com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean.ApartListBean) posted.get(0)).getApartId());
    }
}
