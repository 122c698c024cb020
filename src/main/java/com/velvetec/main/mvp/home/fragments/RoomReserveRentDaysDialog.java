/*
 * Shows a bottom-anchored dialog where the user picks a rental start and end day on a sliding
 * range calendar. onCreateView reads optional rent data, a preselected start and end, a "now"
 * value and a scope value from the arguments. It gives the calendar the "now" and scope values and
 * restores the preselected range. onViewCreated then turns the rent prices into calendar data.
 * Confirm reads the range from the calendar, turns it into Date objects and passes them to
 * SelectListener. Cancel dismisses and calls onCancel, and every dismissal also notifies
 * DismissListener.
 */
package com.velvetec.main.mvp.home.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.util.TouchUtil;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoomReserveRentDaysDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private SlideCalendarView calendarView;

    /**
     * Range as text: first taken from the arguments, then rewritten in yyyy-MM-dd form by the
     * day-click handler once both ends are chosen.
     */
    private String startDate;
    private String endDate;
    private String nowDate;
    private String scopeDate;
    private RentalPayTypeBean.DataBean rentData;
    private List<ConvertData> convertDataList;

    /**
     * Static, so one value is shared by every instance of the dialog; onStart treats 0 as unset
     * and falls back to Gravity.BOTTOM.
     */
    private static int gravity;

    private SelectListener selectListener;
    private DismissListener dismissListener;

    /**
     * With null args no arguments are set, so onCreateView skips reading them: no range is
     * preselected and the calendar gets null "now" and scope values.
     */
    public static RoomReserveRentDaysDialog newInstance(Bundle args) {
        RoomReserveRentDaysDialog calendarDialog = new RoomReserveRentDaysDialog();
        if (args != null) {
            calendarDialog.setArguments(args);
        }
        return calendarDialog;
    }

    /**
     * 设置选择回调
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // With no listener, confirm does nothing and the dialog stays open.
                if (selectListener != null) {
                    SelectionState selected = calendarView.getSchedule();

                    SimpleDate startDay = selected.getStartDate();
                    SimpleDate endDay = selected.getEndDate();

                    Date startDate = null;
                    Date endDate = null;
                    if (startDay != null) {
                        startDate = SimpleDate.toCalendar(startDay).getTime();
                    }
                    if (endDay != null) {
                        endDate = SimpleDate.toCalendar(endDay).getTime();
                    }

                    // Only a start with no end is rejected, with a toast, and the dialog stays
                    // open; so endDate is never null when startDate is set, and an empty selection
                    // reaches onSelect(null, null).
                    if (startDate != null && endDate == null) {
                        ToastUtil.showShort(getActivity(), R.string.select_start_and_end_time_tip);
                        return;
                    }
                    dismiss();
                    selectListener.onSelect(startDate, endDate);
                }
                break;
            case R.id.tv_cancel:
                // 取消
                dismiss();
                if (selectListener != null) {
                    selectListener.onCancel();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requests a window with no title bar; a window feature must be requested before the
        // dialog's content is set, so this runs before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_reserve_days_select, container, false);

        // Each key is optional; a missing key leaves its field null.
        if (getArguments() != null) {
            rentData = (RentalPayTypeBean.DataBean) getArguments().getSerializable("extra_serializable_bundle_key");
            startDate = getArguments().getString("extra_bundle_key_str");
            endDate = getArguments().getString("extra_bundle_key_str_1");
            nowDate = getArguments().getString("extra_bundle_key_str_2");
            scopeDate = getArguments().getString("extra_bundle_key_str_3");
        }

        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        calendarView = (SlideCalendarView) view.findViewById(R.id.day_rent_calendar);

        calendarView.setMode(ScheduleMode.RANGE);
        // nowDate and scopeDate may be null here when no arguments were given.
        calendarView.setNowDateAndSignScope(nowDate, scopeDate);

        // The range is restored only when both ends are present; a lone start or end is ignored.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            SimpleDate start = CalendarUtils2.parseDate(startDate);
            SelectionState selected = calendarView.getSchedule();
            // 设置第一次选中的日期
            selected.setStartDate(start);
            // Each end is both stored as a range boundary and added as a selected single day, then
            // the pair is passed to setDateRange.
            selected.addSingleDay(start);

            SimpleDate end = CalendarUtils2.parseDate(endDate);
            // 设置第二次选中的日期
            selected.setEndDate(end);
            selected.addSingleDay(end);
            calendarView.setDateRange(start, end);
        }

        calendarView.setOnDayItemClick(new SlideCalendarView.OnDayItemClickListener() {
            @Override
            public void onDayItemClick(SelectionState schedule, DayView dayView, SimpleDate simpleDate) {
                // Fires on every day tap but rewrites the strings only once both ends exist, so a
                // tap that starts a new range keeps the previous text.
                if (schedule.getStartDate() != null && schedule.getEndDate() != null) {
                    SimpleDate start = schedule.getStartDate();
                    SimpleDate end = schedule.getEndDate();
                    Calendar startCalendar = SimpleDate.toCalendar(start);
                    Calendar endCalendar = SimpleDate.toCalendar(end);
                    // Pads month and day to two digits, so a fifth of March becomes "-03-05" after
                    // the year.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    startDate = sdf.format(startCalendar.getTime());
                    endDate = sdf.format(endCalendar.getTime());
                }
            }
        });
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        TouchUtil.setupTouchListener(view, new TouchUtil.OnTouchCallback() {
            @Override
            public void onTouch() {

            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists: it spans the full screen width and has a transparent
        // window background, so only the inflated layout is drawn.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (gravity != 0) {
            attributes.gravity = gravity;
        } else {
            attributes.gravity = Gravity.BOTTOM;
        }
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null rentData clears the calendar data; non-null rentData with a null or empty rent list
        // leaves setData uncalled.
        if (rentData != null) {
            List<RentPriceEntity> rentList = rentData.getRentList();
            if (rentList != null && rentList.size() > 0) {
                // The converted list is also kept in convertDataList.
                convertDataList = RentPriceConverter.convertRentPrices(rentList);
                calendarView.setData(convertDataList);
            }
        } else {
            calendarView.setData(null);
        }
    }



    /**
     * 选择回调
     */
    public interface SelectListener {
        /**
         * Per the check in onClick, endDate is non-null whenever startDate is non-null; both are
         * null when nothing was picked.
         */
        void onSelect(Date startDate, Date endDate);
        /**点击取消时被调用*/
        void onCancel();
    }

    /**
     * Called from onDismiss, so it fires after confirm, after cancel and on any other dismissal of
     * the dialog.
     */
    public interface DismissListener{
        void onDismissed();
    }
}
