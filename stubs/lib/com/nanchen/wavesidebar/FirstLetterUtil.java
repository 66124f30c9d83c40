package com.nanchen.wavesidebar;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for WaveSideBar's FirstLetterUtil (not served by the registry): the upper-case initial of
 * the first character, for Chinese taken from its GB2312 level-1 position (ordered by pinyin), else "#".
 */
public class FirstLetterUtil {

    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    public static String getFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        char c = text.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= STARTS[i] && code < STARTS[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return "#";
    }
}
