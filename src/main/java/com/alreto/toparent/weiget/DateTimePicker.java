/*
 * Builds a dialog anchored at the bottom of the screen from NumberPicker wheels, using range,
 * selection and color settings stored beforehand. All setters except the listener must therefore
 * run before show(); the listener is read only when confirm is tapped. show() fills the year wheel
 * first, then derives the month and day limits from it through updateMonthAndDay, which reruns
 * whenever year or month scrolls. Every limit change goes through range(), which clamps the shown
 * value. The selected array is never written back, so each show() opens on the last
 * setSelectedItem values or on the construction time.
 */
package com.alreto.toparent.weiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 底部弹出的日期时间选择框（年、月、日滚轮，timeMode 不为 -1 时再加时、分滚轮）。
 * 选择范围由 setDateRangeStart/End 限定；点“确定”后把数值（不补零）回调给监听。
 */
public class DateTimePicker {
    private final Activity activity;
    private final int timeMode;
    private int textColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private int cancelTextColor = Color.GRAY;
    private int pressedTextColor = Color.BLUE;
    /**
     * Default selectable span when setDateRangeStart and setDateRangeEnd are not called; both
     * arrays hold year, month 1 to 12, day.
     */
    private final int[] rangeStart = {2010, 1, 1};
    private final int[] rangeEnd = {2030, 12, 31};
    private final int[] selected;
    private OnYearMonthDayTimePickListener listener;
    private NumberPicker year, month, day;

    /**
     * @param timeMode -1 只选日期，其它值同时选时、分（24小时制）
     */
    public DateTimePicker(Activity activity, int timeMode) {
        this.activity = activity;
        this.timeMode = timeMode;
        Calendar c = Calendar.getInstance();
        // Calendar counts months from 0, hence the +1, so selected[1] runs 1 to 12 like the month
        // wheel; indexes 3 and 4 are read only when the time wheels exist.
        selected = new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        rangeStart[0] = startYear;
        rangeStart[1] = startMonth;
        rangeStart[2] = startDay;
    }

    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        rangeEnd[0] = endYear;
        rangeEnd[1] = endMonth;
        rangeEnd[2] = endDay;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    /**
     * 可以在 show() 之后设置，点“确定”时才读取
     */
    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消", cancelTextColor, density);
        TextView submit = button("确定", pressedTextColor, density);
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(dividerColor);
        // The divider is one density-scaled pixel tall but never below 1 px, e.g. density 0.75
        // truncates to 0 and is raised to 1.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(wheels, "年");
        month = wheel(wheels, "月");
        day = wheel(wheels, "日");
        // With timeMode -1 both stay null, and the confirm handler then reports "0" for hour and
        // minute.
        final NumberPicker hour = timeMode == -1 ? null : wheel(wheels, "时");
        final NumberPicker minute = timeMode == -1 ? null : wheel(wheels, "分");
        if (hour != null) {
            range(hour, 0, 23, selected[3]);
            range(minute, 0, 59, selected[4]);
        }
        // The year wheel must be filled before updateMonthAndDay, which reads its current value to
        // bound the months.
        range(year, rangeStart[0], rangeEnd[0], selected[0]);
        updateMonthAndDay(selected[1], selected[2]);
        // Only year and month changes alter the valid months and days. The current month and day
        // are passed back so they survive unless they fall outside the new limits, e.g. day 31
        // becomes 28 when the month moves to February 2023.
        NumberPicker.OnValueChangeListener changeListener = (picker, oldVal, newVal) -> updateMonthAndDay(month.getValue(), day.getValue());
        year.setOnValueChangedListener(changeListener);
        month.setOnValueChangedListener(changeListener);
        root.addView(wheels);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                // Values go out as plain decimal strings without padding, e.g. March 5 gives "3"
                // and "5".
                listener.onDateTimePicked(String.valueOf(year.getValue()), String.valueOf(month.getValue()), String.valueOf(day.getValue()),
                        hour == null ? "0" : String.valueOf(hour.getValue()), minute == null ? "0" : String.valueOf(minute.getValue()));
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * 按所选年、月重新限定月份和日期的范围（起止年月只能选范围内的部分）
     */
    private void updateMonthAndDay(int m, int d) {
        int y = year.getValue();
        // Months are cut only in the boundary years, e.g. with end 2024-06-15, year 2024 offers 1
        // to 6 and other years 1 to 12.
        range(month, y == rangeStart[0] ? rangeStart[1] : 1, y == rangeEnd[0] ? rangeEnd[1] : 12, m);
        m = month.getValue();
        Calendar c = Calendar.getInstance();
        // Setting day 1 of the chosen month lets getActualMaximum report that month's length, e.g.
        // 29 for February 2024.
        c.set(y, m - 1, 1);
        // Days are cut only when both year and month match a boundary; continuing the example,
        // June 2024 offers days 1 to 15.
        int minDay = y == rangeStart[0] && m == rangeStart[1] ? rangeStart[2] : 1;
        int maxDay = y == rangeEnd[0] && m == rangeEnd[1] ? rangeEnd[2] : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        range(day, minDay, maxDay, d);
    }

    private static void range(NumberPicker picker, int min, int max, int value) {
        // A reversed range collapses to the single value min.
        max = Math.max(min, max);
        // Lowering the minimum first keeps the picker's minimum at or below the new maximum while
        // that maximum is set; the final minimum is applied afterwards.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The value is clamped into the limits, e.g. 45 with limits 0 to 23 shows 23.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // With wrapping off, scrolling stops at the limits instead of jumping from the maximum
        // back to the minimum.
        picker.setWrapSelectorWheel(false);
    }

    private NumberPicker wheel(LinearLayout parent, String label) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from API 29; on older versions the wheel digits
        // keep the theme color while the label still uses textColor.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColor);
        }
        parent.addView(picker);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(textColor);
        parent.addView(text);
        return picker;
    }

    private TextView button(String text, int color, float density) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(16);
        int padding = (int) (12 * density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        // The pressed state shows pressedTextColor, other states the given color; for the confirm
        // button both are the same.
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedTextColor, color}));
        return button;
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
