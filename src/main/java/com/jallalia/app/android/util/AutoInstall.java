/*
 * Static helpers: copyApkFromAssets copies a named asset to dir/outName. install() launches the
 * package installer on the path last given to setUrl, so setUrl must run before install.
 */
package com.jallalia.app.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Installs a package bundled in the assets: copy it out, then hand it to the installer.
 */
public class AutoInstall {

	/**
	 * One static path shared by the whole process and read by install().
	 */
	private static String mUrl;

	public static void setUrl(String url) {
		mUrl = url;
	}

	public static boolean copyApkFromAssets(Context context, String fileName, String dir, String outName) {
		try {
			// Creates the target directory first. Any failure, including a missing asset, is
			// logged and reported as false.
			new File(dir).mkdirs();
			InputStream in = context.getAssets().open(fileName);
			FileOutputStream out = new FileOutputStream(new File(dir, outName));
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void install(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
		// NEW_TASK starts the installer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
