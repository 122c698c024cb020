/*
 * A calendar view that inflates a title bar, a row of weekday names and a grid of day cells tagged
 * "dayOfMonthContainer1" to "dayOfMonthContainer42", then paints them for the month held in
 * mCurrentCalendar. The constructor reads styled attributes and then inflates, wires the title
 * buttons and draws the first month through refreshDelicateCalendar, which fills the title, the
 * weekday row and every cell in that order. The title buttons move cumulative month and year
 * counters and redraw from the current time. A day click is accepted only inside a window from now
 * to mSubAfterDayNum days later; the cells from today to the clicked day are then painted in the
 * today style and the clicked cell in the selected style. Every lookup from a date to a cell goes
 * through an index computed against mCurrentCalendar, so it depends on the month on screen.
 */
package com.landatix.lib.delicatecalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.lib.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The inflated layout is attached to this LinearLayout itself, so every child view found by id or
 * tag lives inside this view.
 */
public class DelicateCalendarView extends LinearLayout {

    /**
     * Prefix of the day cell tags; each cell is tagged with this prefix plus its 1-based grid
     * index from 1 to 42, counted row by row from the top left.
     */
    private final static String DAY_OF_MONTH_CONTAINER = "dayOfMonthContainer";
    /**
     * Prefix of the weekday header tags; the suffix is the 1-based column from getWeekIndex, so
     * with a Monday-first week Sunday's name goes to "dayOfWeek7".
     */
    private final static String DAY_OF_WEEK = "dayOfWeek";
    //服务器时间
    private String mServerCurrentDate;
    //选中状态高亮展示时间
    private String mSelectedHightlightTime;
    //today后面七天起始位置
    private int mSubAfterDayNum = 6;
    //Calendar
    private int mCalendarBgColor = R.color.default_calendar_bg;
    //Calendar头部信息栏
    private int mCalendarTitleBgColor = R.color.default_calendar_title_bg;
    /**
     * Starts as a color resource id; when the attribute is set, getAttrs stores the id it finds,
     * and rendering resolves the id with getResources().getColor each time it is applied.
     */
    private int mCalendarTitleTextColor = R.color.default_calendar_title_textColor;
    /**
     * Starts as a dimension resource id; getAttrs replaces it with a pixel size from
     * getDimensionPixelSize when the attribute is present.
     */
    private int mCalendarTitleTextSize = R.dimen.default_calendar_title_textSize;
    /**
     * Text style read as an int from the attribute, 0 when absent.
     */
    private int mCalendarTitleTextStyle = 0;
    /**
     * Starts as a color resource id; getAttrs stores a resolved color int from getColor instead
     * when the attribute is present.
     */
    private int mCalendarTitlePreMonthDrawableRes = R.color.default_calendar_title_pre_month_drawable_res_color;
    private int mCalendarTitleNextMonthDrawableRes = R.color.default_calendar_title_pre_month_drawable_res_color;
    private int mCalendarTitlePreYearDrawableRes = R.color.default_calendar_title_pre_year_drawable_res;
    private int mCalendarTitleNextYearDrawableRes = R.color.default_calendar_title_pre_year_drawable_res;
    //Calendar周栏
    private int mCalendarWeekLayoutBg = R.color.default_calendar_week_layout_bg;
    /**
     * Starts as a color resource id; getAttrs stores a resolved color int when the attribute is
     * present.
     */
    private int mCalendarWeekItemBg = R.color.default_calendar_week_item_bg;
    private int mCalendarWeekTextColor = R.color.default_calendar_week_textColor;
    private int mCalendarWeekTextSize = R.dimen.default_calendar_week_bar_textSize;
    //Calendar第一天开始值
    private int mCalendarFirstDayOfWeek = 1;
    //Calendar日期父容器背景
    private int mCalendarDayParentBg = R.color.default_calendar_day_parent_bg;
    //Calendar日期bg
    private int mCalendarDayViewBg = R.color.default_calendar_day_view_bg;
    //Calendar日期text
    private int mCalendarDayViewTextColor = R.color.default_calendar_day_view_textColor;
    private int mCalendarDayViewTextSize = R.dimen.default_calendar_day_view_textSize;
    //Calendar是否显示今天
    private boolean mCalendarDayViewIsShowToday = true;
    //Calendar日期textStyle
    private int mCalendarDayViewTextStyle = 0;
    //Calendar月date bg
    private int mCalendarDateViewBg = R.color.default_calendar_date_view_bg;
    //Calendar月date text
    private int mCalendarDateViewTextColor = R.color.default_calendar_date_view_textColor;
    private int mCalendarDateViewTextSize = R.dimen.default_calendar_date_view_textSize;
    //Calendar日期textStyle
    private int mCalendarDateViewTextStyle = 0;
    //Calendar-today-textColor
    private int mCalendarIsTodayTextColor = R.color.default_calendar_is_today_textColor;
    //Calendar-today-Bg
    private int mCalendarIsTodayBg = R.color.default_calendar_is_today_bg;
    //Calendar-selected-textColor
    private int mCalendarSelectedCurrDateTextColor = R.color.default_calendar_selected_textColor;
    //Calendar-selected-dayParent-bgColor
    private int mCalendarSelectedCurrDateDayParentBgColor = R.color.default_calendar_selected_day_parent_bgColor;
    //Calendar-disable-dayParent-bgColor
    private int mCalendarDisableDayParentBgColor = R.color.default_calendar_disable_day_parent_bgColor;
    //Calendar-disable-day-bgColor
    private int mCalendarDisableDayBgColor = R.color.default_calendar_disable_day_bgColor;
    //Calendar日期text
    private int mCalendarDayViewDisableTextColor = R.color.default_calendar_day_view_disable_textColor;
    //Calendar月date text
    private int mCalendarDateViewDisableTextColor = R.color.default_calendar_date_view_disable_textColor;
    // 一周的第一天
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    // 显示月前后溢出的日期('x月x日')
    private boolean isOverflowDateVisible = true;
    // 当前月份
    private int mCurrentMonthIndex = 0;
    // 当前年份
    private int mCurrentYearIndex = 0;
    // 当前月份信息
    private Calendar mCurrentCalendar;
    // Controls
    private View mCalendarView;
    /**
     * Child views found in initDelicateCalendar; they stay null when the constructor returns early
     * in edit mode.
     */
    private RelativeLayout rl_title_view;
    private TextView tv_current_date, tv_pre_year, tv_pre_month, tv_next_month, tv_next_year;
    private LinearLayout ll_week_view, days_container;
    //语言显示
    private Locale mLocale;
    //自定义字体
    private Typeface mCustomTypeface;
    //    监听
    private OnDelicateCalendarListener mOnDelicateCalendarListener;
    //    装饰
    private List<DayDecorator> mDecorators;
    /**
     * End of the range last painted in the today style; null until the first accepted click.
     * markDayAsCurrentDayAndAfter7Day repaints the cells from now up to it back to the plain style
     * before painting the new range.
     */
    private Date mLastSelectDate;
    /**
     * The calendar of the month shown; initDelicateCalendar and the change methods set it to the
     * same instance as mCurrentCalendar.
     */
    private Calendar mCurrShowCalendar;

