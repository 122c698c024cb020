/*
 * Shows a full-screen popup with year, month, day and hour wheels for picking a whole hour from
 * the next one up to about six months ahead. initDatas fills the lists from a Calendar taken when
 * the popup is created, and must run before the adapters are built, since the constructor parses
 * the str fields it sets. The wheels cascade: a year change rebuilds month, day and hour lists, a
 * month change rebuilds day and hour, and a day change rebuilds hour, each reset to item 0 with
 * its first entry stored. Confirm hands the stored strings to the OnDateClickListener.
 */
package com.landatix.lib.appointpopuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatix.lib.R;
import com.landatix.lib.appointpopuwindow.wheelview.AbstractWheelTextAdapter1;
import com.landatix.lib.appointpopuwindow.wheelview.ItemType;
import com.landatix.lib.appointpopuwindow.wheelview.OnWheelChangedListener;
import com.landatix.lib.appointpopuwindow.wheelview.WheelView;

import java.util.Calendar;

public class SelectAppointDatePopuWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private TextView btnSure, btnCancel;
	private View view_mask;
	private View lySelectDate;
	private View lySelectDateChild;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private WheelView wvHour;
	private LinearLayout hourContainer;
	/**
	 * Lists shown by each wheel; a listener replaces the array and its adapter together, and the
	 * adapter keeps a reference to the array it was built with.
	 */
	private String[] mYearDatas;
	private String[] mMonthDatas;
	private String[] mDayDatas;
	private String[] mHourDatas;
	/**
	 * Current choice as unpadded decimal strings, month 1 to 12 and hour 0 to 23; onClick reports
	 * these as they stand.
	 */
	private String strYear;
	private String strMonth;
	private String strDay;
	private String strHour;
	/**
	 * Created once with the popup, so the now behind every list bound stays fixed while it stays
	 * open.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DateTextAdapter yearAdapter;
	private DateTextAdapter monthAdapter;
	private DateTextAdapter dayAdapter;
	private DateTextAdapter hourAdapter;
	private OnDateClickListener onDateClickListener;

	public SelectAppointDatePopuWindow(Context context) {
		this(context, true);
	}

	public SelectAppointDatePopuWindow(Context context,boolean hasHour) {
		super(context);
		this.context = context;
		View contentView = View.inflate(context,
				R.layout.select_date_pop_layout, null);

		view_mask = contentView.findViewById(R.id.view_mask);

		wvYear = (WheelView) contentView.findViewById(R.id.wv_date_year);
		wvMonth = (WheelView) contentView.findViewById(R.id.wv_date_month);
		wvDay = (WheelView) contentView.findViewById(R.id.wv_date_day);
		wvHour = (WheelView) contentView.findViewById(R.id.wv_date_hour);

		lySelectDate = contentView.findViewById(R.id.select_date);
		lySelectDateChild = contentView.findViewById(R.id.select_date_child);

		btnSure = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) contentView.findViewById(R.id.btn_myinfo_cancel);

		hourContainer = (LinearLayout) contentView.findViewById(R.id.hour_container);
		// Hiding the hour column leaves strHour set, so the listener still receives an hour.
		if(hasHour)
			hourContainer.setVisibility(View.VISIBLE);
		else
			hourContainer.setVisibility(View.GONE);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		lySelectDateChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		view_mask.setOnClickListener(this);

		initDatas();

		// year
		yearAdapter = new DateTextAdapter(context, mYearDatas, 0,
				ItemType.YEAR);
		wvYear.setVisibleItems(5);
		wvYear.setViewAdapter(yearAdapter);
		wvYear.setCurrentItem(0);

		// month
		monthAdapter = new DateTextAdapter(context, mMonthDatas,
				Integer.parseInt(strMonth) - 1, ItemType.MONTH);
		wvMonth.setVisibleItems(5);
		wvMonth.setViewAdapter(monthAdapter);
		wvMonth.setCurrentItem(0);

		// day
		dayAdapter = new DateTextAdapter(context, mDayDatas,
				Integer.parseInt(strDay) - 1, ItemType.DAY);
		wvDay.setVisibleItems(5);
		wvDay.setViewAdapter(dayAdapter);
		wvDay.setCurrentItem(0);

		// hour
		hourAdapter = new DateTextAdapter(context, mHourDatas, Integer
				.parseInt(strHour), ItemType.HOUR);
		wvHour.setVisibleItems(5);
		wvHour.setViewAdapter(hourAdapter);
		wvHour.setCurrentItem(0);

		// Rebuilds months, days and hours in that order, because each list depends on the values
		// chosen before it; every rebuilt wheel restarts at item 0 and its first string becomes
		// the selection, so an earlier month or day choice is dropped.
		wvYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) yearAdapter
						.getItemText(wheel.getCurrentItem());
				strYear = currentText;

				// Month
				mMonthDatas = getMonths(Integer.parseInt(strYear));
				strMonth = mMonthDatas[0];
				monthAdapter = new DateTextAdapter(context, mMonthDatas, 0,
						ItemType.MONTH);
				wvMonth.setVisibleItems(5);
				wvMonth.setViewAdapter(monthAdapter);
				wvMonth.setCurrentItem(0);

				mDayDatas = getDays(Integer.parseInt(strYear), Integer
						.parseInt(strMonth));
				strDay = mDayDatas[0];
				dayAdapter = new DateTextAdapter(context, mDayDatas, 0,
						ItemType.DAY);
				wvDay.setVisibleItems(5);
				wvDay.setViewAdapter(dayAdapter);
				wvDay.setCurrentItem(0);

				mHourDatas = getHours(Integer.parseInt(strYear), Integer
						.parseInt(strMonth), Integer.parseInt(strDay));
				strHour = mHourDatas[0];
				hourAdapter = new DateTextAdapter(context, mHourDatas, 0,
						ItemType.HOUR);
				wvHour.setVisibleItems(5);
				wvHour.setViewAdapter(hourAdapter);
				wvHour.setCurrentItem(0);
			}
		});

		// Same cascade one level down: the year stays, and the day and hour lists are rebuilt from
		// the new month.
		wvMonth.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) monthAdapter
						.getItemText(wheel.getCurrentItem());
				strMonth = currentText;
				mDayDatas = getDays(Integer.parseInt(strYear), Integer
						.parseInt(strMonth));
				strDay = mDayDatas[0];
				dayAdapter = new DateTextAdapter(context, mDayDatas, 0,
						ItemType.DAY);
				wvDay.setVisibleItems(5);
				wvDay.setViewAdapter(dayAdapter);
				wvDay.setCurrentItem(0);

				mHourDatas = getHours(Integer.parseInt(strYear), Integer
						.parseInt(strMonth), Integer.parseInt(strDay));
				strHour = mHourDatas[0];
				hourAdapter = new DateTextAdapter(context, mHourDatas, 0,
						ItemType.HOUR);
				wvHour.setVisibleItems(5);
				wvHour.setViewAdapter(hourAdapter);
				wvHour.setCurrentItem(0);
			}
		});

		// Only the hour list depends on the day, so only it is rebuilt.
		wvDay.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) dayAdapter
						.getItemText(wheel.getCurrentItem());
				strDay = currentText;

				mHourDatas = getHours(Integer.parseInt(strYear), Integer
						.parseInt(strMonth), Integer.parseInt(strDay));
				strHour = mHourDatas[0];
				hourAdapter = new DateTextAdapter(context, mHourDatas, 0,
						ItemType.HOUR);
				wvHour.setVisibleItems(5);
				wvHour.setViewAdapter(hourAdapter);
				wvHour.setCurrentItem(0);
			}
		});

		// Hour is the last wheel, so a change here only records the value.
		wvHour.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) hourAdapter
						.getItemText(wheel.getCurrentItem());
				strHour = currentText;
			}
		});

	}

	/**
	 * 根据年月, 获取对应的天数; 若为当前月份, 结果从今天开始到该月的最后一天
	 */
	private String[] getDays(int year, int month) {
		// Setting day 1 keeps the date inside the requested month, so a 31 taken from today cannot
		// push a shorter month into the next one before its maximum is read.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		int count = cal.getActualMaximum(Calendar.DATE);
		String[] days = null;
		if (year == calendar.get(Calendar.YEAR)
				&& month == calendar.get(Calendar.MONTH) + 1) {
			// On the 28th of a 30-day month this gives 30-28+1=3 entries, "28" to "30".
			days = new String[count - calendar.get(Calendar.DAY_OF_MONTH) + 1];
			for (int i = 0; i < days.length; i++) {
				days[i] = calendar.get(Calendar.DAY_OF_MONTH) + i + "";
			}
		} else {
			days = new String[count];
			for (int i = 0; i < days.length; i++) {
				days[i] = (i + 1) + "";
			}
		}
		return days;
	}
	
	/**
	 * 根据年月日, 获取对应的小时
	 */
	private String[] getHours(int year, int month, int day) {
		String[] hours = null;
		// On today's date, at 14:20 the list starts at the next whole hour, 15, with 24-15=9
		// entries up to "23"; at 14:00 it starts at "14". Other days list all 24 hours.
		if (year == calendar.get(Calendar.YEAR)
				&& month == calendar.get(Calendar.MONTH) + 1
				&& day == calendar.get(Calendar.DAY_OF_MONTH)) {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			if (minute > 0) {
				if (hour < 23) {
					hour++;
				} else {
					Calendar currentHour = Calendar.getInstance();
					currentHour.add(Calendar.DATE, 1);
					hour = currentHour.get(Calendar.HOUR_OF_DAY);
				}
			}
			hours = new String[24 - hour];
			for (int i = 0; i < hours.length; i++) {
				hours[i] = i+hour + "";
			}
		}else{
			hours = new String[24];
			for (int i = 0; i < hours.length; i++) {
				hours[i] = i + "";
			}
		}
		return hours;
	}

	private String[] getMonths(int year) {
		String[] months;
		if (year == calendar.get(Calendar.YEAR)) {
			// Calendar.MONTH is zero-based, so in September (8) this gives 12-8=4 entries, "9" to
			// "12".
			months = new String[12 - calendar.get(Calendar.MONTH)];
			for (int i = 0; i < months.length; i++) {
				months[i] = calendar.get(Calendar.MONTH) + i + 1 + "";
			}
		} else {
			// Shadows the calendar field, so only this fresh instance is moved six months ahead.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, 6);
			// Lists months 1 to the month six months from now: in September that is March, so
			// the list is "1","2","3".
			months = new String[calendar.get(Calendar.MONTH) + 1];
			for (int i = 0; i < months.length; i++) {
				months[i] = (i + 1) + "";
			}
		}
		return months;
	}

	private void initDatas() {
		// 获取当前时间
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);

		// 默认初始化第一个选择的时间(下一个整点)
		strYear = String.valueOf(curYear);
		strMonth = String.valueOf(curMonth);
		strDay = String.valueOf(curDay);

		// After 23:00 with minutes past zero the default rolls to hour 0 of the next day, taking
		// that day's year, month and day so month and year ends carry over.
		if (curMinute > 0) {
			if (curHour < 23) {
				strHour = String.valueOf(curHour + 1);
			} else {
				Calendar currentDay = Calendar.getInstance();
				currentDay.add(Calendar.DATE, 1);
				strYear = String.valueOf(currentDay.get(Calendar.YEAR));
				strMonth = String.valueOf(currentDay.get(Calendar.MONTH) + 1);
				strDay = String.valueOf(currentDay.get(Calendar.DATE));
				strHour = "0";
			}
		} else
			strHour = String.valueOf(curHour);

		// 获取当前时间半年后的时间
		Calendar minCalendar = Calendar.getInstance();
		// This point six months ahead sets the last listed year: in August it falls in the next
		// February, so two years are listed; in March it stays in this year, so one.
		minCalendar.add(Calendar.MONTH, 6);

		// 初始化年
		if (curYear == minCalendar.get(Calendar.YEAR)) {
			mYearDatas = new String[1];
			mYearDatas[0] = curYear + "";
		} else {
			mYearDatas = new String[2];
			for (int i = curYear, j = 0; i < curYear + 2; i++, j++) {
				// 初始化每一个值
				mYearDatas[j] = i + "";
			}
		}

		// 初始化月份
		mMonthDatas = getMonths(Integer.parseInt(strYear));

		// 初始化天
		mDayDatas = getDays(Integer.parseInt(strYear), Integer
				.parseInt(strMonth));
		
		// 初始化小时
		mHourDatas = getHours(Integer.parseInt(strYear), Integer
				.parseInt(strMonth), Integer.parseInt(strDay));
	}

	/**
	 * Wheel adapter over a string array; the array length is the item count, and getItemText is
	 * how the change listeners read the chosen string.
	 */
	private class DateTextAdapter extends AbstractWheelTextAdapter1 {
		String[] list;

		protected DateTextAdapter(Context context, String[] list,
				int currentItem, ItemType type) {
			super(context, R.layout.item_date, 0, currentItem, type);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list[index];
		}

	}

	@Override
	public void onClick(View v) {
		// Confirm reports and then dismisses; a tap on the inner panel returns early so it does
		// not close the popup; cancel, the mask and any other view sent here reach dismiss().
		if (v == btnSure) {
			if (onDateClickListener != null) {
				onDateClickListener.onClick(strYear, strMonth, strDay, strHour);
			}
		} else if (v != btnCancel && v == lySelectDateChild) {
			return;
		}
		dismiss();
	}

	/**
	 * With no listener set, confirm still dismisses but reports nothing.
	 */
	public void setDateClickListener(OnDateClickListener onDateClickListener) {
		this.onDateClickListener = onDateClickListener;
	}

	/**
	 * Month arrives 1-based and hour in 0 to 23, both without leading zeros.
	 */
	public interface OnDateClickListener {
		public void onClick(String year, String month, String day, String hour);
	}
}
