/*
 * Lazily created singleton around an ICU transliterator. The transliterator maps Han characters to
 * Latin letters, folds accents to ASCII and lower-cases the result. getSelling then strips the
 * spaces it inserts between syllables.
 */
package com.jallalia.app.android.sortlistview;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin (lower case, no tones, no spaces), other characters kept.
 */
public class CharacterParser {

	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		// A null input gives an empty string.
		if (chs == null) {
			return "";
		}
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
