/*
 * A month grid of six rows by seven DayView cells that lets the user pick one day or a start and
 * end day, keeping the picks in a SelectionState shared with the caller and reading per-day items
 * and blocked DateRanges from an ItemCollection. The host builds it, sets the allowed window
 * through setNowDateAndSignScope, setDateRangeByString or setRangeClickable, then calls set(year,
 * month), which repaints every cell through setDays. Taps reach dayClickListener, which routes to
 * selectSingleDay or selectRangeDay by mode; these check the tapped date against the window,
 * update the selection, move the start and end tags and repaint. A finished range is filled day by
 * day in applyRangeSelection, which then calls the DateSelectionListener. previousMonth and
 * nextMonth drop the cached cell data and tags before repainting the new month.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.adapter.ItemCollection;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.DateRange;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback.DateSelectionListener;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback.DayInteractionListener;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 公寓日历控件
 * <p/>
 * 6行7列显示日期
 */
public class MultiSelectView<T extends CalendarDay> extends LinearLayout {

    private static final String TAG = MultiSelectView.class.getSimpleName();

    /**
     * Holds the picked single days, the blocked range days and the start and end of the current
     * pick; it is the object passed to the constructor and returned by getAvailableSchedule, so
     * the caller sees every change made here.
     */
    private SelectionState availableSchedule;
    /**
     * Supplies the CalendarDay item for each date and the DateRange list that setDays uses to grey
     * out or re-enable days; the constructor replaces a null adapter with an empty one, so it is
     * never null after construction.
     */
    private ItemCollection<T> dataAdapter;

    /**
     * Inclusive bounds of the window checked by the non-rescind tap paths; setDays and
     * resetDateRange default them to today and today plus six days when they are still null.
     */
    SimpleDate startDate;
    SimpleDate endDate;
    /**
     * End candidate found while checking a range tap; applyRangeSelection reads it together with
     * firstSelectedDate and then resets both to null.
     */
    private SimpleDate pendingDate;

    /**
     * Shown year and month; month is zero-based as in Calendar.MONTH, which is why previousMonth
     * wraps at 0 and nextMonth wraps at 11.
     */
    public int year;
    public int month;
    /**
     * These colors are loaded from resources in the constructor, and setAttributes can override
     * them from XML attributes at styleable indices 0 to 11.
     */
    private int monthTextColor;
    private int weekTextColor;
    private int dayTextColor;
    private int monthBgColor;
    private int weekBgColor;
    private int dayBgColor;
    private int availableBgColor;
    private int availableTextColor;
    private int unavailableBgColor;
    private int unavailableTextColor;
    private int otherMonthTextColor;
    private int chevronColor;
    /**
     * getDayOffset counts the leading cells of the first row relative to this weekday.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;//一周的第一天是周日,1号

    /**
     * The six row layouts, each with seven DayView children; createDayViews fills the list once,
     * and setDays, previousMonth and nextMonth index it assuming exactly 6 by 7.
     */
    private ArrayList<LinearLayout> weekRows = new ArrayList<>();

    private final MultiSelectView self = this;

    private Context context;

    /**
     * Start day remembered while a range is being built; applyRangeSelection pairs it with
     * pendingDate to fill the range.
     */
    private SimpleDate firstSelectedDate;
    /**
     * Inclusive bounds for rescind mode, set only by setDateRangeByString, which stores rescindEnd
     * one day before the given end text; selectSingleDay compares against both when rescind is
     * true, so they must be set before taps in that mode.
     */
    SimpleDate rescindStart;
    SimpleDate rescindEnd;
    /**
     * Shown as the toast text when a tap falls outside the window and no service date is selected,
     * and also parsed as a day count by setNowDateAndSignScope, selectRangeDay and
     * setRangeClickable.
     */
    private String signScope;
    private String nowDate;
    /**
     * Length in days used to limit how far a range end may go; 0 makes selectRangeDay and
     * setRangeClickable use 30 instead.
     */
    private int rangeSize;

    private String yearMonthFormat = "yyyy.MM";
    /**
     * SINGLE and RANGE route taps to the two selection methods; DISPLAY ignores them.
     */
    private ScheduleMode mode = ScheduleMode.SINGLE;
    private boolean rescind = false;
    /**
     * In rescind mode, 1 and 2 pick which toast selectSingleDay shows for a date outside the
     * rescind bounds.
     */
    private int rescindType = 1;
    /**
     * Picks the out-of-window toast text and whether selectSingleDay and setDays show the start
     * tag.
     */
    private boolean serviceDateSelected = false;

    private DayInteractionListener<T> onItemClickListener;
    private DateSelectionListener scheduleChangedListener;

    private String[] weekTitles = new String[]{"", "", "", "", "", "", ""};
    /**
     * Cells currently showing the start and end tags, kept so the next pick can hide them; month
     * changes null them because the same cells are reused for the new month.
     */
    private DayView<T> startView;
    private DayView<T> endView;

