/*
 * Loads one rental contract's details by id and renders them, with a footer of action buttons that
 * depends on the contract's state code. Flow: initIntentData takes the contract id from the
 * launching intent, setListeners builds three presenters, and onPostCreate asks the detail
 * presenter to load. The onLoad callback stores the returned bean in contractDetail, blanks the
 * text fields and calls bindContract, which ends in updateButtonsByState. Button clicks branch on
 * the same state code. They open follow-up screens or show confirm dialogs that send contractId
 * through the two other presenters. Success callbacks post refresh events on EventBus and close
 * the screen.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.ConstractDetailInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.home.ContactPDFActivity;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.usercenter.AllBillActivity;
import com.velvetec.main.mvp.usercenter.callback.DetailLoader;
import com.velvetec.main.mvp.usercenter.presenter.ContractPresenter;
import com.velvetec.main.mvp.usercenter.presenter.RescindPresenter;
import com.velvetec.main.mvp.usercenter.presenter.ContractDetailPresenterImpl;
import com.velvetec.main.mvp.usercenter.bean.ContractListBean;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;
import com.velvetec.main.mvp.usercenter.callback2.ConstractDetailCallback;
import com.velvetec.main.mvp.usercenter.callback2.ContractListCallback;
import com.velvetec.main.mvp.usercenter.callback2.RescindCallback;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 租约详情
 */
