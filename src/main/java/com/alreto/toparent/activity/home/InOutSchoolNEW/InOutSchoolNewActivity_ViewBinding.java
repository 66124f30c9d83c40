/*
 * Binds the views of the in/out-school screen to fields of InOutSchoolNewActivity using Butter
 * Knife, and sends clicks on six of them to the activity's single onViewClicked handler. The
 * constructor finds each required view by resource id under a root view, casts it to the field's
 * widget type and stores it on the activity. For each clickable view it also keeps the view in a
 * private field here. unbind reverses all of this: it nulls every activity field and detaches
 * every click listener, and it can run only once per binding.
 */
package com.alreto.toparent.activity.home.InOutSchoolNEW;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class InOutSchoolNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it, and unbind's null
   * check uses it to detect a second call.
   */
  private InOutSchoolNewActivity target;

  /**
   * Clickable views are held here as plain View references so unbind can remove their listeners
   * even after the activity's typed fields have been nulled.
   */
  private View viewBtnMonth;

  private View viewBtnStatus;

  private View viewBtnGoSchool;

  private View viewBtnBackHome;

  private View viewBtnAttendAnalysis;

  private View viewBtnInOutLog;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs or the required lookups fail.
   */
  public InOutSchoolNewActivity_ViewBinding(InOutSchoolNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InOutSchoolNewActivity_ViewBinding(final InOutSchoolNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException that names the quoted field when the
    // id is missing from the layout or the view has a different type.
    target.bgRoot = Utils.findRequiredViewAsType(source, R.id.bg_root, "field 'bgRoot'", ImageView.class);
    target.toolbar1 = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    // Clickable views are first found as plain View, so the same reference serves both the typed
    // field and the listener below.
    view = Utils.findRequiredView(source, R.id.btn_month, "field 'btnMonth' and method 'onViewClicked'");
    target.btnMonth = Utils.castView(view, R.id.btn_month, "field 'btnMonth'", ImageButton.class);
    viewBtnMonth = view;
    // Each listener passes the clicked view to onViewClicked, which must tell the buttons apart by
    // id; the debouncing listener drops repeat clicks that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status, "field 'btnStatus' and method 'onViewClicked'");
    target.btnStatus = Utils.castView(view, R.id.btn_status, "field 'btnStatus'", Button.class);
    viewBtnStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_school, "field 'btnGoSchool' and method 'onViewClicked'");
    target.btnGoSchool = Utils.castView(view, R.id.btn_go_school, "field 'btnGoSchool'", Button.class);
    viewBtnGoSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_home, "field 'btnBackHome' and method 'onViewClicked'");
    target.btnBackHome = Utils.castView(view, R.id.btn_back_home, "field 'btnBackHome'", Button.class);
    viewBtnBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_attend_analysis, "field 'btnAttendAnalysis' and method 'onViewClicked'");
    // A LinearLayout acts as a button here, so any layout with a click listener can trigger
    // onViewClicked, not just Button widgets.
    target.btnAttendAnalysis = Utils.castView(view, R.id.btn_attend_analysis, "field 'btnAttendAnalysis'", LinearLayout.class);
    viewBtnAttendAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inOutStatus = Utils.findRequiredViewAsType(source, R.id.in_out_status, "field 'inOutStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_in_out_log, "field 'btnInOutLog' and method 'onViewClicked'");
    target.btnInOutLog = Utils.castView(view, R.id.btn_in_out_log, "field 'btnInOutLog'", LinearLayout.class);
    viewBtnInOutLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.studentImgIV = Utils.findRequiredViewAsType(source, R.id.student_img, "field 'studentImgIV'", ImageView.class);
    target.studentNameTV = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    InOutSchoolNewActivity target = this.target;
    // A second unbind fails here at once instead of dereferencing listener views that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgRoot = null;
    target.toolbar1 = null;
    target.imgTop = null;
    target.btnMonth = null;
    target.btnStatus = null;
    target.btnGoSchool = null;
    target.btnBackHome = null;
    target.layoutRoot = null;
    target.btnAttendAnalysis = null;
    target.inOutStatus = null;
    target.btnInOutLog = null;
    target.studentImgIV = null;
    target.studentNameTV = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity.
    viewBtnMonth.setOnClickListener(null);
    viewBtnMonth = null;
    viewBtnStatus.setOnClickListener(null);
    viewBtnStatus = null;
    viewBtnGoSchool.setOnClickListener(null);
    viewBtnGoSchool = null;
    viewBtnBackHome.setOnClickListener(null);
    viewBtnBackHome = null;
    viewBtnAttendAnalysis.setOnClickListener(null);
    viewBtnAttendAnalysis = null;
    viewBtnInOutLog.setOnClickListener(null);
    viewBtnInOutLog = null;
  }
}
