/*
 * Form for adding or editing an invoice header of type "1" or "2". Type "1" needs a company name
 * and a taxpayer number. Type "2" also needs the four fields in exclusiveContainer, which is shown
 * only for that type. An InvoiceEntity passed in the intent bundle turns on edit mode:
 * onPostCreate fills the form from it, and save sends its mId through updateInvoice instead of
 * addInvoice. The HttpCallback methods show and hide the loading view, and a success for request
 * 2012 or 2013 broadcasts refresh_data and closes the page.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.hotel.api.InvoiceApi;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.widget.ClearEditText;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加抬头Activity
 */

public class AddInvoiceLetterHeadActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, HttpCallback {
    Toolbar toolbar;
    TextView pageTitle;
    RadioGroup radioGroup;
    RadioButton normalInvoiceRadio;
    RadioButton exclusiveInvoiceRadio;

    ClearEditText companyNameEdit;
    ClearEditText taxpayerIdEdit;
    ClearEditText registerAddressEdit;
    ClearEditText companyPhoneEdit;
    ClearEditText bankAccountEdit;
    ClearEditText depositBankEdit;
    LinearLayout exclusiveContainer;
    Button saveButton;
    /**
     * Starts as "1" to match the container hidden in initData. Only onCheckedChanged and
     * onPostCreate change it.
     */
    private String invoiceType = "1";
    private String companyName;
    private String taxpayerId;
    private String registerAddress;
    private String companyPhone;
    private String bankAccount;
    private String depositBank;

    /**
     * Non-null only when the caller passed an entity to edit; whether it is set decides update or
     * add on save.
     */
    private InvoiceEntity invoiceEntity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        radioGroup = findView(R.id.radio_group);
        normalInvoiceRadio = findView(R.id.rb_normal_invoice);
        exclusiveInvoiceRadio = findView(R.id.rb_exclusive_invoice);
        companyNameEdit = findView(R.id.et_input_company_name);
        taxpayerIdEdit = findView(R.id.et_input_taxpayer_id_num);
        registerAddressEdit = findView(R.id.et_input_register_address);
        companyPhoneEdit = findView(R.id.et_input_company_phone);
        bankAccountEdit = findView(R.id.et_input_bank_account);
        depositBankEdit = findView(R.id.et_input_deposit_bank);
        exclusiveContainer = findView(R.id.ll_exclusive_invoice_container);
        saveButton = findView(R.id.btn_save);

