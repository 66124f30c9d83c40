/*
 * Connects the fields of an Ask4LeaveActivity to views looked up under a root view, and later
 * clears them. The one-argument constructor uses the activity's window decor view as that root, so
 * the activity's content view must already be set. Each lookup through
 * Utils.findRequiredViewAsType throws when the id is absent or the view has another type, and the
 * quoted field text goes into the message. unbind can run once per binding; it detaches the
 * activity and nulls every bound field.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.ClearEditText;
import com.alreto.toparent.weiget.audio.AudioButton;

public class Ask4LeaveActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set in the constructor and set to null by unbind, which uses that null to
   * detect a second call.
   */
  private Ask4LeaveActivity target;

  public Ask4LeaveActivity_ViewBinding(Ask4LeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ask4LeaveActivity_ViewBinding(Ask4LeaveActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", LinearLayout.class);
    target.leave_type_name = Utils.findRequiredViewAsType(source, R.id.leave_type_name, "field 'leave_type_name'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", LinearLayout.class);
    target.leave_username = Utils.findRequiredViewAsType(source, R.id.leave_username, "field 'leave_username'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", LinearLayout.class);
    target.leave_start = Utils.findRequiredViewAsType(source, R.id.leave_start, "field 'leave_start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", LinearLayout.class);
    target.leave_end = Utils.findRequiredViewAsType(source, R.id.leave_end, "field 'leave_end'", TextView.class);
    target.leave_days = Utils.findRequiredViewAsType(source, R.id.leave_days, "field 'leave_days'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", ClearEditText.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", RecyclerView.class);
    target.spr = Utils.findRequiredViewAsType(source, R.id.spr, "field 'spr'", RecyclerView.class);
    // The field is named btn but is bound to the view with id ok, so renaming either side must
    // keep this pairing.
    target.btn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'btn'", Button.class);
    target.recycle_pics = Utils.findRequiredViewAsType(source, R.id.recycle_pics, "field 'recycle_pics'", RecyclerView.class);

    // The audio recording widgets; audio_img must be the custom AudioButton type or the lookup
    // throws.
    target.audio_img  = Utils.findRequiredViewAsType(source,R.id.audio_img,"field 'audio_img'", AudioButton.class);
    target.tv_time  = Utils.findRequiredViewAsType(source,R.id.tv_time,"field 'tv_time'", TextView.class);
    target.audio_layout  = Utils.findRequiredViewAsType(source,R.id.audio_layout,"field 'audio_layout'", LinearLayout.class);

    // audioplay_layout must be a FrameLayout, unlike the LinearLayout containers bound above.
    target.audioplay_layout = Utils.findRequiredViewAsType(source, R.id.audioplay_layout, "field 'audioplay_layout'", FrameLayout.class);
    target.audio_recycleView = Utils.findRequiredViewAsType(source, R.id.audio_recycleView, "field 'audio_recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Ask4LeaveActivity target = this.target;
    // A second unbind call finds target null and throws rather than touching the detached activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so a view added there needs a matching
    // line here.
    target.back = null;
    target.record = null;
    target.type = null;
    target.leave_type_name = null;
    target.name = null;
    target.leave_username = null;
    target.start = null;
    target.leave_start = null;
    target.end = null;
    target.leave_end = null;
    target.leave_days = null;
    target.reason = null;
    target.tag = null;
    target.spr = null;
    target.btn = null;
    target.recycle_pics = null;
    target.audio_img = null;
    target.tv_time = null;
    target.audio_layout  = null;
    target.audioplay_layout = null;
    target.audio_recycleView = null;
  }
}
