/*
 * Lets the user pick a start and an end date on a sliding calendar in RANGE mode and reports both
 * as Date values. The constructor reads its inputs from a Bundle (rent price data, the calendar's
 * date scope and a previous selection), sets up the calendar, and restores the previous range if
 * both ends were given. The start button reads the calendar's SelectionState and calls the
 * OnRangeSelectedListener only when both ends are set. clearSelection empties that state and
 * redraws the calendar.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.calendar.RentPriceConverter;
import com.velvetec.main.mvp.home.entity.ConvertData;
import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.SlideCalendarView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.util.Date;
import java.util.List;

/**
 * 选择日期范围窗口
 */
public class RangeDayPickerPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private SlideCalendarView calendarView;
    private RentalPayTypeBean rentalPayType;
    private String startDateStr;
    private String endDateStr;
    private List<ConvertData> rentPrices;
    private String selectedStartStr;
    private String selectedEndStr;
    private TextView startButton;

    /**
     * Set through setOnRangeSelectedListener; while it is null the start button has no effect.
     */
    private OnRangeSelectedListener listener;

    public RangeDayPickerPopup(Activity activity, Bundle bundle) {
        super(activity);

        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_searchfilter_days_select, null);
        // Without a bundle every input stays null: the scope strings reach setNowDateAndSignScope
        // as null and no earlier range is restored.
        if (bundle != null) {
            // str_2 and str_3 give the calendar's scope, and str and str_1 the previously selected
            // start and end.
            rentalPayType = (RentalPayTypeBean) bundle.getSerializable("extra_serializable_bundle_key");
            startDateStr = bundle.getString("extra_bundle_key_str_2");
            endDateStr = bundle.getString("extra_bundle_key_str_3");
            selectedStartStr = bundle.getString("extra_bundle_key_str");
            selectedEndStr = bundle.getString("extra_bundle_key_str_1");
        }

        startButton = (TextView) contentView.findViewById(R.id.start_button);
        calendarView = (SlideCalendarView) contentView.findViewById(R.id.day_rent_calendar);
        calendarView.setMode(ScheduleMode.RANGE);
        calendarView.setNowDateAndSignScope(startDateStr, endDateStr);

        // Prices are set only when the pay type has a non-empty rent list. If data is present but
        // the list is empty, setData is not called at all; a missing pay type or missing data
        // calls setData(null).
        if (rentalPayType != null && rentalPayType.getData() != null) {
            List<RentPriceEntity> list = rentalPayType.getData().getRentList();
            if (list != null && list.size() > 0) {
                rentPrices = RentPriceConverter.convertRentPrices(list);
                calendarView.setData(rentPrices);
            }
        } else {

            calendarView.setData(null);
        }

        // 设置上次选中的记录
        if (!TextUtils.isEmpty(selectedStartStr) && !TextUtils.isEmpty(selectedEndStr)) {
            // Each restored date is stored as the range start or end and also added as a single
            // day, and then setDateRange marks the span on the calendar.
            SimpleDate now = CalendarUtils2.parseDate(selectedStartStr);
            SelectionState schedule = calendarView.getSchedule();
            schedule.setStartDate(now);
            schedule.addSingleDay(now);
            SimpleDate end = CalendarUtils2.parseDate(selectedEndStr);
            schedule.setEndDate(end);
            schedule.addSingleDay(end);
            calendarView.setDateRange(now, end);
        }

        calendarView.setOnDayItemClick(new SlideCalendarView.OnDayItemClickListener() {
            @Override
            public void onDayItemClick(SelectionState schedule, DayView dayView, SimpleDate date) {
                if (schedule.getStartDate() != null && schedule.getEndDate() == null) {
                } else if (schedule.getStartDate() == null || schedule.getEndDate() == null) {
                } else {
                    return;
                }
            }
        });

        setContentView(contentView);

        setWidth(ScreenUtils.getScreenWidth(activity));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initListeners();
    }

    private void initListeners() {
        startButton.setOnClickListener(this);
    }

    /**
     * 清空选中
     */
    public void clearSelection() {
        // Clears the selection model first, then the displayed range, then redraws the pager so
        // that its pages drop the old marks.
        calendarView.getSchedule().clearAll();
        calendarView.resetDateRange();

        // 刷新状态
        calendarView.getmPagerAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the popup under the anchor when it is hidden, otherwise dismisses it.
     */
    public void toggleDropDown(View anchorView) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchorView, 0, 0);
            this.update();
        } else {
            this.dismiss();
        }
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_button:
                if (listener != null) {
                    SelectionState schedule = calendarView.getSchedule();
                    Date startDate = null, endDate = null;
                    SimpleDate sd = schedule.getStartDate();
                    SimpleDate ed = schedule.getEndDate();
                    if (sd != null) {
                        // SimpleDate.toCalendar(...).getTime() turns the calendar's date into a
                        // java.util.Date for the listener.
                        startDate = SimpleDate.toCalendar(sd).getTime();
                    }
                    if (ed != null) {
                        endDate = SimpleDate.toCalendar(ed).getTime();
                    }

                    // Dismisses before the callback, so the popup is already closed when the
                    // listener runs.
                    if (startDate != null && endDate != null) {
                        dismiss();
                        listener.onRangeSelected(startDate, endDate);
                    } else if (startDate != null && endDate == null) {
                        // Reached for a start without an end, while the final else covers no start
                        // at all. Both show the same toast and return with the popup still open.
                        ToastUtil.showShort(context, R.string.select_start_and_end_time_tip);
                        return;
                    } else {
                        ToastUtil.showShort(context, R.string.select_start_and_end_time_tip);
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // 在 API 25 上将高度限制为锚点下方的剩余空间
            if (Build.VERSION.SDK_INT == 25) {
                WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight() - location[1] - anchor.getHeight() - yoff;
                this.setHeight(height);
            }

            super.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 天数选择回调
     */
    public interface OnRangeSelectedListener {
        /**
         * start and end are both non-null when this is called.
         */
        void onRangeSelected(Date start, Date end);
    }
}
