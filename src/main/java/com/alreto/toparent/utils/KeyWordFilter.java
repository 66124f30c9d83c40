/*
 * Reads every key of the keywords.properties asset into one regex alternation and uses it to test
 * text for keywords or to list the ones found. isHave and judeWords each rebuild the shared static
 * pattern from the asset before matching. The static doFilter uses that pattern directly, so it
 * needs one of them to have run first.
 */
package com.alreto.toparent.utils;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤包含在properties文件里面的关键字符串，实现的关键字过滤效果
 */
public class KeyWordFilter {
	private static Pattern pattern = null;
	private static int keywordsCount = 0;

	private static void initPattern(Context context) {

		StringBuffer buf = new StringBuffer();
		try {
			InputStream input = context.getAssets().open("keywords.properties");
			Properties p = new Properties();
			p.load(input);
			Enumeration<?> en = p.propertyNames();

			// Keys are joined unescaped: for example, keys foo and bar give (foo|bar), so regex
			// characters inside a key act as syntax.
			buf.append("(");
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				buf.append(key + "|");
				keywordsCount++;
			}
			// Removes the trailing bar left by the loop before the group is closed.
			buf.deleteCharAt(buf.length() - 1);
			buf.append(")");
			String s = buf.toString();
			pattern = Pattern.compile(s);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 执行关键字字符串过滤，返回所有匹配到的关键字，以空格分隔
	 */
	public static String doFilter(String input) {
		Matcher m = pattern.matcher(input);

		StringBuffer buf = new StringBuffer();
		while (m.find()) {
			buf.append(m.group() + " ");
		}

		return buf.toString();
	}

	/**
	 * 是否包含关键字符
	 */
	public boolean isHave(Activity activity, String txt) {
		initPattern(activity);
		Matcher m = pattern.matcher(txt);

		String a = m.replaceAll("^*^");
		if (a.contains("^*^")) {
			return true;

		} else {
			return false;
		}
	}

	public String judeWords(Activity activity, String input) {
		initPattern(activity);
		return KeyWordFilter.doFilter(input);
	}
}
