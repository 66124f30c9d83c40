/*
 * Scans text with a regex supplied by the caller and matched case-insensitively. Each match is
 * covered with an ImageSpan of the drawable resource whose name equals the matched text.
 */
package com.jallalia.app.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji codes (f000..f091) in a text into their drawables; codes without a drawable stay text.
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String str, String regex) {
		// A null input becomes an empty spannable.
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(spannable);
		while (matcher.find()) {
			String key = matcher.group();
			// The resource is looked up by name at runtime. An id of 0 means no such drawable, and
			// the match then stays plain text.
			int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// Drawn as a 20 dp square, which is 40 px at density 2.
				int size = DeviceInfo.getPixelWithDpi(context, 20);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
