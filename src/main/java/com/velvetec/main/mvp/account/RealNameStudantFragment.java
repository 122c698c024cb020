/*
 * Collects the student details for real-name verification: school name, enrolment year, graduation
 * year and education level. Both years are chosen in a year-only TimePickerDialog and the
 * education level in a single-column PickView, which is built from two string arrays zipped into a
 * map of code to display name. Picked values are kept in the string fields startYear, graduateYear
 * and eduLevelCode. fillParams falls back to a previously loaded CerOtherInfo for any of these
 * left empty. setOtherInfo reads views assigned in initViews and eduLevelNames assigned in
 * initListeners, so both must have run before it is called.
 */
package com.velvetec.main.mvp.account;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.CommEditText;
import com.velvetec.main.mvp.account.bean.CerOtherInfo;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.data.Type;
import com.yangchangfu.pickview_lib.PickView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 实名认证学生信息
 */

public class RealNameStudantFragment extends BaseFragment implements View.OnClickListener {
    private TextView startYearView;
    private TextView graduateYearView;
    private TextView eduLevelView;

    /**
     * Starts empty, and empty means "not picked on this screen": fillParams then substitutes the
     * saved value, and validateInput skips the year-order check.
     */
    private String eduLevelCode = "";
    private String startYear = "";
    private String graduateYear = "";
    /**
     * Set to "startYear" or "graduateYear" by onClick just before the shared year picker opens, so
     * the dialog callback knows which field to update.
     */
    private String pickerType = "";

    private CommEditText schoolNameEdit;
    private String[] eduLevelNames;
    /**
     * Built by FormatUtils.zipToLinkedMap from the key and name arrays. Picker rows come from
     * iterating it, and findKeyByValue turns a picked name back into its code.
     */
    private Map<String, String> eduLevelMap;//学历
    /**
     * Created on the first education-level click and reused afterwards, so its items are built
     * only once.
     */
    private PickView eduPicker;
    /**
     * Saved info passed to setOtherInfo; stays null when none was loaded.
     */
    private CerOtherInfo cerOtherInfo;

    /**
     * 填充提交实名认证的学校信息
     */
    public Map<String, String> fillParams(Map<String, String> params) {
        // A null map is returned unchanged. For each picked value, an empty field falls back to
        // cerOtherInfo. For example, if only the graduation year was re-picked, startYear and
        // educate come from the saved info and graduYear from the new pick. Without saved info,
        // the fields are sent as they are, empty strings included.
        if (params != null) {
            params.put("school", schoolNameEdit.getText().toString());
            if (cerOtherInfo != null) {
                if (startYear.equals("")) {
                    params.put("startYear", cerOtherInfo.getStartYear());
                } else {
                    params.put("startYear", startYear);
                }

                if (graduateYear.equals("")) {
                    params.put("graduYear", cerOtherInfo.getGraduYear());
                } else {
                    params.put("graduYear", graduateYear);
                }

                if (eduLevelCode.equals("")) {
                    params.put("educate", cerOtherInfo.getEducate());
                } else {
                    params.put("educate", eduLevelCode);
                }
            } else {
                params.put("startYear", startYear);
                params.put("graduYear", graduateYear);
                params.put("educate", eduLevelCode);
            }
            // Fixed user type sent with every student submission; the worker form sends "1"
            // instead.
            params.put("userType", "3");
        }
        return params;
    }

    @Override
    protected void initViews(View root) {
        startYearView = (TextView) root.findViewById(R.id.school_start_time);
        graduateYearView = (TextView) root.findViewById(R.id.school_end_time);
        schoolNameEdit = (CommEditText) root.findViewById(R.id.school_name);
        // Limits the school name to 49 characters through the inner EditText.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(49)};
        schoolNameEdit.getEditText().setFilters(filters);
        schoolNameEdit.getHinView().setText(R.string.please_input_schoolname);
        eduLevelView = (TextView) root.findViewById(R.id.edu_level);
    }

