/*
 * Binds fifteen views of the personal attendance record screen to fields of
 * PersonalAttendanceRecordActivity using Butter Knife; these include a calendar view and layout, a
 * history list and a progress bar. Three of the views send clicks to the activity's onClick: the
 * month-day label, the current-day frame and the modify button. The constructor stores those three
 * in private fields so unbind can clear their listeners after nulling every activity field.
 */
package com.alreto.toparent.activity.home.InOutSchoolNEW;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.RoundImageView;

public class PersonalAttendanceRecordActivity_ViewBinding implements Unbinder {
  private PersonalAttendanceRecordActivity target;

  private View viewTvMonthDay;

  private View viewFlCurrent;

  private View viewModify;

  public PersonalAttendanceRecordActivity_ViewBinding(PersonalAttendanceRecordActivity target) {
    // Searches the window's decor view, so the layout must already be inflated into the activity.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalAttendanceRecordActivity_ViewBinding(final PersonalAttendanceRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // iconImg must be a RoundImageView in the layout; otherwise the typed lookup throws, with the
    // quoted field name in the message.
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'iconImg'", RoundImageView.class);
    target.studentTv = Utils.findRequiredViewAsType(source, R.id.student_tv, "field 'studentTv'", TextView.class);
    // A text label doubles as a click target, so onClick receives this view and must tell it apart
    // by id from flCurrent and modify.
    view = Utils.findRequiredView(source, R.id.tv_month_day, "field 'tvMonthDay' and method 'onClick'");
    target.tvMonthDay = Utils.castView(view, R.id.tv_month_day, "field 'tvMonthDay'", TextView.class);
    viewTvMonthDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvLunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'tvLunar'", TextView.class);
    target.ibCalendar = Utils.findRequiredViewAsType(source, R.id.ib_calendar, "field 'ibCalendar'", ImageView.class);
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'tvCurrentDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_current, "field 'flCurrent' and method 'onClick'");
    target.flCurrent = Utils.castView(view, R.id.fl_current, "field 'flCurrent'", FrameLayout.class);
    viewFlCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTool = Utils.findRequiredViewAsType(source, R.id.rl_tool, "field 'rlTool'", LinearLayout.class);
    // Here the field name and the resource id are the same camel-case name, unlike the snake-case
    // ids above.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.statusOfDay = Utils.findRequiredViewAsType(source, R.id.status_of_day, "field 'statusOfDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify, "field 'modify' and method 'onClick'");
    target.modify = Utils.castView(view, R.id.modify, "field 'modify'", Button.class);
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycleviewHistory = Utils.findRequiredViewAsType(source, R.id.recycleview_history, "field 'recycleviewHistory'", RecyclerView.class);
    // The field name differs from its id: progress is bound to R.id.pb.
    target.progress = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PersonalAttendanceRecordActivity target = this.target;
    // Guards against a second unbind, because the listener views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImg = null;
    target.studentTv = null;
    target.tvMonthDay = null;
    target.tvYear = null;
    target.tvLunar = null;
    target.ibCalendar = null;
    target.tvCurrentDay = null;
    target.flCurrent = null;
    target.rlTool = null;
    target.calendarView = null;
    target.calendarLayout = null;
    target.statusOfDay = null;
    target.modify = null;
    target.recycleviewHistory = null;
    target.progress = null;

    // Each listener is detached before its reference is dropped, so the view no longer keeps the
    // activity reachable through the captured target.
    viewTvMonthDay.setOnClickListener(null);
    viewTvMonthDay = null;
    viewFlCurrent.setOnClickListener(null);
    viewFlCurrent = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
  }
}
