/*
 * Collects a cancel date and one or more reason codes for a contract and sends them through a
 * RescindPresenter. The value of rentType, read from the launching bundle, picks the path. On path
 * "1" the user picks a date in a popup, and it counts only once the popup's confirm action view is
 * clicked. On path "2" the date is fixed to the contract's nowDate and the date row is disabled.
 * Each time a date becomes known, initSwipeBack sends cancelWithParams. Submitting checks the date
 * and the reasons, asks for confirmation, then sends loadWithParams. Results come back through the
 * RescindCallback methods.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.ConstractDetailInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.adapter.FlowTagAdapter;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.FlowTagLayout;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.OnTagSelectListener;
import com.velvetec.main.mvp.usercenter.OperateResultActivity;
import com.velvetec.main.mvp.usercenter.UserCenterMsgBadgeActionProvider;
import com.velvetec.main.mvp.usercenter.callback.PagedLoader;
import com.velvetec.main.mvp.usercenter.presenter.RescindPresenter;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;
import com.velvetec.main.mvp.usercenter.callback2.RescindCallback;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.mvp.usercenter.entity.OperateResultEntity;
import com.velvetec.main.mvp.usercenter.widget.CheckoutTimePopup;
import com.velvetec.main.widget.CommonAlertDialog.CancelClickListener;
import com.velvetec.main.widget.CommonAlertDialog.CommonAlertDialogBuilder;
import com.velvetec.main.widget.CommonAlertDialog.ConfirmClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * <p>Description: 解约/退租页面 </p>
 */

public class TerminateContractOrCheckOutActivity extends BaseActivity implements View.OnClickListener, OnTagSelectListener, RescindCallback {
    /**
     * View references are null until findView assigns them: toolbar and pageTitleView in
     * initTitleBar, the rest in initData.
     */
    Toolbar toolbar;
    TextView pageTitleView;
    TextView checkOutDateTitle;
    TextView checkOutDate;
    TextView reasonTitle;
    FlowTagLayout reasonTagLayout;
    TextView checkOutDetail;
    TextView checkOutMoney;
    Button submitButton;
    LinearLayout checkOutDateContainer;

