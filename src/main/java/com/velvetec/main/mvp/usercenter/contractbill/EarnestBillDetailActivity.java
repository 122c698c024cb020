/*
 * Shows one bill's detail, fetched through BillDetailPresenterImpl with the bill id from the
 * intent's BillEntity each time the page resumes, and routes the presenter callbacks back into the
 * views. A loaded bean is kept in billDetail, which the binding, the reserve button, the cancel
 * request and the countdown all read. For type "2" bills with an integer overDate, the buttons and
 * a countdown reflect the remaining time, and when the countdown ends the detail is fetched again.
 * Cancelling goes through a confirmation dialog, and any successful request callback closes the
 * page.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.usercenter.presenter.BillDetailPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback.RefreshLoader;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;
import com.velvetec.main.mvp.usercenter.callback2.RentBillCallback;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.util.Map;

import org.simple.eventbus.Subscriber;

public class EarnestBillDetailActivity extends BaseActivity implements View.OnClickListener,
        CountdownView.OnCountdownEndListener, RentBillCallback {
    //列表补充信息显示
    TextView apartName;
    TextView roomNo;

    //账单页面
    TextView billName;
    TextView payStatus;
    TextView startDate;
    TextView totalAmount;
    TextView billNo;
    TextView billDate;
    TextView payDate;
    /**
     * 标题
     */
    TextView titleView;
    Toolbar toolbar;

    LinearLayout btnContainer;

    TextView btnLeft;
    TextView btnRight;

    CountdownView countdownView;

    /**
     * Read from the intent bundle; only its bill id is used, to fetch the detail.
     */
    private BillEntity billEntity;
    /**
     * Last non-null detail delivered by onLoadBillDetail; it stays null until then, so the reserve
     * and cancel actions do nothing before the first load.
     */
    private BillDetailBean billDetail;
    /**
     * The data instance whose overDate has already been shifted to an absolute time; the attach
     * listener compares against it by identity so the same bean is not shifted twice.
     */
    private BillDetailBean.DataBean absoluteData;

    /**
     * Created in setListeners and set to null in releaseResources; every request method checks it
     * for null before sending.
     */
    RefreshLoader presenter;

    /**
     * Turns the remaining time of the bill into an absolute end time.
     */
    private synchronized BillDetailBean.DataBean toAbsoluteOverDate(BillDetailBean.DataBean dataBean) {
        // A non-integer overDate is left as it is. Only a positive remaining time is shifted to an
        // absolute time; zero or negative values are left as they are. The bean is changed in
        // place and the same instance is returned. Example: now 1,000,000 and overDate "60000"
        // becomes "1060000".
        long now = System.currentTimeMillis();
        if (!FormatUtils.isIntegerString(dataBean.getOverDate())) {
            return dataBean;
        }
        long left = Long.parseLong(dataBean.getOverDate());
        if (left > 0) {
            dataBean.setOverDate(String.valueOf(now + left));
        }
        return dataBean;
    }

    private boolean isBillEmpty(BillDetailBean billDetail) {
        return (billDetail == null || billDetail.getData() == null);
    }

    /**
     * Only type "2" bills change the buttons; other types keep their visibility and styling. The
     * countdown is stopped before any branch so an earlier run cannot keep ticking.
     */
    private void updateButtons(BillDetailBean billDetail) {
        if (!isFinishing() && !isBillEmpty(billDetail)) {
            BillDetailBean.DataBean data = billDetail.getData();
            countdownView.stop();
            if (TextUtils.equals(data.getType(), "2")) {
                int bgId = R.drawable.btn_stroke_cancel_pay_bg;
                int colorId = R.color.textview_normal_black_color;
                // A positive overDate shows the pay container with the countdown, hides the cancel
                // button and uses the red pay styling; zero or negative shows only the cancel
                // button with the default styling. Example: "0" leaves cancel visible and the
                // container and countdown gone.
                if (FormatUtils.isIntegerString(data.getOverDate())) {//存在超时
                    long abOverDate = Long.valueOf(data.getOverDate());
                    btnLeft.setVisibility(abOverDate > 0 ? View.GONE : View.VISIBLE);
                    btnContainer.setVisibility(abOverDate > 0 ? View.VISIBLE : View.GONE);
                    countdownView.setVisibility(abOverDate > 0 ? View.VISIBLE : View.GONE);
                    if (abOverDate > 0) {
                        countdownView.stop();
                        // The stored overDate string is passed to start as it stands, so whether
                        // it holds a remaining time or an absolute one depends on whether the
                        // attach listener has already converted this bean.
                        countdownView.start(abOverDate);
                        bgId = R.drawable.btn_stroke_pay_bg;
                        colorId = R.color.bg_red_color;
                    }
                } else {
                    // A null or non-numeric overDate means there is no timeout, so the countdown
                    // is zeroed and only the cancel button stays visible.
                    countdownView.stop();
                    countdownView.allShowZero();
                    btnContainer.setVisibility(View.GONE);
                    countdownView.setVisibility(View.GONE);
                    btnLeft.setVisibility(View.VISIBLE);
                }
                // Background and text colour are applied after both branches, so the non-integer
                // branch keeps the default cancel-style values.
                btnContainer.setBackground(getResources().getDrawable(bgId));
                btnRight.setTextColor(getResources().getColor(colorId));
            }
        }
    }

    /**
     * Does nothing when the page is finishing or the bean or its data is null.
     */
    private void bindBill(BillDetailBean billDetail) {
        if (!isFinishing() && !isBillEmpty(billDetail)) {
            BillDetailBean.DataBean data = billDetail.getData();
            apartName.setText(data.getApartName());
            final String tplRoomNum = getString(R.string.attach_room_door_num);
            // The room label joins style title, formatted floor and door number with "-", skipping
            // empty parts. Example: "A", "3" and "301" give "A-" plus the floor template filled
            // with 3 plus "-301", which is then placed into the room template.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(data.getStyleTitle())) {
                builder.append(data.getStyleTitle());
            }
            if (!TextUtils.isEmpty(data.getFloorNum())) {
                String floor = String.format(getString(R.string
                        .tv_room_floor_num), data.getFloorNum());
                builder.append("-").append(floor);
            }
            if (!TextUtils.isEmpty(data.getDoorNo())) {
                builder.append("-").append(data.getDoorNo());
            }
            String roomNum = String.format(tplRoomNum, builder.toString());
            roomNo.setText(roomNum);

            //账单页面
            billName.setText(data.getBillName());
            payStatus.setText(data.getPayStatusMsg());
            startDate.setText(data.getStartDate());
            // The pay amount gets thousands grouping from FormatUtils before it is placed into the
            // price template.
            String amountTpl = getResources().getString(R.string.price_range_single);
            String amount = String.format(amountTpl, FormatUtils.formatThousands(data
                    .getPayAmount()));
            totalAmount.setText(amount);
            billNo.setText(data.getBillNo());
            billDate.setText(data.getBillDate());
            payDate.setText(data.getPayDate());
        }
    }

    /**
     * Closes this page when the finish event is posted.
     */
    @Subscriber(tag = "event_bus_tag_finish_self")
    private void finishSelf(int flag) {
        finish();
    }

    /**
     * Needs both the intent's BillEntity and a live presenter, otherwise nothing is sent. Called
     * from onResume and when the countdown ends.
     */
    private void requestBillDetail() {
        if (billEntity != null && presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", billEntity.getBillId());
            presenter.submitWithParams(headers);
        }
    }

    /**
     * Passes the bill id, bill type, start date as check-in time and the fixed value "1" to
     * RoomReserveActivity; does nothing before a detail has loaded.
     */
    private void gotoReserve() {
        if (!isBillEmpty(billDetail)) {
            BillDetailBean.DataBean data = billDetail.getData();
            Bundle reserveBundle = new Bundle();
            reserveBundle.putString("extra_bundle_key_str_1", data.getBillId());
            reserveBundle.putString("extra_bundle_key_str_2", data.getBillType()); //type
            reserveBundle.putString("check_in_time", data
                    .getStartDate());
            reserveBundle.putString("extra_bundle_key_str", "1");
            openSwipeActivityWithBundle(RoomReserveActivity.class, reserveBundle);
        }
    }

    private void showCancelDialog() {
        String title = getResources().getString(R.string.dialog_tips_01);
        String content = getResources().getString(R.string.delete_bill_confirmed_text);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(2)
                .setTitle(title)
                .setTitleSize(18.0F)
                .setContent(content)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        cancelBill();
                    }
                }).build().show();
    }

    /**
     * Uses the bill id of the loaded detail rather than the intent entity, and sends it through
     * refreshWithParams instead of submitWithParams.
     */
    private void cancelBill() {
        if (!isBillEmpty(billDetail) && presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", billDetail.getData().getBillId());
            presenter.refreshWithParams(headers);
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        // The loading indicator shows for every request; the state layout is switched only for
        // request code 109.
        if (!isFinishing()) {
            if (requestCode == 109) {
                showState(0);
            }
            showLoading();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, BaseResponse response) {
        hideProgress();
        // Closes the page for any request code reporting success, unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onLoadBillDetail(int requestCode, BillDetailBean bean) {
        hideProgress();
        if (!isFinishing()) {
            // A null bean leaves the previous detail and the views untouched.
            if (bean == null) {
                if (requestCode == 109) {
                    showState(0);
                }
            } else {
                if (requestCode == 109) {
                    showState(1);
                }
                // Stored before binding so the button handlers and the attach listener see the new
                // bean.
                this.billDetail = bean;
                bindBill(bean);
                updateButtons(bean);
            }
        }
    }

    @Override
    public void onLoadRentBill(int requestCode, RentBillBean rentBillBean) {
        hideProgress();
        if (isFinishing()) {
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        hideProgress();
        if (!isFinishing()) {
            if (requestCode == 109) {
                showState(0);
            }
        }
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        hideProgress();
        if (!isFinishing()) {
            if (requestCode == 109) {
                showState(0);
            }
            // Unlike onLoadError, a failure also shows the server message to the user.
            ToastUtil.showSafe(this, message);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views are looked up here; initViews attaches listeners to btnLeft, btnRight and
        // countdownView, so it depends on these lookups having run.
        stateLayout = findView(R.id.statelayout);
        TwinklingRefreshLayout refreshLayout = findView(R.id.refresh);
        refreshLayout.setHeaderView(new BezierLayout(this));
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen
                .padding_50dp));
        // Pure scroll mode is on and no refresh listener is set, so pulling never triggers a
        // reload.
        refreshLayout.setPureScrollModeOn(true);

        apartName = findView(R.id.tv_attach_apart_no);
        roomNo = findView(R.id.tv_attach_room_no);
        //账单页面
        billName = findView(R.id.tv_bill_item);
        payStatus = findView(R.id.tv_bill_state);
        startDate = findView(R.id.tv_due_pay_date);
        totalAmount = findView(R.id.tv_total_amount);
        billNo = findView(R.id.tv_bill_no);
        billDate = findView(R.id.tv_bill_time);
        payDate = findView(R.id.tv_pay_time);

        btnContainer = findView(R.id.ll_btn_right_container);
        btnLeft = findView(R.id.tv_btn_left);
        btnRight = findView(R.id.tv_btn_right);
        countdownView = findView(R.id.cdv_countdown);
    }

    @Override
    public void onEnd(CountdownView cv) {
        //超期
        btnContainer.setVisibility(View.GONE);
        btnLeft.setVisibility(View.VISIBLE);
        requestBillDetail();
    }

    /**
     * remainTime is in milliseconds. Example: absolute end 1,060,000 at now 1,030,000 gives
     * start(30000); at now 1,070,000 the difference is negative and the view shows zeros.
     */
    public void updateCountdown(CountdownView countdownView, long remainTime) {
        if (remainTime > 0) {
            countdownView.start(remainTime);
        } else {
            countdownView.stop();
            countdownView.allShowZero();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earnest_paied_bill_detail;
    }

    @Override
    public void onLoadFinish(int requestCode) {
        if (!isFinishing()) {
            hideProgress();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        countdownView.setOnCountdownEndListener(this);
        countdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!isBillEmpty(billDetail)) {
                    BillDetailBean.DataBean data = billDetail.getData();
                    // toAbsoluteOverDate changes the bean in place, so the identity check stops a
                    // second attach from adding the current time again; a newly loaded bean is a
                    // different instance and is converted once.
                    BillDetailBean.DataBean bean = data == absoluteData ? data : toAbsoluteOverDate(data);
                    absoluteData = bean;
                    if (FormatUtils.isIntegerString(bean.getOverDate())) {//存在超时
                        long abOverDate2 = Long.parseLong(bean.getOverDate());
                        // The remaining time is recomputed from the absolute end on each attach,
                        // so time spent detached is counted.
                        updateCountdown(countdownView, abOverDate2 - System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stopping on detach keeps the countdown from running and firing onEnd while the
                // view is off screen.
                countdownView.stop();
                countdownView.allShowZero();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.title_bar);
        // The title bar is set up only when the layout contains title_bar.
        if (toolbar != null) {
            setTitle("");
            titleView = findView(R.id.tv_page_title);
            setSupportActionBar(toolbar);
            if (null != getSupportActionBar()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(
                        true); // 使左上角图标显示为应答的样子
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            titleView.setText(R.string.bill_detail_pager_title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        // The activity is both context and callback, so every presenter result comes back through
        // the RentBillCallback methods above.
        presenter = new BillDetailPresenterImpl(this, this);
    }

    @Override
    protected void initIntentData() {
        // Without the bundle or its serializable entry, billEntity stays null and no detail is
        // ever requested.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            this.billEntity = (BillEntity) bundle.getSerializable
                    ("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void releaseResources() {
        // Cancels pending requests and drops the presenter, so a later requestBillDetail or
        // cancelBill sends nothing.
        if (presenter != null){
            presenter.cancel();
            presenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_left://取消
                showCancelDialog();
                break;
            case R.id.tv_btn_right://去预定或支付
                gotoReserve();
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the status after returning from the reserve page or
        // other screens.
        requestBillDetail();
    }
}
