/*
 * Shows one short-rent order or a bill linked to it, loaded from the server by billId, and lets
 * the user pay, cancel, check out, delete, or open the invoice and charge pages. initIntentData
 * reads a ShortOrderEntity from the intent, and onPostCreate calls initSwipeBack to request the
 * detail. A what 3008 reply fills billDetail, and showShortBill then draws the bill layout
 * (billType "20") or the order layout, with buttons set by payStatus. For payment, a payment-type
 * list (3006) feeds doPay, and its reply (3007) starts Alipay, WeChat or LianLian. Their results
 * arrive through PayHandler, an EventBus event or PayCallback, and end in showPaySuccess or
 * showPayFailed. The click handlers read billDetail, so they expect a 3008 reply to have set it.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.textview.UILinkTextView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.home.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.PayListBean;
import com.velvetec.main.mvp.usercenter.entity.ShortOrderEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ShortOrderRequest;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.CommonAlertDialog.CancelClickListener;
import com.velvetec.main.widget.CommonAlertDialog.CommonAlertDialogBuilder;
import com.velvetec.main.widget.CommonAlertDialog.ConfirmClickListener;
import com.velvetec.main.widget.MeasureListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for the buttons, the payment list, every network request
 * (HttpCallback, told apart by the what code), coupon selection and LianLian payment results, so
 * each callback below works on the same fields.
 */
public class ShortOrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback, CouponSelectPresenter.CouponSelectListener, PayCallback {

    StateLayout stateLayout;

    TextView orderNoText;

    TextView orderStateText;

    TextView addressText;

    TextView checkInTimeText;

    LinearLayout checkOutTimeLayout;

    TextView checkOutTimeText;

    TextView orderDetailText;

    TextView totalTitleText;

    TextView totalAmountText;

    TextView leftButton;

    TextView rightButton;

    LinearLayout countdownContainer;

    CountdownView countdownView;

    TextView hotelNameText;

    TextView roomNameText;

    LinearLayout payItemLayout;

    TextView payItemText;

    LinearLayout billAmountLayout;

    TextView billAmountText;

    LinearLayout relativeOrderLayout;

    TextView orderTimeText;

    LinearLayout payTimeLayout;

    TextView payTimeText;

    LinearLayout payTypeContainer;

    MeasureListView thirdPartyList;

    UILinkTextView servicePhoneTip;

    TextView orderNoTitle;

    TextView orderTimeTitle;

    LinearLayout addressLayout;

    LinearLayout totalContainer;

    LinearLayout duePayLayout;

    LinearLayout deductionLayout;

    LinearLayout couponLayout;

    TextView duePayAmountText;

    TextView deductionAmountText;

    TextView couponAmountText;

    TextView duePayTitle;

    TextView deductionTitle;

    TextView pageTitleText;
    /**
     * The payment type sent as payId. It is set to the first list entry after a 3006 reply and
     * changed by taps on the list; while it is null, the pay button does nothing.
     */
    private PaymentTypeItem selectedPayment;
    /**
     * Keeps the last parsed 3006 reply; the adapter gets its payList entries.
     */
    private PayListBean.DataBean payList;
    private PaymentTypeAdapter paymentAdapter;
    Toolbar toolbar;
    private ShortOrderEntity shortOrder;
    /**
     * The latest detail from a 3008 reply. Tapping the related order replaces it with that order's
     * detail, and the page is redrawn in place.
     */
    BillDetailBean.DataBean billDetail;
    /**
     * Created in initViews, so launchAlipay must not run before that. The Alipay worker thread
     * posts its result through it.
     */
    PayHandler handler;
    /**
     * Created and registered in initViews; launchWechatPay uses it to check for the app and to
     * send the request.
     */
    com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Built at most once, in showShortRentOrder. While it is null, tapping the coupon row does
     * nothing.
     */
    private CouponSelectPresenter couponPresenter;
    /**
     * The user coupon sent with doPay. It stays null until a coupon is picked and goes back to
     * null when "no coupon" is picked.
     */
    private String userCouponId;
    /**
     * The amount after the chosen coupon. In this file it is only used to redraw totalAmountText;
     * the pay request sends only billId, payId and userCouponId.
     */
    private String couponPayAmount;

    private boolean paySuccess = false;

    /**
     * Moves the Alipay result from the worker thread in launchAlipay back to the thread that
     * created the handler, where views can be changed. It holds the activity through a
     * WeakReference so that a pending message does not keep a finished activity alive.
     */
    private static class PayHandler extends Handler {

        WeakReference<ShortOrderDetailActivity> activityRef;

