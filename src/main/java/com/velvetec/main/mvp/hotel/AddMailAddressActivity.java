/*
 * Form for adding or editing a mailing address: recipient name, phone, a province/city/borough
 * region picked in AddressSelectorDialog, and a free-text detail address. The dialog reports its
 * choice through onAreaSelected, which stores the three area codes that save sends. A
 * MailAddressEntity from the intent bundle prefills the form in onPostCreate and makes save call
 * updateAddress with its mId. The detail field drives a live character counter, and the inner
 * MaxBytesTextWatcher caps the recipient field at 20 GB2312 bytes. A success for request 2022 or
 * 2023 broadcasts refresh_data and closes the page.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.hotel.api.AddressApi;
import com.velvetec.main.mvp.hotel.entity.AreaEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;
import com.velvetec.main.mvp.hotel.widget.addressselector.widget.AddressSelectedListener;
import com.velvetec.main.mvp.hotel.widget.addressselector.widget.AddressSelectorDialog;
import com.velvetec.main.widget.ClearEditText;
import com.velvetec.main.widget.ScrollEditText;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加邮寄地址
 */

public class AddMailAddressActivity extends BaseActivity implements View.OnClickListener, HttpCallback, AddressSelectedListener {

    Toolbar toolbar;
    TextView pageTitle;
    ClearEditText recipientEdit;
    ClearEditText phoneEdit;
    LinearLayout areaLayout;

    TextView selectedAddressView;
    ScrollEditText detailAddressEdit;

    Button saveButton;
    TextView charStatView;

    private AddressSelectorDialog addressDialog;

    private MailAddressEntity mailAddress;

    private String recipientName;
    private String phoneNumber;
    /**
     * The save request is gated and filled by these codes, not by the region text. Only
     * onAreaSelected and onPostCreate set them.
     */
    private String provinceCode;
    private String cityCode;
    private String boroughCode;
    private String detailAddress;

    /**
     * The last picked areas, passed back to the dialog as its starting selection. onPostCreate
     * sets only the codes, so when editing these stay null until the user picks again.
     */
    private AreaEntity province;
    private AreaEntity city;
    private AreaEntity borough;

    @Override
    protected void initData(Bundle savedInstanceState) {
        recipientEdit = findView(R.id.et_recipient);
        phoneEdit = findView(R.id.et_phone);
        areaLayout = findView(R.id.ll_area_selection);  //区域选择
        selectedAddressView = findView(R.id.tv_selected_address);  //所在区域
        detailAddressEdit = findView(R.id.et_detail_address); //地址信息
        saveButton = findView(R.id.btn_save);
        charStatView = findView(R.id.tv_char_statistics);

        // Shows the counter at zero before any text is typed.
        updateCharCount("");

        //对收件人名字加以限值20字节
        recipientEdit.addTextChangedListener(new MaxBytesTextWatcher(20, recipientEdit));
    }

