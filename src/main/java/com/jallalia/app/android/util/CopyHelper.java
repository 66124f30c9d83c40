/*
 * Writes plain text to the system clipboard and reads back the text of the first item.
 */
package com.jallalia.app.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard's text.
 */
public class CopyHelper {

	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "text" is only the clip's description; the content is the given string.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static String getCopyText(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		// An empty clipboard, a clip with no items, or a first item without text all return ""
		// instead of null.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return "";
		}
		return clip.getItemAt(0).getText().toString();
	}
}
