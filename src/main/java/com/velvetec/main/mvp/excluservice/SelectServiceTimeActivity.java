/*
 * Lets the user pick a service date and one time slot, then posts the pair on EventBus with the
 * tag selected_time_entity and closes. initIntentData takes the allowed date range (nowDate to
 * signScope) and serviceType from either an order or a home service entity, preferring the order.
 * onPostCreate defaults the date to nowDate and requests the time slots, and onSuccess loads them
 * into the grid adapter. Taps go through toggleTimeSlice, which keeps at most one slot in
 * selectedPeriods. The confirm menu item checks that a date and a slot are set before posting.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.excluservice.redbean.TimeSliceRequest;
import com.velvetec.main.mvp.excluservice.adapter.TimePeriodAdapter;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.bean.TimeSliceBean;
import com.velvetec.main.mvp.excluservice.entity.HasSelectedTimeEntity;
import com.velvetec.main.mvp.excluservice.entity.TimePeriodEntity;
import com.velvetec.main.mvp.home.widget.RentDaysDialog;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.widget.MeasureGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 选择服务时间
 */
public class SelectServiceTimeActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, HttpCallback {
  /** ActionBar */
  Toolbar toolbar;
  /** ActionBar 标题 */
  TextView titleText;
  /** 选择日期 */
  LinearLayout dateLayout;
  /** 日期文字 */
  TextView dateText;
  TimePeriodAdapter timeAdapter;
  /** 时间段 */
  MeasureGridView timeGrid;

  private List<TimePeriodEntity> selectedPeriods;
  private HasSelectedTimeEntity selectedTimeEntity;
  private PrepareOrderBean.DataBean orderData;
  private HomeServiceEntity serviceEntity;
  private List<TimePeriodEntity> timeSlices;
  /** 当前时间，服务日期的最小值 */
  private String nowDate;
  /** 签约有效期，服务日期的最大值 */
  private String signScope;
  /** 服务日期 */
  private String selectedDate = "";
  /** 服务时间类型 2 服务时间 4 取衣时间 */
  private String serviceType;

  /**
   * Single choice: tapping the selected slot clears it, and tapping another clears the previous
   * one first. With A selected, tapping B leaves only B; tapping B again leaves nothing.
   */
  private void toggleTimeSlice(int pos) {
    TimePeriodEntity item = (TimePeriodEntity) timeAdapter.getItem(pos);
    if (selectedPeriods.contains(item)) {
      item.setSelected(false);
      selectedPeriods.remove(item);
    } else {
      if (selectedPeriods.size() > 0) {
        for (TimePeriodEntity entity : selectedPeriods) {
          // Only entries still held by the adapter get their flag cleared; the list is emptied
          // either way.
          if (timeAdapter.getEntities().contains(entity)) {
            entity.setSelected(false);
          }
        }
        selectedPeriods.clear();
      }
      item.setSelected(true);
      selectedPeriods.add(item);
    }
    timeAdapter.notifyDataSetChanged();
  }

  private void initSwipeBack() {
    Map headers = ApiConstants.buildBaseHeaders(this);
    // Requests the time slots for the home, with homeId and type taken from the order when
    // present, else from the service entity. With neither, only the base headers go out.
    if (orderData != null) {
      headers.put("homeId", orderData.getHomeId());
      headers.put("type", orderData.getProductType());
    } else if (serviceEntity != null) {
      headers.put("homeId", serviceEntity.getHomeId());
      headers.put("type", serviceEntity.getType());
    }
    // The header map is logged only in debuggable builds.
    if (AppUtil.isDebuggable()) {
      LogUtils.error("time--params>>>" + headers.toString());
    }
    TimeSliceRequest.getInstance(this).loadHomeServiceTimeSlice(this, headers);
  }

