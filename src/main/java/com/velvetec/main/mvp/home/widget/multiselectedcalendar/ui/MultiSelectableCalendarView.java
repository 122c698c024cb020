/*
 * Draws one month as a header with previous and next arrows, a row of weekday labels and a fixed
 * grid of six rows by seven DayView cells, and turns taps on those cells into a single-day or
 * start-and-end range selection. set(year, month) fills the header and grid; refreshDays then
 * styles each cell from three sources: the CalendarDay data supplied through DataAdapter, the
 * shared SelectionState in availableSchedule, and DateRange overlays. A tap goes through
 * dayClickListener to selectSingleDay or selectRangeDay, which check the date against the window
 * from setNowDateAndSignScope, update availableSchedule and redraw. A finished range is expanded
 * into single days and reported to the DateSelectionListener.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.DateRange;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback.DateSelectionListener;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback.DayInteractionListener;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Vertical Calendar View
 */
@Deprecated
public class MultiSelectableCalendarView<T extends CalendarDay> extends LinearLayout {

  private static final String TAG = MultiSelectableCalendarView.class.getSimpleName();
  /**
   * Lets the anonymous listeners and DataAdapter reach this view's set and refreshDays.
   */
  private final MultiSelectableCalendarView self = this;

  private Context context;
  /**
   * updateWeekHeader reads this array by column index, so its order must follow the column order
   * getColumnIndex gives for firstDayOfWeek; with SUNDAY first, element 0 labels the Sunday
   * column.
   */
  private String[] dayNames = new String[] { "日", "一", "二", "三", "四", "五", "六" };
  /**
   * month uses Calendar.MONTH numbering, 0 to 11; both fields change only through set, which the
   * arrow listeners call with already wrapped values.
   */
  private int year, month;
  /**
   * Calendar.DAY_OF_WEEK value of the leftmost column; getColumnIndex measures each month's first
   * day from it.
   */
  private int firstDayOfWeek = Calendar.SUNDAY;

  private int monthTextColor;
  private int monthBackgroundColor;

  private int weekTextColor;
  private int weekBackgroundColor;

  private int dayTextColor;
  private int dayBackgroundColor;

  private int availableDayTextColor;
  private int availableDayBackgroundColor;

  private int unavailableDayTextColor;
  private int unavailableDayBackgroundColor;

  private int outOfMonthTextColor;

  private int chevronColor;

  /**
   * The six row layouts, top to bottom, each holding seven DayView children; refreshDays and the
   * arrow listeners index rows 0 to 5 and cells 0 to 6 and cast each child to DayView.
   */
  private ArrayList<LinearLayout> dayRows = new ArrayList<>();

  private LinearLayout headerLayout;
  private TextView titleView;
  private LinearLayout weekLayout;

  /**
   * SimpleDateFormat pattern for the header title; a change through setYearMonthFormat shows on
   * the next set call.
   */
  private String yearMonthPattern = "yyyy.MM";

  //可以预定的状态
  private SelectionState availableSchedule = new SelectionState();
  /**
   * Chooses in dayClickListener which selection routine a tap runs; DISPLAY ignores taps, and
   * setMode does not redraw.
   */
  private ScheduleMode scheduleMode = ScheduleMode.SINGLE;
  /**
   * In RANGE mode a non-null firstSelectedDate means the next tap picks the end date;
   * finishRangeSelection sets both back to null, so the tap after a finished range starts a new
   * one.
   */
  private SimpleDate firstSelectedDate, secondSelectedDate;
  private String nowDateString;
  private String signScope;
  /**
   * earliestDate and latestDate bound, inclusively, the dates a first tap may pick, and also feed
   * the overlay checks in refreshDays; only setNowDateAndSignScope assigns them here, so it needs
   * to run before dates are tapped.
   */
  SimpleDate earliestDate;
  SimpleDate latestDate;

  /**
   * When rescind is true, selectSingleDay checks taps against these bounds instead of earliestDate
   * and latestDate; this class only reads them.
   */
  SimpleDate rescindEarliestDate;
  SimpleDate rescindLatestDate;

  /**
   * rescind switches single selection to the rescind bounds and to tag and toast texts chosen by
   * rescindType: 1 and 2 each pick a text, and any other value shows no tag and no toast.
   */
  private boolean rescind = false;
  private int rescindType = 1;
  /**
   * When true, the start-date tag is hidden and out-of-window toasts use the service-time wording.
   */
  private boolean serviceDateSelected = false;
  private ImageView prevArrow;
  private ImageView nextArrow;

  /**
   * Receives onDayRender only after a selection routine accepts the tap.
   */
  private DayInteractionListener<T> onItemClickListener;

  /**
   * availableSchedule is the state that taps and drawing share: single days get the selected look,
   * range days are dates whose data is unclickable, and the start and end dates place the tags.
   * This getter returns the field itself, so changes made through it appear on the next redraw.
   */
  public SelectionState getAvailableSchedule() {
    return availableSchedule;
  }

  /**
   * Replacing the schedule does not redraw; call set or DataAdapter.refresh afterwards.
   */
  public void setAvailableSchedule(SelectionState availableSchedule) {
    this.availableSchedule = availableSchedule;
  }

  /**
   * signScope falls back to "7" when it is not an integer string; earliestDate is the parsed
   * nowDate, or today when nowDate is empty; latestDate is earliestDate plus signScope minus one
   * days, so the window covers signScope days counting both ends. Example: "7" with earliestDate
   * on day 10 gives latestDate on day 16.
   */
  public void setNowDateAndSignScope(String nowDate, String signScope) {
    this.nowDateString = nowDate;
    this.signScope = signScope;
    if (!FormatUtils.isInteger(this.signScope)) {
      this.signScope = "7";
    }
    if (!TextUtils.isEmpty(this.nowDateString)) {
      this.earliestDate = CalendarUtils2.parseDate(this.nowDateString);
    } else {
      final Calendar now = Calendar.getInstance();
      this.earliestDate = new SimpleDate(now);
    }
    if (!TextUtils.isEmpty(signScope)) {
      this.latestDate = CalendarUtils2.addDays(SimpleDate.toCalendar(earliestDate).getTime(), Integer.parseInt(this.signScope) - 1);
    } else {
      this.latestDate = CalendarUtils2.addDays(SimpleDate.toCalendar(earliestDate).getTime(), 6);
    }
  }

