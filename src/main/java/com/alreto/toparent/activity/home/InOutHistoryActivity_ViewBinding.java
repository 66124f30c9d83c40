/*
 * Butter Knife binding for InOutHistoryActivity. The constructor resolves each view under the
 * given root and casts it into an activity field. For the clickable views it also keeps the view
 * in a private field and attaches a DebouncingOnClickListener that calls the activity's onClick.
 * unbind undoes both halves, nulling the activity's fields first and removing the listeners
 * second.
 */
package com.alreto.toparent.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.CircleImageView;

/**
 * Binds InOutHistoryActivity's eighteen views and sends clicks on thirteen of them to onClick;
 * unbind() clears them.
 */
public class InOutHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a non-null value means the bindings are live.
   */
  private InOutHistoryActivity target;

  /**
   * This field and the twelve below it keep the clickable views, so unbind can remove their
   * listeners after the activity's own fields have been nulled.
   */
  private View view7f09046e;

  private View view7f090475;

  private View view7f09046d;

  private View view7f090469;

  private View view7f09038b;

  private View view7f09022a;

  private View view7f0903ff;

  private View view7f090227;

  private View view7f0901aa;

  private View view7f0900d2;

  private View view7f09008c;

  private View view7f09043b;

  private View view7f0900d1;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public InOutHistoryActivity_ViewBinding(InOutHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it. They call onClick on the
   * activity, not on this binding.
   */
  public InOutHistoryActivity_ViewBinding(final InOutHistoryActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView fetches the view untyped and castView
    // checks its type for the field. The same reference then becomes the click source and the
    // stored private field.
    View view;
    // Throws if tv_month_day is missing. As in every clickable lookup below, the message names
    // both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.tv_month_day, "field 'mTextMonthDay' and method 'onClick'");
    target.mTextMonthDay = Utils.castView(view, R.id.tv_month_day, "field 'mTextMonthDay'", TextView.class);
    view7f09046e = view;
    // Butter Knife's debouncer ignores further clicks, on this view or any other debounced view,
    // until a re-enable posted to the main thread has run. A fast double tap therefore calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onClick must tell the thirteen sources apart by
        // their id.
        target.onClick(p0);
      }
    });
    // quesheng_img is bound without a listener, so clicks on it never reach onClick.
    target.quesheng_img = Utils.findRequiredViewAsType(source, R.id.quesheng_img, "field 'quesheng_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'mTextYear' and method 'onClick'");
    target.mTextYear = Utils.castView(view, R.id.tv_year, "field 'mTextYear'", TextView.class);
    view7f090475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lunar, "field 'mTextLunar' and method 'onClick'");
    target.mTextLunar = Utils.castView(view, R.id.tv_lunar, "field 'mTextLunar'", TextView.class);
    view7f09046d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_current_day, "field 'mTextCurrentDay' and method 'onClick'");
    target.mTextCurrentDay = Utils.castView(view, R.id.tv_current_day, "field 'mTextCurrentDay'", TextView.class);
    view7f090469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool, "field 'mRlTool' and method 'onClick'");
    target.mRlTool = Utils.castView(view, R.id.rl_tool, "field 'mRlTool'", LinearLayout.class);
    view7f09038b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_img, "field 'mIconImg' and method 'onClick'");
    // The icon must be a CircleImageView; castView throws if the layout holds a plain ImageView
    // there.
    target.mIconImg = Utils.castView(view, R.id.icon_img, "field 'mIconImg'", CircleImageView.class);
    view7f09022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_tv, "field 'mStudentTv' and method 'onClick'");
    target.mStudentTv = Utils.castView(view, R.id.student_tv, "field 'mStudentTv'", TextView.class);
    view7f0903ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_calendar, "field 'mIbCalendar' and method 'onClick'");
    target.mIbCalendar = Utils.castView(view, R.id.ib_calendar, "field 'mIbCalendar'", ImageView.class);
    view7f090227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_current, "field 'mFlCurrent' and method 'onClick'");
    target.mFlCurrent = Utils.castView(view, R.id.fl_current, "field 'mFlCurrent'", FrameLayout.class);
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarView, "field 'mCalendarView' and method 'onClick'");
    // The calendar view and the enclosing calendarLayout bound further down are both click sources
    // for onClick.
    target.mCalendarView = Utils.castView(view, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views, like quesheng_img, are plain fields with no click handling.
    target.mRecyclerViewNotify = Utils.findRequiredViewAsType(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SmartRefreshLayout.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
    target.inoutCount_tv = Utils.findRequiredViewAsType(source, R.id.inoutCount_tv, "field 'inoutCount_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    // Here the back view must be a TextView, while the other bindings in this package expect an
    // ImageView at R.id.back.
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    view7f09008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    // The toolbar at R.id.title is also a click source, so taps on the title bar reach onClick.
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", Toolbar.class);
    view7f09043b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarLayout, "field 'mCalendarLayout' and method 'onClick'");
    target.mCalendarLayout = Utils.castView(view, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InOutHistoryActivity target = this.target;
    // Throws on a second call, because this.target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to the bound views, and touching one later gives
    // a NullPointerException.
    target.mTextMonthDay = null;
    target.quesheng_img = null;
    target.mTextYear = null;
    target.mTextLunar = null;
    target.mTextCurrentDay = null;
    target.mRlTool = null;
    target.mIconImg = null;
    target.mStudentTv = null;
    target.mIbCalendar = null;
    target.mFlCurrent = null;
    target.mCalendarView = null;
    target.mRecyclerViewNotify = null;
    target.mSwipeLayout = null;
    target.call = null;
    target.inoutCount_tv = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCalendarLayout = null;

    // Each stored view loses its listener, which held the activity through the captured target,
    // and the stored reference is then dropped. None of these fields is null here, because the
    // constructor either set all thirteen or threw.
    view7f09046e.setOnClickListener(null);
    view7f09046e = null;
    view7f090475.setOnClickListener(null);
    view7f090475 = null;
    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
    view7f090469.setOnClickListener(null);
    view7f090469 = null;
    view7f09038b.setOnClickListener(null);
    view7f09038b = null;
    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
    view7f0903ff.setOnClickListener(null);
    view7f0903ff = null;
    view7f090227.setOnClickListener(null);
    view7f090227 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f09043b.setOnClickListener(null);
    view7f09043b = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
  }
}