    /**
     * Prefills the form from saved info and locks every field when the current account is already
     * name-authenticated. The year views receive the saved text directly, but startYear and
     * graduateYear stay empty, so fillParams later sends the saved values.
     */
    public void setOtherInfo(CerOtherInfo other) {
        if (other != null) {
            cerOtherInfo = other;
            schoolNameEdit.setText(other.getSchool());
            startYearView.setText(other.getStartYear());
            graduateYearView.setText(other.getGraduYear());
            // The saved educate code is parsed as an integer and used as an index into
            // eduLevelNames, e.g. "2" shows eduLevelNames[2]; a non-numeric code throws
            // NumberFormatException.
            eduLevelView.setText(eduLevelNames[Integer.valueOf(other.getEducate())]);
            UserEntity entity = AccountManager.getInstance().getUserEntity();
            if (entity != null && entity.getData() != null && AppUtil.isNameAuthenticated(entity.getData())) {
                lockFields();
            }
        }
    }

    @Override
    protected void initListeners(View root) {
        // Loads the code and display-name arrays that setOtherInfo and showEduLevelPicker both
        // read.
        String[] educKeys = getResources().getStringArray(R.array.edu_level_key_array);
        eduLevelNames = getResources().getStringArray(R.array.edu_level_array);
        eduLevelMap = FormatUtils.zipToLinkedMap(educKeys, eduLevelNames);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.realname_studant_fragment;
    }

