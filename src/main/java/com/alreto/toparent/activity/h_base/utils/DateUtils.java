/*
 * Converts dates between Date objects, epoch milliseconds and text patterns, reads calendar
 * fields, counts days in months, and turns timestamps or durations into Chinese display labels. No
 * state is shared: each method builds its own SimpleDateFormat or Calendar per call, using the
 * default time zone and locale. Some methods feed others: translateTime(String) parses through
 * parseDateTime before labelling, and getCalendar parses through stringToDate1. Failure handling
 * differs by method: some throw, and others return null, an empty string, zero, or the input
 * unchanged.
 */
package com.alreto.toparent.activity.h_base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期转换工具
 */
public final class DateUtils {
    /**
     * Database-style timestamp pattern with a 24-hour clock; its text is the same as
     * yyyyMMddHHmmss below.
     */
    public static final String DB_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String LOCALE_DATE_FORMAT = "yyyy年M月d日 HH:mm:ss";
    /**
     * hh is the 12-hour clock hour (01–12), and no am/pm marker is included in this pattern.
     */
    public static final String NEWS_ITEM_DATE_FORMAT = "hh:mm M月d日 yyyy";

    public static final String yyyyMMDD = "yyyy-MM-dd";
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    public static final String HHmmss = "HH:mm:ss";
    public static final String hhmmss = "hh:mm:ss";
    public static final String HHmm = "HH:mm";
    public static final String hhmm = "hh:mm";


    /**
     * Any format failure is thrown to the caller; dateToString1 is the variant that catches errors
     * and returns an empty string instead.
     */
    public static String dateToString(java.util.Date d, String format) throws Exception {
        return new SimpleDateFormat(format).format(d);
    }

    public static Date stringToDate(String s, String format) throws Exception {
        return new SimpleDateFormat(format).parse(s);
    }

