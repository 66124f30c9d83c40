/*
 * Static helpers with no shared state: string checks and parsing that never throw, date formatting
 * with SimpleDateFormat under Locale.CHINA, and sizing a GridView or ListView to show every item
 * by measuring each row's view. It also answers queries about running services and the active
 * network. Each method creates its own formatter, so calls from different threads share nothing.
 */
package com.jallalia.app.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers of the older version: strings, dates, list heights, services, network.
 */
public class UtilTools {

	/**
	 * Null, empty, blank or the text "null".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * Trims first, so " 42 " gives 42. Null, blank, decimals and values beyond the int range all
	 * end in the catch and give 0.
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean checkNum(String str) {
		if (isEmpty(str)) {
			return false;
		}
		try {
			// Accepts whatever Double.parseDouble does, which includes "1e3", "NaN" and
			// "Infinity", not only plain digits.
			Double.parseDouble(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Sizes a GridView inside a scrolling parent to show all its rows.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || numColumns <= 0) {
			return;
		}
		int totalHeight = 0;
		// Steps by numColumns and measures only the first item of each row, so all items of a row
		// are taken as equally tall. For example, 7 items in 3 columns measure items 0, 3 and 6
		// for three rows.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its natural
			// height whatever the list's width.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * Sizes a ListView inside a scrolling parent to show all its items.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n items have n - 1 dividers between them. Math.max keeps an empty list at height 0
		// instead of minus one divider.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * "yyyy-MM-dd ~ yyyy-MM-dd": Monday to Sunday of the calendar's week.
	 */
	public static String getCurWeek(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Works on a clone, so the caller's calendar stays where it was.
		Calendar c = (Calendar) calendar.clone();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		// With Monday as the first day, setting DAY_OF_WEEK resolves within the Monday-to-Sunday
		// week. A Sunday therefore moves back six days to its Monday rather than forward.
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String begin = format.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 6);
		return begin + " ~ " + format.format(c.getTime());
	}

	/**
	 * Moves the calendar by weeks; 0 goes back to this week.
	 */
	public static void weekAdd(Calendar calendar, int weeks) {
		// 0 resets the calendar to the current date; it is not a no-op.
		if (weeks == 0) {
			calendar.setTime(new Date());
		} else {
			calendar.add(Calendar.WEEK_OF_YEAR, weeks);
		}
	}

	public static String getStringDateWithyyyyMMdd(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	public static String getSystemTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * Re-formats a "yyyy-MM-dd HH:mm:ss" date; an unreadable one is returned as it is.
	 */
	public static String formatSplitDate(String date, String pattern) {
		if (isEmpty(date)) {
			return "";
		}
		try {
			Date d;
			try {
				// The full pattern is tried first; a value with only the day part fails it and is
				// read by the date-only pattern. If both fail, or pattern is not a valid format,
				// the outer catch returns the input unchanged.
				d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date.trim());
			} catch (Exception e) {
				d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim());
			}
			return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
		} catch (Exception e) {
			return date;
		}
	}

	public static boolean isMyServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// On Android 8 and later this list holds only the calling app's own services, so only
		// those can be found.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service != null && className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static Bitmap convertViewToBitmap(View view) {
		// Bitmap.createBitmap throws on a zero width or height, so a view not yet laid out gives a
		// blank 1 by 1 bitmap instead.
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
