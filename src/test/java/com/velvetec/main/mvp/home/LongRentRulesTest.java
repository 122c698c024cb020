/*
 * Checks the server's long-rent rules by calling it directly, with no screens. The tests cover the
 * contract period and its first bill, and refusal of bad periods or start dates. The last test
 * covers the amounts for full payment, earnest payment and payment with a rent coupon, and bills
 * hidden from other users. Each test opens its own session, drafts a contract for its own room,
 * and signs it where it needs a bill.
 */
package com.velvetec.main.mvp.home;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velvetec.main.mvp.home.LongRentServer.call;
import static com.velvetec.main.mvp.home.LongRentServer.day;
import static com.velvetec.main.mvp.home.LongRentServer.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the booking and payment rest on: contract period and sums, earnest or full payment, rent coupons. */
@RunWith(RobolectricTestRunner.class)
public class LongRentRulesTest extends HomeServerTest {

    @Test
    public void theContractPeriodAndItsFirstBill() throws Exception {
        String session = server.openSession("13900139000");
        String start = day(5);
        // Room R0104 for 12 months, starting five days ahead, paid quarterly (payType "3").
        JSONObject track = LongRentServer.todo(server, session, "R0104", start, 12, "3").getJSONObject("data");
        // A quarter of rent 4600, the 5% service fee for each month and one month's deposit.
        assertEquals(LongRentServer.end(start, 12), track.getString("endDate"));
        assertEquals("3", track.getString("payMonth"));
        // The fee is 4600 × 5% = 230 a month, times 3 months = 690.
        assertEquals("690", track.getString("serviceFee"));
        assertEquals("4600", track.getString("deposit"));
        // 3 × 4600 rent + 690 fee + 4600 deposit = 19090.
        assertEquals("19090", track.getString("duePayAmount"));

        // Signing turns the draft into the first bill, which covers only the first quarter, so its
        // end is start plus 3 months less one day.
        JSONObject bill = LongRentServer.sign(server, session, track).getJSONObject("data");
        assertEquals("1", bill.getString("billNum"));
        assertEquals("19090", bill.getString("totalAmount"));
        assertEquals(LongRentServer.end(start, 3), bill.getString("endDate"));
        assertEquals("0", bill.getString("payStatus"));

        // The room is taken for the whole period: neither a later start nor the floor plan offer it.
        assertEquals("20002", LongRentServer.todo(server, session, "R0104", day(20), 6, "1").getString("resultCode"));
        JSONObject floor = call(server, session, "GET", "/room/select", params("apartId", "A001", "styleId", "S001",
                "buildId", "A001-B1", "floorNum", "5", "rentType", "1")).getJSONObject("data");
        // On the floor plan the same room now has state "0", so it is not offered.
        assertEquals("0", floor.getJSONArray("roomList").getJSONObject(0).getString("state"));
    }

    @Test
    public void aPeriodThatDoesNotMatchItsDurationIsRefused() throws Exception {
        String session = server.openSession("13900139000");
        String start = day(1);
        // The end date fits 12 months while monthCode says 6, so the period does not match its
        // duration.
        JSONObject wrongEnd = call(server, session, "GET", "/contract/todo", params("rentType", "1", "roomId", "R0105",
                "roomPayId", "R0105-1", "payType", "1", "monthCode", "6", "startDate", start,
                "endDate", LongRentServer.end(start, 12)));
        assertEquals("10002", wrongEnd.getString("resultCode"));
        // Yesterday and 31 days ahead are refused with 10002, and 30 days ahead is the latest
        // start accepted.
        assertEquals("10002", LongRentServer.todo(server, session, "R0105", day(-1), 6, "1").getString("resultCode"));
        assertEquals("10002", LongRentServer.todo(server, session, "R0105", day(31), 6, "1").getString("resultCode"));
        assertEquals("0000", LongRentServer.todo(server, session, "R0105", day(30), 6, "1").getString("resultCode"));
    }

    @Test
    public void theEarnestOrFullAmountAndARentCoupon() throws Exception {
        String session = server.openSession("13900139000");
        // Room R0106 for 6 months, starting two days ahead, paid monthly, is drafted and signed to
        // get a bill.
        JSONObject track = LongRentServer.todo(server, session, "R0106", day(2), 6, "1").getJSONObject("data");
        JSONObject bill = LongRentServer.sign(server, session, track).getJSONObject("data");
        String billId = bill.getString("billId");
        // Month's rent 4800 + fee 240 + deposit 4800; the earnest alone is the deposit.
        assertTrue(order(call(server, session, "GET", "/bill/user/pay", params("billId", billId, "payId", "1")))
                .contains("total_amount=9840&"));
        // Earnest payment takes the contract id, not the bill id, and charges only the 4800
        // deposit.
        assertTrue(order(call(server, session, "GET", "/contract/user/earnestPay",
                params("contractId", bill.getString("contractId"), "payId", "1"))).contains("total_amount=4800&"));
        // The rent coupon takes its 50 off the rent; another user's coupon is refused.
        assertTrue(order(call(server, session, "GET", "/bill/user/pay", params("billId", billId, "payId", "1",
                "userCouponId", "UC9"))).contains("total_amount=9790&"));
        // UC1 belongs to another user, so the payment is refused with 20112.
        assertEquals("20112", call(server, session, "GET", "/bill/user/pay", params("billId", billId, "payId", "1",
                "userCouponId", "UC1")).getString("resultCode"));
        // Someone else can't pay, or even see, the bill.
        assertEquals("20001", call(server, server.openSession("13800138000"), "GET", "/bill/user/do",
                params("billId", billId)).getString("resultCode"));
    }

    private static String order(JSONObject answer) {
        // A result code other than "0000" fails with the server's message. Otherwise the payment
        // order string is returned so amounts can be matched within it.
        assertEquals(answer.getString("resultMessage"), "0000", answer.getString("resultCode"));
        return answer.getJSONObject("data").getJSONObject("alipay").getString("orderInfo");
    }
}