    /**
     * Returns null when parsing fails, after printing the stack trace, so callers must check for
     * null.
     */
    public static Date stringToDate1(String s, String format) {
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            d = sdf.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String dateToString1(java.util.Date d, String format) {
        String date = "";
        try {
            date = new SimpleDateFormat(format).format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param dateStr   需要转换的字符串形式的时间
     * @param formatOld 原始格式，用于解析
     * @param formatNew 新的格式，用于格式化
     * @return 格式化后的时间
     */
    public static String formatDate(String dateStr, String formatOld, String formatNew) {
        // On any failure, such as text not matching formatOld, the original string is returned
        // unchanged rather than null.
        String date;
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatOld);
            SimpleDateFormat format2 = new SimpleDateFormat(formatNew);
            date = format2.format(format.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
            date = dateStr;
        }
        return date;
    }


    /**
     * @param date Date类型
     * @param type 需要转换的时间格式
     * @return String类型的时间
     */
    public static String formatDate(Date date, String type) {
        // Returns null if the pattern is invalid or formatting fails.
        SimpleDateFormat sm = null;
        String time = null;
        try {
            sm = new SimpleDateFormat(type);
            time = sm.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * @param datetime String类型时间
     * @param type     转换格式
     * @return Date
     */
    public static Date parseDate(String datetime, String type) {
        // Only ParseException is caught and turned into null; an invalid pattern throws
        // IllegalArgumentException from the SimpleDateFormat constructor and is not caught here.
        SimpleDateFormat sm = null;
        try {
            sm = new SimpleDateFormat(type);
            return sm.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param datetime String类型时间
     * @param type     转换格式
     * @return long
     */
    public static long parseDateTime(String datetime, String type) {
        SimpleDateFormat sm = null;
        Date date = null;
        try {
            sm = new SimpleDateFormat(type);
            date = sm.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zero stands for a failed parse; translateTime(long) treats any value at or below zero as
        // no time and returns an empty string.
        return date != null ? date.getTime() : 0;
    }


    /**
     * @param date 日期
     * @return 年份
     */
    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * @param date 日期
     * @return month
     */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, so January comes back as 1.
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * @param date 日期
     * @return int 当月日期(1-31)
     */
    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DATE);
    }

    /**
     * 获取当月第一天
     */
    public static String getFristDayOfMonth() {
        Calendar calendar = new GregorianCalendar();
        // Setting the day to 1 keeps the current year, month and time of day; only the date part
        // is formatted.
        calendar.set(Calendar.DATE, 1);
        return new SimpleDateFormat(yyyyMMDD).format(calendar.getTime());
    }

    /**
     * 获取当月最后一天
     */
    public static String getLastDayOfMonth() {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat format = new SimpleDateFormat(yyyyMMDD);
        calendar.set(Calendar.DATE, 1);
        // roll changes the day without carrying into the month, so rolling day 1 back by one wraps
        // to the last day of the same month, e.g. 30 for a 30-day month.
        calendar.roll(Calendar.DATE, -1);
        return format.format(calendar.getTime());
    }

    /**
     * 得到指定月的天数
     */
    public static int getDaysOfMonth(Date date) {
        Calendar calendar = null;
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);
        // Same wrap as getLastDayOfMonth, reading the resulting day number as the month's length,
        // e.g. 29 for a leap-year February.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 转化日期显示
     *
     * @param sDate 毫秒时间
     * @return String
     */
    public static String translateDate(Long sDate) {
        // 今天日期
        Calendar calender = Calendar.getInstance();
        // 开始 毫秒
        Calendar calendarbegin = Calendar.getInstance();
        // Copies today's date and zeroes hour, minute and second to get local midnight; the
        // millisecond field keeps its value from the current instant.
        calendarbegin.set(Calendar.YEAR, calender.get(Calendar.YEAR));
        calendarbegin.set(Calendar.MONTH, calender.get(Calendar.MONTH));
        calendarbegin.set(Calendar.DATE, calender.get(Calendar.DATE));
        calendarbegin.set(Calendar.HOUR_OF_DAY, 0);
        calendarbegin.set(Calendar.MINUTE, 0);
        calendarbegin.set(Calendar.SECOND, 0);

        // 今天
        long lToday = calendarbegin.getTimeInMillis();
        // 明天
        long lTomorrow = lToday + 24 * 60 * 60 * 1000L;
        // 昨天
        long lYesterday = lToday - 24 * 60 * 60 * 1000L;
        // 前天
        long lBeforeday = lToday - 2 * 24 * 60 * 60 * 1000L;

        // Buckets are half-open one-day windows: from today's midnight up to the next midnight is
        // 今天, the day before is 昨天, the one before that is 前天, and older times print as
        // yyyy-MM-dd.
        if (sDate >= lToday && sDate < lTomorrow) {
            return "今天";
        } else if (sDate >= lYesterday && sDate < lToday) {
            return "昨天";
        } else if (sDate >= lBeforeday && sDate < lYesterday) {
            return "前天";
        } else if (sDate > lTomorrow) {
            // Only values strictly after tomorrow's midnight take this branch.
            return "将来某一天";
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            return sdf1.format(new Date(sDate));
        }
    }

    /**
     * 转化时间显示
     *
     * @param date   String类型时间
     * @param format 解析格式
     * @return String
     */
    public static String translateTime(String date, String format) {
        return translateTime(parseDateTime(date, format));
    }

    /**
     * 转化时间显示
     *
     * @param date 毫秒时间
     * @return String
     */
    public static String translateTime(long date) {
        // Zero or negative input, including the failure value from parseDateTime, gives an empty
        // string.
        if (date <= 0) return "";
        // 现在时间
        Calendar calNow = Calendar.getInstance();

        // 开始 毫秒
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, calNow.get(Calendar.YEAR));
        calendarStart.set(Calendar.MONTH, calNow.get(Calendar.MONTH));
        calendarStart.set(Calendar.DATE, calNow.get(Calendar.DATE));
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);

        long lTime = calNow.getTimeInMillis();
        long lTimeDate = calendarStart.getTimeInMillis();
        String sReturnDate = "";
        SimpleDateFormat sdf = null;
        // 比开始时间大 那就是今天啦
        if (date >= lTimeDate) {
            // A timestamp later than now gives a negative difference, so it also lands in the 1分钟前
            // branch.
            long lDiff = lTime - date;
            if (lDiff <= 60 * 1000) {
                return "1分钟前";
            }
            if (lDiff <= 60 * 60 * 1000) {
                // Example: a difference of 150000 ms divides to 2, giving 2分钟前; the clamp to 1
                // keeps the label from showing zero.
                long lFenZhong = lDiff / (60 * 1000);
                if (lFenZhong <= 0)
                    lFenZhong = 1;
                return lFenZhong + "分钟前";
            }
            // Times earlier today but more than an hour ago show as the clock time, such as 今天
            // 14:05.
            sdf = new SimpleDateFormat("今天 HH:mm");

            sReturnDate = sdf.format(new Date(date));
        } else if (date < lTimeDate && date > lTimeDate - 24 * 60 * 60 * 1000) {
            // 昨天
            sdf = new SimpleDateFormat("昨天 HH:mm");
            sReturnDate = sdf.format(new Date(date));
        } else if (date < lTimeDate - 24 * 60 * 60 * 1000 && date > lTimeDate - 24 * 60 * 60 * 1000 * 2) {
            // 前天
            sdf = new SimpleDateFormat("前天 HH:mm");
            sReturnDate = sdf.format(new Date(date));
        } else {
            // 其它
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sReturnDate = sdf.format(new Date(date));
        }

        // 去掉空格后多余的前导 0
        if (!TextUtils.isEmpty(sReturnDate) && sReturnDate.contains(" 0")) {
            // Strips the leading zero of the hour after the space, so 今天 09:05 becomes 今天 9:05;
            // the same applies to the yyyy-MM-dd HH:mm form.
            return sReturnDate.replace(" 0", " ");
        }

        return sReturnDate;
    }

    /**
     * 得到过去或者未来的某一天
     *
     * @param past int
     * @return Date
     */
    public static Date getOtherDay(int past) {
        Calendar calendar = Calendar.getInstance();
        // A day number outside the month is normalized by the lenient default Calendar, so 5 days
        // past the 28th of a 30-day month lands on the 3rd of the next month; the time of day is
        // kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + past);
        return calendar.getTime();
    }

    public static int getMonthDays(int year, int month) {
        // Only one step out of range is corrected: 13 becomes January of the next year and 0
        // becomes December of the previous year; any value above 12 maps to 1 and any below 1 maps
        // to 12.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        int[] arr = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int days = 0;
        // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 2000 has a
        // 29-day February and 1900 does not.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            arr[1] = 29;
        }

        try {
            days = arr[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        return days;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {

        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int getWeekDay() {

        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getHour() {

        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {

        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static Calendar getCalendar(String string, String format) {
        // stringToDate1 returns null when the string does not match format, so the input must
        // parse before it reaches setTime.
        Date date = stringToDate1(string, format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 判断两个日期是否是同一天
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Only year, month and day of month are compared in the default time zone, so any two
        // instants on the same local date match.
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date2);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date1);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回【n年n月n天】类型字符串
     */
    public static String getDurationTime(long millisecond) {
        // Uses a 360-day year and a 30-day month rather than calendar lengths, and each remainder
        // is rendered by a recursive call. Example: 90061001 ms gives 1日1时1分1秒1毫秒. Comparisons are
        // strict, so exactly 86400000 ms falls to the hour branch and yields 24时.
        if (millisecond > 31104000000L) { // 31104000000 = 360 * 24 * 60 * 60 * 1000
            return (millisecond / 31104000000L) + "年" + (millisecond % 31104000000L > 0 ? getDurationTime(millisecond % 31104000000L) : "");
        } else if (millisecond > 2592000000L) { // 2592000000 = 30 * 24 * 60 * 60 * 1000
            return (millisecond / 2592000000L) + "月" + (millisecond % 2592000000L > 0 ? getDurationTime(millisecond % 2592000000L) : "");
        } else if (millisecond > 86400000) { // 86400000 = 24 * 60 * 60 * 1000
            return (millisecond / 86400000L) + "日" + (millisecond % 86400000L > 0 ? getDurationTime(millisecond % 86400000L) : "");
        } else if (millisecond > 3600000) { // 3600000 = 60 * 60 * 1000
            return (millisecond / 3600000L) + "时" + (millisecond % 3600000L > 0 ? getDurationTime(millisecond % 3600000L) : "");
        } else if (millisecond > 60000) { // 60000 = 1000 * 60
            return (millisecond / 60000L) + "分" + (millisecond % 60000L > 0 ? getDurationTime(millisecond % 60000L) : "");
        } else if (millisecond > 1000) {
            return (millisecond / 1000L) + "秒" + (millisecond % 1000L > 0 ? getDurationTime(millisecond % 1000L) : "");
        } else {
            // Values up to 1000 ms land here, so exactly 1000 ms gives 1000毫秒 and zero gives 0毫秒.
            return millisecond + "毫秒";
        }
    }
}
