/*
 * Binds the activity's webview and web_error fields to the views with ids x5 and web_error, looked
 * up under the given root or, by default, under the window's decor view; unbind clears both
 * fields.
 */
package com.alreto.toparent.activity.h5;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.jallalia.app.android.R;

public class H5ForCustomServiceActivity_ViewBinding implements Unbinder {
  private H5ForCustomServiceActivity target;

  public H5ForCustomServiceActivity_ViewBinding(H5ForCustomServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5ForCustomServiceActivity_ViewBinding(H5ForCustomServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type, and the quoted text
    // names the field in that error.
    target.webview = Utils.findRequiredViewAsType(source, R.id.x5, "field 'webview'", WebView.class);
    target.web_error = Utils.findRequiredViewAsType(source, R.id.web_error, "field 'web_error'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    H5ForCustomServiceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.web_error = null;
  }
}
