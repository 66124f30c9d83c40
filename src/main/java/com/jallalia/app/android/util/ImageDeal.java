/*
 * Writes a bitmap as a lossless PNG into a folder under the storage root.
 */
package com.jallalia.app.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves bitmaps under the storage directory.
 */
public class ImageDeal {

	/**
	 * Saves the bitmap as dir/sub/<name's last segment>.png; returns its path, or "-1" on failure.
	 */
	public static String saveMyBitmap(Context context, String dir, String sub, Bitmap bitmap, String name) {
		try {
			// dir and sub are appended as given, so they must carry their own slashes.
			File folder = new File(UtilTools.getSDPath() + dir + sub);
			folder.mkdirs();
			// Keeps the part after the last '/', replaces characters other than word characters,
			// '.' and '-' with '_', and adds ".png" if missing. For example, "a/b c.jpg" becomes
			// "b_c.jpg.png". A null name uses the current time in ms.
			String fileName = name == null ? String.valueOf(System.currentTimeMillis())
					: name.substring(name.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_");
			if (!fileName.endsWith(".png")) {
				fileName += ".png";
			}
			File file = new File(folder, fileName);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// The string "-1" signals failure to the caller.
			return "-1";
		}
	}
}
