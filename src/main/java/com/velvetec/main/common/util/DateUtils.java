/*
 * Static helpers for parsing and formatting dates, mostly in "yyyy-MM-dd" and variants with "/" or
 * ".", plus day differences, lists of upcoming days and duration strings. Every call builds its
 * own SimpleDateFormat with the default locale and time zone. Parse failures print the stack trace
 * and return 0 or null instead of throwing. The Chinese-style formats take their year, month and
 * day units from string resources.
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.landatix.lib.delicatecalendar.CalendarUtils;
import com.velvetec.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtils {

    /**
     * 日期差（天）
     */
    public static int daysBetween(Date calendar, Date date) {
        int betweenDays = 0;

        if(calendar == null || date == null) {
            return betweenDays;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int day1 = c.get(Calendar.DAY_OF_YEAR);
        int year1 = c.get(Calendar.YEAR);
        c.setTime(calendar);
        int day2 = c.get(Calendar.DAY_OF_YEAR);
        betweenDays = day2 - day1;
        // 跨年：加减相隔各年的天数
        for (int year = Math.min(year1, c.get(Calendar.YEAR)); year < Math.max(year1, c.get(Calendar.YEAR)); year++) {
            int yearDays = new GregorianCalendar(year, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
            // Adds each full year in between when date's year is earlier, and subtracts it when
            // date's year is later.
            betweenDays += year1 < c.get(Calendar.YEAR) ? yearDays : -yearDays;
        }

        return betweenDays;
    }

    /**
     * 日期字符串转换为时间戳
     */
    public static long parseDateToMillis(String date){
        // Parses to local midnight of the given day; on ParseException the result stays 0.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long millis = 0;
        try {
            Date startDate = f.parse(date);
            millis = startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 时间戳转日期字符串
     */
    public static String formatDate(long dateMillis){
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateMillis));
    }

    /**
     * 中文格式化
     */
    public static String formatYearMonthDay(Context mContext, Date date) {
        String datetime = "";
        if (date == null) {
            return datetime;
        }
        SimpleDateFormat f = null;
        String year = mContext.getResources().getString(R.string.year);
        String month = mContext.getResources().getString(R.string.month);
        String day = mContext.getResources().getString(R.string.day);
        // The unit strings go into the pattern unquoted, so SimpleDateFormat reads any ASCII
        // letters in them as pattern letters; other characters are copied literally.
        f = new SimpleDateFormat("yyyy" + year + "MM" + month + "dd" + day);
        datetime = f.format(date);

        return datetime;
    }

    /**
     * 毫秒数格式化为时长，例：38:45
     */
    public static String formatDuration(
            Long second) {
        // The argument is milliseconds despite its name. For 2,325,000 the result is 2325 s, that
        // is 38 min 45 s, giving "38:45"; for 3,725,000 the result is "01:02:05".
        second/=1000;
        int s = (int) (second % 60);
        second = second/60;
        int mins = (int) (second % 60);
        Long hous = second/60;
        int h = hous.intValue();
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, mins, s);
        } else {
            return String.format("%02d:%02d", mins, s);
        }
    }

    /**
     * 向后添加月份
     * 起始日期的几个月后的前一天
     */
    public static String addMonthsMinusOne(String startDate,String month){

        // Returns null unless startDate is non-empty and both FormatUtils checks accept month.
        if(TextUtils.isEmpty(startDate) || !FormatUtils.isIntegerString(month) || !FormatUtils.isInteger(month)){
            return null;
        }

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDateDate = f.parse(startDate);
            int monthInt = Integer.valueOf(month);
            Calendar calendar = CalendarUtils.getCalendarInstance();
            calendar.setTime(startDateDate);
            calendar.add(Calendar.MONTH, monthInt);
            // Lowers the day of month by one after adding the months, so a start on the 15th plus
            // one month gives the 14th of the following month.
            calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) -1);
            return f.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * yyyy-MM-dd格式化
     */
    public static String formatDate(Date date) {

        String datetime = "";
        if (date == null) {
            return datetime;
        }
        SimpleDateFormat f = null;

        f = new SimpleDateFormat("yyyy-MM-dd");
        datetime = f.format(date);

        return datetime;
    }

    /**
     * Returns dates from tomorrow up to days ahead, each step a fixed 86,400,000 ms; days of 0 or
     * less gives an empty list.
     */
    public static List<String> getNextDays(int days){
        List<String> result = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        for(int i = 1;i<=days; i++){
            long todayMillis = today.getTime();
            // The long literal makes the multiplication long, so large day counts do not overflow
            // int.
            todayMillis += i*86400000L;
            // SimpleDateFormat accepts a Number here and formats it as epoch milliseconds.
            String dateStr = sdf.format(todayMillis);
            result.add(dateStr);
        }
        return result;
    }

    public static String formatMonthDay(Context mContext, Date date) {
        String datetime = "";
        if (date == null) {
            return datetime;
        }
        SimpleDateFormat f = null;
        String month = mContext.getResources().getString(R.string.month);
        String day = mContext.getResources().getString(R.string.day);
        f = new SimpleDateFormat("MM" + month + "dd" + day);
        datetime = f.format(date);

        return datetime;
    }

    /**
     * 秒数格式化为中文时长，例：-> 2小时5分钟
     */
    public static String formatDurationChinese(
            Long second) {
        String durationStr = "";
        if(second == 0){
            durationStr = "<5分钟";
            return durationStr;
        }
        int s = (int) (second % 60);
        second = second/60;
        int mins = (int) (second % 60);
        Long hous = second/60;
        int h = hous.intValue();
        if (h > 0) {
            durationStr = h + "小时" + mins + "分钟";
        } else {
            durationStr = mins + "分钟";
        }
        return durationStr;
    }

    /**
     * 返回带有“-”的日期
     */
    public static String formatMonthDayShort(Date date) {
        String datetime = "";
        if (date == null) {
            return datetime;
        }
        SimpleDateFormat f = null;
        f = new SimpleDateFormat("MM-dd");
        datetime = f.format(date);

        return datetime;
    }

    /**
     * Chooses the pattern from the first separator found, checking "-", then "/", then "."; no
     * separator or a parse failure returns null.
     */
    public static Date parseDateAnySeparator(String date){
        Date result = null;
        if(!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = null;
            if(date.contains("-"))
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            else if(date.contains("/"))
                sdf = new SimpleDateFormat("yyyy/MM/dd");
            else if(date.contains("."))
                sdf = new SimpleDateFormat("yyyy.MM.dd");

            try {
                if (sdf != null)
                    result = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 格式化日期 - -> /
     */
    public static String dashToSlash(String date){
        String result = "";
        // Null or empty input returns "" rather than null; the same holds for dotToSlash and
        // dashToDot below.
        if(TextUtils.isEmpty(date)){
            return result;
        }

        result = date;
        if(date.contains("-")){
            result = date.replace("-","/");
        }
        return result;
    }

    /**
     * 格式化日期 . -> /
     */
    public static String dotToSlash(String date){
        String result = "";
        if(TextUtils.isEmpty(date)){
            return result;
        }

        result = date;
        if(date.contains(".")){
            result = date.replace(".","/");
        }

        return result;
    }

    /**
     * 格式化日期 - -> .
     */
    public static String dashToDot(String date){
        String result = "";
        if(TextUtils.isEmpty(date)){
            return result;
        }

        result = date;
        if(date.contains("-")){
            result = date.replace("-",".");
        }

        return result;
    }

    /**
     * Returns the text before the first dash, for example "12-34" gives "12"; without a dash it
     * returns the whole string.
     */
    public static String getFirstSegment(String str){
        String result = "";
        if(TextUtils.isEmpty(str)){
            return result;
        }

        String[] tmps = str.split("\\-");
        // split drops trailing empty strings, so input made only of dashes, such as "--", gives an
        // empty array and returns "".
        if(tmps.length == 0){
            return result;
        }else{
            result = tmps[0];
        }
        return result;
    }
}
