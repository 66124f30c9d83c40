/*
 * Connects a LeaveMessageAdapter.ViewHolder to the views inside its item layout. The constructor
 * looks up nine child views of source by id and stores each one in the matching holder field.
 * unbind clears the same nine fields and can run only once for each binding object, because it
 * empties target as it goes.
 */
package com.alreto.toparent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaveMessageAdapter.ViewHolder target;

  public LeaveMessageAdapter$ViewHolder_ViewBinding(LeaveMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, naming the quoted field in the message. So a layout that drops any of these ids
    // makes holder creation fail at once.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.king.zxing.R.id.content, "field 'content'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.school, "field 'school'", TextView.class);
    target.delBtn = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.del_btn, "field 'delBtn'", LinearLayout.class);
    target.editBtn = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.edit_btn, "field 'editBtn'", LinearLayout.class);
    target.audioAnime = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.audio_anime, "field 'audioAnime'", ImageView.class);
    target.audioTimeTv = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.audio_time_tv, "field 'audioTimeTv'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeaveMessageAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the holder stop referencing the item views, so they can be
    // released along with the layout.
    target.title = null;
    target.time = null;
    target.content = null;
    target.school = null;
    target.delBtn = null;
    target.editBtn = null;
    target.audioAnime = null;
    target.audioTimeTv = null;
    target.audioLayout = null;
  }
}