        public PayHandler(ShortOrderDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the activity has already been collected, the message is still consumed, but no
            // toast or result screen is shown.
            ShortOrderDetailActivity activity = this.activityRef.get();
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by PayTask.payV2 in launchAlipay, posted with
                    // what 1; other what values are ignored.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (activity != null) {
                        // Status "9000" leads to the success screen. "6001" shows the cancel toast
                        // and any other status shows the failure toast, and both then go to the
                        // failure screen, whose button lets the user pay again.
                        if (TextUtils.equals("9000", resultStatus)) {
                            activity.showPaySuccess();
                        } else if (TextUtils.equals("6001", resultStatus)) {
                            ToastUtil.showShort(activity, R.string.pay_cancel);
                            activity.showPayFailed();
                        } else {
                            ToastUtil.showShort(activity, R.string.pay_failed);
                            activity.showPayFailed();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Starts the WeChat payment from the server-signed fields in wechatBean. When wxApi.isWXAppInstalled()
     * returns false, only a tips dialog with the uninstall_wechat text is shown and no request is
     * built.
     */
    private void launchWechatPay(PayOrderInfo.DataBean.WechatBean wechatBean) {
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01),
                    getResources().getString(R.string.uninstall_wechat),
                    true, false, true,
                    "", getResources().getString(R.string.dialog_positive_btn_01),
                    null, null,
                    false, true);
            return;
        }
        // A null bean sends nothing, and the page stays as it is with no message.
        if (wechatBean != null) {
            com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
            request.appId = wechatBean.getAppid();
            request.partnerId = wechatBean.getPartnerid();
            request.prepayId = wechatBean.getPrepayid();
            request.packageValue = wechatBean.getPackages();
            request.nonceStr = wechatBean.getNoncestr();
            request.timeStamp = wechatBean.getTimestamp();
            request.sign = wechatBean.getSign();
            wxApi.sendReq(request);
        }
    }