  public void setMode(ScheduleMode mode) {
    this.scheduleMode = mode;
  }

  /**
   * Colors are read before init because initHeader tints the arrows with chevronColor; dataAdapter
   * is created after init, and refreshDays skips its data steps while the adapter is null.
   */
  public MultiSelectableCalendarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    setAttributes(attrs);
    init();
    dataAdapter = new DataAdapter();
  }

  public MultiSelectableCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setAttributes(attrs);
    init();
    dataAdapter = new DataAdapter();
  }

  /**
   * Without an AttributeSet, this constructor assigns the same resource defaults that
   * setAttributes falls back to.
   */
  public MultiSelectableCalendarView(Context context) {
    super(context);
    this.context = context;
    monthBackgroundColor = ContextCompat.getColor(this.context, R.color.default_background_month);
    monthTextColor = ContextCompat.getColor(this.context, R.color.default_month_textcolor);

    weekBackgroundColor = ContextCompat.getColor(this.context, R.color.default_background_week);
    weekTextColor = ContextCompat.getColor(this.context, R.color.default_week_textcolor);

    dayBackgroundColor = ContextCompat.getColor(this.context, R.color.default_background_day);
    dayTextColor = ContextCompat.getColor(this.context, R.color.default_day_textcolor);

    availableDayBackgroundColor =
        ContextCompat.getColor(this.context, R.color.available_day_background);
    availableDayTextColor = ContextCompat.getColor(this.context, R.color.available_day_textcolor);

    unavailableDayBackgroundColor =
        ContextCompat.getColor(this.context, R.color.unavailable_day_background);
    unavailableDayTextColor =
        ContextCompat.getColor(this.context, R.color.unavailable_day_textcolor);

    outOfMonthTextColor = ContextCompat.getColor(this.context, R.color.default_day_textcolor);
    chevronColor = ContextCompat.getColor(this.context, R.color.chevron_color);
    init();
    dataAdapter = new DataAdapter();
  }

  /**
   * Returns the column, 0 to 6, of the calendar's weekday counted from firstDayOfWeek. Example:
   * with SUNDAY (1) first and a month starting on Wednesday (4), 4 - 1 = 3; with MONDAY (2) first
   * and a Sunday (1), the weekday is smaller, so 1 - 2 + 7 = 6, the last column.
   */
  private int getColumnIndex(Calendar calendar) {
    int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
    if (firstDayOfWeek > currentDay) {
      currentDay = currentDay - firstDayOfWeek + 7;
    } else {
      currentDay = currentDay - firstDayOfWeek;
    }
    return currentDay;
  }

  /**
   * The order matters: each part is appended to this vertical layout, so the header sits on top,
   * then the weekday row, then the six day rows.
   */
  @SuppressWarnings("deprecation")
  private void init() {
    setOrientation(LinearLayout.VERTICAL);

    initHeader();
    initWeekHeader();
    initDayRows();
  }

  /**
   * Formats the first day of the month with yearMonthPattern and applies the month colors to the
   * header.
   */
  @SuppressLint("SimpleDateFormat")
  private void updateHeader(int year, int month) {
    final Calendar calendar = getMonthCalendar(year, month);
    SimpleDateFormat formatter = new SimpleDateFormat(yearMonthPattern);

    headerLayout.setBackgroundColor(monthBackgroundColor);

    titleView.setTextColor(monthTextColor);
    titleView.setText(formatter.format(calendar.getTime()));
  }

  /**
   * Runs the routine for the current mode. Only when that routine returns true does it rebuild the
   * tapped date from the cell label and pass it to onItemClickListener: today's label maps to the
   * current date, and any other label is parsed as a day of the shown year and month.
   */
  private View.OnClickListener dayClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {

      if (scheduleMode == ScheduleMode.SINGLE) {
        if (selectSingleDay(v)) {
          if (onItemClickListener != null) {
            DayView targetDayView = (DayView) v;
            String day = targetDayView.getDay();
            SimpleDate date;
            // refreshDays writes this label in place of today's number, so it cannot be parsed as
            // an integer.
            if (TextUtils.equals(day, "今天")) {
              final Calendar now = Calendar.getInstance();
              date = new SimpleDate(now);
            } else {
              date = new SimpleDate(year, month, Integer.parseInt(day));
            }
            onItemClickListener.onDayRender(targetDayView, date);
          }
        }
      } else if (scheduleMode == ScheduleMode.RANGE) {

        if (selectRangeDay(v)) {
          if (onItemClickListener != null) {
            DayView targetDayView = (DayView) v;
            String day = targetDayView.getDay();
            SimpleDate date;
            if (TextUtils.equals(day, "今天")) {
              final Calendar now = Calendar.getInstance();
              date = new SimpleDate(now);
            } else {
              date = new SimpleDate(year, month, Integer.parseInt(day));
            }
            onItemClickListener.onDayRender(targetDayView, date);
          }
        }
      } else if (scheduleMode == ScheduleMode.DISPLAY) {

      }
    }
  };


  /**
   * Hides the tags and drops the tagged-cell references, because those cells will show other
   * dates. It clears the cached data on all 42 cells, because DayView caches data per cell and not
   * per date, and refreshDays looks data up only for cells whose cache is empty. Then it steps
   * back one month, wrapping January (0) to December (11) of the previous year.
   */
  private OnClickListener prevMonthListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (checkInView != null) {
        checkInView.hideTag();
      }
      if (checkOutView != null) {
        checkOutView.hideTag();
      }
      checkInView = null;
      checkOutView = null;
      for (int week = 0; week < 6; week++) {
        LinearLayout weekLayout = dayRows.get(week);
        for (int day = 0; day < 7; day++) {
          DayView v1 = (DayView) weekLayout.getChildAt(day);
          v1.setData(null);
        }
      }

      if (month == 0) {
        self.set(year - 1, 11);
      } else {
        self.set(year, month - 1);
      }
    }
  };

  /**
   * Same steps as prevMonthListener, moving forward; December (11) wraps to January (0) of the
   * next year.
   */
  private OnClickListener nextMonthListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (checkInView != null) {
        checkInView.hideTag();
      }
      if (checkOutView != null) {
        checkOutView.hideTag();
      }
      checkInView = null;
      checkOutView = null;
      for (int week = 0; week < 6; week++) {
        LinearLayout weekLayout = dayRows.get(week);
        for (int day = 0; day < 7; day++) {
          DayView v1 = (DayView) weekLayout.getChildAt(day);
          v1.setData(null);
        }
      }

      if (month == 11) {
        self.set(year + 1, 0);
      } else {
        self.set(year, month + 1);
      }
    }
  };


  /**
   * The only method that updates year and month and redraws the header, weekday labels and grid.
   * The constructors do not call it, so the view is filled only after the first call; the
   * selection routines also call it to redraw after a change.
   */
  public void set(int year, int month) {
    this.year = year;
    this.month = month;
    updateHeader(year, this.month);
    updateWeekHeader();
    refreshDays(year, this.month);
  }
  /**
   * 入住时间
   */
  private DayView<T> checkInView;
  /**
   * 退房时间
   */
  private DayView<T> checkOutView;

  /**
   * Fills the 42 cells in row order. Leading cells before day 1 get the previous month's last
   * days, and trailing cells get the next month's first days; both are INVISIBLE and have no
   * listener, so they keep their space but cannot be tapped. In-month cells are made visible and
   * clickable, and then data, tags, colors and overlays are applied in that order, each later step
   * overriding earlier colors.
   */
  private void refreshDays(int year, int month) {
    final Calendar currentMonthCalendar = getMonthCalendar(year, month);
    // month - 1 and month + 1 can be -1 or 12; Calendar is lenient by default and rolls these into
    // the neighbouring year.
    final Calendar lastMonthCalendar = getMonthCalendar(year, month - 1);
    final Calendar nextMonthCalendar = getMonthCalendar(year, month + 1);

    final int columnIndex = getColumnIndex(currentMonthCalendar);

    final int lastMonthDayTmp = lastMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    final int currentDayTmp = currentMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    int nextMonthDayTmp = nextMonthCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);

    // Counts down the leading cells. Example: a previous month of 30 days with columnIndex 3 fills
    // cells 0, 1 and 2 with 28, 29 and 30 as spaceOccurred goes 3, 2, 1.
    int spaceOccurred = columnIndex;
    int dayInTurn = 1;

    for (int i = 0; i < 6; i++) {
      LinearLayout linearLayout = dayRows.get(i);

      for (int j = 0; j < 7; j++) {

        DayView dayView = (DayView) linearLayout.getChildAt(j);

        if (i == 0 && spaceOccurred > 0) {
          dayView.setVisibility(View.INVISIBLE);

          int lastMonthDay = lastMonthDayTmp - spaceOccurred + 1;
          dayView.setDay(String.valueOf(lastMonthDay));
          dayView.setOnClickListener(null);

          SimpleDate date = new SimpleDate(year, month - 1, lastMonthDay);
          dayView.setBackgroundColor(dayBackgroundColor);
          dayView.setTextColor(outOfMonthTextColor);
          spaceOccurred--;
        } else if (currentDayTmp < dayInTurn) {
          dayView.setVisibility(View.INVISIBLE);

          dayView.setDay(String.valueOf(nextMonthDayTmp));
          dayView.setOnClickListener(null);

          SimpleDate date = new SimpleDate(year, month + 1, nextMonthDayTmp);
          dayView.setBackgroundColor(dayBackgroundColor);
          dayView.setTextColor(outOfMonthTextColor);

          nextMonthDayTmp++;
        } else {
          dayView.setVisibility(View.VISIBLE);
          dayView.setDay(String.valueOf(dayInTurn));
          dayView.setOnClickListener(dayClickListener);

          final SimpleDate date = new SimpleDate(year, month, dayInTurn);
          java.util.Calendar calendar = Calendar.getInstance();
          // today is rebuilt for every cell; only the cell whose date matches it gets today's
          // label.
          SimpleDate simpleDate = new SimpleDate(calendar);
          //今天
          if (date.compareDate(simpleDate) == 0) {
            dayView.setDay("今天");
          }
          CalendarDay backupData = null;
          // Data is looked up once per cell and cached on the DayView. An unclickable item
          // registers its date as a range day and a clickable one removes it, so the range days
          // follow the data of the cells drawn.
          if (dataAdapter != null) {
            backupData = dayView.getData();
            if (backupData == null) {
              backupData = dataAdapter.getItem(date);
              dayView.setData(backupData);
            }

            if (backupData != null) {
              dayView.setBottom(backupData.bottom);
              //不可选
              if (!backupData.isClickable) {
                availableSchedule.addRangeDay(date);
              } else {
                availableSchedule.removeRangeDay(date);
              }
            } else {
              dayView.setBottom("");
            }
          }

          // The start date's cell gets the same tag choice that selectSingleDay makes, and it is
          // remembered as checkInView so the next selection can hide that tag.
          if (date.equals(availableSchedule.getStartDate())) {
            if (rescind) {
              if (rescindType == 1) {
                dayView.showTag("解约时间");
              } else if (rescindType == 2) {
                dayView.showTag("退房时间");
              }
            } else {
              if (serviceDateSelected) {
                dayView.hideTag();
              } else {
                dayView.showTag("入住时间");
              }
            }
            checkInView = dayView;
          }

          // Remembered as checkOutView so a new range selection can hide this tag.
          if (date.equals(availableSchedule.getEndDate())) {
            dayView.showTag("退房时间");
            checkOutView = dayView;
          }

          // Color priority: a selected single day gets the selected drawable; otherwise an
          // unclickable range day is greyed; otherwise the cell gets the normal colors.
          if (availableSchedule.containsSingleDay(date)) {
            dayView.setBackground(context.getResources().getDrawable(R.drawable.multi_calendar_day_view_bg));
            dayView.setTextColor(availableDayTextColor, availableDayTextColor);
          } else if (availableSchedule.containsRangeDay(date)) {
            dayView.setBackgroundColor(unavailableDayBackgroundColor);
            dayView.setTextColor(unavailableDayTextColor, unavailableDayTextColor);
            // An end date can also be a range day, because selectRangeDay accepts an unclickable
            // end when isNextItemDate holds; such a cell keeps the selected look.
            if (availableSchedule.getEndDate() != null) {
              if (availableSchedule.getEndDate().compareDate(date) == 0) {
                dayView.setBackground(context.getResources().getDrawable(R.drawable.multi_calendar_day_view_bg));
                dayView.setTextColor(availableDayTextColor, availableDayTextColor);
              }
            }

            // While only a start is chosen in RANGE mode, the date of the first entry in items
            // after the start keeps the normal colors, matching the unclickable end that
            // selectRangeDay accepts.
            if (availableSchedule.getStartDate() != null
                && availableSchedule.getEndDate() == null) {
              if (date.compareDate(availableSchedule.getStartDate()) > 0) {
                if (isNextItemDate(date)) {
                  if (scheduleMode == ScheduleMode.RANGE) {
                    dayView.setBackgroundColor(dayBackgroundColor);
                    dayView.setTextColor(dayTextColor);
                  }
                }
              }
            }
          } else {
            dayView.setBackgroundColor(dayBackgroundColor);
            dayView.setTextColor(dayTextColor, availableDayBackgroundColor);

            // While only a start is chosen, dates after the first entry in items that follows the
            // start are greyed and lose their bottom text.
            if (isAfterUnavailable(date)) {
              dayView.setBackgroundColor(unavailableDayBackgroundColor);
              dayView.setTextColor(unavailableDayTextColor, unavailableDayTextColor);
              if (backupData != null) {
                dayView.setBottom("");
              }
            }
          }
          //DateRange
          if (dataAdapter != null) {
            // Overlays run last and override the earlier colors. Both bounds are exclusive, so a
            // range's own start and end dates are not touched. A selected range restores the
            // normal look and bottom text; an unselected one greys its days but keeps them
            // clickable.
            if (dataAdapter.scheduleRanges.size() > 0) {
              for (DateRange range : dataAdapter.scheduleRanges) {
                if (date.compareDate(range.start) > 0 && date.compareDate(range.end) < 0) {
                  if (range.selected) {
                    dayView.setBackgroundColor(dayBackgroundColor);
                    dayView.setTextColor(dayTextColor, availableDayBackgroundColor);
                    dayView.setOnClickListener(dayClickListener);
                    if (backupData != null) {
                      dayView.setBottom(backupData.bottom);
                    }
                  } else {
                    dayView.setBackgroundColor(unavailableDayBackgroundColor);
                    dayView.setTextColor(unavailableDayTextColor, unavailableDayTextColor);
                    dayView.setOnClickListener(dayClickListener);
                    if (backupData != null) {
                      dayView.setBottom("");
                    }
                    // Inside the window from earliestDate to latestDate, an unselected overlay day
                    // gets its bottom text back.
                    if (date.compareDate(earliestDate) >=  0 && date.compareDate(latestDate) <= 0) {
                      dayView.setOnClickListener(dayClickListener);
                      if (backupData != null) {
                        dayView.setBottom(backupData.bottom);
                      }
                    }
                    // When an end date exists, days from latestDate through the end date get the
                    // selected look again.
                    if (availableSchedule.getEndDate() != null) {
                      //在可选择的空间内
                      if (date.compareDate(latestDate) >= 0 && date.compareDate(availableSchedule.getEndDate()) <= 0) {
                        dayView.setBackground(context.getResources().getDrawable(R.drawable.multi_calendar_day_view_bg));
                        dayView.setTextColor(availableDayTextColor, availableDayTextColor);
                        if (backupData != null) {
                          dayView.setBottom(backupData.bottom);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          // Advances only on in-month cells, so leading and trailing cells do not consume day
          // numbers.
          dayInTurn++;
        }
      }
    }
  }

  /**
   * Returns true only when the tap is accepted. It checks the date window first (the rescind
   * bounds or earliestDate to latestDate, inclusive), showing a toast and returning false when the
   * date is outside; then an unclickable data day returns false without a toast. Otherwise the
   * previous start tag is hidden, the schedule is reduced to this one day as single day and start
   * date, the tapped cell is tagged and the grid is redrawn.
   */
  private boolean selectSingleDay(View v) {
    DayView targetDayView = (DayView) v;
    String day = targetDayView.getDay();
    SimpleDate date;
    if (TextUtils.equals(day, "今天")) {
      final Calendar now = Calendar.getInstance();
      date = new SimpleDate(now);
    } else {
      date = new SimpleDate(year, month, Integer.parseInt(day));
    }
    // Comes from the cell cache that refreshDays filled, so no adapter lookup is needed here.
    CalendarDay backupData = targetDayView.getData();
    if (rescind) {
      if (date.compareDate(rescindEarliestDate) < 0
          || date.compareDate(rescindLatestDate) > 0) {
        if (rescindType == 1) {
          ToastUtil.showSafe(context, "请选择有效的解约日期");
        } else if (rescindType == 2) {
          ToastUtil.showSafe(context, "请选择有效的退房时间");
        }
        return false;
      }
    } else if (date.compareDate(earliestDate) < 0
        || date.compareDate(latestDate) > 0) {
      if (serviceDateSelected) {
        ToastUtil.showSafe(context, "请选择有效的服务时间");
      } else {
        ToastUtil.showSafe(context, "只能选择7天内入住");
      }
      return false;
    }
    boolean result;
    //不可选
    if (backupData != null && !backupData.isClickable) {
      result = false;
    } else {
      if (checkInView != null) {
        checkInView.hideTag();
        checkInView = null;
      }
      // Ensures only the tapped day stays selected; the refreshDays call below registers
      // unclickable days again from each cell's cached data.
      availableSchedule.clearAll();
      availableSchedule.addSingleDay(date);
      availableSchedule.setStartDate(date);
      if (rescind) {
        if (rescindType == 1) {
          targetDayView.showTag("解约时间");
        } else if (rescindType == 2) {
          targetDayView.showTag("退房时间");
        }
      } else if (serviceDateSelected) {
        targetDayView.hideTag();
      } else {
        targetDayView.showTag("入住时间");
      }
      checkInView = targetDayView;
      // Redraws so the previous selection's look is cleared from other cells.
      refreshDays(year, month);
      result = true;
    }
    return result;
  }

  /**
   * Handles the two taps of a range. A first tap must fall in the earliestDate to latestDate
   * window and be clickable; it becomes the start. A second tap picks the end, or restarts the
   * range when it lies before the start. A false return rejects the tap, so no listener is
   * notified; paths that do not reject fall through to true.
   */
  private boolean selectRangeDay(View v) {
    boolean result = false;
    DayView targetDayView = (DayView) v;
    String day = targetDayView.getDay();
    //日期默认位今天,需要手动设置
    SimpleDate date;
    if (TextUtils.equals(day, "今天")) {
      final Calendar now = Calendar.getInstance();
      date = new SimpleDate(now);
    } else {
      date = new SimpleDate(year, month, Integer.parseInt(day));
    }
    CalendarDay backupData = targetDayView.getData();
    // A first tap: either nothing is chosen yet, or the previous range was finished.
    if (firstSelectedDate == null) {
      //不可选
      if (backupData != null) {
        if (!backupData.isClickable) {
          return result;
        }
      }
      // The start must lie inside the window, both ends included.
      if (date.compareDate(earliestDate) < 0
          || date.compareDate(latestDate) > 0) {
        if (serviceDateSelected) {
          ToastUtil.showSafe(context, "请选择有效时间");
        } else {
          ToastUtil.showSafe(context, "只能选择7天内入住");
        }
        return result;
      }
      // Starts a fresh schedule containing only this day, and hides both old tags before the new
      // start is tagged.
      availableSchedule.clearAll();
      firstSelectedDate = date;
      availableSchedule.addSingleDay(date);
      availableSchedule.setStartDate(date);
      if (checkInView != null) {
        checkInView.hideTag();
        checkInView = null;
      }
      if (checkOutView != null) {
        checkOutView.hideTag();
        checkOutView = null;
      }

      targetDayView.showTag("开始时间");
      checkInView = targetDayView;
      set(year, month);
    } else {
      // For the end, the window runs from earliestDate to the start plus 30 days, both included; a
      // start on day 1 of a 31-day month allows an end through day 31.
      SimpleDate startDate = availableSchedule.getStartDate();
      SimpleDate rescindEndDate = CalendarUtils2.addDays(SimpleDate.toCalendar(startDate).getTime(), 30);

      //选择日期的有限区间
      if (date.compareDate(earliestDate) < 0
          || date.compareDate(rescindEndDate) > 0) {
          ToastUtil.showSafe(context, "请选择有效的退房时间");
        return result;
      }

      //不可选
      if (backupData != null) {
        // An unclickable end is accepted only when it is the date of the first entry in items
        // after the start.
        if (!backupData.isClickable) {
          if (!isNextItemDate(date)) {
            return result;
          } else {
            secondSelectedDate = date;
          }
        }
      }

      // An end on the start day is rejected; an earlier date replaces the start, the range stays
      // open, and the method returns true.
      if (date.compareDate(startDate) == 0) {
        ToastUtil.showSafe(context, "退房时间与入住时间不能为同一天");
        return result;
      } else {
        if (date.compareDate(startDate) < 0) {
          availableSchedule.clearAll();
          firstSelectedDate = date;
          availableSchedule.addSingleDay(date);
          availableSchedule.setStartDate(date);
          if (checkInView != null) {
            checkInView.hideTag();
            checkInView = null;
          }
          if (checkOutView != null) {
            checkOutView.hideTag();
            checkOutView = null;
          }

          targetDayView.showTag("开始时间");
          checkInView = targetDayView;
          set(year, month);
          return true;
        }
      }

      //判断date是否小于availableSchedule.getStartDate
      List<Date> dates;
      if (date.compareDate(startDate) < 0) {
        dates = CalendarUtils2.getDatesBetween(SimpleDate.toCalendar(date).getTime(), SimpleDate.toCalendar(startDate).getTime());
      } else {
        dates = CalendarUtils2.getDatesBetween(SimpleDate.toCalendar(startDate).getTime(), SimpleDate.toCalendar(date).getTime());
      }

      // Every date that CalendarUtils2.getDatesBetween returns for the start and the tapped date
      // is checked against the adapter data; a single unclickable one rejects the whole range with
      // a toast.
      if (dates.size() > 0) {
        for (int i = 0; i < dates.size(); i++) {
          Date item = dates.get(i);
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(item);

          SimpleDate date1 = new SimpleDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
          if (dataAdapter.hasItem(date1)) {
            T backupData1 = dataAdapter.getItem(date1);
            //不可选
            if (backupData1 != null) {
              if (!backupData1.isClickable) {
                ToastUtil.showSafe(context, "请选择有效的退房时间");
                return result;
              } else {
                secondSelectedDate = date;
              }
            }
          } else {
            secondSelectedDate = date;
          }
        }
      } else if (dates.size() == 0) {
        // When the list is empty, only the tapped date is checked, with the same exception for the
        // first entry after the start.
        if (dataAdapter.hasItem(date)) {
          T backupData1 = dataAdapter.getItem(date);
          if (backupData1 != null) {
            if (!backupData1.isClickable) {
              if (!isNextItemDate(date)) {
                return result;
              } else {
                secondSelectedDate = date;
              }
            } else {
              secondSelectedDate = date;
            }
          }
        } else {
          secondSelectedDate = date;
        }
      }

      // Accepted: the end is added to single days, set as the end date and tagged;
      // finishRangeSelection then fills the days in between and notifies the listener before set
      // redraws.
      if (secondSelectedDate != null) {
        availableSchedule.addSingleDay(date);
        availableSchedule.setEndDate(date);

        targetDayView.showTag("退房时间");
        checkOutView = targetDayView;

        // Must run before set, because it fills the single days that the redraw colors.
        finishRangeSelection();
        set(year, month);
      }
    }
    return true;
  }

  /**
   * True only while a start is set and no end is: it finds the first entry in items, in list
   * order, whose date is after the start and compares it with date. That entry is the nearest
   * later date only if items is sorted ascending; the result is false when items is null or no
   * entry is later.
   */
  private boolean isNextItemDate(SimpleDate date) {
    SimpleDate startDate = availableSchedule.getStartDate();

    SimpleDate nextDate = null;
    if (startDate != null && availableSchedule.getEndDate() == null) {
      if (items != null) {
        for (T item : items) {
          if (item.date.compareDate(startDate) > 0) {
            nextDate = item.date;
            break;
          }
        }
      }
    }
    if (nextDate != null) {
      if (nextDate.compareDate(date) == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Uses the same entry as isNextItemDate, but is true for dates strictly after it rather than
   * equal to it.
   */
  private boolean isAfterUnavailable(SimpleDate date) {
    SimpleDate startDate = availableSchedule.getStartDate();
    SimpleDate unavailbaleDate = null;
    if (startDate != null && availableSchedule.getEndDate() == null) {
      if (items != null) {
        for (T item : items) {
          if (item.date.compareDate(startDate) > 0) {
            unavailbaleDate = item.date;
            break;
          }
        }
      }
    }
    if (unavailbaleDate != null) {
      if (date.compareDate(unavailbaleDate) > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a Calendar set to the first day of the given month.
   */
  private Calendar getMonthCalendar(int year, int month) {

    // 获取指定年月第一天的Calendar
    Calendar nowCalendar = java.util.Calendar.getInstance();
    // clear resets every field, so no time of day or other value from getInstance remains; the
    // maximum day and the weekday then depend only on year and month.
    nowCalendar.clear();

    nowCalendar.set(Calendar.YEAR, year);
    nowCalendar.set(Calendar.MONTH, month);
    nowCalendar.set(Calendar.DAY_OF_MONTH, 1);

    return nowCalendar;
  }

  /**
   * Builds seven equal-weight labels without text; updateWeekHeader sets their text and colors on
   * each set call.
   */
  @SuppressWarnings("deprecation")
  private void initWeekHeader() {
    final float scale = context.getResources().getDisplayMetrics().density;
    weekLayout = new LinearLayout(context);

    Calendar dow = Calendar.getInstance();
    dow.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
    for (int i = 0; i < 7; i++) {
      final TextView headerTextView = new TextView(context);
      headerTextView.setGravity(Gravity.CENTER);
      // The cast applies to scale before the multiplication, so a density of 2.75 gives 2 * 8 = 16
      // px of padding.
      headerTextView.setPadding(0, (int) scale * 8, 0, (int) scale * 8);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
      params.weight = 1.0f;
      // setTextSize with a plain number is in sp; at density 3 this is 3 * 7 = 21 sp.
      headerTextView.setTextSize((int) scale * 7);
      headerTextView.setBackgroundColor(
          ContextCompat.getColor(context, R.color.default_background_week));

      weekLayout.addView(headerTextView, params);
      dow.add(Calendar.DATE, 1);
    }

    addView(weekLayout, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Lays out the previous arrow, the title and the next arrow in one centered row. The arrows are
   * tinted with chevronColor, which must be set before this runs, and get the month listeners
   * here.
   */
  @SuppressWarnings("deprecation")
  private void initHeader() {
    final float scale = context.getResources().getDisplayMetrics().density;
    headerLayout = new LinearLayout(context);
    headerLayout.setOrientation(LinearLayout.HORIZONTAL);
    headerLayout.setGravity(Gravity.CENTER);
    headerLayout.setPadding(0, (int) scale * 20, 0, (int) scale * 20);
    prevArrow = new ImageView(context);
    final Drawable arrow = ContextCompat.getDrawable(context, R.drawable.lib_ic_chevron_left_grey_500_24dp);
    DrawableCompat.setTint(arrow, chevronColor);
    DrawableCompat.setTintMode(arrow, PorterDuff.Mode.SRC_IN);

    prevArrow.setImageDrawable(arrow);
    prevArrow.setPadding((int) scale * 20, 0, (int) scale * 20, 0);
    prevArrow.setOnClickListener(prevMonthListener);
    headerLayout.addView(prevArrow, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    titleView = new TextView(context);
    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    titleView.setTextSize((int) scale * 7);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    headerLayout.addView(titleView, params);

    nextArrow = new ImageView(context);
    final Drawable arrow1 = ContextCompat.getDrawable(context, R.drawable.lib_ic_chevron_right_grey_500_24dp);
    DrawableCompat.setTint(arrow1, chevronColor);
    DrawableCompat.setTintMode(arrow1, PorterDuff.Mode.SRC_IN);

    nextArrow.setImageDrawable(arrow1);
    nextArrow.setPadding((int) scale * 20, 0, (int) scale * 20, 0);
    nextArrow.setOnClickListener(nextMonthListener);
    headerLayout.addView(nextArrow, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    addView(headerLayout, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
  }

  @SuppressWarnings("deprecation")
  private void initDayRows() {
    float scale = context.getResources().getDisplayMetrics().density;

    // Cell width: screen width minus 5 dp on each side of seven cells, divided by 7 with integer
    // division. Example: 1080 px at density 3, where 5 dp is 15 px: 15 * 2 * 7 = 210, and (1080 -
    // 210) / 7 = 124 px.
    int w = (ScreenUtils.getScreenWidth(context)
        - ScreenUtils.dpToPx(context, 5f)*2*7)/7;

    for (int i = 0; i < 6; i++) {
      LinearLayout linearLayout = new LinearLayout(context);
      // Row height is 12 dp plus the cell width; with the example above, 36 + 124 = 160 px.
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, 12f)+w);
      linearLayout.setLayoutParams(params);
      dayRows.add(linearLayout);
      for (int j = 0; j < 7; j++) {
        //noinspection unchecked
        DayView<T> dayView = new DayView<T>(context);
        // Each cell is w wide with weight 1, so the row shares out its leftover width. Its height
        // is 22 dp plus w (66 + 124 = 190 px in the example), 10 dp taller than the row, and
        // bottom gravity aligns it to the row's bottom edge.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w,
            ScreenUtils.dpToPx(context, 22f)+w);
        params1.gravity = Gravity.BOTTOM;
        params1.weight = 1;
        linearLayout.addView(dayView, params1);
      }
      addView(linearLayout);
    }

    // Children of this layout are not clipped to their bounds when drawn.
    setClipChildren(false);
  }

  /**
   * Column i always gets dayNames[i], whatever firstDayOfWeek is.
   */
  private void updateWeekHeader() {
    int column;
    for (column = 0; column < 7; column++) {
      TextView headerTextView = (TextView) weekLayout.getChildAt(column);
      headerTextView.setBackgroundColor(weekBackgroundColor);
      headerTextView.setTextColor(weekTextColor);
      headerTextView.setText(dayNames[column]);
    }
  }

  /**
   * 记录当前选择的日期
   */
  private void finishRangeSelection() {
    //入住日期和退房日期已经选好了

    Calendar fromCalendar = SimpleDate.toCalendar(firstSelectedDate);
    // Both selected dates are converted before they are cleared below; this requires both to be
    // set.
    Calendar toCalendar = SimpleDate.toCalendar(secondSelectedDate);
    // Clearing them makes the next RANGE tap a first tap.
    firstSelectedDate = null;
    secondSelectedDate = null;
    // After this if/else, fromCalendar holds the later date and toCalendar the earlier one. When
    // the first date is the later one, the schedule's start and end are also set to the earlier
    // and later dates; otherwise the two Calendars are swapped.
    if (fromCalendar.compareTo(toCalendar) > 0) {
      availableSchedule.setStartDate(new SimpleDate(toCalendar));
      availableSchedule.setEndDate(new SimpleDate(fromCalendar));
    } else {
      //交换,之后toCalendar为较早的日期
      Calendar temp = toCalendar;
      toCalendar = fromCalendar;
      fromCalendar = temp;
    }

    // Counts the days from the earlier date to the later one, both included. Example: the earlier
    // on day 10 and the later on day 13 differ by 3 days of milliseconds, so 3 + 1 = 4 days.
    final int daysInRange = (int) ((fromCalendar.getTimeInMillis() - toCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24)) + 1;
    // Working on a clone leaves toCalendar unchanged, and each day passed to addSingleDay is a
    // fresh clone rather than the advancing cursor.
    Calendar date = (Calendar) toCalendar.clone();
    for (int index = 0; index < daysInRange; index++) {
      //记录选中的天数，为可预约的
      availableSchedule.addSingleDay((Calendar) date.clone());
      date.add(Calendar.DATE, 1);
    }
    //回调选择结果
    notifyScheduleChanged();
  }

  /**
   * Notified after a range is finished; single-day selection does not call it.
   */
  private DateSelectionListener scheduleChangedListener;

  /**
   * Passes the current single days and range days; nothing happens when no listener is set.
   */
  private void notifyScheduleChanged() {
    if (scheduleChangedListener != null) {
      scheduleChangedListener.onSelectionChanged(availableSchedule.getSingleDays(),
          availableSchedule.getRangeDays());
    }
  }

  ///////////////////普通属性//////////////////

  @SuppressWarnings("deprecation")
  private void setAttributes(AttributeSet attrs) {
    // Reads twelve colors by index 0 to 11, so this order must match the order of the attributes
    // declared in the MultiSelectView styleable. Each one falls back to its resource default, and
    // the TypedArray is recycled after the last read.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiSelectView);

    monthBackgroundColor = ta.getColor(0,
        ContextCompat.getColor(context, R.color.default_background_month));
    monthTextColor = ta.getColor(1,
        ContextCompat.getColor(context, R.color.default_month_textcolor));

    weekBackgroundColor = ta.getColor(2,
        ContextCompat.getColor(context, R.color.default_background_week));
    weekTextColor = ta.getColor(3,
        ContextCompat.getColor(context, R.color.default_week_textcolor));

    dayBackgroundColor = ta.getColor(4,
        ContextCompat.getColor(context, R.color.default_background_day));
    dayTextColor = ta.getColor(5,
        ContextCompat.getColor(context, R.color.default_day_textcolor));

    availableDayBackgroundColor = ta.getColor(6,
        ContextCompat.getColor(context, R.color.available_day_background));
    availableDayTextColor = ta.getColor(7,
        ContextCompat.getColor(context, R.color.available_day_textcolor));

    unavailableDayBackgroundColor = ta.getColor(8,
        ContextCompat.getColor(context, R.color.unavailable_day_background));
    unavailableDayTextColor = ta.getColor(9,
        ContextCompat.getColor(context, R.color.unavailable_day_textcolor));

    outOfMonthTextColor = ta.getColor(10,
        ContextCompat.getColor(context, R.color.default_day_textcolor));

    chevronColor = ta.getColor(11,
        ContextCompat.getColor(context, R.color.chevron_color));
    ta.recycle();
  }


  //////////////////////////////////////////Adapter////////////////////////////////////////////////

  private List<T> items;
  /**
   * Created in each constructor after init; it holds the day data and the DateRange overlays that
   * refreshDays reads.
   */
  private DataAdapter dataAdapter;

  /**
   * 点击DayView的监听器
   */
  public DayInteractionListener<T> getOnItemClickListener() {
    return onItemClickListener;
  }

  /**
   * Callers feed items and ranges through this adapter and then call refresh to redraw.
   */
  public DataAdapter getDataAdapter() {
    return dataAdapter;
  }

  public void setOnItemClickListener(DayInteractionListener<T> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public void setOnScheduleChangedListener(DateSelectionListener scheduleChangedListener) {
    this.scheduleChangedListener = scheduleChangedListener;
  }

  /**
   * Takes effect on the next tap and the next redraw.
   */
  public void setServiceDateSelected(boolean serviceDateSelected) {
    this.serviceDateSelected = serviceDateSelected;
  }

  /**
   * Replaces all overlays with two unselected ranges, one from year 0 to earliestDate and one from
   * the start date plus 30 days to a far future year, and then redraws. The bounds are exclusive,
   * so earliestDate and the start plus 30 days stay ungreyed. A start date must be set, since the
   * second range is derived from it.
   */
  public void setRangeClickable() {
    dataAdapter.clearRanges();
    java.util.Calendar calendar0 = Calendar.getInstance();
    // Keeps the rest of the current date and sets only the year to 0, giving an open lower bound.
    calendar0.set(Calendar.YEAR, 0);
    SimpleDate startDate = new SimpleDate(calendar0);
    SimpleDate endDate = CalendarUtils2.addDays(SimpleDate.toCalendar(availableSchedule.getStartDate()).getTime(), 30);
    final Calendar calendar = Calendar.getInstance();
    // The least maximum year the Calendar supports serves as an open upper bound.
    calendar.set(Calendar.YEAR, calendar.getLeastMaximum(Calendar.YEAR));
    SimpleDate date = new SimpleDate(calendar);
    dataAdapter.addRange(startDate, this.earliestDate, false);
    dataAdapter.addRange(endDate, date, false);
    dataAdapter.refresh();
  }

  /**
   * 1 and 2 choose the tag and toast texts; any other value shows neither.
   */
  public void setCurRescindType(int rescindType) {
    this.rescindType = rescindType;
  }

  /**
   * A non-null value makes the next RANGE tap take the end-date branch, which measures from
   * availableSchedule's start date rather than from this value.
   */
  public void setFirstSelectedDate(SimpleDate firstSelectedDate) {
    this.firstSelectedDate = firstSelectedDate;
  }

  public void setRescind(boolean rescind) {
    this.rescind = rescind;
  }

  /**
   * Takes effect on the next set call.
   */
  public void setYearMonthFormat(String yearMonthPattern) {
    this.yearMonthPattern = yearMonthPattern;
  }

  /**
   * An inner class bound to this view; refresh redraws whichever year and month the view shows.
   */
  public class DataAdapter {
    private List<T> items;
    /**
     * Read directly by refreshDays. addRange appends without merging, so for overlapping ranges
     * the later one in the list wins.
     */
    public List<DateRange> scheduleRanges = new ArrayList<>();

    /**
     * Redraws the current month. Cells that already cache data keep it, so changed items show only
     * in cells whose cache is empty, for example after a month change.
     */
    public void refresh() {
      if (items != null) {
        self.refreshDays(year, month);
      } else {
        self.refreshDays(year, month);
      }
    }

    /**
     * Gives both the drawing lookups and the next-date checks their day data.
     */
    public void setItems(List<T> items) {
      this.items = items;
      MultiSelectableCalendarView.this.items = items;
    }

    public void addRange(SimpleDate start, SimpleDate end, boolean selected) {
      DateRange dateRange = new DateRange(start, end, selected);
      scheduleRanges.add(dateRange);
    }

    /**
     * A linear scan using SimpleDate.equals; false when no items are set.
     */
    public boolean hasItem(SimpleDate date) {
      if (items != null) {
        for (T item : items) {
          if (item.date.equals(date)) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Returns the first match in list order, so for duplicate dates the earlier entry wins; null
     * when there are no items or no match.
     */
    public T getItem(SimpleDate date) {
      //比较是否存在
      if (items != null) {
        for (T item : items) {
          if (item.date.equals(date)) {
            return item;
          }
        }
      }
      return null;
    }

    /**
     * Removes every overlay; the grid changes only after refresh.
     */
    public void clearRanges() {
      scheduleRanges.clear();
    }
  }
}
