/*
 * Binds InOutSchoolActivity's view fields to views found by their resource ids, and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails with a
 * message naming the field when the id is missing or the view has another type. unbind works once;
 * after it clears target, a second call throws IllegalStateException.
 */
package com.alreto.toparent.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.CircleImageView;
import com.alreto.toparent.weiget.FloatDragLayout;

public class InOutSchoolActivity_ViewBinding implements Unbinder {
  private InOutSchoolActivity target;

  /**
   * Looks views up from the activity window's decor view, so the content view must already be set
   * when this runs.
   */
  public InOutSchoolActivity_ViewBinding(InOutSchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Keeps target so unbind can null these same fields later.
   */
  public InOutSchoolActivity_ViewBinding(InOutSchoolActivity target, View source) {
    this.target = target;

    target.top_img = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'top_img'", CircleImageView.class);
    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back, "field 'back_tv'", TextView.class);
    target.mRecyclerViewNotify = Utils.findRequiredViewAsType(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    target.lyaout_index = Utils.findRequiredViewAsType(source, R.id.lyaout_index, "field 'lyaout_index'", LinearLayout.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.className, "field 'className'", TextView.class);
    target.phone1 = Utils.findRequiredViewAsType(source, R.id.dall_phone1, "field 'phone1'", ImageView.class);
    target.phone2 = Utils.findRequiredViewAsType(source, R.id.dall_phone2, "field 'phone2'", TextView.class);
    target.arrive_school = Utils.findRequiredViewAsType(source, R.id.arrive_school, "field 'arrive_school'", TextView.class);
    target.arrive_home = Utils.findRequiredViewAsType(source, R.id.arrive_home, "field 'arrive_home'", TextView.class);
    target.buy_layout = Utils.findRequiredViewAsType(source, R.id.buy_layout, "field 'buy_layout'", FloatDragLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InOutSchoolActivity target = this.target;
    // target set to null marks the bindings as cleared, so repeat calls fail here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.top_img = null;
    target.back_tv = null;
    target.mRecyclerViewNotify = null;
    target.lyaout_index = null;
    target.name_tv = null;
    target.className = null;
    target.phone1 = null;
    target.phone2 = null;
    target.arrive_school = null;
    target.arrive_home = null;
    target.buy_layout = null;
    target.swipe = null;
  }
}
