/*
 * Html.TagHandler that styles the text inside one custom tag. On an opening tag it records the
 * current output length with the tag's size and color attributes. On the matching close it applies
 * a size span and a color span over the text written since then. toPx converts sizes against the
 * context's display metrics.
 */
package com.alreto.toparent.activity.h_base.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.fromHtml 的自定义标签：支持 &lt;tagName size='17dp' color='#333333'&gt;，
 * size 可带 dp、px、sp 单位（不带按 sp），color 为 Color.parseColor 能识别的颜色
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final Context context;
    private final String tagName;
    /**
     * Each entry holds the start offset, the size and the color, and either attribute may be null.
     * Because the entries form a stack, nested tags pair innermost first: in outer size 20 around
     * "a" plus inner color red around "b", only "b" is red and "ab" is sized.
     */
    private final Deque<Object[]> openTags = new ArrayDeque<>();

    public HtmlTagHandler(Context context, String tagName) {
        this.context = context;
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            Attributes attributes = getAttributes(xmlReader);
            // The entry is pushed even when the attributes cannot be read, so the close still pops
            // its own entry and applies nothing.
            openTags.push(new Object[]{output.length(),
                    attributes == null ? null : attributes.getValue("size"),
                    attributes == null ? null : attributes.getValue("color")});
        } else if (!openTags.isEmpty()) {
            // A closing tag with no recorded opening leaves the stack empty and is skipped by the
            // guard above.
            Object[] open = openTags.pop();
            int start = (Integer) open[0];
            String size = (String) open[1];
            String color = (String) open[2];
            if (!TextUtils.isEmpty(size)) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the close out of the span.
                output.setSpan(new AbsoluteSizeSpan(toPx(size.trim())), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(color)) {
                // An unparsable color such as "#33" throws and leaves the text uncolored. Any size
                // span already applied stays.
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color.trim())), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    private int toPx(String size) {
        // The suffix picks the unit: "17dp" is dip, "12px" is pixels, and anything else, such as
        // "15" or "15sp", is sp.
        int unit = size.endsWith("dp") ? TypedValue.COMPLEX_UNIT_DIP
                : size.endsWith("px") ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP;
        // Stripping trailing letters lets "17dp" parse as 17. At a density of 2.0 that becomes 34
        // px, and the int cast truncates any fraction.
        size = size.replaceAll("[a-zA-Z]+$", "");
        try {
            return (int) TypedValue.applyDimension(unit, Float.parseFloat(size), context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            // A value with no number, such as "big", strips to "" and falls back to 14 sp.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * 框架不提供自定义标签的属性，从解析器（TagSoup）当前元素中取
     */
    private static Attributes getAttributes(XMLReader xmlReader) {
        try {
            // Reads parser fields by name. If the reader in use lacks them, the exception is
            // caught and null means no styling.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (Exception e) {
            return null;
        }
    }
}
