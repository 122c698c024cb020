/*
 * Robolectric tests for the services tab in MainActivity, booking and paying at a sport venue, and
 * buying a membership card from the card list. Each test opens a screen through the base-class
 * helpers, waits with await for asynchronous answers, and checks either the views or the started
 * intents. For payments it also checks the order and balance on the stub server. The two helpers
 * read a TextView's text and take the order at index 0 of the server's "orders" array.
 */
package com.velvetec.main.mvp.excluservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.WebViewActivity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.MyQRCodeCardActivity;
import com.velvetec.main.mvp.excluservice.clean.CleanServeActivity;
import com.velvetec.main.mvp.excluservice.orders.PlaceLeisureOrderActivity;
import com.velvetec.main.mvp.excluservice.sportsfit.SportFitMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EX1 services tab, EX7 sport venue, EX8 leisure checkout, EX9 membership cards. */
@RunWith(RobolectricTestRunner.class)
public class ExcluTabTest extends ExcluTestBase {

    /**
     * Casts the view found under id to TextView and returns its text as a String; it fails if the
     * id is absent or is not a TextView.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JSONObject lastOrder() {
        return ex().getJSONArray("orders").getJSONObject(0);
    }

    @Test
    public void servicesTabShowsTheBannerAndOpensItsSections() {
        // Stores false under is_first_enter_app before MainActivity is opened.
        SpUtils.putPreference(RuntimeEnvironment.getApplication(), "is_first_enter_app", false);
        MainActivity main = open(MainActivity.class, null);
        RadioGroup bar = main.findViewById(R.id.rg_bottom_bar);
        // The third button of the bottom bar, at index 2, selects the services tab.
        bar.getChildAt(2).performClick();
        View tab = null;
        // Looks up the services fragment's view among the attached fragments; if none is found,
        // tab stays null and the next line fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExclusiveServiceFragment) {
                tab = fragment.getView();
            }
        }
        final ViewPager banner = tab.findViewById(R.id.image_banner);
        // The banner adapter appears only after its data loads, and the stub is expected to give
        // two banners.
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);

        // 保洁：服务开通检查答出房屋，打开保洁页
        ((GridView) tab.findViewById(R.id.family_grid_view)).performItemClick(null, 0, 0);
        // The clean screen starts only after an asynchronous service check, so the test waits for
        // the intent before taking it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent clean = shadowOf(main).getNextStartedActivity();
        assertEquals(CleanServeActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals("2", clean.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
        assertEquals("H0101", clean.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str_1"));
        ((GridView) tab.findViewById(R.id.family_grid_view)).performItemClick(null, 2, 2);
        assertEquals("该服务暂未开通", ShadowToast.getTextOfLatestToast());

        ((GridView) tab.findViewById(R.id.sport_grid_view)).performItemClick(null, 0, 0);
        Intent gym = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), gym.getComponent().getClassName());
        assertEquals(ApiConstants.gymUrl, gym.getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
        ((GridView) tab.findViewById(R.id.leisure_grid_view)).performItemClick(null, 2, 2);
        assertEquals(ApiConstants.gameUrl, shadowOf(main).getNextStartedActivity()
                .getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));

        tab.findViewById(R.id.scanner_qr).performClick();
        assertEquals(MyQRCodeCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.card_img).performClick();
        assertEquals(BuyVipCardListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 再点一次本页签：重新加载，新上架的横幅出现
        JSONObject added = new JSONObject().fluentPut("bannerType", "1").fluentPut("title", "新横幅").fluentPut("coverUrl", "ex_banner_6");
        ex().getJSONArray("banners").add(added);
        bar.getChildAt(2).performClick();
        await(() -> banner.getAdapter().getCount() == 3);
        // The added banner is removed as soon as the reload is seen, so later tests get the
        // original list; the adapter keeps its 3 pages.
        ex().getJSONArray("banners").remove(added);
        assertEquals(3, banner.getAdapter().getCount());
    }

    @Test
    public void sportVenueBooksAnItemAndPaysWithBeansAfterTheCoupon() throws Exception {
        System.setProperty("baidu.location", "31.2245,121.4520");
        Bundle extras = new Bundle();
        extras.putString("extra_bundle_key_str", "310100");
        extras.putString("extra_bundle_key_str_1", "A001");
        extras.putString("extra_bundle_key_str_2", "健身");
        final SportFitMainActivity venue = open(SportFitMainActivity.class, extras);
        final RecyclerView items = venue.findViewById(R.id.rv_list);
        await(() -> items.getAdapter().getItemCount() == 2);
        assertEquals("静安寓所", text(venue.getWindow().getDecorView(), R.id.tv_apart_name));
        assertEquals("距离0.0km", text(venue.getWindow().getDecorView(), R.id.tv_distance));
        // The total starts at 0 and becomes 30 once the first item row is picked.
        assertEquals("合计金额：0糖豆", text(venue.getWindow().getDecorView(), R.id.tv_room_reserve_total_amount));
        row(items, 0).performClick();
        assertEquals("合计金额：30糖豆", text(venue.getWindow().getDecorView(), R.id.tv_room_reserve_total_amount));

        // 未实名：提示去认证，不下单
        int orders = ex().getJSONArray("orders").size();
        venue.findViewById(R.id.tv_room_reserve_to_pay).performClick();
        // Without name verification the pay button only shows a dialog; the dialog is dismissed
        // and the order count must stay the same.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(orders, ex().getJSONArray("orders").size());

        // Marking the stub user as verified lets the same button go on to checkout.
        server.user(MOBILE).put("nameAuth", "1");
        venue.findViewById(R.id.tv_room_reserve_to_pay).performClick();
        await(() -> shadowOf(venue).peekNextStartedActivity() != null);
        final PlaceLeisureOrderActivity checkout = (PlaceLeisureOrderActivity) openNext(venue);
        final View page = checkout.getWindow().getDecorView();
        assertEquals("静安寓所", text(page, R.id.tv_use_store));
        // 八折券 is the only coupon for 30 beans: 24 to pay
        await(() -> text(page, R.id.coupon_txt).equals("八折券") && checkout.findViewById(R.id.ll_btn_right_container).isEnabled());
        assertEquals("合计：24糖豆", text(page, R.id.tv_total_amount));
        checkout.findViewById(R.id.ll_btn_right_container).performClick();
        confirmRedBeanPay(checkout);
        final JSONObject order = lastOrder();
        await(() -> "1".equals(order.getString("state")));
        assertEquals("501", order.getJSONArray("itemList").getJSONObject(0).getString("itemId"));
        // The amount paid is 24, and the balance of 176 is 24 below 200.
        assertEquals("24", order.getString("paidAmount"));
        assertEquals("176", balance());
        // After payment the checkout shows its result page, titled 购买结果 ("purchase result").
        await(() -> text(page, R.id.tv_page_title).equals("购买结果"));
    }

    @Test
    public void membershipCardIsShownAndBoughtFromTheList() throws Exception {
        server.user(MOBILE).put("nameAuth", "1");
        // A balance of 490 lies between the discounted price of 400 and the full price of 500, so
        // the coupon alone decides whether the card is affordable.
        server.user(MOBILE).put("tdBalance", "490");
        final BuyVipCardListActivity cards = open(BuyVipCardListActivity.class, null);
        final RecyclerView list = cards.findViewById(R.id.card_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("游泳", text(cards.getWindow().getDecorView(), R.id.tv_page_title));
        View card = row(list, 1);
        assertEquals("健身季卡", text(card, R.id.card_name));

        card.findViewById(R.id.card_layout).performClick();
        // The loading dialog shows first; the card's own dialog comes with its details.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.desc_note) != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("90天内不限次数", text(detail.getWindow().getDecorView(), R.id.desc_note));
        // The service types are joined with two spaces after each name, including the last one.
        assertEquals("健身  瑜伽  ", text(detail.getWindow().getDecorView(), R.id.desc));
        detail.findViewById(R.id.buy_btn).performClick();
        await(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Activity checkout = openNext(cards);
        assertTrue(checkout instanceof PlaceLeisureOrderActivity);
        JSONObject order = lastOrder();
        // The order is already on the server when the checkout opens, with commodity 602 and a pay
        // amount of 500.
        assertEquals("602", order.getString("commodityId"));
        assertEquals("500", order.getString("payAmount"));
        assertEquals("西湖青年公寓", text(checkout.getWindow().getDecorView(), R.id.tv_use_store));
        // 500, 400 after 八折券 (the home-service coupon is not offered for a card): within the 490 beans
        await(() -> text(checkout.getWindow().getDecorView(), R.id.coupon_txt).equals("八折券")
                && checkout.findViewById(R.id.ll_btn_right_container).isEnabled());
        assertEquals(View.GONE, checkout.findViewById(R.id.tv_overage_not_enough).getVisibility());
        // Without a coupon the card costs more than the balance
        pickCoupon(checkout, 1);
        // At 500 against a balance of 490, the shortage note shows and the pay button is disabled.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.tv_overage_not_enough).getVisibility());
        assertFalse(checkout.findViewById(R.id.ll_btn_right_container).isEnabled());
    }
}