    /**
     * Shows the given tip text in a confirm dialog; confirming sends the check-out request through
     * rescindContract. onRightButtonClick calls it for payStatus "15" and "20", each with its own
     * tip string.
     */
    private void callPhone(String phone) {
        String confirm = getResources().getString(R.string.confirm);
        String cancel = getResources().getString(R.string.cancel);
        new CommonAlertDialogBuilder(this)
                .setStyle(1)
                .setTitleSize(18.0F)
                .setContent(phone)
                .setCancelText(cancel)
                .setConfirmText(confirm)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setConfirmListener(new ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        rescindContract();
                    }
                }).build().show();
    }

    /**
     * payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread and its
     * result travels back through handler as what 1. An empty orderInfo starts nothing.
     */
    private void launchAlipay(final String orderInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ShortOrderDetailActivity.this);
                    final boolean isShowPayLoading = true;
                    // The second argument asks the Alipay SDK to show its own loading view while
                    // it works.
                    Map<String, String> alipayResult = alipay.payV2(orderInfo, isShowPayLoading);
                    LogUtils.debug("launchAlipay" + alipayResult.toString());
                    // obtainMessage targets the handler field, which is why that field must be set
                    // before a 3007 reply can arrive.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = alipayResult;
                    msg.sendToTarget();
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Receives EventBus posts with this tag; only the value 0 closes the page, and other values
     * are ignored.
     */
    @Subscriber(tag = "event_bus_tag_finish_self_apart_detail")
    private void finishSelf(int msg) {
        switch (msg) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The WeChat result comes back as an EventBus post rather than a callback. 0 refreshes the
     * user info and shows success, -1 shows the failure toast and screen, -2 shows the cancel
     * toast and the failure screen, and other values are ignored.
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int result) {
        switch (result) {
            case 0:
                EventBus.getDefault().post("loadData", "update_user_info");
                showPaySuccess();
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                showPayFailed();
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                showPayFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Asks PayHelper for the status of the LianLian order. The answer comes back to this activity
     * as onPaySuccess, onPaySyncing or onPayFailed.
     */
    private void launchLianLianPay(String llResult) {
        PayHelper.getInstance().queryPayStatus(llResult, this, this);
    }

    /**
     * Requests the bill detail for the billId from the intent's ShortOrderEntity; the reply
     * arrives in onSuccess as what 3008. onPostCreate calls it only when shortOrder is set, and
     * the retry button on the result screen calls it again.
     */
    private void initSwipeBack() {
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("billId", shortOrder.getBillId());
        ShortOrderRequest.getInstance(this).requestShortBillDetail(this, params);
    }

    /**
     * The two checks are independent. For a non-"20" bill with payStatus "0", a confirm dialog
     * leads to cancelContract. Whenever isShowFp is "1", the invoice page also opens, so a tap
     * that meets both conditions does both.
     */
    private void onLeftButtonClick() {
        if (!TextUtils.equals(billDetail.getBillType(), "20")) {
            switch (billDetail.getPayStatus()) {
                case "0":
                    String cancelBillText = getResources().getString(R.string.cancel_bill_confirmed_text);
                    String confirm = getResources().getString(R.string.confirm);
                    String cancel = getResources().getString(R.string.cancel);
                    new CommonAlertDialogBuilder(this)
                            .setStyle(1)
                            .setTitleSize(18.0F)
                            .setContent(cancelBillText)
                            .setCancelText(cancel)
                            .setConfirmText(confirm)
                            .setConfirmColor("#ee3e49")
                            .setCancelListener(new CancelClickListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).setConfirmListener(new ConfirmClickListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    cancelContract();
                                }
                            }).build().show();
                    break;
                default:
                    break;
            }
        }
        // billDetail itself is the extra for InvoiceDetailActivity, under the same key this
        // activity reads from its own intent bundle.
        if (TextUtils.equals(billDetail.getIsShowFp(), "1")) {
            //跳转到开票页面
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_serializable_bundle_key", billDetail);
            openActivityWithBundle(InvoiceDetailActivity.class, bundle);
        }
    }

    /**
     * Sends the cancel request by contractId. The reply comes back through this activity's
     * HttpCallback methods; a null billDetail sends nothing.
     */
    private void cancelContract() {
        if (billDetail != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId", billDetail.getContractId());
            ShortOrderRequest.getInstance(this).cancelShortOrder(this, params);
        }
    }

    /**
     * Sends the check-out request with the server's nowDate as the cancel date, so the device
     * clock plays no part.
     */
    private void rescindContract() {
        String nowDate = billDetail.getNowDate();
        String contractId = billDetail.getContractId();
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("cancelDate", nowDate);
        params.put("contractId", contractId);
        // The parameters are logged only in debuggable builds.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("rescind__param>>>" + params.toString());
        }
        ShortOrderRequest.getInstance(this).checkOutRoom(this, params);
    }

    /**
     * First maps the string payStatus to a small index, then acts on that index. For example, a
     * non-"20" order with payStatus "15" maps to 1 and opens the check-out dialog with
     * check_out_tip_1, while a "20" bill with payStatus "15" maps to -1, and the tap does nothing.
     */
    private void onRightButtonClick() {
        if (TextUtils.equals(billDetail.getBillType(), "20")) {
            String payStatus = billDetail.getPayStatus();
            // -1 marks a payStatus with no action; neither switch below has a case for it.
            int commonStatus = -1;
            switch (payStatus) {
                case "0":
                    commonStatus = 0;
                    break;
                case "10":
                    commonStatus = 1;
                    break;
                case "30":
                    commonStatus = 2;
                    break;
                default:
                    break;
            }
            // 0 means pay now with the selected type and coupon; 1 and 2 ("10" and "30") both open
            // the delete-bill dialog.
            switch (commonStatus) {
                case 0:
                    //立即缴纳
                    if (selectedPayment != null) {
                        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                        params.put("billId", billDetail.getBillId() + "");
                        params.put("payId", selectedPayment.getPayId() + "");
                        params.put("userCouponId", userCouponId);
                        ShortOrderRequest.getInstance(this).doPay(this, params);
                    }
                    break;
                // Case 1 has no break and falls through into case 2, so both statuses share the
                // same dialog.
                case 1:
                    //删除账单
                case 2:
                    //删除账单
                    getResources().getString(R.string.dialog_tips_01);
                    String deleteText = getResources().getString(R.string.delete_bill_confirmed_text);
                    String confirm = getResources().getString(R.string.confirm);
                    String cancel = getResources().getString(R.string.cancel);
                    new CommonAlertDialogBuilder(this)
                            .setStyle(1)
                            .setTitleSize(18.0F)
                            .setContent(deleteText)
                            .setCancelText(cancel)
                            .setConfirmText(confirm)
                            .setConfirmColor("#ee3e49")
                            .setCancelListener(new CancelClickListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).setConfirmListener(new ConfirmClickListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    deleteBill();
                                }
                            }).build().show();
                    break;
            }
        } else {
            // Orders map their statuses "0", "15", "20", "40", "50" and "70" to 0 through 5, and
            // any other value stays at -1.
            int commonStatus = -1;
            switch (billDetail.getPayStatus()) {
                case "0":
                    commonStatus = 0;
                    break;
                case "15":
                    commonStatus = 1;
                    break;
                case "20":
                    commonStatus = 2;
                    break;
                case "40":
                    commonStatus = 3;
                    break;
                case "50":
                    commonStatus = 4;
                    break;
                case "70":
                    commonStatus = 5;
                    break;
                default:
                    break;
            }

            switch (commonStatus) {
                case 0://立即缴纳
                    // Without a selected payment type, for example before the 3006 list arrives or
                    // when that list is empty, the tap does nothing. As in the bill branch, the
                    // selected userCouponId is sent here.
                    if (selectedPayment != null) {
                        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                        params.put("billId", billDetail.getBillId() + "");
                        params.put("payId", selectedPayment.getPayId() + "");
                        params.put("userCouponId", userCouponId);
                        ShortOrderRequest.getInstance(this).doPay(this, params);
                    }
                    break;
                case 1:
                    callPhone(getResources().getString(R.string.check_out_tip_1));
                    break;
                case 2:
                    callPhone(getResources().getString(R.string.check_out_tip_2));
                    break;
                // Statuses "40", "50" and "70" share the delete-order dialog, which calls the same
                // deleteBill request that bills use.
                case 3:
                case 4:
                case 5:
                    getResources().getString(R.string.dialog_tips_01);
                    String deleteText = getResources().getString(R.string.delete_order_confirmed_text);
                    String confirm = getResources().getString(R.string.confirm);
                    String cancel = getResources().getString(R.string.cancel);
                    new CommonAlertDialogBuilder(this)
                            .setStyle(1)
                            .setTitleSize(18.0F)
                            .setContent(deleteText)
                            .setCancelText(cancel)
                            .setConfirmText(confirm)
                            .setConfirmColor("#ee3e49")
                            .setCancelListener(new CancelClickListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).setConfirmListener(new ConfirmClickListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    deleteBill();
                                }
                            }).build().show();
                    break;
            }
        }
    }

    /**
     * Deletes by billId; the reply comes back through the HttpCallback methods. A null billDetail
     * sends nothing.
     */
    private void deleteBill() {
        if (billDetail != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("billId", billDetail.getBillId());
            ShortOrderRequest.getInstance(this).deleteShortOrderDetail(this, params);
        }
    }

    /**
     * Runs after each 3008 reply. It first hides the countdown and payment types and centers the
     * status text, so that a redraw for another order starts from the same state. Only
     * updatePayButtons and updateStatusViews turn those parts back on.
     */
    private void showShortBill() {
        countdownContainer.setVisibility(View.GONE);
        orderStateText.setGravity(Gravity.CENTER);
        payTypeContainer.setVisibility(View.GONE);
        // billType "20" draws the bill layout: no address, charge detail or total section, but pay
        // item, bill amount and related-order rows. Every other type goes to showShortRentOrder.
        if (TextUtils.equals(billDetail.getBillType(), "20")) {
            pageTitleText.setText(R.string.short_bill_title);
            addressLayout.setVisibility(View.GONE);
            orderDetailText.setVisibility(View.GONE);
            totalContainer.setVisibility(View.GONE);
            payItemLayout.setVisibility(View.VISIBLE);
            billAmountLayout.setVisibility(View.VISIBLE);
            relativeOrderLayout.setVisibility(View.VISIBLE);

            orderNoTitle.setText(R.string.detail_bill_no);
            orderTimeTitle.setText(R.string.service_bill_time);
            orderNoText.setText(billDetail.getBillNo() + "");
            orderStateText.setText(billDetail.getPayStatusMsg() + "");
            hotelNameText.setText(billDetail.getApartName());
            roomNameText.setText(billDetail.getStyleTitle() + billDetail.getDoorNo());
            payItemText.setText(billDetail.getBillTypeMsg());
            // The first character of the formatted amount gets total_amount_style1, and the rest
            // of the string gets the 14sp red style.
            String str = String.format(getResources().getString(R.string.room_min_rent_02), FormatUtils.formatThousands(billDetail.getPayAmount()));
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(
                    new TextAppearanceSpan(this, R.style.spannable_total_amount_style1), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new TextAppearanceSpan(this, R.style.spannable_14size_red_style), 1, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            billAmountText.setText(spannableString);

            Date startDate = DateUtils.parseDateAnySeparator(billDetail.getStartDate());
            Date endDate = DateUtils.parseDateAnySeparator(billDetail.getEndDate());
            // The night count from daysBetween is appended after the formatted start-to-end range.
            int rentalDays = DateUtils.daysBetween(endDate, startDate);
            String rentTime = String.format(getResources().getString(R.string.room_rent_time_slot), billDetail.getStartDate(), billDetail.getEndDate());
            checkInTimeText.setText(rentTime + " 共" + rentalDays + "晚");

            orderTimeText.setText(billDetail.getBillDate());
            // The pay time row appears only when the server sent a non-empty payDate.
            if (TextUtils.isEmpty(billDetail.getPayDate())) {
                payTimeLayout.setVisibility(View.GONE);
            } else {
                payTimeLayout.setVisibility(View.VISIBLE);
                payTimeText.setText(billDetail.getPayDate());
            }
            updatePayButtons();
        } else {
            showShortRentOrder();
        }
    }

    /**
     * Sets the status color and buttons for the bill layout. "0" shows the pay button, the service
     * phone tip built from the bill's mobile, and the payment list. "10" and "30" show a delete
     * button. Any other status leaves the buttons as they were.
     */
    private void updatePayButtons() {
        switch (billDetail.getPayStatus()) {
            case "0":
                orderStateText.setTextColor(getResources().getColor(R.color.btn_red));
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                rightButton.setTextColor(getResources().getColor(R.color.btn_red));
                rightButton.setText(getResources().getString(R.string.pay_immediately));
                servicePhoneTip.setVisibility(View.VISIBLE);
                String tipPhone = String.format(getString(R.string.ask_other_questions_phone), billDetail.getMobile());
                servicePhoneTip.setText(tipPhone);
                payTypeContainer.setVisibility(View.VISIBLE);
                // The list reply (3006) selects its first entry, which gives the pay button a
                // payment type to send.
                ShortOrderRequest.getInstance(this).requestPayList(this, null);
                break;
            case "10":
            case "30":
                orderStateText.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setText(getResources().getString(R.string.delete_the_bill));
                rightButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the order layout: it turns on the amount rows hidden in initData, fills the texts and
     * amounts, sets up the coupon picker when needed, and ends with updateStatusViews for the
     * buttons.
     */
    private void showShortRentOrder() {
        pageTitleText.setText(R.string.short_rent_order);
        duePayLayout.setVisibility(View.VISIBLE);
        deductionLayout.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        orderDetailText.setVisibility(View.VISIBLE);
        totalContainer.setVisibility(View.VISIBLE);
        payItemLayout.setVisibility(View.GONE);
        billAmountLayout.setVisibility(View.GONE);
        relativeOrderLayout.setVisibility(View.GONE);
        servicePhoneTip.setVisibility(View.GONE);

        orderNoTitle.setText(R.string.pre_pay_order_no);
        orderTimeTitle.setText(R.string.order_time);
        orderNoText.setText(billDetail.getBillNo() + "");
        orderStateText.setText(billDetail.getPayStatusMsg() + "");
        addressText.setText(billDetail.getAddress() + "");
        hotelNameText.setText(billDetail.getApartName());
        roomNameText.setText(billDetail.getStyleTitle() + billDetail.getDoorNo());
        orderTimeText.setText(billDetail.getBillDate());
        if (TextUtils.isEmpty(billDetail.getPayDate())) {
            payTimeLayout.setVisibility(View.GONE);
        } else {
            payTimeLayout.setVisibility(View.VISIBLE);
            payTimeText.setText(billDetail.getPayDate());
        }

        Date startDate = DateUtils.parseDateAnySeparator(billDetail.getStartDate());
        Date endDate = DateUtils.parseDateAnySeparator(billDetail.getEndDate());
        int rentalDays = DateUtils.daysBetween(endDate, startDate);
        String rentTime = String.format(getResources().getString(R.string.room_rent_time_slot), billDetail.getStartDate(), billDetail.getEndDate());
        checkInTimeText.setText(rentTime + " 共" + rentalDays + "晚");
        checkOutTimeText.setText(billDetail.getCancelDate() + "");

        SpannableString rentFee = FormatUtils.formatRentFee(this, billDetail.getDuePayAmount());
        duePayAmountText.setText(FormatUtils.applyTextStyle(this, rentFee, R.style.spannable_10size_hint_grey_style));
        // The discount is compared with the string "0", so a value such as "0.00" still shows the
        // deduction row.
        if ("0".equals(billDetail.getDiscount())) {
            deductionLayout.setVisibility(View.GONE);
        } else {
            SpannableString discountAmount = FormatUtils.formatRentFee(this, billDetail.getDiscount());
            deductionAmountText.setText(FormatUtils.applyTextStyle(this, discountAmount, R.style.spannable_10size_hint_grey_style));
        }

        SpannableString couponAmount = FormatUtils.formatRentFee(this, billDetail.getDisAmount());
        couponAmountText.setText(FormatUtils.applyTextStyle(this, couponAmount, R.style.spannable_total_amount_style1));
        // The coupon picker is built once, and only for an unpaid order (payStatus "0") whose
        // disAmount is "0". A later redraw of another order reuses the first presenter and its
        // payAmount.
        if (couponPresenter == null && billDetail.getDisAmount().equals("0") && billDetail.getPayStatus().equals("0")) {
            Map<String, String> params = new HashMap<>();
            params.put("payAmount", billDetail.getPayAmount());
            params.put("productType", "1");
            params.put("subType", "2");
            couponPresenter = new CouponSelectPresenter(this, params, this);
        }

        // The same total text as the bill layout; onCouponSelected later replaces it with the
        // coupon-adjusted amount.
        String str = String.format(getResources().getString(R.string.room_min_rent_02), FormatUtils.formatThousands(billDetail.getPayAmount()));
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(
                new TextAppearanceSpan(this, R.style.spannable_total_amount_style1), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new TextAppearanceSpan(this, R.style.spannable_14size_red_style), 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountText.setText(spannableString);
        orderStateText.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
        updateStatusViews();
    }

    /**
     * Sets buttons and extra rows for the order layout by payStatus; a status not listed leaves
     * them unchanged. The invoice check at the end runs after the switch, so it overrides whatever
     * the switch did to the left button.
     */
    private void updateStatusViews() {
        switch (billDetail.getPayStatus()) {
            case "0":
                checkOutTimeLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                orderStateText.setTextColor(getResources().getColor(R.color.btn_red));
                rightButton.setTextColor(getResources().getColor(R.color.btn_red));
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                leftButton.setText(getResources().getString(R.string.cancel_coupon_bill));
                rightButton.setText(getResources().getString(R.string.pay_immediately));
                payTimeLayout.setVisibility(View.GONE);
                payTypeContainer.setVisibility(View.VISIBLE);
                ShortOrderRequest.getInstance(this).requestPayList(this, null);
                // overDate must be an integer string. Otherwise the countdown stays hidden, as
                // showShortBill left it.
                if (FormatUtils.isIntegerString(billDetail.getOverDate())) {
                    long overTime = Long.valueOf(billDetail.getOverDate());
                    // A positive value starts the countdown and moves the status text to the right
                    // beside it; zero or a negative value hides the countdown.
                    if (overTime > 0) {
                        countdownContainer.setVisibility(View.VISIBLE);
                        orderStateText.setGravity(Gravity.RIGHT);
                        //倒计时
                        countdownView.stop();
                        countdownView.start(overTime);
                    } else {
                        countdownContainer.setVisibility(View.GONE);
                        orderStateText.setGravity(Gravity.CENTER);
                    }
                }
                break;
            case "15":
                checkOutTimeLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setText(getResources().getString(R.string.check_out_text));
                break;
            case "20":
                checkOutTimeLayout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setText(getResources().getString(R.string.check_out_text));
                break;
            // "30" shows the check-out time and hides both buttons.
            case "30":
                checkOutTimeLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                break;
            // "40" and "70" share the relabelled amount titles, the 15dp padding and the
            // delete-order button. Only "40" also shows the refund total.
            case "40":
            case "70":
                duePayTitle.setText(R.string.total_coast);
                deductionTitle.setText(R.string.discout_amount);
                checkOutTimeLayout.setPadding(ScreenUtils.dpToPx(this, 15.0F),
                        ScreenUtils.dpToPx(this, 15.0F),
                        ScreenUtils.dpToPx(this, 15.0F),
                        ScreenUtils.dpToPx(this, 15.0F));
                totalContainer.setPadding(ScreenUtils.dpToPx(this, 15.0F),
                        ScreenUtils.dpToPx(this, 15.0F),
                        ScreenUtils.dpToPx(this, 15.0F),
                        ScreenUtils.dpToPx(this, 15.0F));
                // The check-out time row shows only when cancelDate is non-empty.
                if (TextUtils.isEmpty(billDetail.getCancelDate())) {
                    checkOutTimeLayout.setVisibility(View.GONE);
                } else {
                    checkOutTimeLayout.setVisibility(View.VISIBLE);
                    orderDetailText.setVisibility(View.VISIBLE);
                }

                // The refund total is put in the total text without the two-part styling used in
                // showShortRentOrder.
                if (TextUtils.equals(billDetail.getPayStatus(), "40")) {
                    totalTitleText.setText(getResources().getString(R.string.has_check_out_money_text));
                    totalContainer.setVisibility(View.VISIBLE);
                    String str1 = String.format(getResources().getString(R.string.room_min_rent_02), billDetail.getRefundTotal());
                    totalAmountText.setText(str1);
                }
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setText(getResources().getString(R.string.delete_order));
                break;
            // "50" shows the check-out time and refund total. Unlike "40" and "70", it does not
            // touch the left button or the paddings.
            case "50":
                duePayTitle.setText(R.string.total_coast);
                deductionTitle.setText(R.string.discout_amount);
                checkOutTimeLayout.setVisibility(View.VISIBLE);
                totalTitleText.setText(getResources().getString(R.string.has_check_out_money_text));
                String str = String.format(getResources().getString(R.string.room_min_rent_02), billDetail.getRefundTotal());
                totalAmountText.setText(str);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setText(getResources().getString(R.string.delete_order));
                break;
            default:
                break;
        }

        // isShowFp "1" makes the left button the invoice button. For an unpaid order this replaces
        // the cancel text, while onLeftButtonClick still checks both conditions.
        if (TextUtils.equals(billDetail.getIsShowFp(), "1")) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(getResources().getString(R.string.invoice));
        }
    }

    /**
     * Covers the page with the state layout's success view and removes the toolbar back icon. The
     * retry button of the result view puts that icon back.
     */
    private void showPaySuccess() {
        paySuccess = true;
        stateLayout.showDataSucessView(R.string.pay_success, R.string.short_rental_pay_success_tip);
        pageTitleText.setText(getResources().getString(R.string.pay_result));
        // With no navigation icon, the toolbar no longer offers the exitPage click.
        toolbar.setNavigationIcon(null);
    }

    /**
     * Covers the page with the failure view and its re-pay button. Pressing that button restores
     * the back icon, posts refresh_data, requests the detail again and shows the content.
     */
    private void showPayFailed() {
        stateLayout.showDataFailView(R.string.pay_failed, R.string.short_rental_pay_fail_tip, R.string.re_pay_text, 0);
        pageTitleText.setText(getResources().getString(R.string.pay_result));
        toolbar.setNavigationIcon(null);
    }

    /**
     * Called by the coupon presenter after the user picks from its dialog.
     */
    @Override
    public void onCouponSelected(int selectedItem, CouponResponse couponInfo) {
        // selectedItem 0 or below changes nothing, so userCouponId and the total keep their
        // previous values.
        if (selectedItem > 0) {
            // A null or empty userCouponId means "no coupon": the total goes back to the formatted
            // payAmount, and no coupon is sent with doPay.
            if (couponInfo.getUserCouponId() == null || couponInfo.getUserCouponId().equals("")) {
                couponAmountText.setText(getResources().getString(R.string.no_use_coupon));
                couponPayAmount = FormatUtils.formatThousands(billDetail.getPayAmount());
                userCouponId = null;
            } else {
                couponAmountText.setText(couponInfo.getCouponName());
                // The payable amount is worked out from the coupon, the bill's rent and its
                // payAmount.
                couponPayAmount = AppUtil.calcCouponPayAmount(couponInfo, billDetail.getRent(), billDetail.getPayAmount());
                userCouponId = couponInfo.getUserCouponId();
            }
            couponAmountText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_detail, 0);
            couponAmountText.setCompoundDrawablePadding(20);
            // The total becomes "￥" followed by the new amount, drawn in total_amount_style2.
            totalAmountText.setText(FormatUtils.buildStyledText(this, "￥", couponPayAmount, "", R.style.spannable_total_amount_style2));
        }
    }

    /**
     * Every request reports here with its what code. hideProgress runs first for all of them, and
     * what codes not listed are ignored after that.
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            case 3006:
                // The response object is serialized back to JSON and parsed into the typed bean,
                // whatever form data arrived in.
                PayListBean.DataBean payData = JSON.parseObject(JSONObject.toJSONString(data), PayListBean.DataBean.class);
                if (payData != null) {
                    this.payList = payData;
                    paymentAdapter.setPaymentTypes(payList.getPayList());
                    // Position 0 is highlighted even when the list is empty. In that case
                    // selectedPayment keeps its previous value, which is null on a first load.
                    paymentAdapter.setSelectedPosition(0);
                    if (paymentAdapter.getCount() > 0) {
                        selectedPayment = (PaymentTypeItem) paymentAdapter.getItem(0);
                    }
                }
                break;
            case 3007:
                // The pay-order reply holds the signed data for one channel.
                PayOrderInfo.DataBean payOrderInfo = JSON.parseObject(JSONObject.toJSONString(data), PayOrderInfo.DataBean.class);
                if (payOrderInfo != null) {
                    PayOrderInfo.DataBean.AlipayBean alipayBean = payOrderInfo.getAlipay();
                    PayOrderInfo.DataBean.WechatBean wechatBean = payOrderInfo.getWechat();
                    PayOrderInfo.DataBean.LianLianPayBean payBean = payOrderInfo.getLlpay();
                    // Alipay is tried first, but only with a non-empty orderInfo, then any WeChat
                    // bean, then LianLian with a non-empty orderInfo.
                    if (alipayBean != null && !TextUtils.isEmpty(alipayBean.getOrderInfo())) {
                        launchAlipay(alipayBean.getOrderInfo());
                    } else if (wechatBean != null) {
                        launchWechatPay(wechatBean);
                    } else if (payBean != null && !TextUtils.isEmpty(payBean.getOrderInfo())) {
                        launchLianLianPay(payBean.getOrderInfo());
                    } else {
                        // A reply that carries none of the three channels goes straight to the
                        // success screen, with no third-party step.
                        showPaySuccess();
                    }
                }
                break;
            // These three replies share one outcome: the server message as a toast, a refresh_data
            // post for other screens, then the page closes.
            case 3002:
            case 3003:
            case 3004:
                ToastUtil.showSafe(this, msg);
                EventBus.getDefault().post("refresh_data", "refresh_data");
                finish();
                break;
            // A parsed detail replaces billDetail and redraws the whole page; a null parse leaves
            // the page as it was.
            case 3008:
                BillDetailBean.DataBean detailBean = JSON.parseObject(JSONObject.toJSONString(data), BillDetailBean.DataBean.class);
                if (detailBean != null) {
                    this.billDetail = detailBean;
                    showShortBill();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every request shows the loading view when it starts; onSuccess, onFailure and onFinish each
     * hide it again.
     */
    @Override
    public void onStart(int what) {
        showLoading();
    }

    /**
     * A failed request shows only the server message, and the page state stays as it was.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_order_detail;
    }

    /**
     * Wires the listeners and creates the payment adapter, WeChat API and PayHandler. It needs the
     * views that initData looks up, so it relies on initData having run first.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderDetailText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        relativeOrderLayout.setOnClickListener(this);

        paymentAdapter = new PaymentTypeAdapter(this);
        thirdPartyList.setAdapter(paymentAdapter);
        thirdPartyList.setOnItemClickListener(this);

        // The WeChat API is created and registered here, before any pay reply can reach
        // launchWechatPay.
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Created here, before any pay request can be sent, so a 3007 reply never reaches
        // launchAlipay while handler is null.
        handler = new PayHandler(this);

        // These buttons belong to the payment result views shown by showPaySuccess and
        // showPayFailed.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View view) {
                //点击了取消
                exitPage();
            }

            @Override
            public void onClickSureButton(View view) {
                //点击了确定---刷新
                toolbar.setNavigationIcon(R.drawable.ic_back);
                // Lets other screens refresh before this page reloads its own detail and goes back
                // to the content view.
                EventBus.getDefault().post(0, "refresh_data");
                initSwipeBack();
                stateLayout.showContentView();
            }
        });

        // Only telephone links in the service tip react; they open the call dialog with the tapped
        // number.
        servicePhoneTip.setOnLinkClickListener(new UILinkTextView.OnLinkClickListener() {
            @Override
            public void onMailLinkClick(String mailAccount) {

            }

            @Override
            public void onTelLinkClick(String telNum) {
                showCallDialog(telNum);
            }

            @Override
            public void onWebUrlLinkClick(String webUrl) {

            }
        });

        couponLayout.setOnClickListener(this);
    }

    /**
     * pageTitleText is looked up here, not in initData, and only when the layout has a toolbar;
     * its default text is the short-rent-order title.
     */
    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            setTitle("");
            pageTitleText = findView(R.id.tv_page_title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            pageTitleText.setText(R.string.short_rent_order);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitPage();
                }
            });
        }
    }

    /**
     * Looks up the views, then hides the optional rows and the countdown, so the page starts from
     * a known state before the 3008 reply arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        orderNoText = findView(R.id.tv_order_no);
        orderStateText = findView(R.id.tv_order_state);
        addressText = findView(R.id.tv_property_addr);
        checkInTimeText = findView(R.id.tv_check_in_time);
        checkOutTimeLayout = findView(R.id.ll_check_out_time);
        checkOutTimeText = findView(R.id.tv_check_out_time);
        orderDetailText = findView(R.id.tv_order_detail);
        totalTitleText = findView(R.id.tv_total_title);
        totalAmountText = findView(R.id.tv_total_amount);
        leftButton = findView(R.id.tv_btn_left);
        rightButton = findView(R.id.tv_btn_right);
        countdownContainer = findView(R.id.ll_countdown_container);
        countdownView = findView(R.id.cdv_countdown);
        hotelNameText = findView(R.id.tv_hotel_name);
        roomNameText = findView(R.id.tv_room_name);
        payItemLayout = findView(R.id.ll_pay_item);
        payItemText = findView(R.id.tv_pay_item);
        billAmountLayout = findView(R.id.ll_bill_amount);
        billAmountText = findView(R.id.tv_bill_amount);
        relativeOrderLayout = findView(R.id.ll_relative_order);
        orderTimeText = findView(R.id.tv_order_time);
        payTimeLayout = findView(R.id.ll_pay_time);
        payTimeText = findView(R.id.tv_pay_time);
        payTypeContainer = findView(R.id.ll_pay_type_container);
        thirdPartyList = findView(R.id.mlv_third_party_list);
        servicePhoneTip = findView(R.id.tv_service_phone_tip);
        orderNoTitle = findView(R.id.tv_order_no_title);
        orderTimeTitle = findView(R.id.tv_order_time_title);
        addressLayout = findView(R.id.ll_address);
        totalContainer = findView(R.id.ll_total_container);
        // These are hidden before the second group of views is found; the amount rows are hidden
        // after their lookups below.
        checkOutTimeLayout.setVisibility(View.GONE);
        payItemLayout.setVisibility(View.GONE);
        billAmountLayout.setVisibility(View.GONE);
        relativeOrderLayout.setVisibility(View.GONE);
        countdownContainer.setVisibility(View.GONE);
        payTypeContainer.setVisibility(View.GONE);
        orderStateText.setGravity(Gravity.CENTER);
        duePayLayout = findView(R.id.ll_due_pay_amount);
        deductionLayout = findView(R.id.ll_deduction_amount);
        couponLayout = findView(R.id.ll_coupon_amount);
        duePayAmountText = findView(R.id.tv_due_pay_amount);
        deductionAmountText = findView(R.id.tv_deduction_amount);
        couponAmountText = findView(R.id.tv_coupon_amount);
        duePayTitle = findView(R.id.tv_due_pay_title);
        deductionTitle = findView(R.id.tv_deduction_title);
        // These rows stay hidden for bills and are turned on only in showShortRentOrder.
        duePayLayout.setVisibility(View.GONE);
        deductionLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {

    }

    /**
     * Reads the ShortOrderEntity from the bundle. A missing bundle or extra leaves shortOrder
     * null, and then onPostCreate sends no request.
     */
    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            Serializable extra = bundle.getSerializable("extra_serializable_bundle_key");
            if (extra != null) {
                shortOrder = (ShortOrderEntity) extra;
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The detail request is sent only after creation has finished, so every view the reply will
     * fill already exists.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without shortOrder there is no billId to ask for, so the page stays as initData left it.
        if (shortOrder != null) {
            initSwipeBack();
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * LianLian success: refreshes the user info and shows the success screen, as the WeChat path
     * does.
     */
    @Override
    public void onPaySuccess(String code, String msg) {
        EventBus.getDefault().post("loadData", "update_user_info");
        showPaySuccess();
    }

    /**
     * A pending LianLian result shows only its message, and the page keeps its current state.
     */
    @Override
    public void onPaySyncing(String code, String msg) {
        ToastUtil.showSafe(this, msg);
    }

    /**
     * The code and msg are not used; the fixed failure text is shown instead.
     */
    @Override
    public void onPayFailed(String code, String msg) {
        ToastUtil.showShort(this, R.string.pay_failed);
        showPayFailed();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * Routes taps by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_left:
                onLeftButtonClick();
                break;
            case R.id.tv_btn_right:
                onRightButtonClick();
                break;
            // Loads the related order into this same activity: the 3008 reply replaces billDetail
            // and redraws the page.
            case R.id.ll_relative_order:
                //跳转到关联账单
                Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                params.put("billId", billDetail.getPid());
                ShortOrderRequest.getInstance(this).requestShortBillDetail(this, params);
                break;
            // The coupon row reacts only when showShortRentOrder has built the presenter.
            case R.id.ll_coupon_amount:
                if (couponPresenter != null) {
                    couponPresenter.toggleDialog();
                }
                break;
            // The whole detail is passed to ChargeDetailActivity under a key different from the
            // one the invoice page uses.
            case R.id.tv_order_detail://费用明细
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key_2", billDetail);
                openActivityWithBundle(ChargeDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Taps on the payment list move the highlight and set the payment type that the next pay
     * request sends as payId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mlv_third_party_list:
                if (paymentAdapter != null) {
                    paymentAdapter.setSelectedPosition(position);
                }
                // The tapped adapter item becomes selectedPayment.
                selectedPayment = (PaymentTypeItem) paymentAdapter.getItem(position);
                break;
            default:
                break;
        }
    }
}