public class ContractDetailActivity extends BaseActivity implements View.OnClickListener,
        ConstractDetailCallback,ContractListCallback,RescindCallback {

    /**
     * Toolbar and the custom title text view, looked up in initTitleBar rather than initData.
     */
    Toolbar titleBar;
    TextView pageTitle;

    TextView  contractNo;  // 租约编号

    TextView  contractState; //租约状态

    TextView  apartName;  //公寓名称

    TextView  roomName;  // 房间名称

    TextView  propertyAddress;  //房屋地址

    TextView  contractPeriod;   // 租住期间

    TextView  rescindDate;   // 解约日期

    TextView  roomRent;   // 房屋租金

    TextView payType;  // 支付方式

    TextView deliveryStatus;  // 交房情况

    TextView earnest;  // 定金

    TextView  checkPerson;  // 复核人

    RelativeLayout earnestLayout;  // 定金选项

    View      earnestLine;

    View      rescindLine;

    LinearLayout allBillsLayout;

    LinearLayout rescindDateLayout;

    LinearLayout chargeDetailsLayout;

    View chargeDetailTopLine;

    View chargeDetailBottomLine;

    LinearLayout footerLayout;

    TextView leftButton;

    TextView rightButton;

    /**
     * Typed as the DetailLoader interface but built as a ContractDetailPresenterImpl in
     * setListeners; onPostCreate drives it only through loadWithParams.
     */
    DetailLoader contractInfoPresenter; //租约详情
    /**
     * Serves two different requests: terminateContract calls refreshWithParams on it and
     * rescindContract calls submitWithParams. Set to null in releaseResources, after which both
     * methods do nothing.
     */
    ContractPresenter       rescindPresenter;  // 退租

    /**
     * Used only by deleteContract, which cancels a pending termination from state "30" through
     * refreshWithParams.
     */
    RescindPresenter  deleteContractPresenter; //撤销解约

    /**
     * Filled only from the intent bundle; when present, its id takes precedence over the plain
     * string extra.
     */
    ContractEntity contractEntity = null;
    /**
     * Request key for every call this screen makes. Set from the intent and overwritten by
     * bindContract with the id the server returns.
     */
    private String       contractId;       //租约ID

    /**
     * Last bean delivered to onLoad, null until the first successful load. updateButtonsByState,
     * both button handlers and the charge-details click all read its state from here.
     */
    ConstractDetailInfo.DataBean contractDetail;



    /**
     * Copies the loaded bean into the views and adjusts optional rows, then hands the footer to
     * updateButtonsByState. Values joined with + "" show the text "null" when the getter returns
     * null, because that is how Java string concatenation renders null.
     */
    private void bindContract(ConstractDetailInfo.DataBean bean) {
        if (bean != null) {
            this.contractId = bean.getContractId();
            this.contractNo.setText(bean.getContractNo() + "");
            this.contractState.setText(bean.getStateName() + "");
            this.apartName.setText(bean.getApartName() + "");
            String roomDoorFormat = getString(R.string.attach_room_door_num);
            // The room line is the style title, then a space and the door number when present.
            // Example: style "A1" and door "302" give "A1 302", while an empty style with door
            // "302" gives " 302". The result is substituted into the attach_room_door_num format.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getStyleTitle())) {
                stringBuilder.append(bean.getStyleTitle());//房型
            }
            if (!TextUtils.isEmpty(bean.getDoorNo())) {//房门号
                stringBuilder.append(" ").append(bean.getDoorNo());
            }

            // String.format raises an exception if the resource's placeholders do not match the
            // one argument passed here; the same applies to the period and rent formats below.
            String roomDoorText = String.format(roomDoorFormat, stringBuilder.toString());
            this.roomName.setText(roomDoorText);
            this.propertyAddress.setText(bean.getAddress() + "");
            String timeSlotText = String.format(getResources().getString(R.string.room_rent_time_slot), bean.getStartDate(), bean.getEndDate());
            this.contractPeriod.setText(timeSlotText);
            String rentText = String.format(getResources().getString(R.string.rent_unit), FormatUtils.formatThousands(bean.getRent()));
            this.roomRent.setText(rentText + "");
            this.payType.setText(bean.getPayType() + "");
            this.deliveryStatus.setText(bean.getDeliverSt() + "");
            this.checkPerson.setText(bean.getRenterName() + "");
            // Written unconditionally here; the state checks below decide whether the row holding
            // it is visible.
            this.rescindDate.setText(bean.getCancelDate() + "");
            // The deposit row is shown with a formatted fee only for "1" and hidden for "0". Any
            // other value leaves whatever visibility the row already had, which is hidden after
            // initData.
            if (TextUtils.equals(bean.getNestState(), "1")) {
                this.earnestLayout.setVisibility(View.VISIBLE);
                this.earnestLine.setVisibility(View.VISIBLE);
                ///tv_earnest
                CharSequence price= FormatUtils.formatRentFee(this, bean.getEarnest());
                earnest.setText(price);
            } else if (TextUtils.equals(bean.getNestState(), "0")) {
                this.earnestLayout.setVisibility(View.GONE);
                this.earnestLine.setVisibility(View.GONE);
            }
            // Looked up on each bind because the same title view is reused for the termination
            // date and the room-change date.
            TextView textView=findView(R.id.tv_termination_date_title);
            // Only state "40" shows the date row and its divider here; every other state hides
            // both first, and the switch below can show the row again.
            if (TextUtils.equals(bean.getState(), "40")) {
                textView.setText(R.string.termination_date_title);
                this.rescindDateLayout.setVisibility(View.VISIBLE);
                this.rescindLine.setVisibility(View.VISIBLE);
                this.rescindDate.setText(bean.getCancelDate());
            } else {
                this.rescindDateLayout.setVisibility(View.GONE);
                this.rescindLine.setVisibility(View.GONE);
            }

            // For "32" and "42" the row is retitled as a room-change date and shown, but its
            // divider stays hidden. updateButtonsByState runs afterwards and its settings win: for
            // "32" it hides the row again, and for "42" it shows the divider too.
            switch (bean.getState()){
                case "32":
                case "42":
                    textView.setText(R.string.change_room_date);
                    this.rescindDateLayout.setVisibility(View.VISIBLE);
                    this.rescindDate.setText(bean.getCancelDate());
                    break;
            }
            // Must run after contractDetail is assigned, because it reads the state from that
            // field rather than from the bean parameter; onLoad assigns the field before calling
            // bindContract.
            updateButtonsByState();
        }

    }

    /**
     * Runs when an int is posted on EventBus with this tag. Only code 0 closes the screen, and any
     * other value is ignored.
     */
    @Subscriber(tag = "event_bus_tag_finish_self_apart_detail")
    private void finishSelf(int code) {
        if (code == 0) {
            finish();
        }
    }
    /**
     * Blanks the main text fields before a rebind so no value from an earlier load survives.
     * Fields not listed here, such as the state and apartment name, are always overwritten by
     * bindContract.
     */
    private void clearContractViews() {
        this.contractNo.setText("");
        this.propertyAddress.setText("");
        this.contractPeriod.setText("");
        this.roomRent.setText("");
        this.payType.setText("");
        this.deliveryStatus.setText("");
        this.earnest.setText("");
    }



    /**
     * Sets footer buttons, the charge-details block, the date row and their dividers for each
     * known state code. A state not listed leaves every view as it was, so the defaults from
     * initData and bindContract remain.
     */
    private void updateButtonsByState(){
        TextView tv_termination_date_title=findView(R.id.tv_termination_date_title);
        // The text set on each button here must match the action that handleLeftButton or
        // handleRightButton takes for the same state.
        switch (contractDetail.getState()){
            case "0"://待签约
                chargeDetailsLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                chargeDetailTopLine.setVisibility(View.GONE);
                chargeDetailBottomLine.setVisibility(View.GONE);
                rescindDateLayout.setVisibility(View.GONE);
                rescindLine.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText(getResources().getString(R.string.cancel_contract));
                leftButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                leftButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                break;
            case "10"://审核中
            case "32"://更换房间中
                chargeDetailsLayout.setVisibility(View.GONE);
                chargeDetailTopLine.setVisibility(View.GONE);
                chargeDetailBottomLine.setVisibility(View.GONE);
                rescindDateLayout.setVisibility(View.GONE);
                rescindLine.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                break;
            case "20"://待入住
                chargeDetailsLayout.setVisibility(View.GONE);
                chargeDetailTopLine.setVisibility(View.GONE);
                chargeDetailBottomLine.setVisibility(View.GONE);
                rescindDateLayout.setVisibility(View.GONE);
                rescindLine.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(getResources().getColor(R.color.btn_red));
                leftButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setText(getResources().getString(R.string.renewal_the_contract));
                leftButton.setText(getResources().getString(R.string.terminate_the_contract));
                leftButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                // Both buttons start visible in this state. The getIsShowJy flag hides the left
                // button only for "0", and getIsShowXy does the same for the right button. Any
                // other value, including null, keeps the button shown.
                if (TextUtils.equals("1", contractDetail.getIsShowJy())) {
                    leftButton.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("0", contractDetail.getIsShowJy())) {
                    leftButton.setVisibility(View.GONE);
                }

                // The right button opens RoomReserveActivity through handleRightButton.
                if (TextUtils.equals("1", contractDetail.getIsShowXy())) {
                    rightButton.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("0", contractDetail.getIsShowXy())) {
                    rightButton.setVisibility(View.GONE);
                }
                break;
            // Only the right button is shown, and handleRightButton routes it to the
            // cancel-termination dialog.
            case "30"://解约审核中
                footerLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                rightButton.setTextColor(getResources().getColor(R.color.btn_red));
                rightButton.setText(getResources().getString(R.string.cancel_cancellation));
                chargeDetailsLayout.setVisibility(View.GONE);
                chargeDetailTopLine.setVisibility(View.GONE);
                chargeDetailBottomLine.setVisibility(View.GONE);
                rescindDateLayout.setVisibility(View.VISIBLE);
                rescindLine.setVisibility(View.VISIBLE);
                // When compareDate of the parsed end date against the parsed current date returns
                // zero or less, the footer shown above is hidden again and no cancel action is
                // offered. Both dates come from the server bean, not the device clock.
                String endDate = contractDetail.getEndDate();
                String nowDate = contractDetail.getNowDate();
                //结束时间和当前时间间隔
                if (CalendarUtils2.parseDate(endDate).compareDate(CalendarUtils2.parseDate(nowDate)) <= 0) {
                    footerLayout.setVisibility(View.GONE);
                }
                break;
            // Both codes show the termination-date title, the charge-details block and a single
            // delete button on the right.
            case "40"://已解约
            case "50"://已更换房间
                tv_termination_date_title.setText(R.string.termination_date_title);
                rescindDateLayout.setVisibility(View.VISIBLE);
                rescindLine.setVisibility(View.VISIBLE);
                rescindDate.setText(contractDetail.getCancelDate());
                footerLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setText(getResources().getString(R.string.delete_the_contract));
                chargeDetailsLayout.setVisibility(View.VISIBLE);
                chargeDetailTopLine.setVisibility(View.VISIBLE);
                chargeDetailBottomLine.setVisibility(View.VISIBLE);
                rescindDateLayout.setVisibility(View.VISIBLE);
                rescindLine.setVisibility(View.VISIBLE);
                break;
            // Same footer as "40" and "50", but the date row carries the room-change title that
            // bindContract also set.
            case "42"://更换房间失败
                footerLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setText(getResources().getString(R.string.delete_the_contract));
                chargeDetailsLayout.setVisibility(View.VISIBLE);
                chargeDetailTopLine.setVisibility(View.VISIBLE);
                chargeDetailBottomLine.setVisibility(View.VISIBLE);
                tv_termination_date_title.setText(R.string.change_room_date);
                rescindDateLayout.setVisibility(View.VISIBLE);
                rescindLine.setVisibility(View.VISIBLE);
                rescindDate.setText(contractDetail.getCancelDate());
                break;
            // Delete button only, and no charge details or date row.
            case "70"://未签约
                footerLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                rightButton.setText(getResources().getString(R.string.delete_the_contract));
                chargeDetailsLayout.setVisibility(View.GONE);
                chargeDetailTopLine.setVisibility(View.GONE);
                chargeDetailBottomLine.setVisibility(View.GONE);
                rescindDateLayout.setVisibility(View.GONE);
                rescindLine.setVisibility(View.GONE);
                break;
        }
    }
    /***
     * 右边按钮操作
     */
    private void handleRightButton(){
        // Dispatches the right button by state code. "0", "10" and "32" do nothing; those states
        // have no visible right button after updateButtonsByState.
        switch (contractDetail.getState()){
            case "0"://待签约
                break;
            case "10"://审核中
                break;
            case "20"://待入住
                // Packs id, room id, rent type and end date into a ContractEntity for
                // RoomReserveActivity, under the same bundle key this screen uses for its other
                // serializable extras.
                if (contractDetail != null) {
                    ContractEntity entity = new ContractEntity();
                    entity.setContractId(contractDetail.getContractId());
                    entity.setRoomId(contractDetail.getRoomId());
                    entity.setRentType(contractDetail.getRentType());
                    entity.setEndDate(contractDetail.getEndDate());
                    Bundle extraBundle = new Bundle();
                    extraBundle.putSerializable("extra_serializable_bundle_key_1", entity);
                    openActivityWithBundle(RoomReserveActivity.class, extraBundle);
                }
                break;
            // Confirm first; the request is sent only from the dialog's confirm callback.
            case "30"://解约审核中
                showRescindConfirmDialog();
                break;
            // Every finished or failed state shares one delete confirmation, which on confirm
            // calls rescindContract.
            case "40"://已解约
            case "50"://已更换房间
            case "70"://未签约
            case "42"://更换房间失败
                String confirmDeleteTip = getResources().getString(R.string.confirm_delete_tip);
                String confirmText = getResources().getString(R.string.confirm);
                String cancelText = getResources().getString(R.string.cancel);
                new CommonAlertDialog.CommonAlertDialogBuilder(this)
                        .setStyle(1)//样式
                        .setTitleSize(18.0F)//标题字体大小
                        .setContent(confirmDeleteTip)//内容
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
                                // The confirm listener's callback is named onCancel. It closes the
                                // dialog before sending the request, so loading feedback from the
                                // presenter callbacks is not covered by the dialog.
                                rescindContract();
                            }
                        })
                        .build().show();

                break;
            case "32"://更换房间中
                break;
        }
    }

    /**
     * Confirmation for cancelling a pending termination; on confirm it calls deleteContract, and a
     * cancel only closes the dialog.
     */
    private void showRescindConfirmDialog() {
        String rescindConfirmContent = getResources().getString(R.string.cancel_rescind_confimed_content);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(1)//样式
                .setTitleSize(18.0F)//标题字体大小
                .setContent(rescindConfirmContent)//内容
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
                        deleteContract();
                    }
                })
                .build().show();
    }

    /***
     * 撤销解约
     */
    private void deleteContract(){
        // Sends nothing, with no message, once the presenter has been released or when no contract
        // id is known. The parameters are the base headers plus contractId.
        if (deleteContractPresenter != null && !TextUtils.isEmpty(contractId)) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(ContractDetailActivity.this);
            params.put("contractId", contractId);
            deleteContractPresenter.refreshWithParams(params);
        }
    }

    /**
     * 左边按钮操作
     */
    private void handleLeftButton(){
        // Dispatches the left button. "0" and "10" confirm and then terminate in place; "20" moves
        // to a separate screen; the other listed states do nothing.
        switch (contractDetail.getState()){
            case "0"://待签约
            case "10"://审核中
                // The label comes from the confirm_do string, while the confirm callback calls
                // terminateContract.
                String confirmDoContent = getResources().getString(R.string.confirm_do);
                String confirmText = getResources().getString(R.string.confirm);
                String cancelText = getResources().getString(R.string.cancel);
                new CommonAlertDialog.CommonAlertDialogBuilder(this)
                        .setStyle(1)//样式
                        .setTitleSize(18.0F)//标题字体大小
                        .setContent(confirmDoContent)//内容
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
                                terminateContract();
                            }
                        })
                        .build().show();
                break;
            case "20"://待入住
                //跳转到租约终止
                Bundle extraBundle = new Bundle();
                // Passes the whole loaded bean, not just the id, so
                // TerminateContractOrCheckOutActivity gets the same data this screen shows.
                extraBundle.putSerializable("extra_serializable_bundle_key_1", contractDetail);
                openActivityWithBundle(TerminateContractOrCheckOutActivity.class, extraBundle);
                break;
            case "30"://解约审核中
                break;
            case "40"://已解约
                break;
            case "50"://已更换房间
                break;
            case "70"://未签约
                break;
        }
    }

    /***
     * 终止租约
     */
    private void terminateContract(){
        // Same guard and parameters as deleteContract, but goes through
        // rescindPresenter.refreshWithParams.
        if (rescindPresenter != null && !TextUtils.isEmpty(contractId)) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(ContractDetailActivity.this);
            params.put("contractId", contractId);
            rescindPresenter.refreshWithParams(params);
        }
    }

    /*** 删除租约 */
    private void rescindContract() {
        // Same guard and parameters as terminateContract; it differs only by calling
        // submitWithParams on the same presenter.
        if (rescindPresenter != null && !TextUtils.isEmpty(contractId)) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(ContractDetailActivity.this);
            params.put("contractId", contractId);
            rescindPresenter.submitWithParams(params);
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        // Shows the loading indicator together with showState(0) while the detail request runs.
        showState(0);
        showLoading();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadContractInfoStart  ");
        }

    }

    @Override
    public void onSubmitSuccess(int requestCode, BaseResponse bean) {

    }

    /**
     * Detail-load result. A null bean leaves the views untouched and switches to showState(0); a
     * non-null bean switches to showState(1) and refills the page.
     */
    @Override
    public void onLoad(int requestCode, ConstractDetailInfo.DataBean dataBean) {
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadContractInfoSuccess  ");
        }
        hideProgress();
        if (dataBean == null) {
            showState(0);
        } else {
            if (AppUtil.isDebuggable()) {
                LogUtils.error("loadContractInfoSuccess==>  info = " + dataBean.toString());
            }
            showState(1);
            // Assigned before clearContractViews and bindContract, because updateButtonsByState
            // reads this field and would fail on null.
            this.contractDetail = dataBean;
            clearContractViews();
            bindContract(dataBean);
        }
    }

    @Override
    public void onLoad(int requestCode, ContractListBean dataBean) {
           hideProgress();
    }

    @Override
    public void onLoadMoneyDetail(int requestCode, RescindMoneyDetailBean bean) {

    }

    @Override
    public void onLoadReasons(int requestCode, RescindReasonBean bean) {

    }

    /**
     * Unlike onRequestFailure, only logs in debug builds and shows nothing to the user.
     */
    @Override
    public void onRequestError(int requestCode, String message) {
         hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadRescindDataError==>" + message);
        }
    }

    /**
     * A failed detail load shows the server message as a toast and switches to showState(0).
     */
    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        showState(0);
         hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looks up every view the later callbacks touch. initViews and bindContract dereference
        // these fields, so this lookup has to happen first.
        stateLayout = findView(R.id.statelayout);
        TwinklingRefreshLayout refreshLayout = findView(R.id.refresh);
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        BaseFooterView footerView = new BaseFooterView(this);
        refreshLayout.setBottomView(footerView);
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.padding_50dp));
        // Pure scroll mode gives the page an elastic overscroll with the Bezier header and the
        // footer view, and no refresh action is attached here.
        refreshLayout.setPureScrollModeOn(true);
        contractNo = findView(R.id.tv_contract_no);  // 租约编号
        propertyAddress = findView(R.id.tv_property_addr);  //房屋地址
        contractPeriod = findView(R.id.tv_contract_datetime_during);  // 租住期间
        roomRent = findView(R.id.tv_room_rent);   // 房屋租金
        rescindDate = findView(R.id.tv_rescind_date);   // 解约日期
        payType = findView(R.id.tv_pay_type);   // 支付方式
        deliveryStatus = findView(R.id.tv_property_delivery_status);   // 交房情况
        earnest = findView(R.id.tv_earnest);   // 定金
        earnestLayout = findView(R.id.rl_earnest);  // 定金选项
        earnestLine = findView(R.id.line_earnest);
        // Optional rows start hidden; bindContract and updateButtonsByState show them only for the
        // states and flags that need them.
        earnestLayout.setVisibility(View.GONE);
        earnestLine.setVisibility(View.GONE);
        contractState = findView(R.id.tv_contract_state); //租约状态
        apartName = findView(R.id.tv_attach_apart_name);  //公寓名称
        roomName = findView(R.id.tv_attach_room_name)  ;  // 房间名称
        checkPerson = findView(R.id.tv_check_person);  // 复核人
        allBillsLayout = findView(R.id.ll_all_bills);
        rescindDateLayout = findView(R.id.ll_rescind_date);
        rescindLine = findView(R.id.line_rescind);
        chargeDetailsLayout = findView(R.id.ll_charge_details);
        chargeDetailTopLine = findView(R.id.line_charge_detail_top);
        chargeDetailBottomLine = findView(R.id.line_charge_detail_bottom);
        rescindDateLayout.setVisibility(View.GONE);
        rescindLine.setVisibility(View.GONE);
        chargeDetailsLayout.setVisibility(View.GONE);
        chargeDetailTopLine.setVisibility(View.GONE);
        chargeDetailBottomLine.setVisibility(View.GONE);
        footerLayout = findView(R.id.ll_footer);
        leftButton = findView(R.id.tv_btn_left);
        rightButton = findView(R.id.tv_btn_right);

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_detail_info;
    }

    @Override
    public void onLoadFinish(int requestCode) {
       hideProgress();
    }

    /**
     * Confirms with the server's message, posts the "refresh_data" event and closes this screen.
     */
    @Override
    public void onConfirmSuccess(int requestCode, BaseResponse bean) {
          hideProgress();
        ToastUtil.showSafe(this, bean.getResultMessage());
        // In this EventBus, post takes the event object and then a tag, so only subscribers tagged
        // "refresh_data" receive it.
        EventBus.getDefault().post("refresh_data", "refresh_data");
        finish();
    }

    /**
     * Detail error without a server code: hides progress, switches to showState(0), and logs only
     * in debug builds.
     */
    @Override
    public void onLoadError(int requestCode, String message) {
        hideProgress();
        showState(0);
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadContractInfoFailed==>" + message);
        }
    }

    /**
     * Shows the server message for a failed action request and keeps the screen open so the user
     * can retry.
     */
    @Override
    public void onRequestFailure(int requestCode, String code, String message) {
            hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // All four targets are dispatched in onClick by view id.
        chargeDetailsLayout.setOnClickListener(this);
        allBillsLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);


    }

    @Override
    protected void initTitleBar() {
        titleBar = findView(R.id.title_bar);
        // The empty activity title and the disabled title display leave the tv_page_title view as
        // the only visible title.
        setTitle("");
        pageTitle = findView(R.id.tv_page_title);
        if (titleBar != null) {
            setSupportActionBar(titleBar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            titleBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
        }
        pageTitle.setText(R.string.my_contracts_executing);
    }

    /**
     * Posts the same event twice, with tags "refresh_data" and "refresh_bill_list_data", and then
     * finishes.
     */
    @Override
    public void onUpdateSuccess(int requestCode, BaseResponse response) {
        hideProgress();
        ToastUtil.showSafe(this, response.getResultMessage());
        EventBus.getDefault().post("refresh_data", "refresh_data");
        EventBus.getDefault().post("refresh_data", "refresh_bill_list_data");
        finish();
    }

    /**
     * Not an override here. It hides progress and logs the message in debug builds only.
     */
    public void onUpdate(int what, String msg) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadDataError==>" + msg);
        }
    }

    /**
     * Variant that carries an error code; the code is ignored and only the message is shown as a
     * toast.
     */
    public void onUpdate(int what, String errCode, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected void exitPage() {
        super.exitPage();
    }

    /**
     * Same reaction as onUpdateSuccess: a toast, both refresh events, then finish.
     */
    @Override
    public void onRefreshSuccess(int requestCode, BaseResponse response) {
        hideProgress();
        ToastUtil.showSafe(this, response.getResultMessage());
        EventBus.getDefault().post("refresh_data", "refresh_data");
        EventBus.getDefault().post("refresh_data", "refresh_bill_list_data");
        finish();
    }

    @Override
    protected void setListeners() {
        // All three presenters receive the application context and this activity as their callback
        // target. They must exist before onPostCreate issues the first load.
        contractInfoPresenter = new ContractDetailPresenterImpl(getApplicationContext(), this);  //租约详情
        rescindPresenter = new ContractPresenter(getApplicationContext(), this); // 退租
        deleteContractPresenter = new RescindPresenter(getApplicationContext(), this);
    }

    /**
     * Reads the contract id from the "extra_bundle_key" bundle. Without that bundle contractId
     * stays null and onPostCreate loads nothing.
     */
    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            contractEntity = (ContractEntity)bundle.getSerializable("extra_serializable_bundle_key");
            contractId = bundle.getString("extra_bundle_key_str");
            // Example: a bundle carrying both the string id and a ContractEntity ends up using the
            // entity's id.
            if(contractEntity != null) {
                contractId = contractEntity.getContractId();
            }
        }
    }

    /**
     * Calls each presenter's load, refresh, submit or cancel methods without parameters, then
     * nulls the field. After that, the null checks in terminateContract, rescindContract and
     * deleteContract skip every later request.
     */
    @Override
    protected void releaseResources() {
        if (contractInfoPresenter != null) {
            contractInfoPresenter.load();
            contractInfoPresenter.refresh();
            contractInfoPresenter = null;
        }

        if(rescindPresenter != null){
            rescindPresenter.load();
            rescindPresenter.submit();
            rescindPresenter.refresh();

            rescindPresenter.cancel();
            rescindPresenter = null;
        }
        if(deleteContractPresenter != null){
            deleteContractPresenter.load();
            deleteContractPresenter.refresh();
            deleteContractPresenter.cancel();
            deleteContractPresenter = null;
        }
    }

    /**
     * Shows progress for action requests without changing showState, unlike onLoadStart.
     */
    @Override
    public void onRequestStart(int requestCode) {
        showLoading();
    }

    @Override
    public void onRequestFinish(int requestCode) {
        hideProgress();
    }

    /**
     * Not an override here; it only shows the loading indicator, and onReset hides it again.
     */
    public void onCheck(int what) {
        showLoading();

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    public void onReset(int what) {
        hideProgress();
    }

    /**
     * Routes clicks by view id; the ids must match those looked up in initData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_btn_left:
                handleLeftButton();
                break;
            case R.id.tv_btn_right:
                handleRightButton();
                break;
            case R.id.ll_all_bills:
                // The bill list gets only the id string, under the same key that initIntentData
                // reads.
                if (!TextUtils.isEmpty(contractId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_bundle_key_str", contractId);
                    openSwipeActivityWithBundle(AllBillActivity.class, bundle);
                }
                break;
            // Passes contractDetail as it stands, so a click before the first successful load
            // passes null.
            case R.id.ll_charge_details:
                Bundle extraBundle = new Bundle();
                extraBundle.putSerializable("extra_serializable_bundle_key_1", contractDetail);
                openActivityWithBundle(ChargeDetailActivity.class, extraBundle);
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        // Reuses a shared menu resource and retitles its first item. getItem(0) throws if that
        // resource inflates no items.
        menu.getItem(0).setTitle(R.string.view_the_contract);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Ignores which item was chosen: every selection opens ContactPDFActivity and returns true, so
     * the event is consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        //查看租约
        Bundle extraBundle = new Bundle();
        // The id string goes under the key that the other screens use for serializable extras.
        extraBundle.putString("extra_serializable_bundle_key_1", contractId);
        openActivityWithBundle(ContactPDFActivity.class, extraBundle);
        return true;
    }



    /**
     * The first detail request is sent here, after onCreate. It depends on contractId from
     * initIntentData and on the presenter from setListeners.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (AppUtil.isDebuggable()) {
            LogUtils.error("onResume  mContractId = " + contractId);
        }
        // With no id, no request is sent and the page keeps the blank state set up in initData.
        if (!TextUtils.isEmpty(contractId)) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(ContractDetailActivity.this);
            params.put("contractId", contractId);
            contractInfoPresenter.loadWithParams(params);

        }
    }

    /**
     * Adds nothing to the default menu preparation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Does not reload on resume; details are requested once, from onPostCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