        // Hidden at first because the default type "1" does not use these fields.
        exclusiveContainer.setVisibility(View.GONE);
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
        // A failure only ends the loading view and logs the message in debuggable builds; nothing
        // is shown to the user.
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("onResponseError>>>" + msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_invoice_letter_head;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        saveButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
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
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitle.setText(getResources().getString(R.string.invoice_title));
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
        // The entity arrives in a nested bundle under fixed keys. With no bundle or no entry, the
        // page stays in add mode.
        Bundle extra = getIntent().getBundleExtra("extra_bundle_key");
        if (extra != null) {
            invoiceEntity = (InvoiceEntity) extra.getSerializable("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other id leaves invoiceType and the container unchanged.
        switch (checkedId) {
            case R.id.rb_normal_invoice://普通发票
                exclusiveContainer.setVisibility(View.GONE);
                invoiceType = "1";
                break;
            case R.id.rb_exclusive_invoice://专用发票
                exclusiveContainer.setVisibility(View.VISIBLE);
                invoiceType = "2";
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // All six fields are read whatever the type. Type "1" sends only the name,
                // taxpayer number and type, so text left in the hidden fields is ignored.
                companyName = companyNameEdit.getText().toString().trim();
                taxpayerId = taxpayerIdEdit.getText().toString().trim();
                registerAddress = registerAddressEdit.getText().toString().trim();
                companyPhone = companyPhoneEdit.getText().toString().trim();
                bankAccount = bankAccountEdit.getText().toString().trim();
                depositBank = depositBankEdit.getText().toString().trim();

                // The request map starts from the shared base headers and the form fields are
                // added on top; the taxpayer number is sent as invoiceNo.
                Map<String, String> datas = ApiConstants.buildBaseHeaders(this);
                if (TextUtils.equals(invoiceType, "1")) {
                    // Checks stop at the first empty field, show its toast and send nothing.
                    if (TextUtils.isEmpty(companyName)) {
                        ToastUtil.showSafe(this, "请输入公司名称");
                        return;
                    }
                    if (TextUtils.isEmpty(taxpayerId)) {
                        ToastUtil.showSafe(this, "请输入纳税人识别号");
                        return;
                    }

                    datas.put("companyName", companyName);
                    datas.put("invoiceNo", taxpayerId);
                    datas.put("type", invoiceType);

                    // In edit mode the entity's mId is added so the request targets that record.
                    if (invoiceEntity != null) {
                        datas.put("mId", invoiceEntity.getMId());
                        InvoiceApi.getInstance(this).updateInvoice(this, datas);
                    } else {
                        InvoiceApi.getInstance(this).addInvoice(this, datas);
                    }
                } else if (TextUtils.equals(invoiceType, "2")) {
                    // Type '2' requires the company name, the taxpayer ID and the four fields of
                    // the exclusive container. They are checked in this order, so only the first
                    // empty one is reported.
                    if (TextUtils.isEmpty(companyName)) {
                        ToastUtil.showSafe(this, "请输入公司名称");
                        return;
                    }
                    if (TextUtils.isEmpty(taxpayerId)) {
                        ToastUtil.showSafe(this, "请输入纳税人识别号");
                        return;
                    }
                    if (TextUtils.isEmpty(registerAddress)) {
                        ToastUtil.showSafe(this, "请输入注册地址");
                        return;
                    }
                    if (TextUtils.isEmpty(companyPhone)) {
                        ToastUtil.showSafe(this, "请输入公司电话");
                        return;
                    }
                    if (TextUtils.isEmpty(bankAccount)) {
                        ToastUtil.showSafe(this, "请输入银行账号");
                        return;
                    }
                    if (TextUtils.isEmpty(depositBank)) {
                        ToastUtil.showSafe(this, "请输入开户银行");
                        return;
                    }

                    // The phone goes out as mobile and the deposit bank as bankName, the same
                    // names onPostCreate reads back from the entity.
                    datas.put("companyName", companyName);
                    datas.put("invoiceNo", taxpayerId);
                    datas.put("address", registerAddress);
                    datas.put("mobile", companyPhone);
                    datas.put("bankAccount", bankAccount);
                    datas.put("bankName", depositBank);
                    datas.put("type", invoiceType);

                    if (invoiceEntity != null) {
                        datas.put("mId", invoiceEntity.getMId());
                        InvoiceApi.getInstance(this).updateInvoice(this, datas);
                    } else {
                        InvoiceApi.getInstance(this).addInvoice(this, datas);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        // Only requests 2012 and 2013 post refresh_data and close the page. Any other request just
        // ends the progress.
        switch (what) {
            case 2012:
            case 2013:
                EventBus.getDefault().post(0, "refresh_data");
                finish();
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Prefills from the entity, and fills the four exclusive fields only for type "2". A type
        // other than "1" or "2" leaves no radio checked and makes save do nothing, because onClick
        // handles only those two values.
        if (invoiceEntity != null) {
            companyNameEdit.setText(invoiceEntity.getCompanyName());
            taxpayerIdEdit.setText(invoiceEntity.getInvoiceNo());

            invoiceType = invoiceEntity.getType();
            if (TextUtils.equals(invoiceType, "1")) {
                // setChecked also fires onCheckedChanged if its listener is already registered,
                // which sets the same type and visibility again. The explicit setVisibility keeps
                // the container right in either case.
                normalInvoiceRadio.setChecked(true);
                exclusiveContainer.setVisibility(View.GONE);
            } else if (TextUtils.equals(invoiceType, "2")) {
                exclusiveInvoiceRadio.setChecked(true);
                exclusiveContainer.setVisibility(View.VISIBLE);
                registerAddressEdit.setText(invoiceEntity.getAddress());
                companyPhoneEdit.setText(invoiceEntity.getMobile());
                bankAccountEdit.setText(invoiceEntity.getBankAccount());
                depositBankEdit.setText(invoiceEntity.getBankName());
            }
        } else {
            // New headers default to the normal type.
            normalInvoiceRadio.setChecked(true);
        }
    }
}
