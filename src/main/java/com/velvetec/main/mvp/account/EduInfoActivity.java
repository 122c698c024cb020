/*
 * Lets the user view and edit one education record. After creation it asks the presenter to load
 * the saved record and the education types. The load-success callback copies the record into the
 * widgets and into the five string fields that submit() later checks and sends. Two maps built
 * from resource arrays, each from code to display label, feed the level and type pickers, and a
 * picked label is mapped back to its code by value. The year rows share one dialog whose callback
 * branches on timeField, which onClick sets first. All presenter callbacks share one progress HUD.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.CommCursorRightEditText;
import com.velvetec.main.mvp.account.bean.EduInfoEntity;
import com.velvetec.main.mvp.account.bean.EducationEntity;
import com.velvetec.main.mvp.account.presenter.EduPresenter;
import com.velvetec.main.mvp.account.identity.EduPresenterImpl;
import com.velvetec.main.mvp.account.callback.EduView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.yangchangfu.pickview_lib.PickView;
import com.yangchangfu.pickview_lib.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 类描述：教育信息
 */
public class EduInfoActivity extends BaseActivity implements View.OnClickListener, EduView {

  Toolbar toolbar;

  TextView eduLevelText;

  TextView startYearText;

  CommCursorRightEditText schoolNameEdit;

  TextView graduateYearText;

  TextView eduTypeText;

  RelativeLayout eduLevelLayout;

  RelativeLayout schoolOpenTimeYearLayout;

  RelativeLayout graduationYearLayout;

  LinearLayout schoolNameLayout;

  RelativeLayout eduTypeLayout;

  Button submitButton;

  TextView pageTitle;

  TwinklingRefreshLayout refreshLayout;

  /**
   * Tells the year dialog's callback which field to fill, either "startYear" or "graduateYear".
   * onClick sets it just before opening the dialog, and an empty value makes callPhone show
   * nothing.
   */
  private String timeField = "";
  /**
   * Shared by the load and submit callbacks. It is created lazily and set back to null by
   * dismissProgress, so the next start callback builds a new one.
   */
  private KProgressHUD progressHud2;
  /**
   * Keys are the codes sent to the server as "educate", values are the labels shown to the user;
   * eduTypeMap works the same way for "eduType".
   */
  Map<String, String> eduLevelMap;
  Map<String, String> eduTypeMap;
  EduPresenter presenter;
  PickView eduLevelPicker;
  PickView eduTypePicker;

  /**
   * This field and the four below are what submit() sends. Each is filled either by fillEducation
   * from loaded data or by a picker or dialog callback, and an empty string means nothing has been
   * chosen yet.
   */
  String educateCode = "";

  String startYear = "";

  String schoolName = "";

  String graduateYear = "";

  String eduType = "";

  @Override
  protected void initIntentData() {

  }

  /**
   * Builds both code-to-label maps from parallel key and label arrays, then the presenter. While
   * these are null, onPostCreate sends no load requests and neither picker opens.
   */
  @Override
  protected void setListeners() {
    eduLevelMap = FormatUtils.zipToLinkedMap(
        getResources().getStringArray(R.array.edu_level_key_array),
        getResources().getStringArray(R.array.edu_level_array));
    eduTypeMap = FormatUtils.zipToHashMap(
        getResources().getStringArray(R.array.edu_type_key_array),
        getResources().getStringArray(R.array.edu_type_array));
    presenter = new EduPresenterImpl(getApplicationContext(), this);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    refreshLayout = findView(R.id.refresh);
    BezierLayout headerView = new BezierLayout(this);
    refreshLayout.setHeaderView(headerView);

    // Pure-scroll mode gives the layout its overscroll effect only, with no refresh action.
    refreshLayout.setPureScrollModeOn(true);

    eduLevelLayout = findView(R.id.rl_edu_level);
    schoolOpenTimeYearLayout = findView(R.id.rl_select_school_open_time_year);
    schoolNameLayout = findView(R.id.rl_select_school_name);
    graduationYearLayout = findView(R.id.rl_select_graduation_year);
    eduTypeLayout = findView(R.id.rl_select_edu_type);

    eduLevelText = findView(R.id.tv_edu_level);
    startYearText = findView(R.id.tv_open_time_year);
    schoolNameEdit = findView(R.id.cet_school_name);
    // The school name is typed, not picked, so submit() reads it from this field's text rather
    // than from a picker callback.
    schoolNameEdit.getHinView().setText(R.string.select_school_name);
    schoolNameEdit.getEditText().setLines(1);

    graduateYearText = findView(R.id.tv_graduation_year);
    eduTypeText = findView(R.id.tv_edu_type);
    submitButton = findView(R.id.btn_submit);
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    eduLevelLayout.setOnClickListener(this);
    schoolOpenTimeYearLayout.setOnClickListener(this);
    graduationYearLayout.setOnClickListener(this);
    eduTypeLayout.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  protected boolean isFullScreen() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_edu_info;
  }

