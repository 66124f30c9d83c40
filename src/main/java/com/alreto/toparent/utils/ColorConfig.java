/*
 * Supplies tag colour pairs by cycling an index through six fixed background and text colours, so
 * that any int maps to a valid pair.
 */
package com.alreto.toparent.utils;

/**
 * 标签配色：按序号循环取一组（背景色、文字色）
 */
public class ColorConfig {
    /**
     * Colours are #AARRGGBB strings, and the array order decides which pair each index gets.
     */
    private static final Colors[] COLORS = {
            new Colors("#FFE8F4FF", "#FF3C8CE7"),
            new Colors("#FFFFF1E6", "#FFFF8A2A"),
            new Colors("#FFE6F9F6", "#FF00CBB4"),
            new Colors("#FFFDEDED", "#FFF05656"),
            new Colors("#FFF1EDFD", "#FF7B61E8"),
            new Colors("#FFFFF8E1", "#FFE6A700")
    };

    public static Colors getColors(int index) {
        // The remainder is taken before abs, so negatives fold into range: 8 gives 2, and -7 gives
        // abs(-1) = 1.
        return COLORS[Math.abs(index % COLORS.length)];
    }

    public static class Colors {
        private final String color1;
        private final String color2;

        Colors(String color1, String color2) {
            this.color1 = color1;
            this.color2 = color2;
        }

        /**
         * 背景色
         */
        public String getColor1() {
            return color1;
        }

        /**
         * 文字色
         */
        public String getColor2() {
            return color2;
        }
    }
}
