/*
 * onCreate builds a title row that closes the screen when tapped and gives the remaining height to
 * ChartView, which plots the passed Information list in order. max() scans the scores for the
 * vertical scale. onDraw lays the points evenly from the left axis to the right margin, joins each
 * to the previous one and labels it with its score and weidu.
 */
package com.jallalia.app.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.obj.Information;

import java.util.ArrayList;

/**
 * A line chart of a subject's scores (extras "title" and "informations": weidu is the date,
 * dulian1 the score), drawn from 0 to the highest score.
 */
public class DrawChart_Fold extends BaseFragmentActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Information> informations = (ArrayList<Information>) getIntent().getSerializableExtra("informations");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleText = new TextView(this);
		titleText.setText("< " + getIntent().getStringExtra("title"));
		titleText.setPadding(20, 20, 20, 20);
		titleText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(titleText);
		// A missing list becomes an empty one, so the chart draws only its axes.
		root.addView(new ChartView(this, informations == null ? new ArrayList<Information>() : informations),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public static class ChartView extends View {
		public final ArrayList<Information> points;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ChartView(Context context, ArrayList<Information> points) {
			super(context);
			this.points = points;
		}

		public float max() {
			float max = 0;
			for (Information info : points) {
				try {
					// Unparseable scores are skipped here. When no score is above 0, the scale
					// falls back to 100, so onDraw never divides by 0.
					max = Math.max(max, Float.parseFloat(info.dulian1));
				} catch (Exception e) {
				}
			}
			return max <= 0 ? 100 : max;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// pad is a fixed 60 px margin on every side for the axes and labels.
			int w = getWidth(), h = getHeight(), pad = 60;
			paint.setColor(Color.GRAY);
			canvas.drawLine(pad, h - pad, w - pad, h - pad, paint);
			canvas.drawLine(pad, pad, pad, h - pad, paint);
			if (points.isEmpty()) {
				return;
			}
			// Points are spread across the width inside the margins, e.g. width 1080 with 5 points
			// gives 960 / 4 = 240 px apart; a single point sits on the left axis.
			float max = max(), step = points.size() > 1 ? (w - 2f * pad) / (points.size() - 1) : 0;
			// A px of -1 marks that no previous point exists, so the first point gets no
			// connecting line.
			float px = -1, py = -1;
			paint.setTextSize(24);
			for (int i = 0; i < points.size(); i++) {
				float v;
				try {
					v = Float.parseFloat(points.get(i).dulian1);
				} catch (Exception e) {
					// An unparseable score is plotted at 0, though its label still shows the raw
					// text.
					v = 0;
				}
				// Height is scaled against max, e.g. h 1000, max 100 and score 50 give y = 1000 -
				// 60 - 880 × 0.5 = 500.
				float x = pad + step * i, y = h - pad - (h - 2f * pad) * v / max;
				// The color is set again for each point because the labels below switch it to dark
				// grey.
				paint.setColor(Color.rgb(0x4a, 0x90, 0xe2));
				if (px >= 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				canvas.drawCircle(x, y, 6, paint);
				paint.setColor(Color.DKGRAY);
				canvas.drawText(points.get(i).dulian1, x, y - 10, paint);
				// weidu is drawn 30 px below the axis, while the score sits 10 px above its point.
				canvas.drawText(String.valueOf(points.get(i).weidu), x, h - pad + 30, paint);
				px = x;
				py = y;
			}
		}
	}
}