  @Override
  public boolean isSupportSwipeBack() {
    return true;
  }

  /**
   * All title setup is skipped if the layout has no toolbar. The visible title is pageTitle's
   * text, because the action bar's own title is hidden.
   */
  @Override
  protected void initTitleBar() {
    toolbar = findView(R.id.toolbar);
    if (toolbar != null) {
      setTitle("");
      pageTitle = findView(R.id.tv_page_title);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
      }
      pageTitle.setText(R.string.edu_info);
      // The up arrow goes through exitPage, so an open picker closes before the page does.
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          exitPage();
        }
      });
    }
  }

  @Override
  protected void releaseResources() {
    if (presenter != null) {
      // Pending requests are cancelled before the presenter is destroyed, and the field is nulled
      // so later null checks in submit and onPostCreate skip it.
      presenter.cancelRequests();
      presenter.destroy();
      presenter = null;
    }
  }

  @Override
  public void onLoadEduInfoStart(int requestId) {
    // Reuses the existing HUD if one is still held, otherwise creates a new one.
    if (progressHud2 == null) {
      progressHud2 = KProgressHUD.create(this);
    }

    progressHud2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    progressHud2.setCancellable(true);
    progressHud2.setMaxProgress(2);
    progressHud2.setDimAmount(0.5f);
    progressHud2.show();
  }

  @Override
  public void onSubmitEduInfoStart(int requestId) {
    // Blocks repeated taps while the save is in flight. The failure and error callbacks enable the
    // button again; on success the page closes instead.
    submitButton.setEnabled(false);
    if (progressHud2 == null) {
      progressHud2 = KProgressHUD.create(this);
    }

    progressHud2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    progressHud2.setCancellable(true);
    progressHud2.setMaxProgress(2);
    progressHud2.setDimAmount(0.5f);
    progressHud2.show();
  }

  @Override
  public void onSubmitEduInfoFinish(int requestId) {
    dismissProgress();
  }

  @Override
  public void onLoadEduInfoFinish(int requestId) {
    dismissProgress();
  }

  @Override
  public void onLoadEduTypeFailed(int requestId, String warn) {

  }

  @Override
  public void onLoadEduTypeError(int requestId, String code, String warn) {

  }

  @Override
  public void onLoadEduInfoFailed(int requestId, String error) {
    dismissProgress();
  }

  @Override
  public void onSubmitEduInfoFailed(int requestId, String error) {
    dismissProgress();
    submitButton.setEnabled(true);
  }

  @Override
  public void onLoadEduTypeStart(int requestId) {

  }

  @Override
  public void onLoadEduTypeFinish(int requestId) {

  }

  @Override
  public void onLoadEduInfoError(int requestId, String code, String message) {
    dismissProgress();
  }

  @Override
  public void onSubmitEduInfoError(int requestId, String code, String message) {
    submitButton.setEnabled(true);
    dismissProgress();
  }

  @Override
  public void onLoadEduTypeSuccess(int requestId, EduInfoEntity eduInfo) {

  }

  @Override
  public void onLoadEduInfoSuccess(int requestId, EducationEntity.DataBean education) {
    if (AppUtil.isDebuggable()) {
      LogUtils.error("" + education.toString());
    }
    dismissProgress();
    // The HUD is dismissed first, and the widgets are filled only when a record came back.
    if (education != null) {
      fillEducation(education);
    }
  }

  @Override
  public void onSubmitEduInfoSuccess(int requestId, SimpleBaseResponse data) {
    dismissProgress();
    ToastUtil.showSafe(this, data.getResultMessage());
    // Posts "update_data" with the tag "update_user_info" so that subscribers elsewhere can
    // refresh, then closes through exitPage.
    EventBus.getDefault().post("update_data", "update_user_info");
    exitPage();
  }

  /**
   * Copies the years and the school name into both the widgets and the fields. For type and level,
   * the raw code is always stored, but a label is shown only when the code is a key of its map.
   * For example, if getEducate() returns a code missing from eduLevelMap, educateCode still takes
   * it and submit sends it, while eduLevelText keeps its earlier text.
   */
  private void fillEducation(EducationEntity.DataBean education) {
    if (education != null) {
      startYearText.setText(education.getStartYear());
      startYear = education.getStartYear();
      schoolNameEdit.setText(education.getSchool());
      schoolName = education.getSchool();

      graduateYearText.setText(education.getGraduateYear());
      graduateYear = education.getGraduateYear();

      eduType = education.getEduType();
      educateCode = education.getEducate();
      if (eduTypeMap != null && eduTypeMap.size() > 0 && eduTypeMap.containsKey(education.getEduType())) {
        String eduTypeValue = eduTypeMap.get(education.getEduType());
        eduTypeText.setText(eduTypeValue);
      }

      if (eduLevelMap != null && eduLevelMap.size() > 0 && eduLevelMap.containsKey(education.getEducate())) {
        String eduLevelValue = eduLevelMap.get(education.getEducate());
        eduLevelText.setText(eduLevelValue);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Each clickable row opens its own picker or dialog, and the button submits. The two year rows
    // share one dialog and differ only in the timeField value and the title.
    switch (v.getId()) {
      case R.id.rl_edu_level:
        initSwipeBack();
        break;
      case R.id.rl_select_school_open_time_year:
        timeField = "startYear";
        callPhone(getResources().getString(R.string.school_open_time_year));
        break;
      case R.id.rl_select_graduation_year:
        timeField = "graduateYear";
        callPhone(getResources().getString(R.string.graduation_year));
        break;
      case R.id.rl_select_edu_type:
        showEduTypePicker();
        break;
      case R.id.btn_submit:
        submit();
        break;
      default:
        break;
    }
  }

  private void submit() {
    // Checks the five values in on-screen order and stops at the first empty one, showing that
    // field's own prompt. A null value also counts as empty.
    if (TextUtils.isEmpty(educateCode)) {
      ToastUtil.showShort(this, R.string.select_edu_level);
      return;
    }

    if (TextUtils.isEmpty(startYear)) {
      ToastUtil.showShort(this, R.string.select_school_open_time_year);
      return;
    }

    // Typing never updates schoolName, so it is read from the edit text here.
    schoolName = schoolNameEdit.getText();
    if (TextUtils.isEmpty(schoolName)) {
      ToastUtil.showShort(this, R.string.select_school_name);
      return;
    }

    if (TextUtils.isEmpty(graduateYear)) {
      ToastUtil.showShort(this, R.string.select_graduation_year);
      return;
    }

    if (TextUtils.isEmpty(eduType)) {
      ToastUtil.showShort(this, R.string.select_edu_type);
      return;
    }

    if (presenter != null) {
      // Starts from the base header map and adds the five values. Note that the graduation year
      // goes under the key "graduYear".
      Map<String, String> params = ApiConstants.buildBaseHeaders(this);
      params.put("eduType", eduType);
      params.put("educate", educateCode);
      params.put("graduYear", graduateYear);
      params.put("school", schoolName);
      params.put("startYear", startYear);
      presenter.saveEduInfo(params);
    }
  }

  private void initSwipeBack() {
    // Shows the education-level picker. It is built only once, on the first tap, and only if the
    // level map has entries; later taps reuse it.
    if (eduLevelMap != null && eduLevelMap.size() != 0) {
      if (eduLevelPicker == null) {
        eduLevelPicker = new PickView(this);
        eduLevelPicker.setPickerView(toPickItemList(eduLevelMap), PickView.Style.SINGLE);

        eduLevelPicker.setOnSelectListener(new PickView.OnSelectListener() {
          @Override
          public void onSelect(View view, int[] position, String text) {
            if (eduLevelText != null) {
              eduLevelText.setText(text);
            }
            // position[0] indexes a list rebuilt from the same map, so it lines up with the
            // picker's rows only while the map's iteration order stays the same. The label at that
            // row is then mapped back to a code. For example, a pick of row 2 takes the third
            // entry's value, and findKeyByValue returns that entry's key.
            educateCode = findKeyByValue(eduLevelMap, toPickItemList(eduLevelMap).get(position[0]).a);
          }
        });
      }
      eduLevelPicker.show();
    }
  }

  private void showEduTypePicker() {
    // Works like the level picker, but for eduTypeMap and the eduType field.
    if (eduTypeMap != null && eduTypeMap.size() != 0) {
      if (eduTypePicker == null) {
        eduTypePicker = new PickView(this);
        eduTypePicker.setPickerView(toPickItems(eduTypeMap), PickView.Style.SINGLE);

        eduTypePicker.setOnSelectListener(new PickView.OnSelectListener() {
          @Override
          public void onSelect(View view, int[] position, String text) {
            if (eduTypeText != null) {
              eduTypeText.setText(text);
            }
            eduType = findKeyByValue(eduTypeMap, toPickItems(eduTypeMap).get(position[0]).a);
          }
        });
      }
      eduTypePicker.show();
    }
  }

  /**
   * 将Map的值转换为选择项列表
   */
  private List<a> toPickItemList(Map<String, String> map) {
    // Returns null, not an empty list, when the map is null or empty. Callers avoid that case by
    // checking the map first. It adds one item per entry, in map iteration order, with the item's
    // a field set to the entry's value; the keys are dropped.
    List<a> optionList = null;
    if (map != null && map.size() != 0) {
      optionList = new ArrayList<>();
      Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
      Map.Entry<String, String> entry;
      while (iterator.hasNext()) {
        entry = iterator.next();
        final a option = new a();
        option.a = entry.getValue();
        optionList.add(option);
      }
    }
    return optionList;
  }

  private void callPhone(String title) {
    // The dialog offers years only, from 1970-01-01 up to now. Its callback reads timeField when
    // the user confirms, not when the dialog opens.
    if (!TextUtils.isEmpty(timeField)) {
      TimePickerDialog yearPickerDialog = new TimePickerDialog.Builder()
          .setTitleStringId(title)
          .setYearText(getResources().getString(R.string.year))
          .setType(Type.YEAR)
          .setThemeColor(getResources().getColor(R.color.get_msg_code_textview_color))
          .setMinMillseconds(DateUtils.parseDateToMillis("1970-01-01"))
          .setMaxMillseconds(System.currentTimeMillis())
          .setCyclic(false)
          .setCallBack(new com.jzxiang.pickerview.listener.OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long selectedTime) {
              // The stored year is the part of the formatted date that DateUtils.getFirstSegment
              // returns, while the displayed text wraps that part in the year_01 format string.
              // The two can differ, just as fillEducation shows the loaded value without that
              // format.
              String fullTime = DateUtils.formatDate(selectedTime);
              String time = String.format(getResources().getString(R.string.year_01), DateUtils.getFirstSegment(fullTime));
              if (TextUtils.equals("startYear", timeField)) {
                startYearText.setText(time);
                startYear = DateUtils.getFirstSegment(fullTime);
              }
              if (TextUtils.equals("graduateYear", timeField)) {
                graduateYearText.setText(time);
                graduateYear = DateUtils.getFirstSegment(fullTime);
              }
            }
          })
          .build();
      yearPickerDialog.show(getSupportFragmentManager(), "timePickerDialog");
    }
  }

  private List<a> toPickItems(Map<String, String> map) {
    // Same conversion as toPickItemList, used here for the education-type picker.
    List<a> markerList = null;
    if (map != null && map.size() != 0) {
      markerList = new ArrayList<>();
      Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
      Map.Entry<String, String> entry;
      while (iterator.hasNext()) {
        entry = iterator.next();
        final a marker = new a();
        marker.a = entry.getValue();
        markerList.add(marker);
      }
    }
    return markerList;
  }

  /**
   * 根据值查找对应的键
   */
  private String findKeyByValue(Map<String, String> candidates, String value) {
    // A linear scan that returns the first key whose value matches; TextUtils.equals treats two
    // nulls as equal. It returns null when nothing matches or when the map is null or empty, and
    // submit() then treats the field as not chosen.
    if (candidates != null && candidates.size() != 0) {
      Iterator<Map.Entry<String, String>> iterator = candidates.entrySet().iterator();
      String key;
      Map.Entry<String, String> entry;
      while (iterator.hasNext()) {
        entry = iterator.next();
        key = entry.getKey();
        if (TextUtils.equals(entry.getValue(), value)) {
          return key;
        }
      }
    }
    return null;
  }

  @Override
  protected void exitPage() {
    // Back and up first close whichever picker is showing, checking the level picker before the
    // type picker. The page is left only when neither picker is showing.
    if (eduLevelPicker != null && eduLevelPicker.isShowing) {
      eduLevelPicker.dismiss();
    } else if (eduTypePicker != null && eduTypePicker.isShowing) {
      eduTypePicker.dismiss();
    } else {
      super.exitPage();
    }
  }

  private void dismissProgress() {
    // The HUD is dropped only if it was showing. A HUD that was created but not shown stays and is
    // reused by the next start callback.
    if (progressHud2 != null && progressHud2.isShowing()) {
      progressHud2.dismiss();
      progressHud2 = null;
    }
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after creation, so it depends on setListeners having built the presenter. Both loads
    // are given the same base-header map.
    if (presenter != null) {
      Map<String, String> params = ApiConstants.buildBaseHeaders(this);
      presenter.loadEduInfo(params);
      presenter.loadEduTypes(params);
    }
  }
}
