/*
 * Builds a bottom dialog for picking one rental day on a sliding calendar, fed with prices
 * converted from a RentalPayTypeBean. The Builder collects the title, button texts, date range, a
 * preset date and a listener. create() inflates the layout, sets the SlideCalendarView to
 * single-day selection and wires the buttons. A tapped day is stored in the builder's chosenDate
 * and shown in the title, and confirm passes that date to RentDaysListener.onConfirm. show() sets
 * the window's size, gravity and animation right before it appears.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.entity.ConvertData;
import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.calendar.RentPriceConverter;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.SlideCalendarView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RentDaysDialog extends Dialog {

    public RentDaysDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The window is configured here, not in create(), so the full-size layout, bottom gravity
        // and animation are set just before super.show() makes it visible.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //use defined animation
            window.getAttributes().windowAnimations = R.style.ChooseTypeDialog;
        }
        super.show();
    }

    public static class Builder {
        private Activity activity;
        private List<ConvertData> rentList;

        private RentDaysListener listener;
        private DateListener dateListener;

        private String title;
        private String cancelText;
        private String confirmText;
        private String selectedDate;

        private RentalPayTypeBean payType;
        private String serviceDate;
        private String startDate;
        private String endDate;
        /**
         * chosenDate is held by the builder, not the dialog, so two dialogs created from one
         * builder share the last picked day.
         */
        private Date chosenDate;
        private boolean dismissOnConfirm = true;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder setPayType(RentalPayTypeBean payType) {
            this.payType = payType;
            return this;
        }

        public Builder setListener(RentDaysListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
            return this;
        }

        public RentDaysDialog create() {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_choose_rentdays_bottom_dialog, null);
            // The same style serves as this dialog's theme and as the window animation set in
            // show().
            final RentDaysDialog dialog = new RentDaysDialog(activity, R.style.ChooseTypeDialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View viewAction = view.findViewById(R.id.view_dialog_choose_type);
            TextView cancelView = (TextView) view.findViewById(R.id.tv_dialog_choose_type_cancel);
            final TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_choose_type_title);
            TextView confirmView = (TextView) view.findViewById(R.id.tv_dialog_choose_type_confirm);

            // 日历控件
            SlideCalendarView calendarView = (SlideCalendarView) view.findViewById(R.id.dcv_calendar);

            // Texts whose setters were never called are null, and TextView shows null as empty
            // text.
            titleView.setText(title);
            cancelView.setText(cancelText);
            confirmView.setText(confirmText);

            calendarView.setMode(ScheduleMode.SINGLE);
            // The builder's startDate and endDate strings are passed through unchanged, and both
            // are null if their setters were never called.
            calendarView.setNowDateAndSignScope(startDate, endDate);

            // Only whether serviceDate is empty matters here. Its value is not handed to the
            // calendar.
            if (!TextUtils.isEmpty(serviceDate)) {
                calendarView.setServiceDateSelected(true);
            }
            // setData(null) runs only when payType or its data is missing. If the data exists but
            // its rent list is null or empty, setData is not called at all.
            if (payType != null && payType.getData() != null ) {
                List<RentPriceEntity> rentPriceList=payType.getData().getRentList();
                if( rentPriceList!= null && rentPriceList.size()>0){
                    // The converted list is also kept in the builder's rentList field.
                    rentList =  RentPriceConverter.convertRentPrices(rentPriceList);

                    calendarView.setData(rentList);
                }
            } else {
                calendarView.setData(null);
            }
            // The parsed date is made both the start date and the single selected day of the
            // calendar's schedule.
            if (!TextUtils.isEmpty(selectedDate)) {
                SimpleDate selectedDateSimple = CalendarUtils2.parseDate(selectedDate);
                SelectionState schedule = calendarView.getSchedule();
                schedule.setStartDate(selectedDateSimple);
                schedule.addSingleDay(selectedDateSimple);
                // parseDate's result goes into the schedule even when it is null. Only chosenDate
                // is guarded, so a null result leaves chosenDate unchanged.
                if (selectedDateSimple != null) {
                    chosenDate = SimpleDate.toCalendar(selectedDateSimple).getTime();
                }
            }

            calendarView.setOnDayItemClick(new SlideCalendarView.OnDayItemClickListener() {
                @Override
                public void onDayItemClick(SelectionState schedule, DayView dayView, SimpleDate simpleDate) {
                    if (simpleDate != null) {
                        // chosenDate stays null until a day is tapped, unless a date was preset.
                        chosenDate = SimpleDate.toCalendar(simpleDate).getTime();
                        // The title switches from the builder's text to the tapped day in
                        // yyyy-MM-dd form, using the default locale and time zone, and nothing
                        // here switches it back.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        titleView.setText(sdf.format(chosenDate));

                        if (dateListener != null) {
                            dateListener.onDateSelected(chosenDate);
                        }
                    }
                }
            });

            // A tap on viewAction closes the dialog without calling the listener, so neither
            // onCancel nor onConfirm is reported.
            viewAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnConfirm)
                        dialog.dismiss();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes before onCancel, so the callback runs while the dialog is
                    // already closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback. The date passed is null if no
                    // day was tapped and no date was preset.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm(chosenDate);
                    }
                }
            });

            return dialog;
        }

        /**
         * Like the other setters, this affects only dialogs created afterwards, because create()
         * reads the fields once.
         */
        public Builder setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate(String endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(@NonNull String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(@NonNull String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * The string must be in a form that CalendarUtils2.parseDate reads, and it is parsed only
         * inside create().
         */
        public Builder setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }
    }

    /**
     * onConfirm may receive null when the user confirms without picking a day and no date was preset.
     */
    public interface RentDaysListener {
        void onCancel();

        void onConfirm(Date date);
    }

    public interface DateListener {
        void onDateSelected(Date date);
    }
}
