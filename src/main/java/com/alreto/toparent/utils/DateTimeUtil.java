/*
 * Formats current dates and turns server timestamps into relative labels for lists. The three
 * display methods share one path: parse tries a fixed list of patterns, and text that does not
 * parse is shown as given. daysBefore counts calendar days back, so a label depends on the day
 * boundary rather than on elapsed hours. All formatting uses Locale.CHINA and the device time
 * zone.
 */
package com.alreto.toparent.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return 1-12
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0 for January, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 今天，yyyy-MM-dd
     */
    public static String getDate() {
        return getDateTime("yyyy-MM-dd");
    }

    /**
     * @return 当前时间按 format 格式化
     */
    public static String getDateTime(String format) {
        return getDateTime(new Date(), format);
    }

    public static String getDateTime(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * @return 星期几：0 周日，1-6 周一至周六
     */
    public static int getWeekTime() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, shifted down by one.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 通知分类列表的时间：刚刚、n分钟前、n小时前、昨天、n天前（一周内），更早显示 yyyy-MM-dd
     */
    public static String timeRead4Man(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // days and minutes measure different things: 23:50 yesterday, read at 00:10, is one day
        // but 20 minutes back, and is labelled 昨天.
        int days = daysBefore(date);
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (days == 0 && minutes < 1) {
            return "刚刚";
        } else if (days == 0 && minutes < 60) {
            return minutes + "分钟前";
        } else if (days == 0) {
            // Whole hours by truncation: 90 minutes gives 1小时前.
            return minutes / 60 + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days > 1 && days < 7) {
            return days + "天前";
        }
        return getDateTime(date, "yyyy-MM-dd");
    }

    /**
     * 动态、通知的时间：今天 HH:mm、昨天 HH:mm，今年的显示 MM-dd HH:mm，更早显示 yyyy-MM-dd HH:mm
     */
    public static String timeRead4Man2(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        int days = daysBefore(date);
        if (days == 0) {
            return getDateTime(date, "今天 HH:mm");
        } else if (days == 1) {
            return getDateTime(date, "昨天 HH:mm");
        } else if (getDateTime(date, "yyyy").equals(getDateTime("yyyy"))) {
            return getDateTime(date, "MM-dd HH:mm");
        }
        return getDateTime(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 平安校园消息的时间：今天的显示 HH:mm，其它显示 MM-dd
     */
    public static String time4safeStudentTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return getDateTime(date, daysBefore(date) == 0 ? "HH:mm" : "MM-dd");
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // Tried longest first, and a pattern must match from the start of the text: "2020-03-05
        // 08:30" fails the first pattern and is taken by the second, while "2020-03-05" reaches
        // the last.
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * @return date 是几天前（按日历日计算，今天为 0）
     */
    private static int daysBefore(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        // Both calendars are cut to midnight so that only calendar days count.
        for (Calendar c : new Calendar[]{day, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs 23- or 25-hour days around daylight-saving changes: 23 h / 24 h = 0.96,
        // which rounds to 1.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
    }
}