    @Override
    protected void initData() {
        startYearView.setOnClickListener(this);
        graduateYearView.setOnClickListener(this);
        eduLevelView.setOnClickListener(this);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Disables the school name editor and all three picker triggers. disableView also removes the
     * triggers' compound drawables.
     */
    public void lockFields() {
        schoolNameEdit.getEditText().setEnabled(false);
        schoolNameEdit.getEditText().setClickable(false);
        disableView(eduLevelView);
        disableView(graduateYearView);
        disableView(startYearView);
    }

    private void disableView(TextView textView) {
        textView.setEnabled(false);
        textView.setClickable(false);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Checks the fields in order and stops at the first failure, showing a toast; returns true
     * only if every check passes. A year or level view counts as unpicked while its text still
     * equals the prompt string.
     */
    public boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(schoolNameEdit.getText())) {
            String msg = getResources().getString(R.string.input_school_study);
            ToastUtil.showSafe(context, msg);
            schoolNameEdit.requestFocus();
        } else if (TextUtils.equals(startYearView.getText().toString(), getResources().getString(R.string.select_school_open_time_year))) {
            String msg = getResources().getString(R.string.select_school_open_time_year);
            ToastUtil.showSafe(context, msg);
        } else if (TextUtils.equals(graduateYearView.getText().toString(), getResources().getString(R.string.select_graduation_year))) {
            String msg = getResources().getString(R.string.select_graduation_year);
            ToastUtil.showSafe(context, msg);
        } else if ((!graduateYear.equals("") && !startYear.equals("")) && (Integer.valueOf(graduateYear) <= Integer.valueOf(startYear))) {
            String msg = "请选择正确毕业年份";
            ToastUtil.showSafe(context, msg);
        } else if (TextUtils.equals(eduLevelView.getText().toString(), getResources().getString(R.string.select_edu_level))) {
            String msg = getResources().getString(R.string.select_edu_level);
            ToastUtil.showSafe(context, msg);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns true only when an open education picker was actually closed, so the caller can tell
     * whether anything was dismissed.
     */
    public boolean dismissPicker() {
        boolean ret = false;
        if (eduPicker != null && eduPicker.isShowing) {
            eduPicker.dismiss();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_start_time:
                pickerType = "startYear";
                // The start year may range from getYearStartMillis(-10) up to now; the graduation
                // year from now up to getYearStartMillis(10).
                showYearPicker(getResources().getString(R.string.school_open_time_year), CalendarUtils2.getYearStartMillis(-10), System.currentTimeMillis());
                break;
            case R.id.school_end_time:
                pickerType = "graduateYear";
                showYearPicker(getResources().getString(R.string.graduation_year), System.currentTimeMillis(), CalendarUtils2.getYearStartMillis(10));
                break;
            case R.id.edu_level:
                showEduLevelPicker();
                break;
        }

    }

    /**
     * Linear scan returning the first key whose value equals val. Returns null when the map is
     * null or empty or nothing matches; with duplicate names, the first entry in iteration order
     * wins.
     */
    private String findKeyByValue(Map<String, String> map, String val) {
        String key = null;
        if (map != null && map.size() != 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (TextUtils.equals(entry.getValue(), val)) {
                    key = entry.getKey();
                    break;
                }
            }
        }
        return key;
    }

    /**
     * 显示年份的选择器
     */
    private void showYearPicker(String title, long min, long max) {
        // Nothing is shown while pickerType is empty; onClick always sets it before calling this.
        if (!TextUtils.isEmpty(pickerType)) {
            TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                    .setTitleStringId(title)
                    .setYearText(getResources().getString(R.string.year))
                    .setType(Type.YEAR)
                    .setThemeColor(getResources().getColor(R.color.get_msg_code_textview_color))
                    .setMinMillseconds(min)
                    .setMaxMillseconds(max)
                    .setCyclic(false)
                    .setCallBack(new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                            // The picked millis are formatted by DateUtils.formatDate, and the
                            // first segment is taken as the year. That raw segment is stored for
                            // submission and for the numeric comparison, while the year_01 format
                            // is used only for display.
                            String text = DateUtils.formatDate(millseconds);
                            String dateText = String.format(getResources().getString(R.string.year_01), DateUtils.getFirstSegment(text));
                            // pickerType is read when the callback fires rather than when the
                            // dialog was built, so it must not change while a dialog is open.
                            if (TextUtils.equals("startYear", pickerType)) {
                                startYearView.setText(dateText);
                                startYear = DateUtils.getFirstSegment(text);
                            }
                            if (TextUtils.equals("graduateYear", pickerType)) {
                                graduateYearView.setText(dateText);
                                graduateYear = DateUtils.getFirstSegment(text);
                            }

                        }
                    }).build();
            mDialogAll.show(getActivity().getSupportFragmentManager(), "timePickerDialog");
        }

    }

    /**
     * Returns null for a null or empty map; otherwise creates one item per entry, copying the
     * entry's value in map iteration order.
     */
    private List<com.yangchangfu.pickview_lib.a> buildPickerItems(Map<String, String> eduMap) {
        List<com.yangchangfu.pickview_lib.a> items = null;
        if (eduMap != null && eduMap.size() != 0) {
            items = new ArrayList<>();
            Iterator<Map.Entry<String, String>> iterator = eduMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                com.yangchangfu.pickview_lib.a item = new com.yangchangfu.pickview_lib.a();
                item.a = entry.getValue();
                items.add(item);
            }

        }
        return items;
    }

    /**
     * 显示学历的选择器
     */
    private void showEduLevelPicker() {
        // No picker is shown until initListeners has filled the map.
        if (eduLevelMap != null && eduLevelMap.size() != 0) {
            if (eduPicker == null) {
                eduPicker = new PickView(context);
                List<com.yangchangfu.pickview_lib.a> eduLevelItems = buildPickerItems(eduLevelMap);
                eduPicker.setPickerView(eduLevelItems, PickView.Style.SINGLE);
                eduPicker.setOnSelectListener(new PickView.OnSelectListener() {
                    @Override
                    public void onSelect(View view, int[] indexes, String name) {
                        if (eduLevelView != null) {
                            eduLevelView.setText(name);
                        }
                        // Rebuilds the item list, takes the value at the picked row and looks up
                        // its code. For example, row 1 gives the second entry's name and then that
                        // entry's key. If two codes share a name, the first code is stored.
                        eduLevelCode = findKeyByValue(eduLevelMap, buildPickerItems(eduLevelMap).get(indexes[0]).a);

                    }
                });
            }
            eduPicker.show();
        }

    }
}
