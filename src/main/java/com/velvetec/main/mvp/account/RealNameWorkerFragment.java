/*
 * Collects the employer details for real-name verification: company name, company address and
 * industry. Each click on the industry field pulls the industry list from the host
 * RealNameAuthActivity and shows it in a single-column PickView. The picked row index is kept in
 * selectedIndex and resolved against that list when fillParams builds the request. setOtherInfo
 * prefills the form from saved info and locks the fields for accounts that are already
 * name-authenticated.
 */
package com.velvetec.main.mvp.account;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.IndustryDirection;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.CommEditText;
import com.velvetec.main.mvp.account.bean.CerOtherInfo;
import com.yangchangfu.pickview_lib.PickView;

import java.util.List;
import java.util.Map;

/**
 * 实名认证工作信息
 */

public class RealNameWorkerFragment extends BaseFragment implements View.OnClickListener {
    private TextView industryTxt;
    private CommEditText companyNameEdit;
    private CommEditText companyAddrEdit;
    /**
     * Fetched from the host activity on each industry click and null until the first click;
     * getSelectedIndustry resolves selectedIndex against it.
     */
    private List<IndustryDirection.DataBean.IndustryListBean> industryList;
    // -1 means no industry has been picked yet
    private volatile int selectedIndex = -1;
    private PickView industryPicker;
    private CerOtherInfo cerOtherInfo;

    /**
     * 填充实名认证工作信息数据
     */
    public Map<String, String> fillParams(Map<String, String> params) {
        // industryName is whatever text the industry view shows. indusId comes from the saved info
        // only when saved info exists and no row has been picked; otherwise it is the mid of the
        // selected list item.
        if (params != null) {
            params.put("compAddr", companyAddrEdit.getText().toString());
            params.put("compName", companyNameEdit.getText().toString());
            params.put("industryName", industryTxt.getText().toString());
            if (cerOtherInfo != null && selectedIndex == -1) {
                params.put("indusId", cerOtherInfo.getIndusId());
            } else {
                params.put("indusId", String.valueOf(getSelectedIndustry().getMid()));
            }
            // Fixed user type for worker submissions; the student form sends "3".
            params.put("userType", "1");
        }
        return params;
    }

    @Override
    protected void initViews(View root) {
        industryTxt = (TextView) root.findViewById(R.id.industry_txt);
        // The picker is created once here and reused; every industry click replaces its items.
        industryPicker = new PickView(context);
        industryPicker.setOnSelectListener(pickListener);
    }

    public void setOtherInfo(CerOtherInfo other) {
        if (other != null) {
            cerOtherInfo = other;
            companyNameEdit.setText(other.getCompName());
            companyAddrEdit.setText(other.getCompAddr());
            industryTxt.setText(other.getIndustryName());
            UserEntity entity = AccountManager.getInstance().getUserEntity();
            if (entity != null && entity.getData() != null && AppUtil.isNameAuthenticated(entity.getData())) {
                lockIndustryField();
            }
        }
    }

    /**
     * Only events from industryPicker are handled. The listener stores the picked row index and
     * shows the picked name.
     */
    private PickView.OnSelectListener pickListener = new PickView.OnSelectListener() {
        @Override
        public void onSelect(View pick, int[] indexes, String name) {
            if (pick == industryPicker) {
                selectedIndex = indexes[0];
                industryTxt.setText(name);
            }

        }
    };

    @Override
    protected void initListeners(View root) {
        companyNameEdit = (CommEditText) root.findViewById(R.id.commpany_name);
        companyAddrEdit = (CommEditText) root.findViewById(R.id.commpany_addr);
        // Company names are capped at 49 characters and addresses at 99.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(49)};
        companyNameEdit.getEditText().setFilters(filters);
        companyAddrEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(99)});
        companyNameEdit.getHinView().setText(R.string.input_company_name_hint);
        companyAddrEdit.getHinView().setText(R.string.company_address_hint);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.realname_worker_fragment;
    }

    @Override
    protected void initData() {
        industryTxt.setOnClickListener(this);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Indexes industryList directly with selectedIndex, which pickListener sets. Returns null
     * while the list has not been fetched.
     */
    public IndustryDirection.DataBean.IndustryListBean getSelectedIndustry() {
        IndustryDirection.DataBean.IndustryListBean item = null;
        if (industryList != null) {
            item = industryList.get(selectedIndex);
        }
        return item;
    }

    private void disableEdit(CommEditText editText) {
        editText.getEditText().setEnabled(false);
        editText.getEditText().setClickable(false);
    }

    /**
     * Disables the industry trigger, removes its compound drawables, and disables both company
     * editors.
     */
    public void lockIndustryField() {
        industryTxt.setEnabled(false);
        industryTxt.setClickable(false);
        industryTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        disableEdit(companyNameEdit);
        disableEdit(companyAddrEdit);
    }


    /**
     * Checks the industry, then the company name, then the address, stopping at the first failure
     * with a toast. Industry counts as unpicked while its text equals the hint string; the empty
     * editors also take focus.
     */
    public boolean validateInput() {
        boolean valid = false;
        if (TextUtils.equals(industryTxt.getText().toString(), getResources().getString(R.string.industry_direction_hint))) {
            String msg = getResources().getString(R.string.industry_direction_hint);
            ToastUtil.showSafe(context, msg);
        } else if (TextUtils.isEmpty(companyNameEdit.getText())) {
            String msg = getResources().getString(R.string.input_company_name);
            ToastUtil.showSafe(context, msg);
            companyNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(companyAddrEdit.getText())) {
            String msg = getResources().getString(R.string.input_company_address);
            ToastUtil.showSafe(context, msg);
            companyAddrEdit.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }


    public boolean dismissPicker() {
        boolean ret = false;
        if (industryPicker != null && industryPicker.isShowing) {
            industryPicker.dismiss();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.industry_txt:
                // The cast requires the hosting activity to be a RealNameAuthActivity. The list is
                // refetched on every click, and any open picker is dismissed before its items are
                // replaced.
                industryList = ((RealNameAuthActivity) getActivity()).getIndustryList();
                if (industryPicker != null) {
                    industryPicker.dismiss();
                }
                industryPicker.setPickerView(FormatUtils.toIndustryItems(industryList), PickView.Style.SINGLE);
                industryPicker.show();
                break;
        }
    }
}