    @Override
    public void onAreaSelected(AreaEntity province, AreaEntity city, AreaEntity borough) {
        this.province = province;
        this.city = city;
        this.borough = borough;
        // A null level adds nothing to the text and leaves its code null, so save then stops with
        // the region prompt. For example, a province and city with no borough show both names but
        // still block saving.
        String selectedAddress = (province == null ? "" : province.getName()) +
                (city == null ? "" : city.getName()) +
                (borough == null ? "" : borough.getName());
        selectedAddressView.setText(selectedAddress);

        provinceCode = province == null ? null : province.getCode();
        cityCode = city == null ? null : city.getCode();
        boroughCode = borough == null ? null : borough.getCode();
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
        if (AppUtil.isDebuggable()) {
            LogUtils.error("onResponseError>>>" + msg);
        }
        // Unlike the invoice page, this page also shows the server message as a toast.
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_mail_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        areaLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The counter shows the raw length, including spaces that save trims away.
        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCharCount(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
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
        pageTitle.setText(getResources().getString(R.string.add_address));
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
        Bundle extras = getIntent().getBundleExtra("extra_bundle_key");
        if (extras != null) {
            mailAddress = (MailAddressEntity) extras.getSerializable("extra_serializable_bundle_key");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                recipientName = recipientEdit.getText().toString().trim();
                phoneNumber = phoneEdit.getText().toString().trim();
                detailAddress = detailAddressEdit.getText().toString().trim();

                // Checks run in this order and stop at the first failure: name, phone present,
                // phone format by PhoneUtil, all three area codes, detail present, then detail at
                // most 50 characters after trimming.
                if (TextUtils.isEmpty(recipientName)) {
                    ToastUtil.showSafe(this, "请输入收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showSafe(this, "请输入收件人号码");
                    return;
                }
                if (!PhoneUtil.isPhoneNumber(phoneNumber)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    return;
                }

                if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) ||
                        TextUtils.isEmpty(boroughCode)) {
                    ToastUtil.showSafe(this, "请选择所在区域");
                    return;
                }
                if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtil.showSafe(this, "请输入详细地址");
                    return;
                }
                if (detailAddress.length() > 50) {
                    ToastUtil.showSafe(this, "详细地址最多为50个字符");
                    return;
                }

                Map<String, String> datas = ApiConstants.buildBaseHeaders(this);
                datas.put("realName", recipientName);
                datas.put("mobileNo", phoneNumber);
                datas.put("provinceId", provinceCode);
                datas.put("cityId", cityCode);
                datas.put("boroughId", boroughCode);
                datas.put("address", detailAddress);

                // The mId marks which record to update when editing.
                if (mailAddress != null) {
                    datas.put("mId", mailAddress.getmId());
                    AddressApi.getInstance(this).updateAddress(this, datas);
                } else {
                    AddressApi.getInstance(this).addAddress(this, datas);
                }
                break;
            case R.id.ll_area_selection:
                // The dialog is created once and reused; each opening resets its starting
                // selection and listener.
                if (addressDialog == null) {
                    addressDialog = AddressSelectorDialog.newDefaultInstance();
                }
                addressDialog.setInitialSelection(province, city, borough);
                addressDialog.setSelectionListener(this);
                addressDialog.show(getSupportFragmentManager(), AddressSelectorDialog.class.getSimpleName());
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mailAddress != null) {
            recipientEdit.setText(mailAddress.getRealName());
            phoneEdit.setText(mailAddress.getMobileNo());
            detailAddressEdit.setText(mailAddress.getAddress());
            // The region text is the three names joined without separators, the same way
            // onAreaSelected builds it.
            selectedAddressView.setText(mailAddress.getProvinceName() + mailAddress.getCityName() +
                    mailAddress.getBoroughName());

            provinceCode = mailAddress.getProvinceId();
            cityCode = mailAddress.getCityId();
            boroughCode = mailAddress.getBoroughId();
        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            case 2022:
            case 2023:
                EventBus.getDefault().post(0, "refresh_data");
                finish();
                break;
        }
    }

    private void updateCharCount(CharSequence content) {
        // The resource string is formatted with two string arguments: the current length and the
        // configured maximum.
        String charStatistics = getResources().getString(R.string.text_char_num_statistics);
        int maxLength = getResources().getInteger(R.integer.address_max_length);
        String content1 = content.length() + "";
        String output = String.format(charStatistics, content1, String.valueOf(maxLength));
        charStatView.setText(output);
    }

    /**
     * 根据最大字节数限制EditText中输入的内容，如果超出则进行Toast提示并将后面输入的内容截除
     */
    class MaxBytesTextWatcher implements TextWatcher {
        /**
         * A limit in GB2312 bytes, where an ASCII character takes one byte and a Chinese character
         * two, so 20 bytes hold 20 letters or 10 Chinese characters.
         */
        private int maxBytes = 0;
        private EditText editText = null;

        public MaxBytesTextWatcher(int maxBytes, EditText editText) {
            super();
            this.maxBytes = maxBytes;
            this.editText = editText;
        }

        //把byte[] 转成字符串
        private String bytesToGbkString(byte[] bytes){
            String tmp = null;
            try {
                // Returns null if the charset is not available.
                tmp = new String(bytes, "gb2312");
            }
            catch (UnsupportedEncodingException ex) {
            }
            return tmp;
        }
        //分割 byte[]
        private byte[] subBytes(byte[] src, int begin, int count) {
            // Called only with a source longer than count, so the copy stays inside the array.
            byte[] bs = new byte[count];
            System.arraycopy(src, begin, bs, 0, count);
            return bs;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                Editable editable = editText.getText();

                //获取文本框的byte[]
                byte[] strBytes = editText.getText().toString().getBytes("gb2312");

                //如果获取的byte大于限制的byte，则编辑文本
                if (strBytes.length > maxBytes) {
                    //输入超过最大byte
                    ToastUtil.showSafe(AddMailAddressActivity.this, "最多输入20个字符");
                    //光标的位置
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    //截取最大字节，byte转成string
                    String newStr = bytesToGbkString(subBytes(editText.getText().toString().getBytes("gb2312"),0, maxBytes));
                    //如果是中文或字母，则可以继续将内容保留在编辑框内
                    String nLastStr = String.valueOf(newStr.charAt(newStr.length()-1));
                    // Cutting at maxBytes can split a two-byte character and leave a partial last
                    // character after decoding. That last character is kept only if FormatUtils
                    // reports it as Chinese or a letter; otherwise it is dropped. For example, one
                    // letter followed by ten Chinese characters is 21 bytes, and the cut to 20
                    // keeps the letter, nine characters and one stray byte.
                    boolean isChinese = FormatUtils.containsChinese(nLastStr);
                    boolean isLetter = FormatUtils.containsLetter(nLastStr);
                    if(isChinese || isLetter){
                        //设置最大byte内容到文本
                        editText.setText(newStr);
                    }else{
                        //设置到文本
                        String lastStr = newStr.substring(0,newStr.length()-1);
                        editText.setText(lastStr);
                    }


                    // setText calls onTextChanged again, but the shortened text is within
                    // maxBytes, so the nested call changes nothing. The editable is fetched again
                    // because setText replaced the content.
                    editable = editText.getText();
                    int newLen = editable.length();
                    // The old cursor end is clamped to the new length so setSelection gets a valid
                    // index.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //输入光标位置
                    Selection.setSelection(editable, selEndIndex);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }

    };
}
