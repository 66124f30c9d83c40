package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker's DatePicker (not served by the registry): an Android DatePickerDialog.
 * Month and day are passed to the listener zero-padded to two digits.
 */
public class DatePicker extends WheelPicker {

    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    private final int mode;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private boolean hasStart, hasEnd;
    private OnDatePickListener onDatePickListener;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int startYear, int startMonth) {
        setRangeStart(startYear, startMonth, 1);
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        start.set(startYear, startMonth - 1, startDay, 0, 0, 0);
        hasStart = true;
    }

    public void setRangeEnd(int endYear, int endMonth) {
        end.set(endYear, endMonth - 1, 1, 23, 59, 59);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        hasEnd = true;
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        end.set(endYear, endMonth - 1, endDay, 23, 59, 59);
        hasEnd = true;
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    /**
     * Labels are ignored here; AndroidPicker shows them beside its wheels.
     */
    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    public void show() {
        // In YEAR_MONTH mode this system dialog still shows a day column, started at 1, where
        // AndroidPicker shows only year and month wheels.
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            String y = String.valueOf(year);
            String m = String.format(Locale.US, "%02d", month + 1);
            String d = String.format(Locale.US, "%02d", day);
            if (onDatePickListener instanceof OnYearMonthDayPickListener) {
                ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(y, m, d);
            } else if (onDatePickListener instanceof OnYearMonthPickListener) {
                ((OnYearMonthPickListener) onDatePickListener).onDatePicked(y, m);
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                mode == YEAR_MONTH ? 1 : selected.get(Calendar.DAY_OF_MONTH));
        if (hasStart) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (hasEnd) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }
}
