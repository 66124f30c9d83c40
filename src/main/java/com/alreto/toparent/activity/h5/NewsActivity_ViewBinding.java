/*
 * Fills NewsActivity's view fields from its layout and empties them again. A constructor looks up
 * each of six views by id under a root view and stores it in the activity. unbind() later sets the
 * same six fields back to null, and it can do so only once.
 */
package com.alreto.toparent.activity.h5;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.WebView;

/**
 * Binds NewsActivity's six views by id; unbind() clears them.
 */
public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  public NewsActivity_ViewBinding(NewsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be in the
    // window, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is of another type;
    // the quoted text names the field in that message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.x5, "field 'webView'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.news_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // A second unbind() stops here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pb = null;
    target.back = null;
    target.share = null;
    target.news_title = null;
    target.toolbar = null;
  }
}