    /**
     * The intent may carry either object or both. Every lookup reads contractDetail after
     * contract, so when both are present its rentType, nowDate, contractId and endDate win.
     */
    private ContractEntity contract;
    private ConstractDetailInfo.DataBean contractDetail;
    /**
     * Holds the server's reason entities in the same order as the labels given to reasonAdapter,
     * so the tag indices reported to onTagSelect index straight into this list.
     */
    List<CommonTypeEntity> reasons;
    /**
     * Stays null until setListeners and again after releaseResources; every request path checks it
     * first, so at those times nothing is sent.
     */
    private PagedLoader presenter;
    private String rentType;
    private FlowTagAdapter<String> reasonAdapter;
    /**
     * Set only by onLoadMoneyDetail. It is null until a response with data arrives, and it is
     * handed to ChargeDetailActivity as it is.
     */
    private RescindMoneyDetailBean.DataBean refundDetail;
    /**
     * A new popup is built on each date-row click. Whether it is showing decides if the confirm
     * menu item is visible.
     */
    private CheckoutTimePopup timeDialog;
    private UserCenterMsgBadgeActionProvider msgBadgeProvider;
    private View actionView;
    /**
     * Written only by the popup's onDateSelected listener. Null means no date has been picked,
     * which blocks submitting and viewing details on rentType 1.
     */
    private Date selectedDate;
    private String selectedDateText;
    /**
     * Never null, because it is created here. It is rebuilt on every tag change and joined with
     * commas by submitTerminate.
     */
    private List<String> selectedReasonCodes = new ArrayList<>();

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terminate_contract_or_check_out;
    }

    /**
     * Wires listeners onto the views and onto msgBadgeProvider, which initData assigns, so
     * initData must already have run or these calls dereference null.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkOutDetail.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        checkOutDateContainer.setOnClickListener(this);
        reasonTagLayout.setOnTagSelectListener(this);

        // Position 0 is the badge provider's action view, which onPrepareOptionsMenu installs as
        // the confirm menu item.
        msgBadgeProvider.setClickListener(0, new UserCenterMsgBadgeActionProvider.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // Only rentType 1 uses the date popup; for any other type this click does
                        // nothing.
                        if (TextUtils.equals(rentType, "1")) {
                            timeDialog.dismiss();
                            // If the user confirms without having picked a date, the popup closes
                            // but the shown date and refund request stay as they were.
                            if (selectedDate != null) {
                                // The screen shows the date with dots, while initSwipeBack sends
                                // the same date to the server as yyyy-MM-dd.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                                checkOutDate.setText(format.format(selectedDate));
                                // initSwipeBack requests data for the new date. Invalidating the
                                // menu reruns onPrepareOptionsMenu, which now hides the confirm
                                // item because the popup is dismissed.
                                initSwipeBack();
                                supportInvalidateOptionsMenu();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Besides finding the body views, builds the badge provider whose view becomes the confirm
     * item's action view, with its title and text colour set here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        checkOutDateTitle = findView(R.id.tv_check_out_date_title);
        checkOutDate = findView(R.id.tv_check_out_date);
        reasonTitle = findView(R.id.tv_reason_title);
        checkOutDetail = findView(R.id.tv_check_out_detail);
        checkOutMoney = findView(R.id.tv_check_out_money);
        reasonTagLayout = findView(R.id.fl_check_out_reason);
        submitButton = findView(R.id.btn_submit);
        checkOutDateContainer = findView(R.id.ll_check_out_date_container);
        // 初始化Menu列表
        msgBadgeProvider = new UserCenterMsgBadgeActionProvider(this);
        actionView = msgBadgeProvider.onCreateActionView();
        msgBadgeProvider.setTitleRes(R.string.select_check_out_time_finish);
        msgBadgeProvider.setTextColorRes(R.color.btn_red);
    }

    /**
     * The toolbar shows an up arrow but no built-in title; the visible title goes into
     * pageTitleView in onPostCreate according to rentType.
     */
    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * The presenter is given this activity, whose RescindCallback methods below receive its
     * results.
     */
    @Override
    protected void setListeners() {
        presenter = new RescindPresenter(getApplicationContext(), this);
    }

    /**
     * Both objects come from one nested bundle. If neither is present, rentType stays null and
     * every rentType branch in this class is skipped.
     */
    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            contract = (ContractEntity) bundle.getSerializable("extra_serializable_bundle_key");
            contractDetail = (ConstractDetailInfo.DataBean) bundle.getSerializable("extra_serializable_bundle_key_1");
        }
        if (contract != null) {
            rentType = contract.getRentType();
        }
        if (contractDetail != null) {
            rentType = contractDetail.getRentType();
        }
    }


    /**
     * Calls each of the presenter's four methods in turn, then drops the reference so later
     * request paths, which check for null, send nothing.
     */
    @Override
    protected void releaseResources() {
        if (presenter != null) {
            presenter.refresh();
            presenter.submit();
            presenter.load();
            presenter.cancel();
            presenter = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The confirm item shows only while the popup is open. showTimeDialog, the popup's dismiss
     * listener and the badge click each call supportInvalidateOptionsMenu to rerun this.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_confirm).setActionView(actionView);
        if (timeDialog != null && timeDialog.isShowing()) {
            menu.findItem(R.id.menu_confirm).setVisible(true);
        } else {
            menu.findItem(R.id.menu_confirm).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The confirm case does nothing here; taps on that item reach the action view set in
     * onPrepareOptionsMenu, whose listener is registered in initViews.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_confirm:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Relies on rentType, presenter and the views having been set by the earlier setup methods.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        reasonAdapter = new FlowTagAdapter<>(this);
        reasonTagLayout.setTagCheckedMode(2);
        reasonTagLayout.setDefaultSelectFirst(false);
        reasonTagLayout.setAdapter(reasonAdapter);

        // The amount shows a formatted zero until onLoadMoneyDetail replaces it with the
        // refundTotal string exactly as received.
        String moneyStr = String.format(getResources().getString(R.string.price_range_single), "0");
        checkOutMoney.setText(moneyStr);

        if (TextUtils.equals(rentType, "1")) {
            pageTitleView.setText(getResources().getString(R.string.rescind_long_pager_title));
            checkOutDateTitle.setText(getResources().getString(R.string.termination_date_title));
            reasonTitle.setText(getResources().getString(R.string.terminate_reason));
        } else if (TextUtils.equals(rentType, "2")) {
            pageTitleView.setText(getResources().getString(R.string.rescind_short_pager_title));
            checkOutDateTitle.setText(getResources().getString(R.string.termination_short_date_title));
            reasonTitle.setText(getResources().getString(R.string.rescind_reason));
            checkOutDateContainer.setBackground(null);
            checkOutDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            int rightPadding = this.getResources().getDimensionPixelOffset(R.dimen.padding_10dp);
            checkOutDate.setPadding(0, 0, rightPadding, 0);
            checkOutDate.setEnabled(false);
            checkOutDateContainer.setEnabled(false);
            checkOutDateContainer.setClickable(false);

            if (contract != null) {
                checkOutDate.setText(DateUtils.dashToDot(contract.getNowDate()));
            }
            // When both objects exist, contractDetail's date overwrites the one just set from
            // contract.
            if (contractDetail != null) {
                checkOutDate.setText(DateUtils.dashToDot(contractDetail.getNowDate()));
            }
            // Here the date is already known, so the request goes out at once; rentType 1 waits
            // until a date is confirmed in the popup.
            initSwipeBack();
        }

        // This request carries only the base headers and no contract fields.
        if (presenter != null) {
            Map<String, String> paramsMap = ApiConstants.buildBaseHeaders(this);
            presenter.submitWithParams(paramsMap);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Sends cancelWithParams with cancelDate and contractId. On rentType 1 it returns early when
     * no date is picked. On rentType 2 it sends nowDate without reformatting. For any other
     * rentType, cancelDate stays empty.
     */
    private void initSwipeBack() {
        if (presenter != null) {
            String nowDate = "";
            if (TextUtils.equals(rentType, "1")) {
                // 获取退租日期
                if (selectedDate == null) {
                    return;
                }
                // Yields a four-digit year, then a two-digit month and day, joined by dashes.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                nowDate = format.format(selectedDate);
            } else if (TextUtils.equals(rentType, "2")) {
                // 获取当前日期
                if (contract != null) {
                    nowDate = contract.getNowDate();
                }
                if (contractDetail != null) {
                    nowDate = contractDetail.getNowDate();
                }
            }

            // Starts empty and ends as contractDetail's id if present, otherwise contract's.
            String tmpContractId = "";
            if (contract != null) {
                tmpContractId = contract.getContractId();
            }
            if (contractDetail != null) {
                tmpContractId = contractDetail.getContractId();
            }
            String contractId = tmpContractId;

            Map<String, String> paramsMap = ApiConstants.buildBaseHeaders(this);
            paramsMap.put("cancelDate", nowDate);
            paramsMap.put("contractId", contractId);
            presenter.cancelWithParams(paramsMap);
        }
    }

    @Override
    public void onClick(View v) {
        // Only three views register this listener: the date row, the submit button and the
        // fee-detail link.
        switch (v.getId()) {
            case R.id.ll_check_out_date_container:
                showTimeDialog();
                break;

            case R.id.btn_submit:
                // The date check applies only to rentType 1, because rentType 2 has its date
                // fixed.
                if (TextUtils.equals(rentType, "1")) {
                    if (selectedDate == null) {
                        ToastUtil.showShort(TerminateContractOrCheckOutActivity.this, R.string.select_terminate_date_tip);
                        return;
                    }
                }

                // onTagSelect drops empty codes, so a selection made only of such reasons counts
                // as none. The toast depends on rentType; any other type returns without a
                // message.
                if (selectedReasonCodes == null || selectedReasonCodes.size() == 0) {
                    if (TextUtils.equals(rentType, "1")) {
                        ToastUtil.showShort(TerminateContractOrCheckOutActivity.this, R.string.select_rescind_reason_tip);
                    } else if (TextUtils.equals(rentType, "2")) {
                        ToastUtil.showShort(TerminateContractOrCheckOutActivity.this, R.string.select_check_out_reason_tip);
                    }
                    return;
                }
                showConfirmDialog();
                break;

            case R.id.tv_check_out_detail:
                // 查看费用明细
                if (TextUtils.equals(rentType, "1")) {
                    if (selectedDate == null) {
                        ToastUtil.showShort(TerminateContractOrCheckOutActivity.this, R.string.select_terminate_date_tip);
                        return;
                    }
                }
                // The detail page is opened even if the money detail has not arrived, in which
                // case a null is put into the bundle.
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key", refundDetail);
                openActivityWithBundle(ChargeDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Each request shows loading when it starts and hides it when it finishes; the result
     * callbacks below also hide it.
     */
    @Override
    public void onRequestFinish(int requestCode) {
        hideProgress();
    }

    @Override
    public void onRequestStart(int requestCode) {
        showLoading();
    }

    /**
     * A null response leaves the page open. Otherwise it builds a result with operate code "1" and
     * a title and message chosen by rentType, then opens OperateResultActivity. It posts
     * refresh_data and event_bus_tag_finish_self_apart_detail for subscribers, then finishes.
     */
    @Override
    public void onSubmitSuccess(int requestCode, BaseResponse bean) {
        hideProgress();
        if (bean != null) {
            OperateResultEntity result = new OperateResultEntity();
            result.setOperateCode("1");
            result.setOperateResultTip(getResources().getString(R.string.operate_success_tip));
            if (TextUtils.equals(rentType, "1")) {
                result.setOperatePagerTitle(getResources().getString(R.string.contract_rescind_text));
                result.setOperateMsg(getResources().getString(R.string.operate_msg));
            } else if (TextUtils.equals(rentType, "2")) {
                result.setOperatePagerTitle(getResources().getString(R.string.rescind_short_pager_title));
                result.setOperateMsg(getResources().getString(R.string.operate_short_rescind_msg));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_serializable_bundle_key", result);
            openActivityWithBundle(OperateResultActivity.class, bundle);
            EventBus.getDefault().post("refresh_data", "refresh_data");
            EventBus.getDefault().post("refresh_data", "refresh_data");
            EventBus.getDefault().post(0, "event_bus_tag_finish_self_apart_detail");
            EventBus.getDefault().post(0, "event_bus_tag_finish_self_apart_detail");
            finish();
        }
    }

    /**
     * Only request code 709 leads to the result page: it builds a result with code "0", opens the
     * page, posts refresh_data and finishes. Any other code just shows the server's message and
     * keeps the page open.
     */
    @Override
    public void onRequestFailure(int requestCode, String code, String message) {
        hideProgress();
        switch (requestCode) {
            case 709:
                OperateResultEntity result = new OperateResultEntity();
                result.setOperateCode("0");
                result.setOperateResultTip(getResources().getString(R.string.operate_fail_tip));
                if (TextUtils.equals(rentType, "1")) {
                    result.setOperatePagerTitle(getResources().getString(R.string.contract_rescind_text));
                } else if (TextUtils.equals(rentType, "2")) {
                    result.setOperatePagerTitle(getResources().getString(R.string.rescind_short_pager_title));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key", result);
                openActivityWithBundle(OperateResultActivity.class, bundle);
                EventBus.getDefault().post("refresh_data", "refresh_data");
                finish();
                break;

            default:
                ToastUtil.showSafe(TerminateContractOrCheckOutActivity.this, message);
                break;
        }
    }

    /**
     * A response without data leaves refundDetail and the amount shown as they were.
     */
    @Override
    public void onLoadMoneyDetail(int requestCode, RescindMoneyDetailBean bean) {
        hideProgress();
        if (bean != null && bean.getData() != null) {
            refundDetail = bean.getData();
            checkOutMoney.setText(refundDetail.getRefundTotal());
        }
    }

    /**
     * If the reason list is missing, reasons keeps its old value. An empty list is stored but adds
     * nothing to the adapter. Labels are added in list order, so tag position i matches
     * reasons.get(i).
     */
    @Override
    public void onLoadReasons(int requestCode, RescindReasonBean bean) {
        hideProgress();
        if (bean != null) {
            if (bean.getData() != null && bean.getData().getReasons() != null) {
                reasons = bean.getData().getReasons();
                if (reasons.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (CommonTypeEntity tmpEntity : reasons) {
                        list.add(tmpEntity.getName());
                    }
                    reasonAdapter.addItems(list);
                }
            }
        }
    }

    /**
     * Errors are only logged, and only in debuggable builds; the user sees just the progress being
     * hidden.
     */
    @Override
    public void onRequestError(int requestCode, String message) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadRescindDataError==>" + message);
        }
    }

    /**
     * Example: selected indices [0, 2] with codes "x" and "" give selectedReasonCodes ["x"]. A
     * null or empty selection leaves the list empty.
     */
    @Override
    public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
        selectedReasonCodes.clear();
        if (selectedList != null && selectedList.size() > 0) {
            for (int index : selectedList) {
                String tmpCodeStr = reasons.get(index).getCode();
                if (!TextUtils.isEmpty(tmpCodeStr)) {
                    selectedReasonCodes.add(tmpCodeStr);
                }
            }
        }
    }

    @Override
    public void onConfirmSuccess(int requestCode, BaseResponse bean) {

    }

    /**
     * At least one of contract or contractDetail must be set, since timeDialog is used
     * unconditionally after these blocks. If both are set, only the contractDetail popup is
     * created and shown.
     */
    private void showTimeDialog() {
        if (contract != null && contractDetail == null) {
            // The popup spans the screen width and wraps its height, and gets rentType, nowDate
            // and endDate. toggle anchors it to the toolbar.
            this.timeDialog = new CheckoutTimePopup(this, ScreenUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT,
                    contract.getRentType(), contract.getNowDate(), contract.getEndDate());
            timeDialog.setTitle(R.string.rescind_time_dialog_title);
            timeDialog.toggle(toolbar);
            // Invalidating now lets onPrepareOptionsMenu see the popup showing and reveal the
            // confirm item.
            supportInvalidateOptionsMenu();
        }
        if (contractDetail != null) {
            this.timeDialog = new CheckoutTimePopup(this, ScreenUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT,
                    contractDetail.getRentType(), contractDetail.getNowDate(), contractDetail.getEndDate());
            timeDialog.setTitle(R.string.rescind_time_dialog_title);
            timeDialog.toggle(toolbar);
            supportInvalidateOptionsMenu();
        }

        // Listeners are attached to each new popup. A picked date is only stored here and is
        // displayed and sent once the confirm action view is clicked.
        timeDialog.setListener(new CheckoutTimePopup.CheckoutTimeSelectListener() {
            @Override
            public void onOptionSelected(String options) {
                if (!TextUtils.isEmpty(options)) {
                    selectedDateText = options;
                }
            }

            @Override
            public void onDateSelected(Date selectedDate) {
                TerminateContractOrCheckOutActivity.this.selectedDate = selectedDate;
            }
        });
        // 设置监听
        timeDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * Only the confirm button goes on to submitTerminate; cancel just closes the dialog. The
     * message is empty for a rentType other than 1 or 2.
     */
    private void showConfirmDialog() {
        String title = getResources().getString(R.string.dialog_tips_01);
        String content = "";
        if (TextUtils.equals(rentType, "1")) {
            content = getResources().getString(R.string.rescind_confimed_content);
        } else if (TextUtils.equals(rentType, "2")) {
            content = getResources().getString(R.string.check_out_confimed_content);
        }

        String submitLabel = getResources().getString(R.string.confirm);
        String cancelLabel = getResources().getString(R.string.cancel);

        CommonAlertDialogBuilder dialogBuilder = new CommonAlertDialogBuilder(TerminateContractOrCheckOutActivity.this);
        dialogBuilder.setStyle(2)
                .setTitle(title)
                .setTitleSize(18.0F)
                .setContent(content)
                .setCancelText(cancelLabel)
                .setConfirmText(submitLabel)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface confirm) {
                        confirm.dismiss();
                        submitTerminate();
                    }
                })
                .build().show();
    }

    /**
     * Uses the same date and contract-id rules as initSwipeBack, so both requests name the same
     * contract. It adds the joined reason codes and sends loadWithParams.
     */
    private void submitTerminate() {
        if (presenter != null) {
            String nowDate = "";
            if (TextUtils.equals(rentType, "1")) {
                // 获取退租日期
                if (selectedDate == null) {
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                nowDate = format.format(selectedDate);
            } else if (TextUtils.equals(rentType, "2")) {
                // 获取当前日期
                if (contract != null) {
                    nowDate = contract.getNowDate();
                }
                if (contractDetail != null) {
                    nowDate = contractDetail.getNowDate();
                }
            }

            String tmpContractId = "";
            if (contract != null) {
                tmpContractId = contract.getContractId();
            }
            if (contractDetail != null) {
                tmpContractId = contractDetail.getContractId();
            }
            String contractId = tmpContractId;

            // Joins the codes with commas and no trailing comma: ["x","y","z"] gives "x,y,z",
            // ["x"] gives "x", and an empty list gives an empty string.
            StringBuffer tmpBuffer = new StringBuffer();
            if (selectedReasonCodes != null && selectedReasonCodes.size() > 0) {
                for (int i = 0; i < selectedReasonCodes.size(); i++) {
                    if (i != selectedReasonCodes.size() - 1) {
                        tmpBuffer.append(selectedReasonCodes.get(i) + ",");
                    } else {
                        tmpBuffer.append(selectedReasonCodes.get(i));
                    }
                }
            }
            String reasonCodes = tmpBuffer.toString();

            Map<String, String> paramsMap = ApiConstants.buildBaseHeaders(this);
            paramsMap.put("cancelDate", nowDate);
            paramsMap.put("contractId", contractId);
            paramsMap.put("code", reasonCodes);
            presenter.loadWithParams(paramsMap);
        }
    }
}
