/*
 * Provides the freelance-worker part of a real-name auth form: a profession text input and an
 * industry chosen in a PickView dialog. Industry rows are fetched from the host
 * RealNameAuthActivity each time the industry text is tapped, and industryIndex records the chosen
 * row. The host can prefill and lock the fields through setOtherInfo, check them with
 * validateInput, and then call fillParams to add the industry id, profession and user type to its
 * request map.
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

public class RealNameFreeWorkerFragment extends BaseFragment implements View.OnClickListener {
    private CommEditText professionInput;
    private TextView industryText;
    private PickView industryPicker;
    private List<IndustryDirection.DataBean.IndustryListBean> industryList;
    /**
     * Stays -1 until a row is picked. fillParams uses it to choose between the saved id and the
     * picked row.
     */
    private volatile int industryIndex = -1;
    private PickView.OnSelectListener pickListener = new PickView.OnSelectListener() {
        @Override
        public void onSelect(View view, int[] indexes, String textResult) {
            if (view == industryPicker) {
                industryIndex = indexes[0];
                industryText.setText(textResult);
            }
        }
    };

    private CerOtherInfo otherInfo;
    /**
     * Prefills profession and industry name from saved info and keeps that info for fillParams. If
     * the signed-in user is already name-authenticated, both fields are locked. The views must
     * already be bound, and a null info changes nothing.
     */
    public void setOtherInfo(CerOtherInfo info) {
        if (info != null) {
            this.otherInfo = info;
            professionInput.setText(info.getProfession());
            industryText.setText(info.getIndustryName());
            UserEntity userEntity = AccountManager.getInstance().getUserEntity();
            if (userEntity != null && userEntity.getData() != null) {
                if (AppUtil.isNameAuthenticated(userEntity.getData())) {
                    lockProfession();
                }
            }
        }
    }

    /**
     * With saved info and no new pick, the saved indusId is sent unchanged. Otherwise the picked
     * row's mid is sent; for example, mid 3 becomes "3". userType is always "2", and a null map is
     * returned as null with nothing added.
     */
    public Map<String, String> fillParams(Map<String, String> options) {
        if (options != null) {
            if (otherInfo != null && industryIndex == -1) {
                options.put("indusId", otherInfo.getIndusId());
            } else {
                IndustryDirection.DataBean.IndustryListBean selectedIndustry =
                        selectedIndustry();
                options.put("indusId", String.valueOf(selectedIndustry.getMid()));
            }
            options.put("profession", professionInput.getText().toString());
            options.put("userType", "2");
        }
        return options;
    }

    @Override
    protected void initViews(View root) {
        industryText = (TextView) root.findViewById(R.id.industry_txt);
        // picker
        industryPicker = new PickView(context);
        industryPicker.setOnSelectListener(pickListener);

    }

    @Override
    protected void initListeners(View root) {
        professionInput = (CommEditText) root.findViewById(R.id.perfsion_name);
        professionInput.getHinView().setText(R.string.please_input_workname);
        // Profession input is capped at 49 characters.
        professionInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(49)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.realname_freeworker_fragment;
    }

    @Override
    protected void initData() {
        industryText.setOnClickListener(this);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Returns the picked row, or null while the list has not been fetched, which stays the case
     * until the industry text is first tapped.
     */
    public IndustryDirection.DataBean.IndustryListBean selectedIndustry() {
        return industryList != null ? industryList.get(industryIndex) : null;
    }

    /**
     * Disables the view and clears any drawables around its text.
     */
    private void lockView(TextView view) {
        view.setEnabled(false);
        view.setClickable(false);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    public void lockProfession() {
        professionInput.getEditText().setEnabled(false);
        professionInput.getEditText().setClickable(false);
        lockView(industryText);
    }
    /**
     * Checks industry first and then profession, stopping at the first failure with a prompt.
     * Industry counts as unset while the shown text still equals the hint string, so the layout
     * must start the text as that hint.
     */
    public boolean validateInput() {
        boolean pass = true;
        String industry = industryText.getText().toString();
        String industryHint = getResources().getString(R.string.industry_direction_hint);
        if (TextUtils.equals(industry, industryHint)) {
            pass = false;
            ToastUtil.showSafe(context, industryHint);
        } else if (TextUtils.isEmpty(professionInput.getText())) {
            pass = false;
            String workerHint = getResources().getString(R.string.please_input_workname);
            ToastUtil.showSafe(context, workerHint);
            professionInput.requestFocus();
        }
        return pass;
    }

    /**
     * Returns true only when it closed a showing picker, so a caller handling back can stop there.
     */
    public boolean dismissPicker() {
        boolean pass = false;
        if (industryPicker != null && industryPicker.isShowing) {
            industryPicker.dismiss();
            pass = true;
        }
        return pass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.industry_txt:
                // The cast requires the host to be RealNameAuthActivity, and the list is fetched
                // again on every tap.
                industryList = ((RealNameAuthActivity)getActivity()).getIndustryList();
                if (industryPicker != null) {
                    industryPicker.dismiss();
                }
                industryPicker.setPickerView(FormatUtils.toIndustryItems(industryList),
                        PickView.Style.SINGLE);
                industryPicker.show();
                break;

            default:
                break;
        }
    }
}