  private void showDatePicker() {
    String tip = "";
    // The dialog title follows serviceType: "2" for service date, "4" for pickup date, otherwise
    // blank.
    if (TextUtils.equals(serviceType, "2")) {
      tip = "服务日期";
    } else if (TextUtils.equals(serviceType, "4")) {
      tip = "取衣日期";
    }
    String cancelText = getResources().getString(R.string.cancel);
    String confirmText = getResources().getString(R.string.confirm);
    // The picker is limited to nowDate through signScope and opens on the date already chosen.
    RentDaysDialog dialog =
        new RentDaysDialog.Builder(this).setTitle(tip).setCancelText(cancelText)
            .setConfirmText(confirmText).setServiceDate("service_date").setSelectedDate(selectedDate)
            .setStartDate(nowDate).setEndDate(signScope)
            .setListener(new RentDaysDialog.RentDaysListener() {
              @Override public void onCancel() {
              }

              // Cancelling, or confirming with no date, leaves selectedDate and the label
              // unchanged.
              @Override public void onConfirm(Date startDate) {
                if (startDate != null) {
                  selectedDate = DateUtils.formatDate(startDate);
                  dateText.setText(selectedDate);
                }
              }
            }).create();
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * Only the slot request reports here, so the result code is not checked.
   */
  @Override public void onSuccess(int what, Object data, String msg) {
    hideProgress();
    TimeSliceBean.DataBean dataBean =
        JSON.parseObject(JSONObject.toJSONString(data), TimeSliceBean.DataBean.class);
    timeSlices = dataBean.getSlices();
    // A reply without slots leaves the grid as it was.
    if (timeSlices != null) {
      timeAdapter.setEntities(timeSlices);
    }
  }

  /**
   * dateLayout and timeGrid are looked up here and used by initViews, so this must run before it.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    dateLayout = findView(R.id.ll_select_date);
    dateText = findView(R.id.tv_select_date);
    timeGrid = findView(R.id.mgv_time_period);
  }

  @Override protected boolean isFullScreen() {
    return false;
  }

  @Override public void onStart(int what) {
    showLoading();
  }

  @Override public void onFailure(int what, String code, String msg) {
    hideProgress();
    ToastUtil.showSafe(this, msg);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_select_service_time;
  }

  /**
   * selectedPeriods starts empty here, before any tap can reach toggleTimeSlice.
   */
  @Override protected void initViews(Bundle savedInstanceState) {
    dateLayout.setOnClickListener(this);
    timeAdapter = new TimePeriodAdapter(this);
    timeGrid.setAdapter(timeAdapter);
    timeGrid.setOnItemClickListener(this);
    selectedPeriods = new ArrayList<>();
  }

  @Override public void onFinish(int what) {
    hideProgress();
  }

  @Override protected void initTitleBar() {
    toolbar = findView(R.id.toolbar);
    titleText = findView(R.id.tv_page_title);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    setTitle("");
    // The title depends on serviceType, which initIntentData sets.
    if (TextUtils.equals(serviceType, "2")) {
      titleText.setText(getResources().getString(R.string.service_time_01));
    } else if (TextUtils.equals(serviceType, "4")) {
      titleText.setText(getResources().getString(R.string.take_clothes_time));
    }
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        exitPage();
      }
    });
  }

  @Override protected void setListeners() {
  }

  @Override protected void initIntentData() {
    Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
    if (bundle != null) {
      orderData =
          (PrepareOrderBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key");
      serviceEntity =
          (HomeServiceEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
      serviceType = bundle.getString("extra_bundle_key_str");
      // An order wins over a service entity when both are present. On the entity path, the
      // entity's type replaces the type string from the bundle.
      if (orderData != null) {
        nowDate = orderData.getNowDate();
        signScope = orderData.getSignScope();
      } else if (serviceEntity != null) {
        nowDate = serviceEntity.getNowDate();
        signScope = serviceEntity.getSignScope();
        serviceType = serviceEntity.getType();
      }
    }
  }

  @Override protected void releaseResources() {
  }

  @Override public boolean isSupportSwipeBack() {
    return true;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_select_date:
        showDatePicker();
        break;
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    toggleTimeSlice(position);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    switch (item.getItemId()) {
      case R.id.menu_confirm:
        // On a failed check a message is shown and false is returned, so the page stays open.
        if (TextUtils.isEmpty(selectedDate)) {
          ToastUtil.showSafe(this, "请选择日期");
          return handled;
        }
        if (selectedPeriods == null || selectedPeriods.size() == 0) {
          ToastUtil.showSafe(this, "请选择时段");
          return handled;
        }
        // Only the time range text of each chosen slot is posted, in selection order.
        List<String> times = new ArrayList<>();
        for (TimePeriodEntity entity : selectedPeriods) {
          times.add(entity.getTimeRange());
        }
        // selectedTimeEntity is created in onPostCreate, so the confirm item depends on that
        // having run.
        selectedTimeEntity.setSelectedDate(selectedDate);
        selectedTimeEntity.setTimeRangeList(times);
        EventBus.getDefault().post(selectedTimeEntity, "selected_time_entity");
        finish();
        break;
      default:
        break;
    }
    // handled stays false, so the item always goes on to the superclass as well.
    return handled || super.onOptionsItemSelected(item);
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    selectedTimeEntity = new HasSelectedTimeEntity();
    // The date defaults to nowDate, so confirming without opening the picker still sends a date.
    if (!TextUtils.isEmpty(nowDate)) {
      dateText.setText(nowDate);
      selectedTimeEntity.setSelectedDate(nowDate);
      selectedDate = nowDate;
    }
    // The slot request starts only after creation has finished, when the views and intent data are
    // ready.
    initSwipeBack();
  }

  /**
   * Styles the whole confirm title with the toolbar text color and a 15sp size every time the menu
   * is prepared.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    String confirmText = getResources().getString(R.string.confirm);
    SpannableString spannableString = new SpannableString(confirmText);
    spannableString.setSpan(
        new ForegroundColorSpan(getResources().getColor(R.color.tolbar_right_textcolor_01)), 0,
        confirmText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 0,
        confirmText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    menu.findItem(R.id.menu_confirm).setTitle(spannableString);
    return super.onPrepareOptionsMenu(menu);
  }
}
