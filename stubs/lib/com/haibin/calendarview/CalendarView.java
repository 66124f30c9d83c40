package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the haibin CalendarView (not served by the registry): wraps android.widget.CalendarView
 * and reports picked days. Scheme marks are kept (getSchemeDate) but not drawn, long clicks are not
 * reported and there is no year-select view.
 */
public class CalendarView extends FrameLayout {

    private final android.widget.CalendarView calendarView;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private int selectedYear = getCurYear();
    private Map<String, Calendar> schemeDates = new java.util.HashMap<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The week-list calendar fits its six weeks to the height it is given, leaving room below it.
        calendarView = new android.widget.CalendarView(context, null, 0, android.R.style.Widget_Holo_Light_CalendarView);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The framework widget starts at the device clock; the cur* getters read the calendar.
        calendarView.setDate(java.util.Calendar.getInstance().getTimeInMillis());
        calendarView.setOnDateChangeListener((view, year, month, day) -> select(year, month + 1, day, true));
    }

    private void select(int year, int month, int day, boolean isClick) {
        // In this stub a year change is reported only when a picked day lies in another year,
        // unlike haibin's CalendarView, which also reports it while months are paged across a
        // year.
        if (year != selectedYear) {
            selectedYear = year;
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(year);
            }
        }
        if (selectListener != null) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemeDates = mSchemeDates;
    }

    /** The marked days, keyed yyyyMMdd as set. */
    public Map<String, Calendar> getSchemeDate() {
        return schemeDates;
    }

    public void scrollToCurrent() {
        calendarView.setDate(System.currentTimeMillis());
        select(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    public void showYearSelectLayout(int year) {
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