    /**
     * Only when the selection method returns true is onItemClickListener called, after the grid
     * has already been repainted, with the tapped date rebuilt from the cell label the same way
     * the selection method built it.
     */
    private View.OnClickListener dayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mode == ScheduleMode.SINGLE) {
                if (selectSingleDay(v)) {
                    if (onItemClickListener != null) {
                        DayView dayView = (DayView) v;
                        String day = dayView.getDay();
                        SimpleDate simpleDate = null;

                        // setDays blanks the label of today's cell, so a blank label is read as
                        // today from the clock instead of being parsed.
                        if (TextUtils.equals(day, "")) {
                            Calendar c = Calendar.getInstance();
                            simpleDate = new SimpleDate(c);
                        } else {
                            simpleDate = new SimpleDate(year, month, Integer.parseInt(day));
                        }
                        onItemClickListener.onDayItemClick(availableSchedule, dayView, simpleDate);
                    }
                }
            } else if (mode == ScheduleMode.RANGE) {
                if (selectRangeDay(v)) {
                    if (onItemClickListener != null) {

                        DayView dayView = (DayView) v;
                        String day = dayView.getDay();
                        SimpleDate simpleDate = null;

                        if (TextUtils.equals(day, "")) {
                            Calendar c = Calendar.getInstance();
                            simpleDate = new SimpleDate(c);
                        } else {
                            simpleDate = new SimpleDate(year, month, Integer.parseInt(day));
                        }
                        onItemClickListener.onDayItemClick(availableSchedule, dayView, simpleDate);
                    }
                }
            } else if (mode == ScheduleMode.DISPLAY) {
                //do nothing
            }
        }
    };

    /**
     * Only while a start is picked and no end: takes the first clickable adapter item, in the
     * adapter's iteration order, that is later than the start, and returns true when key is that
     * day. Example: start on day 3, clickable items on days 1, 5, 9 in that order, gives day 5, so
     * only key day 5 returns true.
     */
    private boolean isUnavailableDate(SimpleDate key) {
        SimpleDate startDate = availableSchedule.getStartDate();
        if (startDate != null && availableSchedule.getEndDate() == null) {
            SimpleDate rootDate = null;
            if (dataAdapter.getClickableItems() != null) {
                for (CalendarDay day : dataAdapter.getClickableItems()) {
                    SimpleDate date = day.date;
                    if (date.compareDate(startDate) > 0) {
                        rootDate = date;
                        break;
                    }
                }
            }
            if (rootDate != null) {
                if (rootDate.compareDate(key) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as isUnavailableDate, but true for every key strictly after the found day; with
     * clickable items on days 1, 5, 9 and start on day 3, days 6 onward return true, and setDays
     * paints them with the unavailable colors while the range is open.
     */
    private boolean isAfterUnavailable(SimpleDate key) {
        SimpleDate startDate = availableSchedule.getStartDate();
        if (startDate != null && availableSchedule.getEndDate() == null) {
            SimpleDate rootDate = null;
            if (dataAdapter.getClickableItems() != null) {
                for (CalendarDay day : dataAdapter.getClickableItems()) {
                    SimpleDate date = day.date;
                    if (date.compareDate(startDate) > 0) {
                        rootDate = date;
                        break;
                    }
                }
            }
            if (rootDate != null) {
                if (key.compareDate(rootDate) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnItemClickListener(DayInteractionListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnScheduleChangedListener(DateSelectionListener listener) {
        this.scheduleChangedListener = listener;
    }

    /**
     * Returns true only when the selection changed. The window check comes first and shows a
     * toast; a non-clickable day inside the window is then ignored without a toast; otherwise the
     * whole selection is cleared and key becomes the only single day and the start.
     */
    private boolean selectSingleDay(View v) {
        DayView dayView = (DayView) v;
        String day = dayView.getDay();
        SimpleDate key = null;

        if (TextUtils.equals(day, "")) {
            Calendar c = Calendar.getInstance();
            key = new SimpleDate(c);
        } else {
            key = new SimpleDate(year, month, Integer.parseInt(day));
        }
        CalendarDay value = (CalendarDay) dayView.getData();
        if (rescind) {
            // Both bounds are inclusive: a key equal to rescindStart or rescindEnd passes.
            if (key.compareDate(rescindStart) < 0 || key.compareDate(rescindEnd) > 0) {
                if (rescindType == 1) {
                    ToastUtil.showSafe(context, "请选择有效的解约日期");
                } else if (rescindType == 2) {
                    ToastUtil.showSafe(context, "请选择有效的退房时间");
                }
                return false;
            }

        } else {
            if (key.compareDate(startDate) < 0 || key.compareDate(endDate) > 0) {
                if (serviceDateSelected) {
                    ToastUtil.showSafe(context, "请选择有效的服务时间");
                } else if (!serviceDateSelected) {
                    // Outside the window with no service date selected, the toast text is
                    // signScope itself.
                    ToastUtil.showSafe(context, signScope + "");
                }
                return false;
            }
        }
        if (value != null && !value.isClickable) {
            return false;
        }
        // The previous start cell is untagged before the selection is cleared, since setDays only
        // hides tags on cells of the shown month.
        if (startView != null) {
            startView.hideTag();
            startView = null;
        }
        availableSchedule.clearAll();
        availableSchedule.addSingleDay(key);
        availableSchedule.setStartDate(key);
        if (rescind) {
            if (rescindType == 1) {
                dayView.showTag("");
            } else if (rescindType == 2) {
                dayView.showTag("");
            }
        } else {
            if (serviceDateSelected) {
                dayView.hideTag();
            } else {
                dayView.showTag("");
            }
        }
        startView = dayView;
        // setDays rather than set because year and month are unchanged; the repaint recolors every
        // cell from availableSchedule.
        this.setDays(year, month);
        return true;
    }

    /**
     * Works in two phases: with a start picked and no end, the tap is the end candidate; otherwise
     * it begins a new range. result stays false, so every early return reports that nothing
     * changed.
     */
    private boolean selectRangeDay(View v) {
        boolean result = false;
        DayView dayView = (DayView) v;
        String day = dayView.getDay();
        SimpleDate key = null;

        if (TextUtils.equals(day, "")) {
            Calendar c = Calendar.getInstance();
            key = new SimpleDate(c);
        } else {
            key = new SimpleDate(year, month, Integer.parseInt(day));
        }
        CalendarDay value = (CalendarDay) dayView.getData();

        SimpleDate rescindEndDate;
        // The whole test reduces to a start being set and the end not being set, because the
        // second alternative needs a null start.
        if (availableSchedule.getStartDate() != null && ((availableSchedule.getStartDate() != null && availableSchedule.getEndDate() == null) || (availableSchedule.getStartDate() == null && availableSchedule.getEndDate() == null))) {
            SimpleDate startDate1 = availableSchedule.getStartDate();
            firstSelectedDate = startDate1;
            Calendar startCalendar = SimpleDate.toCalendar(startDate1);
            // Latest allowed end is start plus (rangeSize, or 30 when it is 0) minus signScope
            // days. Example: start day 10, rangeSize 0, signScope 7 gives start plus 23 days; taps
            // later than that or before startDate get a toast. signScope must hold an integer
            // here, which setNowDateAndSignScope ensures.
            if (this.rangeSize == 0) {
                rescindEndDate = CalendarUtils2.addDays(startCalendar.getTime(), 30 - Integer.parseInt(signScope));
            } else {
                rescindEndDate = CalendarUtils2.addDays(startCalendar.getTime(), this.rangeSize - Integer.parseInt(signScope));
            }
            if (key.compareDate(this.startDate) < 0 || key.compareDate(rescindEndDate) > 0) {
                ToastUtil.showSafe(context, "请选择有效的退房时间");
                return result;
            }
            // A non-clickable tap is kept as the end only when isUnavailableDate accepts it; any
            // other non-clickable day is ignored.
            if (value != null && !value.isClickable) {
                if (isUnavailableDate(key)) {
                    pendingDate = key;
                } else {
                    return result;
                }
            }
            // An end on the start day is refused; a day before the start restarts the range from
            // that day, clearing both tags, and repaints through set.
            if (key.compareDate(startDate1) == 0) {
                ToastUtil.showSafe(context, "退房时间与入住时间不能为同一天");
                return result;
            } else if (key.compareDate(startDate1) < 0) {
                availableSchedule.clearAll();
                firstSelectedDate = key;
                availableSchedule.addSingleDay(key);
                availableSchedule.setStartDate(key);
                if (startView != null) {
                    startView.hideTag();
                    startView = null;
                }
                if (endView != null) {
                    endView.hideTag();
                    endView = null;
                }
                dayView.showTag("");
                startView = dayView;
                this.set(year, month);
                return true;
            } else {
                List<Date> dates;
                if (key.compareDate(startDate1) < 0) {
                    dates = CalendarUtils2.getDatesBetween(SimpleDate.toCalendar(key).getTime(), SimpleDate.toCalendar(startDate1).getTime());
                } else {
                    // Every day from the start to key is checked; one non-clickable adapter item
                    // refuses the whole range with a toast, while days with no adapter item are
                    // accepted.
                    dates = CalendarUtils2.getDatesBetween(SimpleDate.toCalendar(startDate1).getTime(), SimpleDate.toCalendar(key).getTime());
                }
                if (dates.size() > 0) {
                    for (int i = 0; i < dates.size(); i++) {
                        Date date = dates.get(i);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        SimpleDate rsDate = new SimpleDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                        if (dataAdapter.containsDate(rsDate)) {
                            CalendarDay calendarItem = dataAdapter.findItem(rsDate);
                            if (calendarItem != null) {
                                if (!calendarItem.isClickable) {
                                    ToastUtil.showSafe(context, "请选择有效的退房时间");
                                    return result;
                                } else {
                                    pendingDate = key;
                                }
                            }
                        } else {
                            pendingDate = key;
                        }
                    }
                } else if (dates.size() == 0) {
                    if (dataAdapter.containsDate(key)) {
                        CalendarDay calendarItem = dataAdapter.findItem(key);
                        if (calendarItem != null) {
                            if (!calendarItem.isClickable) {
                                if (isUnavailableDate(key)) {
                                    pendingDate = key;
                                } else {
                                    return result;
                                }
                            } else {
                                pendingDate = key;
                            }
                        }
                    } else {
                        pendingDate = key;
                    }
                }
            }

            // Only when a branch accepted key is it stored as the end and tagged;
            // applyRangeSelection runs before set so the repaint sees every filled day.
            if (pendingDate != null) {
                availableSchedule.addSingleDay(key);
                availableSchedule.setEndDate(key);
                dayView.showTag("");
                endView = dayView;
                this.applyRangeSelection();
                this.set(year, month);
            }
            return true;
        } else {
            if (value != null && !value.isClickable) {
                return false;
            }
            // Both toast branches return, so a tap outside the window leaves the selection
            // untouched.
            if (key.compareDate(this.startDate) < 0 || key.compareDate(this.endDate) > 0) {
                if (serviceDateSelected) {
                    ToastUtil.showSafe(context, "请选择有效时间");
                    return result;
                } else if (!serviceDateSelected) {
                    ToastUtil.showSafe(context, signScope + "");
                    return result;
                }
            }
            availableSchedule.clearAll();
            firstSelectedDate = key;
            availableSchedule.addSingleDay(key);
            availableSchedule.setStartDate(key);
            if (startView != null) {
                startView.hideTag();
                startView = null;
            }
            if (endView != null) {
                endView.hideTag();
                endView = null;
            }
            dayView.showTag("");
            startView = dayView;
            this.set(year, month);
        }
        return true;
    }

    /**
     * 根据日期计算这个月第一天是星期几（也就是前面有几个空格）
     */
    private int getDayOffset(Calendar c) {
        // Result is 0 to 6. Example: with Sunday (1) first, a month starting on Wednesday (4)
        // gives 3 leading cells; with Monday (2) first, a Sunday start gives 1 + 7 - 2 = 6.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);//一周的第几天1-7
        int actualDayOfWeek = dayOfWeek;
        if (firstDayOfWeek > actualDayOfWeek) {
            actualDayOfWeek += 7;
        }
        return actualDayOfWeek - firstDayOfWeek;
    }

    /**
     * 获取第几年的第几月第一天
     *
     * @param year  第几年
     * @param month 第几月
     * @return 返回的日历
     */
    private Calendar getFirstDayOfMonth(int year, int month) {
        // clear() zeroes the time fields so only the date counts. setDays passes month - 1 and
        // month + 1, which can be -1 or 12; a default lenient Calendar rolls these into the
        // neighbouring year.
        Calendar instance = Calendar.getInstance();
        instance.clear();
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        return instance;
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        createDayViews();
    }

    /**
     * 创建6行7列选择View
     */
    private void createDayViews() {
        // The elapsed time is only logged on debuggable builds.
        long currMillis = System.currentTimeMillis();
        int margin = 5;
        int padding = 12;
        int textSize = 22;
        // Cell width is the screen width minus a 5dp margin on both sides of each of the seven
        // cells, divided by seven; rows are 12dp taller than that width and cells 22dp taller,
        // with cells aligned to the bottom of the row.
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, margin) * 2 * 7) / 7;
        for (int row = 0; row < 6; row++) {
            LinearLayout weekRow = new LinearLayout(context);
            LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, padding / 1f) + width);
            weekRow.setLayoutParams(paramsl);
            weekRows.add(weekRow);
            for (int col = 0; col < 7; col++) {
                DayView dayView = new DayView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ScreenUtils.dpToPx(context, textSize / 1f) + width);
                params.gravity = Gravity.BOTTOM;
                params.weight = 1;
                weekRow.addView(dayView, params);
            }
            this.addView(weekRow);
        }
        this.setClipChildren(false);
        long currMillis2 = System.currentTimeMillis();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("createDayView>>millis>>>" + (currMillis2 - currMillis));
        }
    }

    /**
     * Expects firstSelectedDate and pendingDate to be set. When firstSelectedDate is later, it
     * becomes the schedule's end and pendingDate its start; otherwise the two are only swapped
     * locally and the start and end already set by the tap handling stay. Every day from the
     * earlier to the later date is then added, inclusive: day 10 to day 14 gives 4 + 1 = 5 days.
     */
    private void applyRangeSelection() {
        Calendar end = SimpleDate.toCalendar(firstSelectedDate);
        Calendar start = SimpleDate.toCalendar(pendingDate);

        firstSelectedDate = null;
        pendingDate = null;

        if (end.compareTo(start) > 0) {
            availableSchedule.setStartDate(new SimpleDate(start));
            availableSchedule.setEndDate(new SimpleDate(end));
        } else {
            Calendar tmp = end;
            end = start;
            start = tmp;
        }

        int diffInDays = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / (1000 * 60 * 60 * 24)) + 1;
        Calendar newCalendar = (Calendar) start.clone();
        for (int i = 0; i < diffInDays; i++) {
            availableSchedule.addSingleDay((Calendar) newCalendar.clone());
            newCalendar.add(Calendar.DATE, 1);
        }

        this.notifyScheduleChanged();
    }

    private void notifyScheduleChanged() {
        if (scheduleChangedListener != null) {
            // Passes both the picked days and the blocked range days to the listener.
            scheduleChangedListener.onSelectionChanged(availableSchedule.getSingleDays(), availableSchedule.getRangeDays());
        }
    }

    /**
     * Indexes 0 to 11 follow the order of the MultiSelectView styleable, each falling back to the
     * same color resource the constructor uses; recycle releases the TypedArray after reading.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.MultiSelectView);

        monthBgColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.default_background_month));
        monthTextColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.default_month_textcolor));
        weekBgColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.default_background_week));
        weekTextColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.default_week_textcolor));
        dayBgColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.default_background_day));
        dayTextColor = typedArray.getColor(5, ContextCompat.getColor(context, R.color.default_day_textcolor));
        availableBgColor = typedArray.getColor(6, ContextCompat.getColor(context, R.color.available_day_background));
        availableTextColor = typedArray.getColor(7, ContextCompat.getColor(context, R.color.available_day_textcolor));
        unavailableBgColor = typedArray.getColor(8, ContextCompat.getColor(context, R.color.unavailable_day_background));
        unavailableTextColor = typedArray.getColor(9, ContextCompat.getColor(context, R.color.unavailable_day_textcolor));
        otherMonthTextColor = typedArray.getColor(10, ContextCompat.getColor(context, R.color.default_day_textcolor));
        chevronColor = typedArray.getColor(11, ContextCompat.getColor(context, R.color.chevron_color));
        typedArray.recycle();
    }

    /**
     * Rebuilds the blocked ranges around startDate and endDate. setDays only affects days strictly
     * inside a range, so startDate and endDate themselves stay open while everything before and
     * after them is painted unavailable.
     */
    public void resetDateRange() {
        this.dataAdapter.clearRanges();
        if (this.startDate == null) {
            Calendar c = Calendar.getInstance();
            this.startDate = new SimpleDate(c);
        }
        if (endDate == null) {
            this.endDate = CalendarUtils2.addDays(SimpleDate.toCalendar(this.startDate).getTime(), 6);
        }
        Calendar c = Calendar.getInstance();
        // A date moved to year 0 serves as a lower bound earlier than any shown day, and the
        // largest year Calendar allows serves as the upper bound.
        c.set(Calendar.YEAR, 0);
        SimpleDate date = new SimpleDate(c);
        this.dataAdapter.addRange(date, startDate, false);
        c = Calendar.getInstance();
        c.set(Calendar.YEAR, c.getActualMaximum(Calendar.YEAR));
        date = new SimpleDate(c);
        this.dataAdapter.addRange(endDate, date, false);
        this.dataAdapter.applyDaysIfSet(this, year, month);
    }

    /**
     * Adds every day from startDate to endDate inclusive to the picked days without clearing
     * earlier ones, then notifies the listener; it does not repaint. Day 1 to day 3 adds 3 days.
     */
    public void setDateRange(SimpleDate startDate, SimpleDate endDate) {
        Calendar start = SimpleDate.toCalendar(startDate);
        Calendar end = SimpleDate.toCalendar(endDate);
        availableSchedule.setStartDate(startDate);
        availableSchedule.setEndDate(endDate);
        int diffInDays = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / (1000 * 60 * 60 * 24)) + 1;
        Calendar newCalendar = (Calendar) start.clone();
        for (int i = 0; i < diffInDays; i++) {
            availableSchedule.addSingleDay((Calendar) newCalendar.clone());
            newCalendar.add(Calendar.DATE, 1);
        }
        this.notifyScheduleChanged();
    }

    /**
     * Sets the rescind bounds used by selectSingleDay and blocks days before the start and after
     * the adjusted end; the end text is moved back one day, so the day it names becomes the first
     * blocked day.
     */
    public void setDateRangeByString(String startDate, String endDate) {
        this.dataAdapter.clearRanges();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 0);
        SimpleDate d = new SimpleDate(c);
        rescindStart = CalendarUtils2.parseDate(startDate);
        this.dataAdapter.addRange(d, rescindStart, false);

        c = Calendar.getInstance();
        c.set(Calendar.YEAR, c.getActualMaximum(Calendar.YEAR));
        d = new SimpleDate(c);
        rescindEnd = CalendarUtils2.parseDate(endDate);
        Calendar endC = SimpleDate.toCalendar(rescindEnd);
        endC.add(Calendar.DATE, -1);
        rescindEnd = new SimpleDate(endC);
        this.dataAdapter.addRange(rescindEnd, d, false);
        this.dataAdapter.applyDaysIfSet(this, year, month);
    }

    public void previousMonth() {
        // Tags are hidden and the cell data nulled on all 42 cells because the same cells show the
        // new month and setDays only refetches an item when a cell has none; January wraps to
        // December of the previous year.
        if (startView != null) {
            startView.hideTag();
        }
        if (endView != null) {
            endView.hideTag();
        }

        startView = null;
        endView = null;

        for (int i = 0; i < 6; i++) {
            LinearLayout linearLayout = weekRows.get(i);
            for (int j = 0; j < 7; j++) {
                DayView dayView = (DayView) linearLayout.getChildAt(j);
                dayView.setData(null);
            }
        }
        if (month == 0) {
            this.set(year - 1, 11);
        } else {
            this.set(year, month - 1);
        }
    }

    public void nextMonth() {
        // Same reset as previousMonth; December wraps to January of the next year.
        if (startView != null) {
            startView.hideTag();
        }
        if (endView != null) {
            endView.hideTag();
        }

        startView = null;
        endView = null;

        for (int i = 0; i < 6; i++) {
            LinearLayout linearLayout = weekRows.get(i);
            for (int j = 0; j < 7; j++) {
                DayView dayView = (DayView) linearLayout.getChildAt(j);
                dayView.setData(null);
            }
        }
        if (month == 11) {
            this.set(year + 1, 0);
        } else {
            this.set(year, month + 1);
        }
    }

    public SelectionState getAvailableSchedule() {
        return this.availableSchedule;
    }

    /**
     * Wraps previousMonth for use as a click handler.
     */
    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            previousMonth();
        }
    };

    /**
     * Wraps nextMonth for use as a click handler.
     */
    private View.OnClickListener nextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            nextMonth();
        }
    };

    /**
     * availableSchedule must not be null, since its start is read here; the grid is built before
     * the adapter is set, and nothing is drawn until set is called.
     */
    public MultiSelectView(Context ctx, SelectionState availableSchedule, ItemCollection adapter) {
        super(ctx);

        this.context = ctx;

        monthBgColor = ContextCompat.getColor(context, R.color.default_background_month);
        monthTextColor = ContextCompat.getColor(context, R.color.default_month_textcolor);
        weekBgColor = ContextCompat.getColor(context, R.color.default_background_week);
        weekTextColor = ContextCompat.getColor(context, R.color.default_week_textcolor);
        dayBgColor = ContextCompat.getColor(context, R.color.default_background_day);
        dayTextColor = ContextCompat.getColor(context, R.color.default_day_textcolor);
        availableBgColor = ContextCompat.getColor(context, R.color.available_day_background);
        availableTextColor = ContextCompat.getColor(context, R.color.available_day_textcolor);
        unavailableBgColor = ContextCompat.getColor(context, R.color.unavailable_day_background);
        unavailableTextColor = ContextCompat.getColor(context, R.color.unavailable_day_textcolor);
        otherMonthTextColor = ContextCompat.getColor(context, R.color.default_day_textcolor);
        chevronColor = ContextCompat.getColor(context, R.color.chevron_color);
        this.initLayout();
        if (adapter != null) {
            this.dataAdapter = adapter;
        } else {
            this.dataAdapter = new ItemCollection<>();
        }
        this.availableSchedule = availableSchedule;
        // A start already held by the schedule becomes the first range day, so a later range tap
        // can complete it.
        if (this.availableSchedule.getStartDate() != null) {
            firstSelectedDate = this.availableSchedule.getStartDate();
        }
    }

    public ItemCollection getDataAdapter() {
        return dataAdapter;
    }

    public DayInteractionListener<T> getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * Stores the month and repaints; the host must call this for the first draw.
     */
    public void set(int year, int month) {
        this.year = year;
        this.month = month;
        this.setDays(year, month);
    }

    /**
     * Replaces the shared selection without repainting and without updating firstSelectedDate.
     */
    public void setAvailableSchedule(SelectionState availableSchedule) {
        this.availableSchedule = availableSchedule;
    }

    /**
     * Paints all 42 cells. First-row cells before the first day and cells after the last day get
     * neighbouring-month numbers but are hidden and unclickable. Example: a 31-day previous month
     * and an offset of 3 give 31 - 3 + 1 = 29, then 30 and 31 as dayOffset counts down.
     */
    @SuppressLint("SimpleDateFormat")
    public void setDays(final int year, final int month) {
        if (startDate == null) {
            Calendar c = Calendar.getInstance();
            this.startDate = new SimpleDate(c);
        }
        if (endDate == null) {
            this.endDate = CalendarUtils2.addDays(SimpleDate.toCalendar(this.startDate).getTime(), 6);
        }
        Calendar nowC = getFirstDayOfMonth(year, month);
        int dayOffset = getDayOffset(nowC);
        int lastDayOfMonth = nowC.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthDay = 1;
        Calendar preC = getFirstDayOfMonth(year, month - 1);
        int preLastDayOfMonth = preC.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar nextC = getFirstDayOfMonth(year, month + 1);
        int nextFirstDayOfMonth = nextC.getActualMinimum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 6; i++) {//6行
            LinearLayout linearLayout = weekRows.get(i);
            for (int j = 0; j < 7; j++) {//7列
                DayView dayView = (DayView) linearLayout.getChildAt(j);

                if (i == 0 && dayOffset > 0) {
                    dayView.setVisibility(View.INVISIBLE);
                    int preMonthDay = preLastDayOfMonth - dayOffset + 1;
                    dayView.setDay(String.valueOf(preMonthDay));

                    dayView.setOnClickListener(null);
                    SimpleDate key = new SimpleDate(this.year, this.month - 1, preMonthDay);
                    dayView.setBackgroundColor(dayBgColor);
                    dayView.setTextColor(otherMonthTextColor);
                    dayOffset--;
                } else if (lastDayOfMonth < monthDay) {
                    dayView.setVisibility(View.INVISIBLE);
                    dayView.setDay(String.valueOf(nextFirstDayOfMonth));

                    dayView.setOnClickListener(null);
                    SimpleDate key = new SimpleDate(this.year, this.month + 1, nextFirstDayOfMonth);
                    dayView.setBackgroundColor(dayBgColor);
                    dayView.setTextColor(otherMonthTextColor);
                    nextFirstDayOfMonth++;
                } else {
                    dayView.setVisibility(View.VISIBLE);
                    dayView.setDay(String.valueOf(monthDay));
                    dayView.setOnClickListener(dayClickListener);
                    SimpleDate key = new SimpleDate(this.year, this.month, monthDay);
                    // Today's label is blanked; the tap handlers read a blank label as today.
                    if (key.compareDate(new SimpleDate(Calendar.getInstance())) == 0) {
                        dayView.setDay("");
                    }

                    // Each cell caches its adapter item and only fetches one when it has none.
                    // Non-clickable items are added to the range days and clickable ones removed,
                    // so the range days follow the adapter for the shown month.
                    CalendarDay value = null;
                    if (dataAdapter != null) {
                        value = (CalendarDay) dayView.getData();
                        if (value == null) {
                            value = (CalendarDay) dataAdapter.findItem(key);
                            dayView.setData(value);
                        }
                        if (value != null) {
                            dayView.setBottom(value.bottom);
                            if (!value.isClickable) {
                                availableSchedule.addRangeDay(key);
                            } else {
                                availableSchedule.removeRangeDay(key);
                            }
                        } else {
                            dayView.setBottom("");
                        }
                    }

                    // Reused cells lose any stale tag unless they are the current start or end.
                    if (!key.equals(this.availableSchedule.getStartDate()) && !key.equals(this.availableSchedule.getEndDate())) {
                        if (dayView.isTagShown()) {
                            dayView.hideTag();
                        }
                    }
                    if (key.equals(this.availableSchedule.getStartDate())) {
                        if (rescind) {
                            if (rescindType == 1) {
                                dayView.showTag("");
                            } else if (rescindType == 2) {
                                dayView.showTag("");
                            }
                        } else {
                            if (serviceDateSelected) {
                                dayView.hideTag();
                            } else {
                                dayView.showTag("");
                            }
                        }
                        startView = dayView;
                    }
                    if (key.equals(this.availableSchedule.getEndDate())) {
                        dayView.showTag("");
                        endView = dayView;
                    }

                    // Color precedence: picked days get the highlight background; blocked range
                    // days turn grey, except the end date, which is highlighted, and, in RANGE
                    // mode with an open range, the day isUnavailableDate accepts, which stays
                    // plain; other days are plain unless isAfterUnavailable greys them.
                    if (this.availableSchedule.containsSingleDay(key)) {
                        dayView.setBackground(context.getResources().getDrawable(R.drawable.multi_calendar_day_view_bg));
                        dayView.setTextColor(this.availableTextColor, this.availableTextColor);
                    } else if (this.availableSchedule.containsRangeDay(key)) {
                        dayView.setBackgroundColor(this.unavailableBgColor);
                        dayView.setTextColor(this.unavailableTextColor, this.unavailableTextColor);
                        if (availableSchedule.getEndDate() != null && availableSchedule.getEndDate().compareDate(key) == 0) {
                            dayView.setBackground(context.getResources().getDrawable(R.drawable.multi_calendar_day_view_bg));
                            dayView.setTextColor(this.availableTextColor, this.availableTextColor);
                        }
                        if (availableSchedule.getStartDate() != null && availableSchedule.getEndDate() == null && key.compareDate(availableSchedule.getStartDate()) > 0 && isUnavailableDate(key) && mode == ScheduleMode.RANGE) {
                            dayView.setBackgroundColor(this.dayBgColor);
                            dayView.setTextColor(this.dayTextColor);
                        }
                    } else {
                        dayView.setBackgroundColor(this.dayBgColor);
                        dayView.setTextColor(this.dayTextColor, this.availableBgColor);
                        if (isAfterUnavailable(key)) {
                            dayView.setBackgroundColor(this.unavailableBgColor);
                            dayView.setTextColor(this.unavailableTextColor, this.unavailableTextColor);
                            if (value != null) {
                                dayView.setBottom("");
                            }
                        }
                    }

                    // Ranges are applied last and override the colors above. Days strictly inside
                    // a selected range are plain; inside an unselected range they are grey with
                    // blank bottom text, except days within startDate to endDate keep their text
                    // and days from endDate through the picked end are highlighted. All keep the
                    // click listener, leaving checks to the tap handlers.
                    if (dataAdapter == null || dataAdapter.ranges.size() <= 0) {
                        //do nothing
                    } else {
                        for (DateRange rn : dataAdapter.ranges) {
                            if (key.compareDate(rn.start) > 0 && key.compareDate(rn.end) < 0) {
                                if (rn.selected) {
                                    dayView.setBackgroundColor(this.dayBgColor);
                                    dayView.setTextColor(this.dayTextColor, this.availableBgColor);
                                    dayView.setOnClickListener(dayClickListener);
                                    if (value != null) {
                                        dayView.setBottom(value.bottom);
                                    }
                                } else {
                                    dayView.setBackgroundColor(this.unavailableBgColor);
                                    dayView.setTextColor(this.unavailableTextColor, this.unavailableTextColor);
                                    dayView.setOnClickListener(dayClickListener);
                                    if (value != null) {
                                        dayView.setBottom("");
                                    }
                                    if (key.compareDate(startDate) >= 0 && key.compareDate(endDate) <= 0) {
                                        dayView.setOnClickListener(dayClickListener);
                                        if (value != null) {
                                            dayView.setBottom(value.bottom);
                                        }
                                    }

                                    if (availableSchedule.getEndDate() != null && key.compareDate(endDate) >= 0 && key.compareDate(availableSchedule.getEndDate()) <= 0) {
                                        dayView.setBackground(context.getResources().getDrawable(R.drawable.multi_calendar_day_view_bg));
                                        dayView.setTextColor(this.availableTextColor, this.availableTextColor);
                                        if (value != null) {
                                            dayView.setBottom(value.bottom);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Advances only for cells of the shown month.
                    monthDay++;
                }
            }
        }
    }

    public void setFirstSelectedDate(SimpleDate date) {
        firstSelectedDate = date;
    }

    public void setMode(ScheduleMode mode1) {
        this.mode = mode1;
    }

    /**
     * startDate comes from nowDate or today; endDate is startDate plus signScope minus 1, so a
     * scope of 7 gives a 7-day window with both ends included, and a scope of 0 makes the window
     * the start day alone.
     */
    public void setNowDateAndSignScope(String nowDate, String signScope) {
        this.nowDate = nowDate;
        this.signScope = signScope;
        // A scope that is not an integer falls back to 7, as in MultiSelectableCalendarView, since
        // the range taps and setRangeClickable parse it.
        if (!FormatUtils.isInteger(this.signScope)) {
            this.signScope = "7";
        }
        if (!TextUtils.isEmpty(this.nowDate)) {
            this.startDate = CalendarUtils2.parseDate(this.nowDate);
        } else {
            Calendar c = Calendar.getInstance();
            this.startDate = new SimpleDate(c);
        }
        if (!TextUtils.isEmpty(this.signScope)) {
            if (Integer.parseInt(this.signScope) == 0) {
                this.endDate = CalendarUtils2.addDays(SimpleDate.toCalendar(this.startDate).getTime(), Integer.parseInt(this.signScope));
            } else {
                this.endDate = CalendarUtils2.addDays(SimpleDate.toCalendar(this.startDate).getTime(), Integer.parseInt(this.signScope) - 1);
            }
        } else {
            this.endDate = CalendarUtils2.addDays(SimpleDate.toCalendar(this.startDate).getTime(), 6);
        }
    }

    /**
     * Needs a start in availableSchedule and an integer signScope. Blocks days before
     * this.startDate and after start plus (rangeSize, or 30) minus signScope: start day 10,
     * rangeSize 15, signScope 7 gives start plus 8 days. The local endDate hides the field of the
     * same name.
     */
    public void setRangeClickable() {
        this.dataAdapter.clearRanges();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 0);
        SimpleDate d = new SimpleDate(c);
        Calendar startCalendar = SimpleDate.toCalendar(availableSchedule.getStartDate());
        SimpleDate endDate;
        if (this.rangeSize == 0) {
            endDate = CalendarUtils2.addDays(startCalendar.getTime(), 30 - Integer.parseInt(signScope));
        } else {
            endDate = CalendarUtils2.addDays(startCalendar.getTime(), this.rangeSize - Integer.parseInt(signScope));
        }
        c = Calendar.getInstance();
        c.set(Calendar.YEAR, c.getActualMaximum(Calendar.YEAR));
        SimpleDate dd = new SimpleDate(c);
        this.dataAdapter.addRange(d, this.startDate, false);
        this.dataAdapter.addRange(endDate, dd, false);
        this.dataAdapter.applyDaysIfSet(this, year, month);
    }

    /**
     * The upper bound is today's date with its year set to size; the lower bound is the later of
     * from and endDate.
     */
    public void setRangeUnClick(SimpleDate from, int size) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, size);
        SimpleDate to = new SimpleDate(c);
        if (from.compareDate(this.endDate) > 0) {
            this.dataAdapter.addRange(from, to, false);
        } else {
            this.dataAdapter.addRange(this.endDate, to, false);
        }
        this.dataAdapter.applyDaysIfSet(this, year, month);
    }

    /**
     * When true, selectSingleDay checks against rescindStart and rescindEnd, so
     * setDateRangeByString should be called first.
     */
    public void setRescind(boolean rescind) {
        this.rescind = rescind;
    }

    public void setCurRescindType(int rescindType) {
        this.rescindType = rescindType;
    }

    public void setServiceDateSelected(boolean bool) {
        this.serviceDateSelected = bool;
    }

    /**
     * 0 makes range limits use 30 days.
     */
    public void setSize(int size) {
        this.rangeSize = size;
    }

    /**
     * Only stored here.
     */
    public void setYearMonthFormat(String yearMonthFormat) {
        this.yearMonthFormat = yearMonthFormat;
    }
}
