/*
 * Month-paging calendar that pairs a MonthView header with a WrapContentViewPager whose pages come
 * from a CalendarViewPagerAdapter. Each page position maps to a year and month through
 * CalendarUtils2, counted from startYear and startMonth. Selecting a page retitles the header and
 * refreshes that page's MultiSelectView. The configuration setters forward to the adapter, while
 * setData attaches it to the pager, routes its click and schedule callbacks back into this view
 * and jumps to page 500. Day clicks and schedule changes are then relayed to the listeners
 * registered here.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.ConvertData;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.adapter.CalendarViewPagerAdapter;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.adapter.ItemCollection;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.util.Calendar;
import java.util.List;

public class SlideCalendarView extends LinearLayout
        implements CalendarViewPagerAdapter.DayClickListener,
        CalendarViewPagerAdapter.ScheduleChangedListener,
        MonthView.MonthSwitchListener {

    private MonthView monthView;
    private ViewPager viewPager;
    private CalendarViewPagerAdapter adapter;

    private SelectionState schedule;
    private List<ConvertData> data;
    private OnDayItemClickListener dayItemListener;         //日期点击事件
    private OnDayScheduleChangeListener scheduleListener;   //选择变化事件

    private int startYear;
    private int startMonth;
    /**
     * Index of the visible page. It starts at 500 to match the page setData opens on, and both
     * arrow handlers step from it.
     */
    private int currentPosition = 500;

    public SlideCalendarView(Context context) {
        this(context, null);
    }

    public SlideCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlideCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Reference year and month from which setDateTitle counts page positions.
        startYear = CalendarUtils2.getMinYear();
        startMonth = CalendarUtils2.getShiftedMonth();

        LayoutInflater.from(getContext()).inflate(R.layout.view_slide_calendar, this, true);
        monthView = findViewById(R.id.view_date_select);
        monthView.setCallbackDateOperation(this);

        // The layout's pager is a WrapContentViewPager, so its height follows a measured page
        // instead of filling the parent.
        viewPager = (WrapContentViewPager) findViewById(R.id.vp_date_container);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setDateTitle(position);                                                             //设置年月
                ItemCollection<ConvertData> itemList = adapter.getItemList();

                if (itemList != null) {
                    // The item list and the page view are each null-checked first. The schedule's
                    // start date is pushed into the page before its days are reapplied for that
                    // page's own year and month.
                    MultiSelectView multiSelectView = adapter.getViewAt(position);
                    SelectionState schedule = adapter.getAvailableSchedule();
                    if (schedule != null && multiSelectView != null) {
                        multiSelectView.setFirstSelectedDate(schedule.getStartDate());
                    }
                    if (multiSelectView != null) {
                        itemList.applyDaysIfSet(multiSelectView, multiSelectView.year, multiSelectView.month);       //刷新此页数据
                        System.out.println("刷新了" + (multiSelectView.month + 1) + "月数据");
                    }
                }

                // Recorded last, so later arrow taps step from the page just selected.
                currentPosition = position;
                System.out.println("--------------");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter is built around this SelectionState, so getSchedule and the adapter share
        // one object; the setters below create them only when they are null.
        schedule = new SelectionState();
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
    }

    /**
     * 设置日历年月标题
     *
     * @param position this is the position from left to right;
     */
    private void setDateTitle(int position) {
        // Year and month both come from the same position and start point, keeping header and page
        // in step; month stays zero-based because MonthView adds one.
        int year = CalendarUtils2.getYearForMonth(startYear, startMonth, position);
        int month = CalendarUtils2.wrapMonth(startMonth, position);
        monthView.setDateTitle(year, month);
    }

    /**
     * 重设可选范围
     */
    public void resetDateRange() {
        // Does nothing while the adapter has no item list.
        ItemCollection<ConvertData> itemList = adapter.getItemList();
        if (itemList != null) {
            itemList.clearRanges();

            // Today and today plus six days are taken from tmin before its year is changed, so
            // only the lower bound of the first range uses year 0.
            Calendar tmin = Calendar.getInstance();
            SimpleDate dateMin = new SimpleDate(tmin);
            SimpleDate dateMax = CalendarUtils2.addDays(SimpleDate.toCalendar(dateMin).getTime(), 6);
            tmin.set(Calendar.YEAR, 0);
            // Replaces all ranges with two: from year 0 up to today, and from today + 6 days to
            // the latest year the calendar can hold. Both are added with the flag false.
            itemList.addRange(new SimpleDate(tmin), dateMin, false);
            Calendar tmax = Calendar.getInstance();
            // The upper bound keeps today's month and day but uses the largest year this Calendar
            // allows.
            tmax.set(Calendar.YEAR, tmax.getActualMaximum(Calendar.YEAR));
            itemList.addRange(dateMax, new SimpleDate(tmax), false);
        }
    }

    @Override
    public void onNextMonth(int year, int month) {
        // The year and month arguments go unused. From page 500 the pager animates to 501, and
        // onPageSelected then retitles the header and moves currentPosition; at 1000 the tap is
        // ignored.
        if (currentPosition < 1000) {
            viewPager.setCurrentItem(currentPosition + 1, true);
        }
    }

    @Override
    public void onDayClick(SelectionState schedule, DayView data, SimpleDate date) {
        if (dayItemListener != null) {
            dayItemListener.onDayItemClick(schedule, data, date);
        }
    }

    /**
     * 设置日期可选范围
     *
     * @param startDate schedule start date
     * @param endDate schedule end date
     */
    public void setDateRange(SimpleDate startDate, SimpleDate endDate) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        // The range is only handed to the adapter; this method refreshes no page itself.
        adapter.setPendingRange(startDate, endDate);
    }

    /**
     * Shares the setDateRange name but passes two labels, not dates, to the adapter.
     */
    public void setDateRange(String topText, String bottomText) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        adapter.setTopAndBottomText(topText, bottomText);
    }

    @Override
    public void onScheduleChanged(List<Calendar> addDates, List<Calendar> removeDates) {
        if (scheduleListener != null) {
            // The listener receives the adapter's available schedule with the added and removed
            // dates, not this view's schedule field.
            scheduleListener.onScheduleChanged(adapter.getAvailableSchedule(), addDates, removeDates);
        }
    }

    @Override
    public void onPreviousMonth(int year, int month) {
        // Counterpart of onNextMonth: at position 0 the tap is ignored.
        if (currentPosition > 0) {
            viewPager.setCurrentItem(currentPosition - 1, true);
        }
    }

    /**
     * Returns this view's own SelectionState, the one the adapter was built with.
     */
    public SelectionState getSchedule() {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        return schedule;
    }

    public CalendarViewPagerAdapter getmPagerAdapter() {
        return adapter;
    }

    public void setCurRescindType(int curRescindType) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        adapter.setCurRescindType(curRescindType);
    }

    public void setData(List<ConvertData> data) {
        // Data and both callbacks go onto the adapter before setAdapter, and the pager then opens
        // on page 500. An offscreen limit of 1 keeps one neighbouring page on each side.
        this.data = data;
        adapter.setData(this.data);
        adapter.setClickListener((CalendarViewPagerAdapter.DayClickListener) this);
        adapter.setScheduleListener((CalendarViewPagerAdapter.ScheduleChangedListener) this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(500);
        viewPager.setOffscreenPageLimit(1);
    }

    public void setMode(ScheduleMode mode) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        adapter.setMode(mode);
    }

    public void setNowDateAndSignScope(String nowDate, String rescindServiceDate) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        adapter.setNowDateAndSignScope(nowDate, rescindServiceDate);
    }

    public void setOnDayItemClick(OnDayItemClickListener listener) {
        this.dayItemListener = listener;
    }

    public void setOnDayScheduleChangeListener(OnDayScheduleChangeListener listener) {
        this.scheduleListener = listener;
    }

    public void setRescind(boolean isRescind) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        adapter.setRescind(isRescind);
    }

    //是否能选择服务时间
    public void setServiceDateSelected(boolean serviceDateSelected) {
        if (schedule == null) {
            schedule = new SelectionState();
        }
        if (adapter == null) {
            adapter = new CalendarViewPagerAdapter(schedule);
        }
        adapter.setServiceDateSelected(serviceDateSelected);
    }

    public interface OnDayItemClickListener {

        void onDayItemClick(SelectionState schedule, DayView data, SimpleDate clickedDate);
    }

    public interface OnDayScheduleChangeListener {

        void onScheduleChanged(SelectionState schedule, List<Calendar> addSchedules, List<Calendar> removeSchedules);
    }
}
