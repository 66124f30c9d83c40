/*
 * Butter Knife binding for H5ForDuiBaStoreActivity. The constructor finds the back image, web
 * view, second title, error panel, toolbar, share text and page layout under a root view and
 * stores them in the activity. unbind clears the same seven fields and can run only once.
 */
package com.alreto.toparent.activity.h5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.YcWebView;

/**
 * Binds H5ForDuiBaStoreActivity's seven views by id; unbind() clears them.
 */
public class H5ForDuiBaStoreActivity_ViewBinding implements Unbinder {
  private H5ForDuiBaStoreActivity target;

  public H5ForDuiBaStoreActivity_ViewBinding(H5ForDuiBaStoreActivity target) {
    // Delegates with the window's decor view as the root, so the content view must be in place
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public H5ForDuiBaStoreActivity_ViewBinding(H5ForDuiBaStoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, naming
    // the field in the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.x5, "field 'webView'", YcWebView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.web_error = Utils.findRequiredViewAsType(source, R.id.web_error, "field 'web_error'", LinearLayout.class);
    // The toolbar lookup uses butterknife.R.id.title; the view there must be a Toolbar, or
    // construction throws.
    target.toolbar = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'toolbar'", Toolbar.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.h5_layout = Utils.findRequiredViewAsType(source, R.id.h5_layout, "field 'h5_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    H5ForDuiBaStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any later unbind call throw.
    this.target = null;

    target.back = null;
    target.webView = null;
    target.title2 = null;
    target.web_error = null;
    target.toolbar = null;
    target.share = null;
    target.h5_layout = null;
  }
}
