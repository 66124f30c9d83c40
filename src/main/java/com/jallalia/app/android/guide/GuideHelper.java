/*
 * Shows a sequence of tip pages on a translucent full-screen dialog whose dimmed FrameLayout holds
 * one page's tip views at a time. Pages are queued with addPage, then show() creates the dialog
 * and calls next(). next() advances the shared index current and rebuilds the layout for that
 * page; stepping past the last page dismisses the dialog. Taps on the overlay drive next(), and so
 * does a repeating 3-second timer when autoPlay is set.
 */
package com.jallalia.app.android.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide overlays over a screen: each page shows its tips beside their target views on a dimmed
 * full-screen dialog; a tap goes to the next page, after the last one the guide closes.
 */
public class GuideHelper {

	private final Activity activity;
	private final List<TipData[]> pages = new ArrayList<TipData[]>();
	private Dialog dialog;
	private int current;

	public GuideHelper(Activity activity) {
		this.activity = activity;
	}

	public View inflate(int layoutId) {
		return View.inflate(activity, layoutId, null);
	}

	public GuideHelper addPage(TipData... tips) {
		pages.add(tips);
		return this;
	}

	/**
	 * Shows the first page; with autoPlay each page stays 3 seconds.
	 */
	public void show(final boolean autoPlay) {
		if (pages.isEmpty()) {
			return;
		}
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		final FrameLayout layout = new FrameLayout(activity);
		layout.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				next(layout);
			}
		});
		dialog.setContentView(layout);
		// Starts at -1 so that the first next() call lands on page 0.
		current = -1;
		next(layout);
		dialog.show();
		if (autoPlay) {
			layout.postDelayed(new Runnable() {
				public void run() {
					// The timer stops rescheduling once the dialog is gone, whether a tap moved
					// past the last page or dismiss() was called.
					if (dialog != null && dialog.isShowing()) {
						next(layout);
						layout.postDelayed(this, 3000);
					}
				}
			}, 3000);
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field is what the auto-play runnable checks in order to stop.
			dialog = null;
		}
	}

	private void next(FrameLayout layout) {
		current++;
		if (current >= pages.size()) {
			dismiss();
			return;
		}
		layout.removeAllViews();
		for (TipData tip : pages.get(current)) {
			int[] loc = new int[2];
			int top = 0;
			if (tip.targetViews.length > 0) {
				View target = tip.targetViews[0];
				target.getLocationInWindow(loc);
				// Only the first target positions the tip. With TOP gravity the tip's top sits one
				// target height above the target's top, otherwise at the target's bottom edge: a
				// 40 px high target at y=200 gives 160 or 240.
				top = (tip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? loc[1] - target.getHeight()
						: loc[1] + target.getHeight();
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, tip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
			// A position above the window is clamped to 0, and horizontal placement comes only
			// from the gravity's horizontal bits.
			params.topMargin = Math.max(0, top);
			if (tip.viewBg != null) {
				tip.tipView.setBackground(tip.viewBg);
			}
			// A tip view still attached to an earlier page's layout is detached first, because
			// addView rejects a view that already has a parent.
			if (tip.tipView.getParent() != null) {
				((ViewGroup) tip.tipView.getParent()).removeView(tip.tipView);
			}
			layout.addView(tip.tipView, params);
		}
	}

	/**
	 * One tip: its view, placed by gravity beside the first target view.
	 */
	public static class TipData {
		final View tipView;
		final int gravity;
		final View[] targetViews;
		Drawable viewBg;

		public TipData(View tipView, int gravity, View... targetViews) {
			this.tipView = tipView;
			this.gravity = gravity;
			this.targetViews = targetViews;
		}

		public void setViewBg(Drawable viewBg) {
			// A null background becomes transparent, where leaving viewBg unset keeps the view's
			// own background.
			this.viewBg = viewBg == null ? new ColorDrawable(Color.TRANSPARENT) : viewBg;
		}
	}
}
