/*
 * Popup with a single-selection calendar limited to a date range, plus a two-option radio choice.
 * The constructor inflates the layout and configures the window. initCalendar then sets the
 * calendar mode and range from rangeType, startTime and endTime, before bindListeners attaches
 * handlers. Choices are pushed out through CheckoutTimeSelectListener as they happen: the radio
 * label through onOptionSelected and a tapped day through onDateSelected. Neither choice dismisses
 * the popup, which closes only on a mask tap or a second toggle.
 */
package com.velvetec.main.mvp.usercenter.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.SlideCalendarView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.util.Date;

/**
 * 弹出此PopupWindow，用于接收时间选择
 */

public class CheckoutTimePopup extends PopupWindow {
    private Activity activity;
    /**
     * Label text of the last checked radio button; it stays null until the user picks one.
     */
    private String selectedOption;
    private String rangeType;
    private String startTime;
    private String endTime;
    private CheckoutTimeSelectListener listener;
    /**
     * Last date tapped on the calendar, matching what onDateSelected last received.
     */
    private Date selectedDate;

    View maskView;
    TextView titleText;
    SlideCalendarView calendarView;
    RelativeLayout timeContainer;
    RadioGroup radioGroup;
    RadioButton leftButton;
    RadioButton rightButton;

    public CheckoutTimePopup(Activity activity, int w, int h, String rangeType, String startTime, String endTime) {
        super(activity);
        this.activity = activity;
        this.rangeType = rangeType;
        this.startTime = startTime;
        this.endTime = endTime;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_choose_checkout_time_top_dialog, null);
        maskView = contentView.findViewById(R.id.half_transparent_mask);
        titleText = (TextView) contentView.findViewById(R.id.tv_rescind_or_check_out_title);
        calendarView = (SlideCalendarView) contentView.findViewById(R.id.dcv_calendar);
        timeContainer = (RelativeLayout) contentView.findViewById(R.id.rl_time_container);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_group);
        leftButton = (RadioButton) contentView.findViewById(R.id.rb_left);
        rightButton = (RadioButton) contentView.findViewById(R.id.rb_right);

        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        // Unlike the list popups, this window is not made focusable and outside touches are not
        // delivered to it, so dismissal relies on the mask or toggle.
        setOutsideTouchable(false);
        setTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        initCalendar();
        bindListeners();
    }

    private void initCalendar() {
        calendarView.setMode(ScheduleMode.SINGLE);
        calendarView.setRescind(true);
        calendarView.setData(null);
        // A rangeType of "1" hides the time row and sets rescind type 1, and "2" shows it and sets
        // type 2. Any other value sets no date range and leaves the row as inflated.
        if (TextUtils.equals(rangeType, "1")) {
            timeContainer.setVisibility(View.GONE);
            // startTime and endTime must be non-null for types 1 and 2. Dotted values are
            // converted by DateUtils.dotToSlash before being passed to setDateRange.
            if (startTime.contains(".")) {
                startTime = DateUtils.dotToSlash(startTime);
            }
            if (endTime.contains(".")) {
                endTime = DateUtils.dotToSlash(endTime);
            }
            calendarView.setCurRescindType(1);
            calendarView.setDateRange(startTime, endTime);
        } else if (TextUtils.equals(rangeType, "2")) {
            timeContainer.setVisibility(View.VISIBLE);
            if (startTime.contains(".")) {
                startTime = DateUtils.dotToSlash(startTime);
            }
            if (endTime.contains(".")) {
                endTime = DateUtils.dotToSlash(endTime);
            }
            calendarView.setCurRescindType(2);
            calendarView.setDateRange(startTime, endTime);
        }
    }

    private void bindListeners() {
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Both buttons are set explicitly, and the checked button's visible label, not its
                // id, becomes the reported option.
                switch (checkedId) {
                    case R.id.rb_left:
                        leftButton.setChecked(true);
                        rightButton.setChecked(false);
                        selectedOption = leftButton.getText().toString();
                        break;
                    case R.id.rb_right:
                        leftButton.setChecked(false);
                        rightButton.setChecked(true);
                        selectedOption = rightButton.getText().toString();
                        break;
                }
                // The listener fires on every change, including an id that matches neither case.
                // In that case the previous selectedOption, possibly null, is sent again.
                if (listener != null) {
                    listener.onOptionSelected(selectedOption);
                }

            }
        });

        calendarView.setOnDayItemClick(new SlideCalendarView.OnDayItemClickListener() {
            @Override
            public void onDayItemClick(SelectionState selectionState, DayView v, SimpleDate date) {
                // A null date is ignored; otherwise the SimpleDate is converted through a Calendar
                // into a Date, stored and reported without closing the popup.
                if (date != null) {
                    selectedDate = SimpleDate.toCalendar(date).getTime();
                    if (listener != null) {
                        listener.onDateSelected(selectedDate);
                    }
                }
            }
        });
    }

    public void setTitle(@StringRes int resId) {
        setTitleText(activity.getResources().getString(resId));
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            // update() after showing pushes the currently set width, height and flags to the
            // displayed window.
            showAsDropDown(anchor, 0, 0);
            update();
        } else {
            dismiss();
        }
    }

    public void setListener(CheckoutTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public interface CheckoutTimeSelectListener {
        void onOptionSelected(String text);
        void onDateSelected(Date date);
    }
}
