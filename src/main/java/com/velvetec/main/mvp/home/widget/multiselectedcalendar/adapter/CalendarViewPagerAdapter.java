/*
 * Supplies a ViewPager with one MultiSelectView month page per position, counting months forward
 * from a base year and month taken from CalendarUtils2. The setters only store configuration, and
 * instantiateItem pushes that state into each page as the page is built. Every page shares one
 * SelectionState and one ItemCollection, and the collection is created lazily when the first page
 * is built. Day clicks go first to the DayClickListener and then adjust the page depending on the
 * mode and on how much of the range is set. notifyDataSetChanged forces live pages to be rebuilt
 * by making getItemPosition report POSITION_NONE for a countdown of calls.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.mvp.home.entity.ConvertData;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback.DateSelectionListener;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback.DayInteractionListener;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.MultiSelectView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;

import java.util.Calendar;
import java.util.List;

public class CalendarViewPagerAdapter extends PagerAdapter {
    private List<ConvertData> data;
    private int size;


    /**
     * Holds the pages that are currently attached, keyed by pager position. Entries are added in
     * instantiateItem and removed in destroyItem, so getViewAt returns null for any page the pager
     * has not built or has already destroyed.
     */
    private SparseArray<MultiSelectView> viewsByPosition = new SparseArray<>();
    /**
     * Countdown set by notifyDataSetChanged. Each getItemPosition call uses up one and reports
     * POSITION_NONE.
     */
    private int pendingRefresh;
    private int baseYear;
    private int baseMonth;
    /**
     * One-shot range. The next page that is instantiated applies it and then clears both fields,
     * so later pages do not apply it again.
     */
    private SimpleDate pendingStart, pendingEnd;
    private ScheduleMode mode;
    private String nowDate;              //当前日期
    /**
     * Null until the first instantiateItem call, and shared by every page after that.
     */
    private ItemCollection<ConvertData> itemList;
    private SelectionState availableSchedule;
    private DayClickListener clickListener;
    private boolean serviceDateSelected;
    private ScheduleChangedListener scheduleListener;
    private String topText;
    private String bottomText;
    private boolean rescind;

    public SelectionState getAvailableSchedule() {
        return availableSchedule;
    }

    public void setCurRescindType(int curRescindType) {
        this.curRescindType = curRescindType;
    }

    public interface ScheduleChangedListener {

        /**
         * Invoked when the day selection changes.
         *
         * @param singleDates     the list of single click selected dates.
         * @param selectedRanges  the range of selected min and max dates.
         */
        void onScheduleChanged(List<Calendar> singleDates, List<Calendar> selectedRanges);
    }

    /**
     * Position 0 maps to the base month, and each later position is one month further on.
     */
    public CalendarViewPagerAdapter(SelectionState availableSchedule) {
        this.availableSchedule = availableSchedule;
        baseYear = CalendarUtils2.getMinYear();
        baseMonth = CalendarUtils2.getShiftedMonth();
    }

    public void setClickListener(DayClickListener listener) {
        clickListener = listener;
    }

    public void setScheduleListener(ScheduleChangedListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    private int curRescindType;

    /**
     * Applied only if both values are non-null when the next page is built.
     */
    public void setPendingRange(SimpleDate start, SimpleDate end) {
        pendingStart = start;
        pendingEnd = end;
    }

    public void setMode(ScheduleMode mode) {
        this.mode = mode;
    }

    public void setNowDateAndSignScope(String nowDate, String signScope) {
        this.nowDate = nowDate;
        this.signScope = signScope;
    }

    private String signScope;

    /**
     * A null list gives a size of 0. The new values reach only pages instantiated afterwards,
     * unless notifyDataSetChanged rebuilds the live ones.
     */
    public void setData(List<ConvertData> data) {
        this.data = data;
        if (data != null) {
            size = data.size();
        } else {
            size = 0;
        }
    }

    public void setServiceDateSelected(boolean serviceDateSelected) {
        this.serviceDateSelected = serviceDateSelected;
    }

    public ItemCollection<ConvertData> getItemList() {
        return itemList;
    }

    public MultiSelectView getViewAt(int position) {
        return viewsByPosition.get(position);
    }

    public void setTopAndBottomText(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
    }

    public void setRescind(boolean rescind) {
        this.rescind = rescind;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so it can be removed from the container directly.
        container.removeView((View) object);
        viewsByPosition.remove(position);
    }

    @Override
    public int getCount() {
        // The page count is fixed at 1001 whatever the data, so months beyond the data still get
        // pages.
        return 1001;
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged the first 1001 calls report POSITION_NONE, which makes the
        // pager destroy and rebuild those pages. Later calls fall back to the default answer.
        if (pendingRefresh > 0) {
            pendingRefresh--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MultiSelectView selectView = null;

        // Only the very first page creates the shared collection, and only that page calls
        // resetDateRange; it does so before the items are loaded.
        if (itemList == null) {
            itemList = new ItemCollection<ConvertData>();
            selectView = new MultiSelectView<>(container.getContext(), availableSchedule, itemList);
            selectView.setNowDateAndSignScope(nowDate, signScope);
            selectView.resetDateRange();
        } else {
            selectView = new MultiSelectView<>(container.getContext(), availableSchedule, itemList);
        }
        // Runs on every instantiation, so the shared collection's clickable list is rebuilt from
        // the current data each time.
        itemList.setItems(data);
        selectView.setSize(size);
        selectView.setMode(mode);
        selectView.setAvailableSchedule(availableSchedule);
        selectView.setNowDateAndSignScope(nowDate, signScope);
        selectView.setServiceDateSelected(serviceDateSelected);
        selectView.setRescind(rescind);
        selectView.setCurRescindType(curRescindType);
        // The text range is applied only when both strings are non-empty.
        if (!TextUtils.isEmpty(topText) && !TextUtils.isEmpty(bottomText)) {
            selectView.setDateRangeByString(topText, bottomText);
        }
        // Applied after the text range, and then cleared so that only this page receives it.
        if (pendingStart != null && pendingEnd != null) {
            selectView.setDateRange(pendingStart, pendingEnd);
            pendingStart = null;
            pendingEnd = null;
        }
        //set year and month
        selectView.set(
                CalendarUtils2.getYearForMonth(baseYear, baseMonth, position),
                CalendarUtils2.wrapMonth(baseMonth, position));
        // selectView is assigned in two branches, so the anonymous listener below needs this final
        // copy to capture it.
        final MultiSelectView _selectView = selectView;

        //设置点击事件
        selectView.setOnItemClickListener(new DayInteractionListener() {
            @Override
            public void onDayRender(DayView dayView, SimpleDate day) {
            }

            @Override
            public void onDayItemClick(SelectionState scheduler, DayView clickedView, SimpleDate clickDay) {
                // setClickListener must have been called before any day is clicked. The listener
                // runs before the page adjusts its range.
                clickListener.onDayClick(scheduler, clickedView, clickDay);
                // With a start but no end, SINGLE mode resets the range unless rescind is set, and
                // RANGE mode reopens days for picking the end.
                if (scheduler.getStartDate() != null && scheduler.getEndDate() == null) {
                    if (mode == ScheduleMode.SINGLE) {
                        if (!rescind) {
                            _selectView.resetDateRange();
                        }
                    } else if (mode == ScheduleMode.RANGE) {
                        _selectView.setRangeClickable();
                    }
                } else if (scheduler.getStartDate() != null && scheduler.getEndDate() != null) {
                    // With both ends set, the page gets the clicked day plus the current
                    // calendar's maximum YEAR value.
                    _selectView.setRangeUnClick(clickDay, Calendar.getInstance().getActualMaximum(Calendar.YEAR));
                }
            }
        });

        //添加自定义日日期选择监听器
        selectView.setOnScheduleChangedListener(new DateSelectionListener() {
            @Override
            public void onSelectionChanged(List<Calendar> singleDates, List<Calendar> selectedRanges) {
                // setScheduleListener must have been called before the selection changes.
                scheduleListener.onScheduleChanged(singleDates, selectedRanges);
            }
        });
        ((ViewPager) container).addView(selectView);
        // Registered so that getViewAt can find the page until destroyItem removes it.
        viewsByPosition.put(position, selectView);
        return selectView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // We'll set the number of pending refreshes to how many pages we have.
        pendingRefresh = getCount();
        // The super call makes the pager ask getItemPosition about each live page, and that uses
        // up the countdown just set.
        super.notifyDataSetChanged();
    }

    public interface DayClickListener {
        void onDayClick(SelectionState schedule, DayView clickedDayView, SimpleDate clickedDay);
    }
}
