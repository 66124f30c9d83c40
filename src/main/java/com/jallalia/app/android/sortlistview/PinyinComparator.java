/*
 * Comparator for contact items by sortLetters, where a null value counts as "#".
 */
package com.jallalia.app.android.sortlistview;

import com.jallalia.app.android.obj.UserChildItem;

import java.util.Comparator;

/**
 * Orders by sort letter, "#" (not a letter) last.
 */
public class PinyinComparator implements Comparator<UserChildItem> {

	public int compare(UserChildItem o1, UserChildItem o2) {
		String a = o1.sortLetters == null ? "#" : o1.sortLetters;
		String b = o2.sortLetters == null ? "#" : o2.sortLetters;
		// Equality is tested first, so two "#" items compare equal. Then "#" sorts after
		// everything else, and all other values use plain String order.
		if (a.equals(b)) {
			return 0;
		} else if ("#".equals(a)) {
			return 1;
		} else if ("#".equals(b)) {
			return -1;
		}
		return a.compareTo(b);
	}
}