    /**
     * Kept for resource lookups, which resolve every color resource id at the moment a style is
     * applied.
     */
    private Context mContext;

    /**
     * Passes a null attribute set, so getAttrs reads nothing and every style field keeps its
     * default.
     */
    public DelicateCalendarView(Context context) {
        this(context, null);
    }

    public DelicateCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // isInEditMode exists from API level 3, hence the version guard; in a layout editor
        // preview the view returns here with no inflated children and no styles read.
        if (Build.VERSION.SDK_INT >= 3 && isInEditMode()) {
            return;
        }
        // Attributes must be read before the first draw, because initDelicateCalendar ends in
        // refreshDelicateCalendar, which applies the style fields.
        getAttrs(attrs);
        initDelicateCalendar();
    }

    /**
     * monthOffset is the cumulative month counter, not a single step. Because Calendar.add clamps
     * the day, a current day of the 31st moved one month forward lands on the last day of a
     * shorter month, and that moment is what the listener receives.
     */
    private void changeMonth(View view, int monthOffset) {
        // Rebuilds from the current moment plus the cumulative offsets, not from the month on
        // screen, so the year reached with the year buttons is kept. mCurrShowCalendar and
        // mCurrentCalendar then refer to the same instance.
        mCurrentCalendar = Calendar.getInstance(Locale.getDefault());
        // The year is added before the month, and a month offset can roll the year further: from
        // March with a year counter of 1 and a month counter of -3, the result is December of the
        // current year.
        mCurrentCalendar.add(Calendar.YEAR, mCurrentYearIndex);
        mCurrentCalendar.add(Calendar.MONTH, monthOffset);
        mCurrShowCalendar = mCurrentCalendar;
        // Repaints the title, weekday row and grid for the new month before the listener is told,
        // so a listener that reads getCurrentCalendar sees the new month.
        refreshDelicateCalendar(mCurrentCalendar);

        if (mOnDelicateCalendarListener != null) {
            mOnDelicateCalendarListener.onMonthChanged(view, mCurrentCalendar.getTime());
        }
    }

    /**
     * yearOffset is the cumulative year counter; the onYearChanged callback receives the new
     * moment after both counters are applied.
     */
    private void changeYear(View view, int yearOffset) {
        // Applies the year offset and the month offset to the current moment, so the month
        // reached with the month buttons is kept.
        mCurrentCalendar = Calendar.getInstance(Locale.getDefault());
        mCurrentCalendar.add(Calendar.YEAR, yearOffset);
        mCurrentCalendar.add(Calendar.MONTH, mCurrentMonthIndex);
        mCurrShowCalendar = mCurrentCalendar;
        refreshDelicateCalendar(mCurrentCalendar);
        if (mOnDelicateCalendarListener != null) {
            mOnDelicateCalendarListener.onYearChanged(view, mCurrentCalendar.getTime());
        }
    }

    /**
     * Runs two passes, each stepping one day at a time by 86,400,000 ms. The first resets every
     * cell from cpDate through th7aDate to the plain background and normal text colors and
     * redecorates it. The second walks from cpDate through fstartDate and gives the today style to
     * each cell whose date is neither past nor after th7aDate. Any null argument makes the method
     * do nothing.
     */
    private void cleanPre(Date cpDate, Date th7aDate, Date fstartDate) {
        if (cpDate != null && th7aDate != null && fstartDate != null) {
            long loop = cpDate.getTime();
            long nextDate = th7aDate.getTime();
            while (loop <= nextDate) {
                Calendar temp = getTempCalendar(new Date(loop));
                DayViewLayout dayOfMonthContainer = getDayViewLayout(temp);
                if (dayOfMonthContainer == null) {
                    // A day outside the shown grid has no cell, so the pass steps past it without
                    // painting.
                    loop += 24 * 3600 * 1000L;
                    continue;
                }
                // Each cell's first child is a RelativeLayout whose child 0 is the day label and
                // child 1 the date text; every painting method here relies on that layout.
                RelativeLayout rl_wrapper_parent = (RelativeLayout) dayOfMonthContainer.getChildAt(0);
                rl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarDayParentBg));
                TextView tv_wrapper_day = (TextView) rl_wrapper_parent.getChildAt(0);
                TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);
                tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarDayViewTextColor));
                tv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarDateViewTextColor));
                // decorate runs after the colors are reset, so whatever it applies comes last.
                dayOfMonthContainer.decorate();
                loop += 24 * 3600 * 1000L;
            }
            long sloop = cpDate.getTime();
            long e7aDate = fstartDate.getTime();
            while (sloop <= e7aDate) {
                Calendar stemp = getTempCalendar(new Date(sloop));
                DayViewLayout sdayOfMonthContainer = getDayViewLayout(stemp);
                if (sdayOfMonthContainer == null) {
                    sloop += 24 * 3600 * 1000L;
                    continue;
                }
                RelativeLayout srl_wrapper_parent = (RelativeLayout) sdayOfMonthContainer.getChildAt(0);
                TextView stv_wrapper_date = (TextView) srl_wrapper_parent.getChildAt(1);
                // The date text is parsed as a count of milliseconds and turned back into a Date;
                // text that is not a number throws NumberFormatException.
                long selectedDate = Long.valueOf(stv_wrapper_date.getText().toString());
                Date selDate = new Date(selectedDate);
                // Cells for which isPastDay holds, or that lie after th7aDate, keep the plain
                // background; the rest get the today background and today text color on both
                // labels.
                if (CalendarUtils.isPastDay(selDate) || selDate.after(th7aDate)) {
                    srl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarDayParentBg));
                } else {
                    srl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarIsTodayBg));
                    TextView tv_wrapper_day = (TextView) srl_wrapper_parent.getChildAt(0);
                    tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarIsTodayTextColor));
                    stv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarIsTodayTextColor));
                }
                sloop += 24 * 3600 * 1000L;
            }
        }
    }

    /**
     * Resets a single cell to the plain background and redecorates it. getDayViewLayout is not
     * null-checked, so loopFirstDate must fall inside the shown grid; a null date does nothing.
     */
    private void clearDayOfTheMonthStyle(Date loopFirstDate) {
        if (loopFirstDate != null) {
            Calendar tempCal = getTodaysCalendar();
            tempCal.setFirstDayOfWeek(getFirstDayOfWeek());
            tempCal.setTime(loopFirstDate);
            DayViewLayout dayOfMonthContainer = getDayViewLayout(tempCal);
            RelativeLayout rl_wrapper_parent = (RelativeLayout) dayOfMonthContainer.getChildAt(0);
            rl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarDayParentBg));
            TextView tv_wrapper_day = (TextView) rl_wrapper_parent.getChildAt(0);
            TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);
            tv_wrapper_day.setTextColor(mCalendarDayViewTextColor);
            tv_wrapper_date.setTextColor(mCalendarDayViewTextColor);
            dayOfMonthContainer.decorate();
        }
    }

    /**
     * Each attribute is read only when present, so an absent attribute leaves the field's default;
     * a null attribute set leaves all defaults.
     */
    private void getAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.DelicateCalendar);
            //服务器时间
            if (array.hasValue(R.styleable.DelicateCalendar_server_current_date)) {
                mServerCurrentDate = array.getString(R.styleable.DelicateCalendar_server_current_date);
            }
            //选中状态高亮展示时间
            if (array.hasValue(R.styleable.DelicateCalendar_selected_hightlight_time)) {
                mSelectedHightlightTime = array.getString(R.styleable.DelicateCalendar_selected_hightlight_time);
            }
            //today后面七天起始位置
            if (array.hasValue(R.styleable.DelicateCalendar_sub_after_day_num)) {
                // With the default of 6 the selectable window runs from now through six days
                // later, seven days in all.
                mSubAfterDayNum = array.getInt(R.styleable.DelicateCalendar_sub_after_day_num, 6);
            }
            //整体Bg
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_bg)) {
                // getColor yields a resolved color int rather than a resource id.
                mCalendarBgColor = array.getColor(R.styleable.DelicateCalendar_calendar_bg, mContext.getResources().getColor(R.color.default_calendar_bg));
            }
            //header
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_bg)) {
                // getResourceId keeps a resource id; rendering resolves it with
                // getResources().getColor when the background is applied.
                mCalendarTitleBgColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_title_bg, R.color.default_calendar_title_bg);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_textColor)) {
                mCalendarTitleTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_title_textColor, R.color.default_calendar_title_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_textSize)) {
                mCalendarTitleTextSize = array.getDimensionPixelSize(R.styleable.DelicateCalendar_calendar_title_textSize, mContext.getResources().getDimensionPixelSize(R.dimen.default_calendar_title_textSize));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_textStyle)) {
                mCalendarTitleTextStyle = array.getInt(R.styleable.DelicateCalendar_calendar_title_textStyle, 0);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_pre_month_drawable_res)) {
                // The drawable fields receive resolved color ints here, while their defaults are
                // resource ids.
                mCalendarTitlePreMonthDrawableRes = array.getColor(R.styleable.DelicateCalendar_calendar_title_pre_month_drawable_res, mContext.getResources().getColor(R.color.default_calendar_title_pre_month_drawable_res_color));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_next_month_drawable_res)) {
                mCalendarTitleNextMonthDrawableRes = array.getColor(R.styleable.DelicateCalendar_calendar_title_next_month_drawable_res, mContext.getResources().getColor(R.color.default_calendar_title_pre_month_drawable_res_color));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_pre_year_drawable_res)) {
                mCalendarTitlePreYearDrawableRes = array.getColor(R.styleable.DelicateCalendar_calendar_title_pre_year_drawable_res, mContext.getResources().getColor(R.color.default_calendar_title_pre_year_drawable_res));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_title_next_year_drawable_res)) {
                mCalendarTitleNextYearDrawableRes = array.getColor(R.styleable.DelicateCalendar_calendar_title_next_year_drawable_res, mContext.getResources().getColor(R.color.default_calendar_title_pre_year_drawable_res));
            }
            //week bar
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_week_layout_bg)) {
                mCalendarWeekLayoutBg = array.getResourceId(R.styleable.DelicateCalendar_calendar_week_layout_bg, R.color.default_calendar_week_layout_bg);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_week_item_bg)) {
                mCalendarWeekItemBg = array.getColor(R.styleable.DelicateCalendar_calendar_week_item_bg, mContext.getResources().getColor(R.color.default_calendar_week_item_bg));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_week_textColor)) {
                mCalendarWeekTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_week_textColor, R.color.default_calendar_week_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_week_textSize)) {
                mCalendarWeekTextSize = array.getDimensionPixelSize(R.styleable.DelicateCalendar_calendar_week_textSize, mContext.getResources().getDimensionPixelSize(R.dimen.default_calendar_week_bar_textSize));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_firstDayOfWeek)) {
                mCalendarFirstDayOfWeek = array.getInt(R.styleable.DelicateCalendar_calendar_firstDayOfWeek, 1);
            }
            //day
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_parent_bg)) {
                mCalendarDayParentBg = array.getResourceId(R.styleable.DelicateCalendar_calendar_day_parent_bg, R.color.default_calendar_day_parent_bg);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_view_bg)) {
                mCalendarDayViewBg = array.getColor(R.styleable.DelicateCalendar_calendar_day_view_bg, mContext.getResources().getColor(R.color.default_calendar_day_view_bg));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_view_textColor)) {
                mCalendarDayViewTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_day_view_textColor, R.color.default_calendar_day_view_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_view_disable_textColor)) {
                mCalendarDayViewDisableTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_day_view_disable_textColor, R.color.default_calendar_day_view_disable_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_view_textSize)) {
                mCalendarDayViewTextSize = array.getDimensionPixelSize(R.styleable.DelicateCalendar_calendar_day_view_textSize, mContext.getResources().getDimensionPixelSize(R.dimen.default_calendar_day_view_textSize));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_view_textStyle)) {
                mCalendarDayViewTextStyle = array.getInt(R.styleable.DelicateCalendar_calendar_day_view_textStyle, 0);
            }
            //date
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_date_view_bg)) {
                mCalendarDateViewBg = array.getColor(R.styleable.DelicateCalendar_calendar_date_view_bg, mContext.getResources().getColor(R.color.default_calendar_date_view_bg));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_date_view_textColor)) {
                mCalendarDateViewTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_date_view_textColor, R.color.default_calendar_date_view_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_date_view_disable_textColor)) {
                mCalendarDateViewDisableTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_date_view_disable_textColor, R.color.default_calendar_date_view_disable_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_date_view_textSize)) {
                mCalendarDateViewTextSize = array.getDimensionPixelSize(R.styleable.DelicateCalendar_calendar_date_view_textSize, mContext.getResources().getDimensionPixelSize(R.dimen.default_calendar_date_view_textSize));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_date_view_textStyle)) {
                mCalendarDateViewTextStyle = array.getInt(R.styleable.DelicateCalendar_calendar_date_view_textStyle, 0);
            }
            //Calendar是否显示今天
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_day_view_is_show_today)) {
                // Defaults to true when the attribute is absent.
                mCalendarDayViewIsShowToday = array.getBoolean(R.styleable.DelicateCalendar_calendar_day_view_is_show_today, true);
            }
            //today
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_is_today_bg)) {
                mCalendarIsTodayBg = array.getResourceId(R.styleable.DelicateCalendar_calendar_is_today_bg, R.color.default_calendar_is_today_bg);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_is_today_textColor)) {
                mCalendarIsTodayTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_is_today_textColor, R.color.default_calendar_is_today_textColor);
            }
            //selected
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_selected_currDate_textColor)) {
                mCalendarSelectedCurrDateTextColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_selected_currDate_textColor, R.color.default_calendar_selected_textColor);
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_selected_currDate_day_parent_bgColor)) {
                mCalendarSelectedCurrDateDayParentBgColor = array.getResourceId(R.styleable.DelicateCalendar_calendar_selected_currDate_day_parent_bgColor, R.color.default_calendar_selected_day_parent_bgColor);
            }
            //disable
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_disable_day_parent_bgColor)) {
                mCalendarDisableDayParentBgColor = array.getColor(R.styleable.DelicateCalendar_calendar_disable_day_parent_bgColor, mContext.getResources().getColor(R.color.default_calendar_disable_day_parent_bgColor));
            }
            if (array.hasValue(R.styleable.DelicateCalendar_calendar_disable_day_bgColor)) {
                mCalendarDisableDayBgColor = array.getColor(R.styleable.DelicateCalendar_calendar_disable_day_bgColor, mContext.getResources().getColor(R.color.default_calendar_disable_day_bgColor));
            }

            // The TypedArray must be recycled after the last read and not touched afterwards.
            array.recycle();
        }
    }

    /**
     * 获取months字段位置
     *
     * @param date
     * @return
     */
    private int getDayIndexByDate(Calendar date) {
        // Adds the day of month to the leading offset to get the 1-based cell tag suffix. The 10th
        // of a month whose 1st is a Wednesday, in a Sunday-first week, maps to 3 + 10 = 13. Dates
        // outside the displayed month are counted in days from its 1st, so they map to their
        // overflow cells, or to an index outside 1 to 42 when the grid does not show them.
        Calendar first = (Calendar) mCurrentCalendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar day = (Calendar) first.clone();
        // The year, month and day are set on a copy of the first-of-month calendar, so both
        // calendars share the same time of day and their difference is a whole number of days.
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Rounding absorbs a daylight-saving shift: a 23- or 25-hour gap still counts as one day.
        long dayDiff = Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / (24 * 3600 * 1000.0));
        int currentMonthOffset = getMonthOffset(first);
        return currentMonthOffset + 1 + (int) dayDiff;
    }

    /**
     * Returns null when no cell carries the computed tag, for example for a date beyond the grid.
     */
    private DayViewLayout getDayViewLayout(Calendar temp) {
        return (DayViewLayout) getView(DAY_OF_MONTH_CONTAINER, temp);
    }

    /**
     * 获取日期偏移值
     *
     * @param date
     * @return
     */
    private int getMonthOffset(Calendar date) {
        // Counts the cells before the 1st of the month in the first row. With a Sunday-first week
        // it is DAY_OF_WEEK minus 1, so a month starting on Wednesday (4) has 3 leading cells. Any
        // other first day is treated as Monday-first: Monday (2) gives 0, Saturday (7) gives 5 and
        // Sunday gives 6.
        Calendar todaysCalendar = Calendar.getInstance();
        todaysCalendar.setFirstDayOfWeek(getFirstDayOfWeek());
        todaysCalendar.setTime(date.getTime());
        todaysCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Reads back the value just set, so the branch follows getFirstDayOfWeek and not the
        // default locale of Calendar.getInstance.
        int monthFirstDayOfTheWeek = todaysCalendar.getFirstDayOfWeek();
        int month_offset;
        int monthOfFirstWeekDay = todaysCalendar.get(Calendar.DAY_OF_WEEK);
        if (monthFirstDayOfTheWeek == Calendar.SUNDAY) {
            month_offset = monthOfFirstWeekDay - 1;
        } else {// week starts on monday
            if (monthOfFirstWeekDay == Calendar.SUNDAY) {
                month_offset = 6;
            } else {
                month_offset = monthOfFirstWeekDay - 2;
            }
        }
        return month_offset;
    }

    /**
     * 获取Calendar
     *
     * @param date
     * @return
     */
    private Calendar getTempCalendar(Date date) {
        // Returns a calendar in the resource configuration's locale, set to the given moment with
        // the view's first day of week.
        Calendar calendar = getTodaysCalendar();
        calendar.setFirstDayOfWeek(getFirstDayOfWeek());
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 获取当前Calendar
     *
     * @return
     */
    private Calendar getTodaysCalendar() {
        // Uses the locale from the resource configuration, not the JVM default locale.
        Locale locale = mContext.getResources().getConfiguration().locale;
        Calendar todaysCalendar = Calendar.getInstance(locale);
        todaysCalendar.setFirstDayOfWeek(getFirstDayOfWeek());
        return todaysCalendar;
    }

    /**
     * 获取view
     *
     * @param layout_name
     * @param date
     * @return
     */
    private View getView(String layout_name, Calendar date) {
        // The index is computed against mCurrentCalendar, so a date from another month yields that
        // date's overflow cell or an index with no cell.
        int day_index = getDayIndexByDate(date);
        return days_container.findViewWithTag(layout_name + day_index);
    }

    /**
     * 获取星期位置
     *
     * @param weekIndex
     * @param calendar
     * @return
     */
    private int getWeekIndex(int weekIndex, Calendar calendar) {
        // Maps a Calendar weekday constant to a 1-based column. With a Sunday-first week the value
        // is returned unchanged. Otherwise the week is treated as Monday-first: Monday (2) becomes
        // 1, Saturday (7) becomes 6 and Sunday becomes 7, because Calendar.SATURDAY equals 7.
        int first_day_of_week = calendar.getFirstDayOfWeek();
        if (first_day_of_week != Calendar.SUNDAY) { // not from sunday will subtract the added first day 不是从星期天开始将减去添加的第一天
            if (weekIndex == Calendar.SUNDAY) { //will be queued to the end 会被排到最后
                weekIndex = Calendar.SATURDAY;
            } else {
                weekIndex = weekIndex - 1;
            }
        }
        return weekIndex;
    }

    /**
     * 载入view
     */
    private void initDelicateCalendar() {
        // With a root and attachToRoot true, inflate returns the root, so mCalendarView is this
        // view itself.
        mCalendarView = LayoutInflater.from(mContext).inflate(R.layout.layout_delicate_calendar, this, true);
        rl_title_view = (RelativeLayout) mCalendarView.findViewById(R.id.rl_title_view);
        tv_pre_year = (TextView) mCalendarView.findViewById(R.id.tv_pre_year);
        tv_pre_month = (TextView) mCalendarView.findViewById(R.id.tv_pre_month);
        tv_current_date = (TextView) mCalendarView.findViewById(R.id.tv_current_date);
        tv_next_year = (TextView) mCalendarView.findViewById(R.id.tv_next_year);
        tv_next_month = (TextView) mCalendarView.findViewById(R.id.tv_next_month);
        ll_week_view = (LinearLayout) mCalendarView.findViewById(R.id.ll_week_view);
        days_container = (LinearLayout) mCalendarView.findViewById(R.id.days_container);

        // All four title buttons share one listener, which tells them apart by identity.
        tv_pre_year.setOnClickListener(mTitleChildClickListener);
        tv_pre_month.setOnClickListener(mTitleChildClickListener);
        tv_next_year.setOnClickListener(mTitleChildClickListener);
        tv_next_month.setOnClickListener(mTitleChildClickListener);
        Calendar c = Calendar.getInstance(mContext.getResources().getConfiguration().locale);
        // The first draw always uses a Sunday-first week; a later setFirstDayOfWeek call takes
        // effect only at the next refresh.
        setFirstDayOfWeek(Calendar.SUNDAY);
        // Both offset counters start at zero, so the first month drawn is the current one.
        mCurrShowCalendar = c;
        refreshDelicateCalendar(mCurrShowCalendar);
    }

    /**
     * 载入title
     */
    private void initDelicateCalendarTitleLayout() {
        // The title background is resolved from a resource id on every refresh.
        rl_title_view.setBackgroundColor(mContext.getResources().getColor(mCalendarTitleBgColor));
        // Short month names in the locale that refreshDelicateCalendar has just stored, indexed by
        // Calendar.MONTH from 0 to 11.
        String[] months = new DateFormatSymbols(mLocale).getShortMonths();
        int m = mCurrentCalendar.get(Calendar.MONTH);
        String displayMonth = months[m].toString();
        // Drops the unit character after a numeric short month name, so a name like "1月" shows
        // as "<year>.1". Other month names are kept whole.
        String substring = displayMonth.length() > 1 && Character.isDigit(displayMonth.charAt(displayMonth.length() - 2))
                ? displayMonth.substring(0, displayMonth.length() - 1) : displayMonth;
        tv_current_date.setTextColor(mContext.getResources().getColor(mCalendarTitleTextColor));
        // The title shows the year, a dot, then the month label.
        tv_current_date.setText(mCurrentCalendar.get(Calendar.YEAR) + "." + substring);
    }

    /**
     * 初始化头部装状态栏
     */
    private void initWeekLayout() {
        // getShortWeekdays returns an array indexed by Calendar weekday constants, with index 0
        // unused, so the loop below starts at Calendar.SUNDAY.
        ll_week_view.setBackgroundColor(mContext.getResources().getColor(mCalendarWeekLayoutBg));
        String[] daysNames = new DateFormatSymbols(mLocale).getShortWeekdays();
        if (daysNames == null || daysNames.length == 0)
            return;
        int count = daysNames.length;
        for (int i = Calendar.SUNDAY; i < count; i++) {
            String day = daysNames[i];
            // A name longer than three characters is replaced by its second character in upper
            // case; shorter names are kept whole.
            if (day.length() > 3)
                day = day.substring(1, 2).toUpperCase();
            int dayOfWeek = (i);
            // The header view is chosen by column, so with a Monday-first week Sunday's name lands
            // in the last position; a missing tag makes the next line throw.
            TextView tv = (TextView) ll_week_view.findViewWithTag(DAY_OF_WEEK + getWeekIndex(dayOfWeek, mCurrentCalendar));
            tv.setTextColor(mContext.getResources().getColor(mCalendarWeekTextColor));
            tv.setText(day);
            // The hint is set to the same weekday name as the text.
            tv.setHint(day);
            if (getCustomTypeface() != null)
                tv.setTypeface(getCustomTypeface());
        }
    }

    /**
     * 重置
     *
     * @param today
     * @param th7aDate
     * @param startDate
     */
    private void markDayAsCurrentDayAndAfter7Day(Date today, Date th7aDate, Date startDate) {
        // First repaints the cells from today through mLastSelectDate back to the plain background
        // and redecorates them, then records th7aDate as the new range end. The second pass walks
        // from today through th7aDate and gives the today style to each cell whose date is neither
        // past nor after startDate. From the click handler th7aDate is the clicked day and
        // startDate the window end, so today through the clicked day are highlighted.
        if (mLastSelectDate != null) {
            long loop = today.getTime();
            long nextDate = mLastSelectDate.getTime();
            while (loop <= nextDate) {
                Calendar temp = getTempCalendar(new Date(loop));
                DayViewLayout dayOfMonthContainer = getDayViewLayout(temp);
                if (dayOfMonthContainer == null) {
                    loop += 24 * 3600 * 1000L;
                    continue;
                }
                RelativeLayout rl_wrapper_parent = (RelativeLayout) dayOfMonthContainer.getChildAt(0);
                rl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarDayParentBg));
                dayOfMonthContainer.decorate();
                TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);
                long selectedDate = Long.valueOf(tv_wrapper_date.getText().toString());
                Date selDate = new Date(selectedDate);
                loop += 24 * 3600 * 1000L;
            }
        }
        // The end is stored before the second pass, so the next call clears exactly the range
        // painted here.
        storeLastValues(th7aDate);
        long sloop = today.getTime();
        long ne7tDate = th7aDate.getTime();
        while (sloop <= ne7tDate) {
            Calendar stemp = getTempCalendar(new Date(sloop));
            DayViewLayout sdayOfMonthContainer = getDayViewLayout(stemp);
            if (sdayOfMonthContainer == null) {
                sloop += 24 * 3600 * 1000L;
                continue;
            }
            RelativeLayout srl_wrapper_parent = (RelativeLayout) sdayOfMonthContainer.getChildAt(0);
            TextView stv_wrapper_date = (TextView) srl_wrapper_parent.getChildAt(1);
            long selectedDate = Long.valueOf(stv_wrapper_date.getText().toString());
            Date selDate = new Date(selectedDate);
            // Cells for which isPastDay holds, or that lie after startDate, keep the plain
            // background.
            if (CalendarUtils.isPastDay(selDate) || selDate.after(startDate)) {
                srl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarDayParentBg));
            } else {
                srl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarIsTodayBg));
                TextView tv_wrapper_day = (TextView) srl_wrapper_parent.getChildAt(0);
                tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarIsTodayTextColor));
                stv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarIsTodayTextColor));
            }
            sloop += 24 * 3600 * 1000L;
        }
    }

    /**
     * 初始化日期样式
     */
    private void setDataForDelicateCalendar() {
        Calendar _calendar = Calendar.getInstance(mLocale);
        if (TextUtils.isEmpty(getServerCurrentDate())) {
        }
        // Moves the work calendar to the 1st of the shown month, keeping the view's first day of
        // week.
        _calendar.setTime(mCurrentCalendar.getTime());
        _calendar.set(Calendar.DAY_OF_MONTH, 1);
        _calendar.setFirstDayOfWeek(getFirstDayOfWeek());

        // Column of the 1st, from 1 to 7.
        int actual_first_day_of_month = getWeekIndex(_calendar.get(Calendar.DAY_OF_WEEK), _calendar);
        int maxDay = _calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar tempCal = (Calendar) _calendar.clone();
        // Steps back to the date shown in cell 1: a month starting on Wednesday in a Sunday-first
        // week moves back 3 days to the preceding Sunday.
        tempCal.add(Calendar.DATE, -(actual_first_day_of_month - Calendar.SUNDAY));
        // Number of cells after the month's last day. A 30-day month starting on Sunday in a
        // Sunday-first week gives 42 - 30 = 12, so the sixth row holds only next-month days.
        int lastRowTotals = 6 * 7 - (maxDay + actual_first_day_of_month - Calendar.SUNDAY);

        // Walks the 42 tags in order; a missing tag is skipped without advancing tempCal, so the
        // dates shift back by one for every missing cell.
        for (int i = 1; i < 6 * 7 + 1; i++) {
            DayViewLayout dayOfMonthContainer = (DayViewLayout) days_container.findViewWithTag(DAY_OF_MONTH_CONTAINER + i);
            if (dayOfMonthContainer != null) {
                Date tempDate = tempCal.getTime();
                // Binds the cell to its date together with the decorator list, which is null until
                // setDecorators is called.
                dayOfMonthContainer.bind(tempDate, getDecorators());

                //日期信息绑定
                RelativeLayout rl_wrapper_parent = (RelativeLayout) dayOfMonthContainer.getChildAt(0);
                TextView tv_wrapper_day = (TextView) rl_wrapper_parent.getChildAt(0);
                TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);

                //初始均可见
                tv_wrapper_day.setVisibility(View.VISIBLE);
                //整体颜色默认都是Item里面的背景色
                rl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarDayParentBg));
                //初始默认都是不可类型的状态
                tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarDayViewDisableTextColor));
                tv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarDateViewDisableTextColor));
                //初始化增加点击事件
                dayOfMonthContainer.setOnClickListener(mOnDayOfMonthClickListener);

                //字体设置
                if (getCustomTypeface() != null) {
                    tv_wrapper_day.setTypeface(getCustomTypeface());
                    tv_wrapper_date.setTypeface(getCustomTypeface());
                }
                // Days of the shown month get the normal colors, and markDayAsCurrentDay then
                // repaints the cell for today if it falls in this month.
                if (CalendarUtils.isSameMonth(_calendar, tempCal)) {
                    tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarDayViewTextColor));
                    tv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarDayViewTextColor));
                    //装饰默认状态,整体items默认控制
                    markDayAsCurrentDay(tempCal);
                } else {
                    tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarDayViewDisableTextColor));
                    tv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarDateViewDisableTextColor));
                    // 上/下个月溢出显示
                    if (!isOverflowDateVisible()) {
                        // 隐藏
                        tv_wrapper_day.setVisibility(View.GONE);
                        tv_wrapper_date.setVisibility(View.GONE);
                    } else {
                        // 只有前5行展示数据，最后一行去掉样式
                        // 最后一行 总共七天 用来装纳上个月的日期(灰色的) 如果 天数= 7 隐藏日期(好比：31 一周7天)
                        if (i >= 36) {
                            // Dividing by 7.0f and comparing with 1 is the same as lastRowTotals
                            // >= 7, i.e. the whole sixth row lies after the month.
                            if ((lastRowTotals / 7.0f) >= 1) {
                                tv_wrapper_day.setVisibility(View.GONE);
                                tv_wrapper_date.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                //重新修饰页面
                dayOfMonthContainer.decorate();
                // The date advances only after a cell was found, keeping cell i aligned with the
                // date counted from cell 1.
                tempCal.add(Calendar.DAY_OF_MONTH, 1);
                actual_first_day_of_month++;
            }
        }

        // The sixth row is hidden when cell 36's day label is not visible, either because overflow
        // dates are off and cell 36 is outside the month, or because the whole row lies after the
        // month. A 28-day month starting on Sunday in a Sunday-first week has lastRowTotals 14, so
        // row six is hidden.
        ViewGroup group_row6 = (ViewGroup) days_container.findViewWithTag("weekRow6");
        DayViewLayout dayOfMonthContainer = (DayViewLayout) days_container.findViewWithTag(DAY_OF_MONTH_CONTAINER + 36);
        // Cell 36 must exist in the layout, or this cast and lookup throw.
        RelativeLayout rl_wrapper_parent = (RelativeLayout) dayOfMonthContainer.getChildAt(0);
        TextView tv_wrapper_day = (TextView) rl_wrapper_parent.getChildAt(0);
        if (tv_wrapper_day.getVisibility() != View.VISIBLE) {
            group_row6.setVisibility(View.GONE);
        } else {
            group_row6.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Records the end of the range just painted, which the next repaint clears first.
     */
    private void storeLastValues(Date today) {
        mLastSelectDate = today;
    }

    /**
     * Returns the live instance that every cell lookup uses; changing it changes which cells dates
     * map to.
     */
    public Calendar getCurrentCalendar() {
        return mCurrentCalendar;
    }

    public Typeface getCustomTypeface() {
        return mCustomTypeface;
    }

    public List<DayDecorator> getDecorators() {
        return mDecorators;
    }

    public int getFirstDayOfWeek() {
        return mFirstDayOfWeek;
    }

    public String getServerCurrentDate() {
        return mServerCurrentDate;
    }

    public boolean isOverflowDateVisible() {
        return isOverflowDateVisible;
    }

    /**
     * 标记当前时
     *
     * @param calendar
     */
    public void markDayAsCurrentDay(Calendar calendar) {
        // Acts only when CalendarUtils.isToday holds for the calendar. The cell lookup is not
        // null-checked, so the date must map to a cell; the day label's text is replaced with a
        // fixed label and both labels take the today color.
        if (calendar != null && CalendarUtils.isToday(calendar)) {
            DayViewLayout dayOfMonthContainer = getDayViewLayout(calendar);
            RelativeLayout rl_wrapper_parent = (RelativeLayout) dayOfMonthContainer.getChildAt(0);
            rl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarIsTodayBg));
            TextView tv_wrapper_day = (TextView) rl_wrapper_parent.getChildAt(0);
            tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarIsTodayTextColor));
            tv_wrapper_day.setText("今天");
            TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);
            tv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarIsTodayTextColor));
        }
    }

    /**
     * 选中日期
     *
     * @param selectedDate
     */
    public void markDayAsSelectedDay(Date selectedDate) {
        // Paints the cell for selectedDate with the selected background and text colors; a date
        // with no cell in the grid is ignored.
        Calendar calendar = getTodaysCalendar();
        calendar.setFirstDayOfWeek(getFirstDayOfWeek());
        calendar.setTime(selectedDate);
        DayViewLayout dayCellView = getDayViewLayout(calendar);
        if (dayCellView != null) {
            RelativeLayout rl_wrapper_parent = (RelativeLayout) dayCellView.getChildAt(0);
            rl_wrapper_parent.setBackgroundColor(mContext.getResources().getColor(mCalendarSelectedCurrDateDayParentBgColor));
            TextView tv_wrapper_day = (TextView) rl_wrapper_parent.getChildAt(0);
            tv_wrapper_day.setTextColor(mContext.getResources().getColor(mCalendarSelectedCurrDateTextColor));
            TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);
            tv_wrapper_date.setTextColor(mContext.getResources().getColor(mCalendarSelectedCurrDateTextColor));
        }
    }

    /**
     * 日期修饰
     */
    public void refreshDelicateCalendar(Calendar calendar) {
        // The passed calendar becomes the shared current calendar and is modified in place: its
        // first day of week is overwritten.
        mCurrentCalendar = calendar;
        mCurrentCalendar.setFirstDayOfWeek(getFirstDayOfWeek());
        // The locale is reread on each refresh, so title and weekday names follow the current
        // resource configuration.
        mLocale = mContext.getResources().getConfiguration().locale;
        initDelicateCalendarTitleLayout();
        initWeekLayout();
        setDataForDelicateCalendar();
    }

    //4.添加自定义设置
    public void setCustomTypeface(Typeface customTypeface) {
        // The typeface is applied to headers and cells at the next refresh; a null typeface leaves
        // the existing fonts.
        this.mCustomTypeface = customTypeface;
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.mDecorators = decorators;
    }

    /**
     * Sunday gives a Sunday-first grid; any other value is treated as Monday-first by getWeekIndex
     * and getMonthOffset. Takes effect only at the next refresh.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.mFirstDayOfWeek = firstDayOfWeek;
    }

    public void setOnDelicateCalendarListener(OnDelicateCalendarListener onDelicateCalendarListener) {
        this.mOnDelicateCalendarListener = onDelicateCalendarListener;
    }

    public void setServerCurrentDate(String serverCurrentDate) {
        this.mServerCurrentDate = serverCurrentDate;
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        // Read while the grid is filled, so the change shows at the next refresh.
        this.isOverflowDateVisible = showOverflowDate;
    }

    //3.添加监听事件
    //1.添加title点击事件
    private View.OnClickListener mTitleChildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The month and year offsets are counted separately and cumulatively from the current
            // time. Every button applies both counters, so two presses of the previous month show
            // the month two before now, in the year reached with the year buttons.
            if (v == tv_pre_year) {
                mCurrentYearIndex -= 1;
                // changeYear receives the cumulative counter; the month counter is applied inside
                // it.
                changeYear(v, mCurrentYearIndex);
            } else if (v == tv_pre_month) {
                mCurrentMonthIndex -= 1;
                changeMonth(v, mCurrentMonthIndex);
            } else if (v == tv_next_year) {
                mCurrentYearIndex += 1;
                changeYear(v, mCurrentYearIndex);
            } else if (v == tv_next_month) {
                mCurrentMonthIndex += 1;
                changeMonth(v, mCurrentMonthIndex);
            }
        }
    };

    //2.添加日期点击事件
    private View.OnClickListener mOnDayOfMonthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every clickable cell is a DayViewLayout with a string tag, as set up in
            // setDataForDelicateCalendar.
            DayViewLayout cellView = (DayViewLayout) v;
            String cellDay = (String) cellView.getTag();
            String clickedDay = cellDay.substring(DAY_OF_MONTH_CONTAINER.length(), cellDay.length());
            RelativeLayout rl_wrapper_parent = (RelativeLayout) cellView.getChildAt(0);
            TextView tv_wrapper_date = (TextView) rl_wrapper_parent.getChildAt(1);
            // The cell's date is read back from its date text as a count of milliseconds.
            long selectedDate = Long.valueOf(tv_wrapper_date.getText().toString());
            Date selDate = new Date(selectedDate);
            final SimpleDateFormat sdf_day = new SimpleDateFormat("d");
            Calendar clickedCal = Calendar.getInstance();
            clickedCal.setFirstDayOfWeek(getFirstDayOfWeek());
            clickedCal.setTime(selDate);
            clickedCal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(sdf_day.format(selDate)));
            //today和后几天相隔几天
            Date th7aDate = CalendarUtils.getDateAfter(getTodaysCalendar().getTime(), mSubAfterDayNum);
            Calendar th7aCalendar = CalendarUtils.getCalendarInstance();
            th7aCalendar.setFirstDayOfWeek(getFirstDayOfWeek());
            th7aCalendar.setTime(th7aDate);
            //不可点击事件过滤
            if (CalendarUtils.isPastDay(clickedCal.getTime()) || clickedCal.getTime().after(th7aCalendar.getTime())) {
                //非日期内容过滤
                return;
            }
            // The repaint order matters: the today cell, then cleanPre resets the window and
            // highlights up to the clicked day, then the previous range is cleared and today
            // through the clicked day repainted, and the selected style goes on last so it wins on
            // the clicked cell.
            markDayAsCurrentDay(mCurrentCalendar);
            cleanPre(getTodaysCalendar().getTime(), th7aCalendar.getTime(),clickedCal.getTime());
            markDayAsCurrentDayAndAfter7Day(getTodaysCalendar().getTime(), clickedCal.getTime(), th7aDate);
            markDayAsSelectedDay(clickedCal.getTime());
            //reset lastSelectDate
            storeLastValues(clickedCal.getTime());
            if (mOnDelicateCalendarListener != null) {
                // The listener is told only for accepted clicks, with the clicked moment.
                mOnDelicateCalendarListener.onDateSelected(v, clickedCal.getTime());
            }
        }
    };

}
