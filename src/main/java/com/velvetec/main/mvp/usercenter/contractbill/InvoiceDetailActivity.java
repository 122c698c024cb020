/*
 * Shows the invoice application for one bill and lets the user submit one when none exists. The
 * bill id comes from the intent's ShortOrderEntity or BillDetailBean data, and the invoice info is
 * requested once the page is created. A 2020 success shows the stored invoice read-only, while a
 * 2020 failure with a code other than "0000" reveals the save button. Letterhead and mailing
 * address are chosen in other pages and arrive through event-bus tags; saving checks both, asks
 * for confirmation and submits, and a 2021 success requests the info again.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.hotel.InvoiceLetterHeadActivity;
import com.velvetec.main.mvp.hotel.MailAddressActivity;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;
import com.velvetec.main.mvp.usercenter.presenter.InvoiceRequester;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.InvoiceDetailBean;
import com.velvetec.main.mvp.usercenter.entity.ShortOrderEntity;
import com.velvetec.main.widget.CommonAlertDialog;

import java.util.Map;

import org.simple.eventbus.Subscriber;

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    //Intent data
    private ShortOrderEntity shortOrder;
    /**
     * Either this or shortOrder supplies the bill id; shortOrder wins when both are set.
     */
    private BillDetailBean.DataBean billData;

    /**标题*/
    TextView pageTitle;
    Toolbar toolbar;

    LinearLayout successTipLayout;

    LinearLayout invoiceTitleLayout;

    LinearLayout mailAddressLayout;

    /**公司名称*/
    TextView companyName;
    TextView invoiceType;
    TextView mailAddressText;
    ImageView arrowIcon;
    Button saveButton;

    /**
     * Set only by the event-bus subscribers below; both must be non-null before the save button
     * will submit.
     */
    private InvoiceEntity invoice;
    private MailAddressEntity mailAddress;

    /**
     * Switches the page to read-only: the tip shows, the arrow, address drawable and save button
     * disappear, and both rows are disabled so taps no longer open the pickers. Null data leaves
     * the page unchanged.
     */
    private void showInvoiceDetail(InvoiceDetailBean.DataBean dataBean){
        if(dataBean != null){
            successTipLayout.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
            mailAddressText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            saveButton.setVisibility(View.GONE);
            invoiceTitleLayout.setEnabled(false);
            mailAddressLayout.setEnabled(false);

            companyName.setText(dataBean.getCompanyName());
            invoiceType.setText(dataBean.getTypeMsg());
            mailAddressText.setText(dataBean.getAddress());
        }
    }

    private void requestInvoiceDetail() {
        String billId = "";
        if(billData != null){
            billId = billData.getBillId();
        }
        // The short order is checked second, so its id overrides the bill data's. Example: bill
        // data "A" and short order "B" request "B"; with neither set the id stays empty and
        // nothing is sent.
        if(shortOrder != null){
            billId = shortOrder.getBillId();
        }

        if(!TextUtils.isEmpty(billId)){
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", billId);
            InvoiceRequester.getInstance(this).loadInvoiceApplyInfo(this, headers);
        }
    }

    private void submitInvoiceApply(){
        String billId = "";
        if(billData != null){
            billId = billData.getBillId();
        }
        if(shortOrder != null){
            billId = shortOrder.getBillId();
        }

        if(!TextUtils.isEmpty(billId)){
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            // Called only from the confirm dialog, which opens after the save handler has checked
            // invoice and mailAddress for null.
            headers.put("addrId", mailAddress.getmId());
            headers.put("invoiceId", invoice.getMId());
            headers.put("billId", billId);
            if(AppUtil.isDebuggable()){
                LogUtils.debug("apply_params>>>" + headers.toString());
            }
            InvoiceRequester.getInstance(this).applyInvoice(this, headers);
        }
    }


    @Subscriber(tag = "select_address")
    private void selectAddress(MailAddressEntity entity){
        mailAddress = entity;
        // Province, city, borough and street are concatenated with no separator between them.
        mailAddressText.setText(entity.getProvinceName() + entity.getCityName() + entity.getBoroughName() + entity.getAddress());
    }

    @Subscriber(tag = "select_invoice")
    private void selectInvoice(InvoiceEntity entity){
        invoice = entity;
        companyName.setText(entity.getCompanyName());
        invoiceType.setText(entity.getTypeMsg());
    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        hideProgress();
        switch (what){
            case 2020:
                // The result is serialized to JSON and parsed back, turning whatever type it
                // arrives as into InvoiceDetailBean data.
                InvoiceDetailBean.DataBean data = JSON.parseObject(JSONObject.toJSONString(result), InvoiceDetailBean
                        .DataBean.class);
                showInvoiceDetail(data);
                break;
            case 2021:
                // Re-requesting after 2021 lets a successful application switch the page to its
                // read-only view.
                requestInvoiceDetail();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        successTipLayout = findView(R.id.ll_success_tip_container);
        invoiceTitleLayout = findView(R.id.ll_invoice_title);
        companyName = findView(R.id.tv_company_name);
        invoiceType = findView(R.id.tv_invoice_type);
        arrowIcon = findView(R.id.iv_right_arrow);
        mailAddressLayout = findView(R.id.ll_mail_address);
        mailAddressText = findView(R.id.tv_mail_address);
        saveButton = findView(R.id.btn_save);

        // Both stay hidden until the first response decides which view applies.
        successTipLayout.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        if(AppUtil.isDebuggable()){
            LogUtils.debug("onResponseError>>" + msg);
        }
        switch (what){
            case 2020:
                // Any code other than "0000" reveals the form for applying; with "0000" nothing
                // changes and, unlike other result codes, no toast is shown.
                if(!TextUtils.equals(code, "0000")){
                    successTipLayout.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Failures for every other result code only show the message.
                ToastUtil.showSafe(this, msg);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        invoiceTitleLayout.setOnClickListener(this);
        mailAddressLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 使左上角图标显示为应答的样子
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitle.setText(getResources().getString(R.string.invoice_detail_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if(bundle != null){
            billData = (BillDetailBean.DataBean) bundle
                    .getSerializable("extra_serializable_bundle_key");

            shortOrder = (ShortOrderEntity) bundle
                    .getSerializable("extra_serializable_bundle_key_1");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_invoice_title:
                openSwipeActivity(InvoiceLetterHeadActivity.class);
                break;
            case R.id.ll_mail_address:
                openSwipeActivity(MailAddressActivity.class);
                break;
            case R.id.btn_save:
                // The letterhead is checked before the address, so when both are missing only the
                // letterhead prompt appears.
                if(invoice == null){
                    ToastUtil.showSafe(this, "请选择发票抬头");
                    return;
                }
                if(mailAddress == null){
                    ToastUtil.showSafe(this, "请选择邮寄地址");
                    return;
                }
                //确认提交申请发票
                String content = getResources().getString(R.string.confirm_apply_invoice_tip);
                final String confirmText = getResources().getString(R.string.confirm);
                String cancelText = getResources().getString(R.string.cancel);
                new CommonAlertDialog.CommonAlertDialogBuilder(this)
                        .setStyle(1)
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
                                submitInvoiceApply();
                            }
                        }).build().show();
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Requested here rather than in onResume, so returning from the picker pages does not
        // reload the info and the chosen values stay on screen.
        requestInvoiceDetail();
    }
}
