/*
 * Lets the user pick one day on a sliding calendar in SINGLE mode and reports it as a Date. The
 * constructor takes the rent price data and the calendar's date scope from a Bundle. Each day tap
 * stores the tapped date in selectedDate, and the start button passes it to the
 * OnDateSelectedListener or shows a toast when no day has been picked. clearSelection resets both
 * the calendar's SelectionState and selectedDate.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.util.Date;
import java.util.List;

/**
 * 选择单日日历窗口
 */
public class SingleDayPickerPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private SlideCalendarView calendarView;
    private RentalPayTypeBean rentalPayType;
    private String startDateStr;
    private String endDateStr;
    private List<ConvertData> rentPrices;
    /**
     * The last tapped day as a Date. It is null until a day is tapped and again after
     * clearSelection, and it is kept apart from the calendar's SelectionState.
     */
    private Date selectedDate;
    private TextView startButton;

    private OnDateSelectedListener listener;

    public SingleDayPickerPopup(Activity activity, Bundle bundle) {
        super(activity);

        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_searchfilter_days_select, null);
        // No previous selection is read from the bundle, so selectedDate starts as null.
        if (bundle != null) {
            rentalPayType = (RentalPayTypeBean) bundle.getSerializable("extra_serializable_bundle_key");
            startDateStr = bundle.getString("extra_bundle_key_str_2");
            endDateStr = bundle.getString("extra_bundle_key_str_3");
        }

        startButton = (TextView) contentView.findViewById(R.id.start_button);
        calendarView = (SlideCalendarView) contentView.findViewById(R.id.day_rent_calendar);
        calendarView.setMode(ScheduleMode.SINGLE);
        calendarView.setNowDateAndSignScope(startDateStr, endDateStr);

        // Prices are set only for a non-empty rent list. With data present but an empty list
        // setData is skipped, while a missing pay type or missing data calls setData(null).
        if (rentalPayType != null && rentalPayType.getData() != null) {
            List<RentPriceEntity> list = rentalPayType.getData().getRentList();
            if (list != null && list.size() > 0) {
                rentPrices = RentPriceConverter.convertRentPrices(list);
                calendarView.setData(rentPrices);
            }
        } else {
            calendarView.setData(null);
        }

        calendarView.setOnDayItemClick(new SlideCalendarView.OnDayItemClickListener() {
            @Override
            public void onDayItemClick(SelectionState schedule, DayView dayView, SimpleDate date) {
                // Each tap overwrites the previous date; a null date leaves the earlier choice in
                // place.
                if (date != null) {
                    selectedDate = SimpleDate.toCalendar(date).getTime();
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
        calendarView.getSchedule().clearAll();
        // Reset together with the schedule; otherwise the start button would still report the old
        // day.
        selectedDate = null;

        // 刷新表格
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

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_button:
                if (listener != null) {
                    // The listener is called only with a non-null date. The popup is not dismissed
                    // here, so it stays open after the callback.
                    if (selectedDate == null) {
                        ToastUtil.showShort(context, R.string.select_long_and_end_time_tip);
                    } else {
                        listener.onDateSelected(selectedDate);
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
    public interface OnDateSelectedListener {
        /**
         * Receives a non-null date.
         */
        void onDateSelected(Date date);
    }
}
